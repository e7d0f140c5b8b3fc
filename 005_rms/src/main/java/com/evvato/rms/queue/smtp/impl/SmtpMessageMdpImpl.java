/*
 * Sends email taken from the SMTP queue through a JavaMail sender and keeps the SMTP settings that
 * sender is built from. initializeSmtp must run before any send or isSmtpEnabled call, since it
 * stores the settings and, when enabled, swaps in a freshly built sender. processEmailMessage
 * picks the plain or attachment path by the message's exact class. It sorts failures into provider
 * errors, which raise an event and re-queue the message through smtpFacade, and delivery failures,
 * which only raise an event. The send methods, the settings swap and the connectivity test all
 * lock this object.
 */
package com.evvato.rms.queue.smtp.impl;

import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.dto.messaging.EmailMessageAttachment;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.queue.smtp.SmtpConfiguration;
import com.evvato.rms.queue.smtp.SmtpFacade;
import com.evvato.rms.queue.smtp.SmtpMessageMdp;
import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.jms.listener.DefaultMessageListenerContainer;
import org.springframework.mail.MailAuthenticationException;
import org.springframework.mail.MailException;
import org.springframework.mail.MailSendException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.util.StringUtils;

/**
 * Consumes messaging requests from the SMTP queue and actions the request.  Delivery failures are
 * generated to the event queue when they occur.
 */
public class SmtpMessageMdpImpl implements SmtpMessageMdp, SmtpConfiguration {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Receives the provider error and delivery failure events raised when a send fails.
     */
    private EventFacade eventFacade;

    /**
     * Used to put a message back on the queue after a gateway or authentication failure; through
     * SmtpFacadeImpl that only enqueues while SMTP is enabled.
     */
    private SmtpFacade smtpFacade;

    /**
     * Replaced as a whole by initializeSmtp under the lock on this object; stays null until SMTP
     * is first initialized with enabled settings.
     */
    private JavaMailSenderImpl mailSender;

    /**
     * Null until initializeSmtp runs, so isSmtpEnabled and both send paths depend on that call
     * having been made first.
     */
    private SmtpSettings smtpSettings;

    /**
     * Container whose running state startSmtpListener and stopSmtpListener toggle; it must be set
     * before either is called.
     */
    private DefaultMessageListenerContainer smtpMessageListener;

    /**
     * Constructs a new <code>SmtpMessageMdpImpl</code> object.
     */
    public SmtpMessageMdpImpl() {
        if (log.isTraceEnabled()) {
            log.trace("SmtpMessageMdpImpl() constructed");
        }
    }

    /**
     * Dispatches on the exact runtime class, so a subclass of EmailMessage other than
     * EmailMessageAttachment matches neither branch and returns without sending. The catch order
     * matters: MailAuthenticationException and MailSendException are Spring MailException
     * subclasses and must be caught before the general MailException at the end, or the code would
     * not compile.
     */
    @Override
    public void processEmailMessage(EmailMessage email) throws UnsupportedEncodingException,
                    MessagingException {
        log.debug("processing email message to {}", email.getTo());
        try {
            if (email.getClass() == EmailMessage.class) {
                sendEmail(email.getTo(), email.getCc(), email.getBcc(), email.getSubject(),
                                email.getTextMessage(), email.getHtmlMessage());
            } else if (email.getClass() == EmailMessageAttachment.class) {
                EmailMessageAttachment emailAttachment = (EmailMessageAttachment) email;
                sendEmailWithAttachment(emailAttachment.getTo(), emailAttachment.getSubject(),
                                emailAttachment.getTextMessage(),
                                emailAttachment.getFileContent(), emailAttachment.getFileName());
            }

        } catch (MailAuthenticationException ex) {
            // Authentication failures count as provider errors: an event is raised and the same
            // message is queued again, so it is retried once the listener picks it up.
            log.error("Caught MailAuthenticationException trying to authenticate to SMTP server.",
                            ex);
            eventFacade.generateNotificationProviderErrorEvent(1L);
            smtpFacade.sendEmail(email);

        } catch (MailSendException ex) {

            // Inspect the first nested exception to decide whether the gateway failed (re-queue
            // the message) or the recipients were rejected (report a delivery failure).
            Exception root = ex.getMessageExceptions()[0];
            // The underlying cause, such as a socket error, travels as the next exception of the
            // first failed MessagingException.
            Exception nextException = ((MessagingException) root).getNextException();

            // If the gateway cannot be reached, report a provider error and re-queue the message.
            if (nextException != null
                            && (nextException instanceof ConnectException
                            || nextException instanceof UnknownHostException)) {
                // A refused connection or an unresolvable host means the gateway cannot be
                // reached, not that the message is bad, so the message is re-queued.
                String hostname = mailSender.getHost();
                log.error("SMTP connection to host {} cannot be established.", hostname,
                                nextException);
                eventFacade.generateNotificationProviderErrorEvent(1L);
                smtpFacade.sendEmail(email);

            } else if (root instanceof SendFailedException) {
                // A SendFailedException without a connection cause means the server refused the
                // message or its recipients, so it is not re-queued and a delivery failure event
                // carries the recipients, subject and text.
                log.error("Caught MailSendException with nested SendFailedException: {}",
                                root.getMessage());
                eventFacade.generateNotificationDeliveryFailureEvent(1L,
                                ex.getMessage(), email.getTo(), email.getSubject(),
                                email.getTextMessage());

                // Any other delivery failures are assumed to be provider failures.
            } else {
                // Any other send failure is treated like a gateway problem and re-queued.
                log.error("Caught MailSendException trying to send SMTP message.", ex);
                eventFacade.generateNotificationProviderErrorEvent(1L);
                smtpFacade.sendEmail(email);
            }

        } catch (UnsupportedEncodingException ex) {
            // Encoding errors come from the message content, so they are reported as delivery
            // failures and not retried.
            log.error("Caught UnsupportedEncodingException building email message.", ex);
            eventFacade.generateNotificationDeliveryFailureEvent(1L, ex.getMessage(),
                            email.getTo(), email.getSubject(), email.getTextMessage());

        } catch (MessagingException ex) {
            // Raised while building the MimeMessage, for example when the helper parses an invalid
            // address, and reported as a delivery failure without a retry.
            log.error("Caught MessagingException processing message from smtp message queue.", ex);
            eventFacade.generateNotificationDeliveryFailureEvent(1L, ex.getMessage(),
                            email.getTo(), email.getSubject(), email.getTextMessage());

        } catch (MailException ex) {
            // Reached only for Spring mail failures not handled by the more specific catches
            // above.
            log.error("Caught MailException processing message from smtp message queue.", ex);
            eventFacade.generateNotificationDeliveryFailureEvent(1L, ex.getMessage(),
                            email.getTo(), email.getSubject(), email.getTextMessage());
        }
    }

    /**
     * Returns the eventFacade dependency.
     * 
     * @return the eventFacade.
     */
    public EventFacade getEventFacade() {
        return eventFacade;
    }

    /**
     * Sets the eventFacade to the specified value.
     * 
     * @param eventFacade
     *            the new eventFacade.
     */
    public void setEventFacade(EventFacade eventFacade) {
        this.eventFacade = eventFacade;
    }

    /**
     * Returns the smtpFacade dependency.
     * 
     * @return the smtpFacade.
     */
    public SmtpFacade getSmtpFacade() {
        return smtpFacade;
    }

    /**
     * Sets the smtpFacade to the specified value.
     * 
     * @param smtpFacade
     *            the new smtpFacade.
     */
    public void setSmtpFacade(SmtpFacade smtpFacade) {
        this.smtpFacade = smtpFacade;
    }

    /**
     * The new sender is built before the lock is taken. When the settings are disabled, the
     * previous sender, if any, is kept and false is returned; sends then stop because they check
     * the stored settings, while testSmtpConnectivity still tests the kept sender.
     */
    @Override
    public boolean initializeSmtp(SmtpSettings smtpSettings) {
        // The mail sender is only rebuilt when SMTP is enabled; the settings are always stored.
        boolean initialized = false;

        JavaMailSenderImpl sender = null;
        if (smtpSettings.isEnabled()) {
            initialized = true;
            // Built outside the lock so sends are not held up while the sender is set up.
            sender = constructJavaMailSender(smtpSettings);
            
        }

        // Swapping sender and settings under the same lock the send methods hold means a send
        // already running finishes with the old pair and the next one sees the new pair.
        synchronized (this) {
            if (sender != null) {
                this.mailSender = sender;
            }
            this.smtpSettings = smtpSettings;
        }
        
        log.debug("SMTP initialized:  {}", initialized);
        return initialized;
    }

    /**
     * Builds a separate JavaMail session from the current sender's host and port plus the flags in
     * the stored settings, then opens and closes a transport. Any MessagingException yields false,
     * and false is also returned when no sender has been built yet. The lock is held for the whole
     * attempt, so sends wait while it runs.
     */
    @Override
    public boolean testSmtpConnectivity() {
        boolean connected = false;
        log.debug("Before locking SmtpMessageMdpImpl");

        synchronized (this) {
            // If the mail sender hasn't been constructed, there is nothing to test. Return false.
            if (mailSender != null) {
                Session session = null;
                final Properties props = new Properties();
                props.put("mail.smtp.host", mailSender.getHost());
                props.put("mail.smtp.port", Integer.toString(mailSender.getPort()));

                // set the TLS if enabled
                if (smtpSettings.isTlsEnabled()) {
                    props.put("mail.smtp.ssl.protocols", "TLSv1.2");
                    props.put("mail.smtp.starttls.enable", "true");
                    props.put("mail.smtp.port", Integer.toString(mailSender.getPort()));
                }

                // This check is independent of the TLS one, so when both flags are set both
                // property groups are applied here.
                if (smtpSettings.isEncryptionEnabled()) {
                    props.put("mail.smtp.ssl.protocols", "TLSv1.2");
                    props.put("mail.smtp.socketFactory.port", Integer.toString(mailSender.getPort()));
                    props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                }

                if (smtpSettings.isAuthenticationEnabled()) {
                    props.put("mail.smtp.auth", "true");

                    // create a new authenticator and get the session. We do this here because
                    // the authenticator is needed by the session and we can only configure the
                    // session once.
                    session = Session.getInstance(props, new Authenticator() {
                        // JavaMail calls this during connect, and it reads the username and
                        // password from the mailSender field at that moment.
                        protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(mailSender.getUsername(),
                                            mailSender.getPassword());
                        }
                    });
                } else {
                    props.put("mail.smtp.auth", "false");

                    // since we are not using an authenticator, we create the session with a
                    // property list
                    session = Session.getInstance(props);
                }

                // get the protocol
                String protocol = (mailSender.getProtocol() != null) ? mailSender.getProtocol()
                                : "smtp";

                // The password is logged only as a mask or as null.
                if (log.isTraceEnabled()) {
                    log.trace("mail.smtp.host:  {}", session.getProperty("mail.smtp.host"));
                    log.trace("mail.smtp.socketFactory.port:  {}",
                                    session.getProperty("mail.smtp.socketFactory.port"));
                    log.trace("mail.smtp.socketFactory.class:  {}",
                                    session.getProperty("mail.smtp.socketFactory.class"));
                    log.trace("mail.smtp.auth:  {}", session.getProperty("mail.smtp.auth"));
                    log.trace("mail.smtp.port:  {}", session.getProperty("mail.smtp.port"));
                    log.trace("host:  {}", mailSender.getHost());
                    log.trace("port:  {}", mailSender.getPort());
                    log.trace("protocol:  {}", protocol);
                    log.trace("user:  {}", mailSender.getUsername());
                    log.trace("password:  {}", mailSender.getPassword() != null ? "********" : null);
                }

                // now, attempt to connect the transport
                try {
                    log.trace("Getting the Transport");
                    // An unknown protocol name throws NoSuchProviderException, a
                    // MessagingException, which also ends in false.
                    Transport t = session.getTransport(protocol);

                    log.trace("Connecting the Transport");
                    // The no-argument connect uses the host and port from the session properties
                    // and, when auth is on, asks the Authenticator above for credentials.
                    t.connect();

                    log.trace("Successfully connected the Transport");
                    connected = true;
                    // connected is set before close, so if close throws, the catch below only logs
                    // it and the test still reports success.
                    t.close();
                } catch (MessagingException e) {
                    log.error("Caught MessagingException", e);
                    // ignore the error here and just return false
                }
            }
        }
        log.debug("After locking SmtpMessageMdpImpl");

        return connected;
    }

    /**
     * Builds a one-off sender from the given settings without storing it or taking the lock, so
     * settings can be tried before they are applied. Errors propagate to the caller instead of
     * becoming events. The to string is split on commas, so "a@x,b@y" gives two recipients.
     */
    @Override
    public void sendTestEmail(SmtpSettings smtpSettings, String to, String subject,
                    String messageBody) throws MessagingException, UnsupportedEncodingException {
        JavaMailSender sender = constructJavaMailSender(smtpSettings);

        MimeMessage message = sender.createMimeMessage();
        // Not multipart, since only a plain text body is set.
        MimeMessageHelper helper = new MimeMessageHelper(message, false, "UTF-8");
        helper.setTo(StringUtils.commaDelimitedListToStringArray(to));
        helper.setSubject(subject);
        helper.setText(messageBody);

        helper.setFrom(smtpSettings.getEmailAddress(), smtpSettings.getFriendlyName());
        helper.setReplyTo(smtpSettings.getReplyAddress());
        sender.send(message);
    }

    /**
     * Synchronized so it reads the settings reference initializeSmtp last stored; before that call
     * smtpSettings is null and this throws a NullPointerException.
     */
    @Override
    public synchronized boolean isSmtpEnabled() {
        return smtpSettings.isEnabled();
    }

    @Override
    public void startSmtpListener() {
        // Checking isRunning first makes repeated start or stop calls harmless.
        if (smtpMessageListener.isRunning() == false) {
            smtpMessageListener.start();
        }
    }

    @Override
    public void stopSmtpListener() {
        if (smtpMessageListener.isRunning() == true) {
            smtpMessageListener.stop();
        }
    }

    /**
     * Internal sendEmail method
     * 
     * @param to
     *            To email address
     * @param cc
     *            Cc email address
     * @param bcc
     *            Bcc email address
     * @param subject
     *            Email subject
     * @param textBody
     *            Text body of email
     * @param htmlBody
     *            HTML body of email
     * @throws MessagingException
     *             on general mail send errors
     * @throws UnsupportedEncodingException
     *             on encoding format errors
     */
    private synchronized void sendEmail(String to, String cc, String bcc, String subject,
                    String textBody, String htmlBody) throws MessagingException,
                    UnsupportedEncodingException {
        // Checks the stored settings and not the sender, so after a disabled initializeSmtp the
        // message is only logged and dropped, with no error and no event.
        if (smtpSettings.isEnabled()) {
            MimeMessage message = mailSender.createMimeMessage();
            // Multipart is needed only when both bodies are present, to carry text and HTML
            // alternatives; text "Hi" with a null HTML body gives a simple message.
            MimeMessageHelper helper = new MimeMessageHelper(message,
                            StringUtils.hasLength(textBody) && StringUtils.hasLength(htmlBody), "UTF-8");
            // Each address field is a comma-separated list, and blank fields are skipped, so an
            // email with only bcc addresses is still built.
            if (StringUtils.hasText(to)) {
                helper.setTo(StringUtils.commaDelimitedListToStringArray(to));
            }
            if (StringUtils.hasText(cc)) {
                helper.setCc(StringUtils.commaDelimitedListToStringArray(cc));
            }
            if (StringUtils.hasText(bcc)) {
                helper.setBcc(StringUtils.commaDelimitedListToStringArray(bcc));
            }
            helper.setSubject(subject);
            helper.setFrom(smtpSettings.getEmailAddress(), smtpSettings.getFriendlyName());
            helper.setReplyTo(smtpSettings.getReplyAddress());

            // figure out what we actually have
            boolean text = StringUtils.hasLength(textBody);
            boolean html = StringUtils.hasLength(htmlBody);

            // Both bodies give alternative text and HTML parts, HTML alone is set with the html
            // flag true, and otherwise textBody is set as plain text.
            if (text && html) {
                // we have an HTML and a text body
                helper.setText(textBody, htmlBody);
            } else if (html) {
                // we have only an HTML body
                helper.setText(htmlBody, html);
            } else {
                // we have a text only body
                helper.setText(textBody);
            }

            // Send failures surface as Spring MailExceptions, which processEmailMessage sorts into
            // re-queued provider errors or delivery failure events.
            mailSender.send(message);
        } else {
            log.debug("SMTP is disabled.  Cannot send email.");
        }
    }
    
    /********************
     * Helper Methods
     ***********************/

    private synchronized void sendEmailWithAttachment(String to, String emailSubject,
                    String emailBody, byte[] fileContent, String fileName)
                    throws MessagingException, UnsupportedEncodingException {
        // isSmtpEnabled is itself synchronized; calling it here works because the monitor on this
        // object is reentrant.
        if (isSmtpEnabled()) {
            MimeMessage mimeMessage = mailSender.createMimeMessage();
            // Always multipart, which MimeMessageHelper requires before addAttachment can be used.
            MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMessage, true, "UTF-8");
            if (StringUtils.hasText(to)) {
                // Unlike sendEmail, this passes the whole to string as a single address and does
                // not split it on commas.
                messageHelper.setTo(to);
            }
            if (StringUtils.hasText(emailSubject)) {
                messageHelper.setSubject(emailSubject);
            }
            if (StringUtils.hasText(emailBody)) {
                messageHelper.setText(emailBody);
            }

            messageHelper.setFrom(smtpSettings.getEmailAddress(), smtpSettings.getFriendlyName());
            messageHelper.setReplyTo(smtpSettings.getReplyAddress());

            // ByteArrayResource rejects a null array, so fileContent must be present.
            ByteArrayResource byteArrayResource = new ByteArrayResource(fileContent);
            // MimeMessageHelper takes the attachment's MIME type from the file name's extension,
            // for example report.pdf.
            messageHelper.addAttachment(fileName, byteArrayResource);
            mailSender.send(mimeMessage);
            log.debug(">>>   Email message was sent to recipient : " + to + " with attachment : "
                            + fileName + " ...");
        } else {
            log.debug(">>>   SMTP is disabled.  Cannot send email.");
        }

    }

    /**
     * Constructs a new JavaMailSenderImpl based on the settings provided.
     * 
     * @param smtpSettings
     *            the SMTP settings used to build the JavaMailSender
     * @return a fully configured JavaMailSender object
     */
    JavaMailSenderImpl constructJavaMailSender(SmtpSettings smtpSettings) {
        // Touches no field of this object and only builds and returns a sender, so initializeSmtp
        // and sendTestEmail each decide whether to keep it.
        int port = smtpSettings.getPort();

        JavaMailSenderImpl sender = new JavaMailSenderImpl();
        sender.setHost(smtpSettings.getAddress());
        sender.setPort(port);

        final Properties props = new Properties();
        // Credentials are set on the sender only when authentication is on; otherwise auth is
        // explicitly disabled.
        if (smtpSettings.isAuthenticationEnabled()) {
            props.setProperty("mail.smtp.auth", "true");
            sender.setUsername(smtpSettings.getUsername());
            sender.setPassword(smtpSettings.getPassword());

        } else {
            props.setProperty("mail.smtp.auth", "false");
        }

        // TLS takes precedence: with both flags set, only STARTTLS on the configured port is used
        // and the SSL socket factory is not.
        if (smtpSettings.isTlsEnabled()) {
            props.put("mail.smtp.ssl.protocols", "TLSv1.2");
            props.put("mail.smtp.starttls.enable", "true");
            props.put("mail.smtp.port", Integer.toString(port));

        } else if (smtpSettings.isEncryptionEnabled()) {
            props.setProperty("mail.smtp.ssl.protocols", "TLSv1.2");
            // Implicit SSL wraps the connection from the first byte through the socket factory,
            // and a fallback of false stops a failed SSL socket from being retried as a plain one.
            props.setProperty("mail.smtp.socketFactory.port", Integer.toString(port));
            props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail.smtp.socketFactory.fallback", "false");
        }

        sender.setJavaMailProperties(props);

        // Fetched only so the trace output can show the session properties.
        Session session = sender.getSession();
        if (log.isTraceEnabled()) {
            String protocol = (sender.getProtocol() != null) ? sender.getProtocol() : "smtp";
            log.trace("mail.smtp.host:  {}", session.getProperty("mail.smtp.host"));
            log.trace("mail.smtp.socketFactory.port:  {}",
                            session.getProperty("mail.smtp.socketFactory.port"));
            log.trace("mail.smtp.socketFactory.class:  {}",
                            session.getProperty("mail.smtp.socketFactory.class"));
            log.trace("mail.smtp.auth:  {}", session.getProperty("mail.smtp.auth"));
            log.trace("mail.smtp.port:  {}", session.getProperty("mail.smtp.port"));
            log.trace("host:  {}", sender.getHost());
            log.trace("port:  {}", sender.getPort());
            log.trace("protocol:  {}", protocol);
            log.trace("user:  {}", sender.getUsername());
            log.trace("password:  {}", sender.getPassword() != null ? "********" : null);
        }

        return sender;
    }

    /**
     * Returns the smtpMessageListener dependency.
     *
     * @return the smtpMessageListener.
     */
    public DefaultMessageListenerContainer getSmtpMessageListener() {
        return smtpMessageListener;
    }

    /**
     * Sets the smtpMessageListener to the specified value.
     *
     * @param smtpMessageListener the new smtpMessageListener.
     */
    public void setSmtpMessageListener(DefaultMessageListenerContainer smtpMessageListener) {
        // Must be set before startSmtpListener or stopSmtpListener is called, since both
        // dereference it without a null check.
        this.smtpMessageListener = smtpMessageListener;
    }
}

/*
 * Bundles one SmtpSettingDto with a recipient, subject and body for a test message sent through
 * those settings. All four members are plain references with no default values, so each is null
 * until set, and the class does not override toString.
 */
package com.evvato.rms.dto.notification;

import java.io.Serializable;

/**
 * SMTP settings to try, with the test e-mail to send through them.
 */
public class SmtpSettingWrapperDto implements Serializable {

    private static final long serialVersionUID = -4947210166192644358L;

    private SmtpSettingDto smtpSettingDto;

    /**
     * A single recipient string; nothing splits or checks it.
     */
    private String to;

    private String subject;

    private String messageBody;

    public SmtpSettingWrapperDto() {
    }

    public SmtpSettingDto getSmtpSettingDto() {
        return smtpSettingDto;
    }

    public void setSmtpSettingDto(SmtpSettingDto smtpSettingDto) {
        this.smtpSettingDto = smtpSettingDto;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }
}

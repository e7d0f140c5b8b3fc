package com.evvato.rms.dto.messaging;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java Object Representation an E-mail message.
 *
 */
@XmlRootElement(name = "emailMessage")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "subject", "textMessage", "to", "cc", "bcc" })
public class EmailMessage implements Serializable
{
    // With XmlAccessType.NONE only the @XmlElement fields are bound, so htmlMessage never appears
    // in the XML form, and the body is written as the element "message". Java serialization still
    // carries every field. This fixed UID keeps older streams readable while the fields stay
    // compatible.
    private static final long serialVersionUID = -8608704322141071383L;

    /** Subject Line */
    @XmlElement
    private String subject;

    /** Body */
    @XmlElement(name = "message")
    private String textMessage;

    /** HTML Message */
    private String htmlMessage;

    /** To : to */
    @XmlElement
    private String to;

    /** To : cc */
    @XmlElement
    private String cc;

    /** To : bcc */
    @XmlElement
    private String bcc;

    public EmailMessage( )
    {
    }

    /**
     * Constructs a EmailMessage.
     *
     * @param subject - String - Subject line of Email message
     * @param textMessage - String - Text for Email message
     * @param to - String - Receiver e-mail to address
     * @param cc - String - Receiver e-mail copy to address
     * @param bcc - String - Receiver e-mail blind copy to address
     */
    public EmailMessage( String subject, String textMessage, String to,
                         String cc, String bcc )
    {
        // This form leaves htmlMessage null, so a message built with it is text-only.
        super();
        this.subject = subject;
        this.textMessage = textMessage;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
    }

    /**
     * Constructs a EmailMessage.
     *
     * @param subject - String - Subject line of Email message
     * @param textMessage - String - Text for Email message
     * @param htmlMessage - String - HTML for Email message
     * @param to - String - Receiver e-mail to address
     * @param cc - String - Receiver e-mail copy to address
     * @param bcc - String - Receiver e-mail blind copy to address
     */
    public EmailMessage( String subject, String textMessage, String htmlMessage,
                         String to, String cc, String bcc )
    {
        // Any of the six arguments may be null; nothing is checked.
        super();
        this.subject = subject;
        this.textMessage = textMessage;
        this.htmlMessage = htmlMessage;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
    }

    public String getSubject( )
    {
        return subject;
    }
    public void setSubject( String subject )
    {
        this.subject = subject;
    }
    public String getTextMessage( )
    {
        return textMessage;
    }
    public void setTextMessage( String textMessage )
    {
        this.textMessage = textMessage;
    }
    public String getHtmlMessage( )
    {
        return htmlMessage;
    }
    public void setHtmlMessage( String htmlMessage )
    {
        this.htmlMessage = htmlMessage;
    }
    public String getTo( )
    {
        return to;
    }
    public void setTo( String to )
    {
        this.to = to;
    }
    public String getCc( )
    {
        return cc;
    }
    public void setCc( String cc )
    {
        this.cc = cc;
    }
    public String getBcc( )
    {
        return bcc;
    }
    public void setBcc( String bcc )
    {
        this.bcc = bcc;
    }

    @Override
    public String toString( )
    {
        // 1000 is only the starting capacity; the builder grows for longer bodies. Null fields
        // print as "null".
        try( Formatter f = new Formatter( new StringBuilder( 1000 ) ) )
        {
            // Lines end in "\n" rather than %n, so the output is the same on every platform.
            f.format( "%20s = %s\n", "To", getTo( ) );
            f.format( "%20s = %s\n", "CC", getCc( ) );
            f.format( "%20s = %s\n", "BCC", getBcc( ) );
            f.format( "%20s = %s\n", "Subject", getSubject( ) );
            f.format( "%20s = %s\n", "Text Message", getTextMessage( ) );
            f.format( "%20s = %s\n", "HTML Message", getHtmlMessage( ) );
            // This must run inside the try, because a closed Formatter throws
            // FormatterClosedException on toString.
            return f.toString( );
        }
    }
}

/*
 * Holds an e-mail that the client asks the server to send: subject, body and the to, cc and bcc
 * recipients as plain strings, under the "emailMessage" root element. The cc and bcc accessors are
 * spelled getCC/setCC and getBCC/setBCC.
 */
package com.evvato.rms.client.model;

/**
 * An e-mail that the client asks the server to send.
 */
public class RmsEmailMessage extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "emailMessage";

    private String subject;
    private String message;
    private String to;
    private String cc;
    private String bcc;

    public RmsEmailMessage() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCC() {
        return cc;
    }

    public void setCC(String cc) {
        this.cc = cc;
    }

    public String getBCC() {
        return bcc;
    }

    public void setBCC(String bcc) {
        this.bcc = bcc;
    }

    @Override
    public String toString() {
        // The message body is left out, so logs show only recipients and subject.
        return "RmsEmailMessage [to=" + to + ", cc=" + cc + ", bcc=" + bcc + ", subject=" + subject + "]";
    }
}

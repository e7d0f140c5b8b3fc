/*
 * Holds one message format of a notification template: an int format id, a Long template value, a
 * subject and a message body. The setters and getters pass values through unchanged. toString
 * summarises the fields and prints the body only as its length.
 */
package com.evvato.rms.dto.notification;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

public class NotificationTemplateMessageFormatDto extends BaseDto {

    private static final long serialVersionUID = -7586932931282626903L;

    // Internal fields
    private int notificationMessageFormat;
    /**
     * This is a boxed Long, so it can be null, unlike the primitive int format id, which defaults
     * to 0.
     */
    private Long notificationTemplate;
    private String subject;
    private String message; 
    
    
    // getters / setters
    public void setNotificationMessageFormat(int notificationMessageFormat) {
        this.notificationMessageFormat = notificationMessageFormat;
    }
    
    public int getNotificationMessageFormat() {
        return notificationMessageFormat;
    }
    
    public void setNotificationTemplate(Long notificationTemplate) {
        this.notificationTemplate = notificationTemplate;
    }
    
    public Long getNotificationTemplate() {
        return notificationTemplate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
    
    public String getSubject() {
        return subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
    
    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            // No BaseDto text is appended here, so only this class's own fields appear.
            f.format("NotificationTemplateMessageFormatDto.toString()\n");
            f.format("%20s = %s\n", "Subject", subject);
            // Prints the length instead of the text: a message of "Hello" prints 5, and a null
            // message passes null to %d, which Formatter prints as null.
            f.format("%20s = %d\n", "Message (len)", message == null ? null : Integer.valueOf(message.length()));
            f.format("%20s = %d\n", "FormatID", notificationMessageFormat);
            f.format("%20s = %d\n", "TemplateID", notificationTemplate);
     
            return f.toString();
        }
    }

}

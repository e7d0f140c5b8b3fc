/*
 * Holds a reusable message for locations: title, body text, a numeric message type, a modal flag
 * and a timeout, on top of BaseDto's fields. The values are plain and unchecked. Nothing here
 * fixes a unit for the timeout or a meaning for the type number. toString prints BaseDto's text
 * and then all five fields.
 */
package com.evvato.rms.dto.misc;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

/**
 * A predefined response that can be sent to locations.
 */
public class PredefinedResponseDto extends BaseDto {

    private static final long serialVersionUID = -3824284328432515506L;

    private String title;

    private String message;

    /**
     * A primitive long, so a type that was never set reads as 0, not null.
     */
    private long messageType;

    /**
     * Defaults to false when never set.
     */
    private boolean modal;

    /**
     * Defaults to 0 when never set; nothing here rejects negative values.
     */
    private int timeout;

    public PredefinedResponseDto() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getMessageType() {
        return messageType;
    }

    public void setMessageType(long messageType) {
        this.messageType = messageType;
    }

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("PredefinedResponseDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Title", title);
            f.format("%20s = %s\n", "Message", message);
            f.format("%20s = %s\n", "MessageType", messageType);
            f.format("%20s = %s\n", "Modal", modal);
            f.format("%20s = %s\n", "Timeout", timeout);
            return f.toString();
        }
    }
}

/*
 * Extends EmailMessage with a single attachment, given as a file name and its content bytes.
 * toString adds the file name after the parent's text but leaves out the content bytes.
 */
package com.evvato.rms.dto.messaging;

import java.util.Formatter;

/**
 * An e-mail that carries one file as attachment.
 */
public class EmailMessageAttachment extends EmailMessage {

    private static final long serialVersionUID = 1039768122519620001L;

    private String fileName;

    /**
     * Stored and returned by reference, so changing the array afterwards changes the attachment
     * this object carries.
     */
    private byte[] fileContent;

    public EmailMessageAttachment() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getFileContent() {
        return fileContent;
    }

    public void setFileContent(byte[] fileContent) {
        this.fileContent = fileContent;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("EmailMessageAttachment.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "FileName", fileName);
            return f.toString();
        }
    }
}

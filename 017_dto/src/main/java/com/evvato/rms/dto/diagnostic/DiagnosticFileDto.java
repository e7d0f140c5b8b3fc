/*
 * Describes a server log file by name, modification date and size in bytes for a file listing. It
 * is a plain serializable bean with a convenience constructor and a text dump.
 */
package com.evvato.rms.dto.diagnostic;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

/**
 * A log file of the server: its name, last modification and size in bytes.
 */
public class DiagnosticFileDto implements Serializable {

    private static final long serialVersionUID = -4139484546586575097L;

    private String name;

    private Date modified;

    /**
     * The size is a long, so sizes above the int range still fit.
     */
    private long size;

    public DiagnosticFileDto() {
    }

    /**
     * Sets all three fields at once. The no-argument constructor leaves the name and date null and
     * the size at 0.
     */
    public DiagnosticFileDto(String name, Date modified, long size) {
        this.name = name;
        this.modified = modified;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Unlike the BaseDto subclasses, this dump has no parent text, so only the header and the
        // three fields are printed.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("DiagnosticFileDto.toString()\n");
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Modified", modified);
            f.format("%20s = %s\n", "Size", size);
            return f.toString();
        }
    }
}

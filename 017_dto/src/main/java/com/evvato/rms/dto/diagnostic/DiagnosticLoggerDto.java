/*
 * Holds one logger's name and level, plus an optional description, as serializable data that sorts
 * by name and prints itself as a labelled block for logs. The two-argument constructor fills name
 * and level and leaves description null. The setters can fill or change any field later.
 */
package com.evvato.rms.dto.diagnostic;

import java.io.Serializable;
import java.util.Formatter;

/**
 * A logger of the server with its level and a readable description.
 */
public class DiagnosticLoggerDto implements Serializable, Comparable<DiagnosticLoggerDto> {

    private static final long serialVersionUID = -1525636255335367507L;

    private String name;

    private String level;

    private String description;

    public DiagnosticLoggerDto() {
    }

    public DiagnosticLoggerDto(String name, String level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Orders loggers by name.
     */
    @Override
    public int compareTo(DiagnosticLoggerDto other) {
        // Compares names with String.compareTo, so the order is case-sensitive by UTF-16 code
        // unit: "Zeta" sorts before "alpha". A null name on either side throws
        // NullPointerException.
        return name.compareTo(other.name);
    }

    @Override
    public String toString() {
        // Puts each field on its own line with the label right-aligned in 20 columns; a null field
        // prints as "null".
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("DiagnosticLoggerDto.toString()\n");
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Level", level);
            f.format("%20s = %s\n", "Description", description);
            return f.toString();
        }
    }
}

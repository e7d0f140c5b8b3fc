/*
 * Describes one diagnostic test with its priority, its integer result code, free-text details, the
 * time it ran and its captured log, on top of BaseDto's fields. Every field is set and read
 * through plain accessors with no checks. toString prints BaseDto's text first and then every
 * field, log included, so a long log makes the printed text long.
 */
package com.evvato.rms.dto.diagnostic;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;

/**
 * One diagnostic test and its result (one of the TestResult codes), with its log.
 * The test's own version string has no place here, as BaseDto's version is the id version.
 */
public class TestResultDto extends BaseDto {

    private static final long serialVersionUID = -160640724558809383L;

    private String name;

    private String description;

    private int priority;

    /**
     * Stored as a bare int with no range check; 0 is also what an unset result reads as.
     */
    private int result;

    private String details;

    /**
     * Date is mutable, and the accessors pass the same object in and out, so changing it after
     * setTimestamp also changes this DTO.
     */
    private Date timestamp;

    private String log;

    public TestResultDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("TestResultDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Description", description);
            f.format("%20s = %s\n", "Priority", priority);
            f.format("%20s = %s\n", "Result", result);
            f.format("%20s = %s\n", "Details", details);
            // Date prints through its own toString, which uses the JVM's default time zone.
            f.format("%20s = %s\n", "Timestamp", timestamp);
            f.format("%20s = %s\n", "Log", log);
            return f.toString();
        }
    }
}

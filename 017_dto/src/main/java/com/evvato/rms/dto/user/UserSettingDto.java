/*
 * Carries one user setting as a key and value string pair on top of the shared BaseDto fields, and
 * gives a multi-line text form of both.
 */
package com.evvato.rms.dto.user;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

/**
 * One setting (key and value) of a user.
 */
public class UserSettingDto extends BaseDto {

    private static final long serialVersionUID = -3829493654847221930L;

    private String key;

    private String value;

    public UserSettingDto() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Writes a header line, then the BaseDto text with no break added after it, then each
        // field with its label right-aligned in 20 columns, e.g. Key padded on the left by 17
        // spaces.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("UserSettingDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Key", key);
            f.format("%20s = %s\n", "Value", value);
            return f.toString();
        }
    }
}

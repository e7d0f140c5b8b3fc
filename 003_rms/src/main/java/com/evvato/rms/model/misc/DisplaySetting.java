/*
 * Holds a name/value pair of text that locations can carry as a display setting.
 */
package com.evvato.rms.model.misc;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;

/**
 * A named display setting that locations can carry.
 */
public class DisplaySetting extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -5094391766335000615L;

    private String name;

    /**
     * Free text; the class does not parse or check it.
     */
    private String value;

    public DisplaySetting() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

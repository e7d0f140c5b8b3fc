package com.evvato.rms.dto;

import java.io.Serializable;

/**
 * One enum constant as the user interface sees it: its ordinal and its localized name.
 */
public class EnumDto implements Serializable {

    private static final long serialVersionUID = 2466391427339567011L;

    private int ordinal;

    private String name;

    public EnumDto() {
    }

    public EnumDto(int ordinal, String name) {
        this.ordinal = ordinal;
        this.name = name;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return ordinal + "=" + name;
    }
}

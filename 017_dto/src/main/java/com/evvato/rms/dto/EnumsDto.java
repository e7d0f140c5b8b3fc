package com.evvato.rms.dto;

import java.io.Serializable;
import java.util.List;

/**
 * EnumsDto Object.
 */

public class EnumsDto implements Serializable {

    private static final long serialVersionUID = 469843394020060203L;

    /**
     * Null until set. The setter keeps the caller's list and the getter returns that same list.
     */
    private List<EnumDto> enumsList;

    /**
     * Get EnumDto list.
     * 
     * @return the enums list.
     */
    public List<EnumDto> getEnumsList() {
        return enumsList;
    }

    /**
     * Set EnumDto list.
     * 
     * @param EnumDto
     *            list.
     */
    public void setEnumsList(List<EnumDto> enumsList) {
        this.enumsList = enumsList;
    }

}

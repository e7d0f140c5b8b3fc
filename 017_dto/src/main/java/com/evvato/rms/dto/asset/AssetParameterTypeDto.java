package com.evvato.rms.dto.asset;

import java.io.Serializable;

/**
 * Data transfer object that represents an asset parameter type.
 */
public class AssetParameterTypeDto implements Serializable {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 2696496184662116240L;
    
    /** The ordinal. */
    private int ordinal;
    
    /** The name. */
    private String name;

    /**
     * Gets the ordinal.
     *
     * @return the ordinal
     */
    public int getOrdinal() {
        // Defaults to 0 until set. Nothing here ties it to name, so callers keep the pair
        // consistent.
        return ordinal;
    }

    /**
     * Sets the ordinal.
     *
     * @param ordinal the new ordinal
     */
    public void setOrdinal(final int ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(final String name) {
        this.name = name;
    }

}

package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.EnumDto;

import java.util.List;

/**
 * Data transfer object class to represent when an asset parameter has tripped.
 * 
 */
public class AssetParameterTrippedDto {

    /** The parameter ordinal. */
    private int parameterOrdinal;

    /** The comparator ordinal. */
    private int comparatorOrdinal;

    /** The value. */
    private String value;

    /** The threshold value. */
    private String thresholdValue;

    /** The enum list. */
    private List<EnumDto> enumList;

    /**
     * Gets the parameter ordinal.
     *
     * @return the parameter ordinal
     */
    public int getParameterOrdinal() {
        // A plain int with no range check. 0 is also the default when it is never set.
        return parameterOrdinal;
    }

    /**
     * Sets the parameter ordinal.
     *
     * @param parameterOrdinal
     *            the new parameter ordinal
     */
    public void setParameterOrdinal(final int parameterOrdinal) {
        this.parameterOrdinal = parameterOrdinal;
    }

    /**
     * Gets the comparator ordinal.
     *
     * @return the comparator ordinal
     */
    public int getComparatorOrdinal() {
        // Like parameterOrdinal, it is unchecked and reads 0 when unset.
        return comparatorOrdinal;
    }

    /**
     * Sets the comparator ordinal.
     *
     * @param comparatorOrdinal
     *            the new comparator ordinal
     */
    public void setComparatorOrdinal(final int comparatorOrdinal) {
        this.comparatorOrdinal = comparatorOrdinal;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value.
     *
     * @param value
     *            the new value
     */
    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * Gets the threshold value.
     *
     * @return the threshold value
     */
    public String getThresholdValue() {
        // Kept as a string, like value, so any numeric comparison between the two is left to the
        // caller.
        return thresholdValue;
    }

    /**
     * Sets the threshold value.
     *
     * @param thresholdValue
     *            the new threshold value
     */
    public void setThresholdValue(final String thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    /**
     * Gets the enum list.
     *
     * @return the enum list
     */
    public List<EnumDto> getEnumList() {
        // Null until set. The list is stored and returned as given.
        return enumList;
    }

    /**
     * Sets the enum list.
     *
     * @param enumList
     *            the new enum list
     */
    public void setEnumList(final List<EnumDto> enumList) {
        this.enumList = enumList;
    }

}

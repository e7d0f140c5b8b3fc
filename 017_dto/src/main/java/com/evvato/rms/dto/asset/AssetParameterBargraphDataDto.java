package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

/**
 * AssetParameterBargraphDataDto Object.
 */

public class AssetParameterBargraphDataDto extends BaseDto {

    private static final long serialVersionUID = -2138136579487310366L;

    /**
     * Id of the owning bargraph. Being a primitive, it is 0 when never set rather than TRANSIENT,
     * and toString does not print it.
     */
    private long assetParameterBargraph;
    /**
     * low and high both default to 0 and are stored as given.
     */
    private int low;
    private int high;
    private String color;

    /**
     * Sets AssetParameterBargraphId for the AssetParameterBargraphData.
     * 
     * @param assetParameterBargraph
     *            id of the AssetParameterBargraph.
     */
    public void setAssetParameterBargraph(long assetParameterBargraph) {
        this.assetParameterBargraph = assetParameterBargraph;
    }

    /**
     * Get AssetParameterBargraphId of the assetparameterBargraph.
     * 
     * @return the AssetParameterBargraphId.
     */
    public long getAssetParameterBargraph() {
        return assetParameterBargraph;
    }

    /**
     * Set the AssetParameterBargraphData low value
     * 
     * @param low
     *            value.
     */
    public void setLow(int low) {
        this.low = low;
    }

    /**
     * Get the AssetParameterBargraphData low value
     * 
     * @return number of low.
     */
    public int getLow() {
        return low;
    }

    /**
     * Set the high value for Asset ParameterBargraphData
     * 
     * @param high
     *            value.
     */
    public void setHigh(int high) {
        this.high = high;
    }

    /**
     * Get the high value for Asset ParameterBargraphData.
     * 
     * @return number of high value.
     */
    public int getHigh() {
        return high;
    }

    /**
     * Set the color for AssetParameterBargraphData
     * 
     * @param color
     *            the color.
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Get the color for AssetParameterBargraphData.
     * 
     * @return the color.
     */
    public String getColor() {
        return color;
    }

    /**
     * Override default toString to display Attributes.
     * 
     */
    @Override
    public String toString() {
        // Prints the BaseDto lines first, then low, high and color. For example, low 10 prints as
        // "Low = 10" with the label right-aligned in 20 characters.
        StringBuilder builder = new StringBuilder(500);
        try (Formatter f = new Formatter(builder);) {
            f.format("AssetParameterBargraphDataDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %d\n", "Low", low);
            f.format("%20s = %d\n", "High", high);
            f.format("%20s = %s\n", "Color", color);
            return f.toString();
        }
    }
}

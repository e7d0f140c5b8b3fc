/*
 * Describes a bargraph: its name, description, key, minimum and maximum, whether it is percent
 * based, and its list of data bands. The band list is created on first read.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * A bargraph definition with its colour bands (assetParameterBargraphData).
 */
public class AssetParameterBargraphDto extends BaseDto {

    private static final long serialVersionUID = -2159661149345606924L;

    private String name;

    private String description;

    private String key;

    private boolean percentBased;

    /**
     * min and max are plain ints with no check that min is at most max.
     */
    private int min;

    private int max;

    private List<AssetParameterBargraphDataDto> assetParameterBargraphData;

    public AssetParameterBargraphDto() {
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isPercentBased() {
        return percentBased;
    }

    public void setPercentBased(boolean percentBased) {
        this.percentBased = percentBased;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Creates an empty list on the first read, so callers can add bands without a null check. A
     * list set to null is replaced by a new empty one at the next read.
     */
    public List<AssetParameterBargraphDataDto> getAssetParameterBargraphData() {
        if (assetParameterBargraphData == null) {
            assetParameterBargraphData = new ArrayList<>();
        }
        return assetParameterBargraphData;
    }

    public void setAssetParameterBargraphData(List<AssetParameterBargraphDataDto> assetParameterBargraphData) {
        this.assetParameterBargraphData = assetParameterBargraphData;
    }

    /**
     * The dump leaves out the band list. Each band must be printed on its own.
     */
    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("AssetParameterBargraphDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Description", description);
            f.format("%20s = %s\n", "Key", key);
            f.format("%20s = %s\n", "PercentBased", percentBased);
            // An int printed with %s shows as its decimal value, for example "Min = 0" for a new
            // object.
            f.format("%20s = %s\n", "Min", min);
            f.format("%20s = %s\n", "Max", max);
            return f.toString();
        }
    }
}

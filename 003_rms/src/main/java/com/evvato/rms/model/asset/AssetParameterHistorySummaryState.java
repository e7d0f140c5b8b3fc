package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;

/**
 * For a boolean, enumeration or string parameter, one value that it held during the summarized
 * day: how many times it entered the value and how many hours it held it.
 */
public class AssetParameterHistorySummaryState extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 3297655286042519816L;

    private AssetParameterHistorySummary assetParameterHistorySummary;

    private String value;

    private int count;

    private double duration;

    public AssetParameterHistorySummaryState() {
    }

    public AssetParameterHistorySummaryState(String value) {
        this.value = value;
    }

    public AssetParameterHistorySummaryState(String value, int count, double duration) {
        this.value = value;
        this.count = count;
        this.duration = duration;
    }

    public AssetParameterHistorySummary getAssetParameterHistorySummary() {
        return assetParameterHistorySummary;
    }

    public void setAssetParameterHistorySummary(AssetParameterHistorySummary assetParameterHistorySummary) {
        this.assetParameterHistorySummary = assetParameterHistorySummary;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the hours that the value was held during the day
     */
    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}

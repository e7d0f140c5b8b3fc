/*
 * Entity holding precomputed daily figures; nothing here derives them, so callers must fill them
 * consistently. The two constructors chain: the short one sets only date, start and end values,
 * count and delta, and the long one adds low, high, sum and average. States are attached through
 * addAssetParameterHistorySummaryState, which also sets each state's back-reference.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The summary of one asset parameter's history for one day (and the location it was at): the
 * first and last values, the low, high, sum and average of numeric values with the number of
 * values, the change from start to end, the energy used, and for boolean, enumeration and string
 * parameters the states held.
 */
public class AssetParameterHistorySummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -1944146290916457101L;

    private Date date;

    private AssetParameter assetParameter;

    private Location location;

    private String startValue;

    private String endValue;

    /**
     * Primitive, so a summary made with the short constructor reads 0 here; a real low of 0 and an
     * unset low look the same.
     */
    private double lowValue;

    private double highValue;

    private double sum;

    private double average;

    /**
     * Number of values summarized; 0 when no numeric values were counted.
     */
    private int count;

    private double delta;

    /**
     * No constructor sets usage; it stays 0 until setUsage is called.
     */
    private double usage;

    /**
     * Starts empty and is never null unless a caller passes null to the setter.
     */
    private Set<AssetParameterHistorySummaryState> assetParameterHistorySummaryStates = new HashSet<>();

    public AssetParameterHistorySummary() {
    }

    /**
     * Intended for boolean, enumeration or string parameters: low, high, sum and average stay 0.
     */
    public AssetParameterHistorySummary(Date date, String startValue, String endValue, int count, double delta) {
        this.date = date;
        this.startValue = startValue;
        this.endValue = endValue;
        this.count = count;
        this.delta = delta;
    }

    /**
     * Delegates to the short constructor first, then fills the numeric statistics; e.g. values 10,
     * 20, 30 would give low 10, high 30, sum 60, average 20, count 3.
     */
    public AssetParameterHistorySummary(Date date, String startValue, String endValue, double lowValue,
            double highValue, double sum, double average, int count, double delta) {
        this(date, startValue, endValue, count, delta);
        this.lowValue = lowValue;
        this.highValue = highValue;
        this.sum = sum;
        this.average = average;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public AssetParameter getAssetParameter() {
        return assetParameter;
    }

    public void setAssetParameter(AssetParameter assetParameter) {
        this.assetParameter = assetParameter;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getStartValue() {
        return startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }

    public String getEndValue() {
        return endValue;
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
    }

    public double getLowValue() {
        return lowValue;
    }

    public void setLowValue(double lowValue) {
        this.lowValue = lowValue;
    }

    public double getHighValue() {
        return highValue;
    }

    public void setHighValue(double highValue) {
        this.highValue = highValue;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public double getUsage() {
        return usage;
    }

    public void setUsage(double usage) {
        this.usage = usage;
    }

    public Set<AssetParameterHistorySummaryState> getAssetParameterHistorySummaryStates() {
        return assetParameterHistorySummaryStates;
    }

    /**
     * Replaces the set with the caller's own set; states already in it keep whatever
     * back-reference they had.
     */
    public void setAssetParameterHistorySummaryStates(Set<AssetParameterHistorySummaryState> states) {
        this.assetParameterHistorySummaryStates = states;
    }

    /**
     * Rejects null, then points the state at this summary before adding it, so both sides agree.
     * HashSet semantics drop a state equal to one already present, but the back-reference is still
     * set.
     */
    public void addAssetParameterHistorySummaryState(AssetParameterHistorySummaryState state) {
        if (state == null) {
            throw new IllegalArgumentException("Null AssetParameterHistorySummaryState disallowed!");
        }
        state.setAssetParameterHistorySummary(this);
        assetParameterHistorySummaryStates.add(state);
    }
}

/*
 * Holds one location history entry: the asset and location as Long values, the in and out times,
 * and whether the move was automatic. It carries no logic beyond accessors and a text dump.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;

/**
 * One stay of an asset in a location, from timeIn to timeOut (null while it is still there).
 */
public class AssetLocationHistoryDto extends BaseDto {

    private static final long serialVersionUID = -5683964130000456820L;

    private Long asset;

    private Long location;

    private Date timeIn;

    private Date timeOut;

    /**
     * Defaults to false for a new object.
     */
    private boolean autoRelocated;

    public AssetLocationHistoryDto() {
    }

    public Long getAsset() {
        return asset;
    }

    public void setAsset(Long asset) {
        this.asset = asset;
    }

    public Long getLocation() {
        return location;
    }

    public void setLocation(Long location) {
        this.location = location;
    }

    public Date getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(Date timeIn) {
        this.timeIn = timeIn;
    }

    public Date getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Date timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isAutoRelocated() {
        return autoRelocated;
    }

    public void setAutoRelocated(boolean autoRelocated) {
        this.autoRelocated = autoRelocated;
    }

    @Override
    public String toString() {
        // The layout matches the other DTOs: a header, BaseDto's text, and 20-column right-aligned
        // labels. toString is read inside the try, before the Formatter closes.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("AssetLocationHistoryDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Asset", asset);
            f.format("%20s = %s\n", "Location", location);
            f.format("%20s = %s\n", "TimeIn", timeIn);
            // An open stay prints "TimeOut = null".
            f.format("%20s = %s\n", "TimeOut", timeOut);
            // The boolean prints as true or false.
            f.format("%20s = %s\n", "AutoRelocated", autoRelocated);
            return f.toString();
        }
    }
}

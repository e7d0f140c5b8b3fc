package com.evvato.rms.dto.asset;

import java.util.List;

/**
 * AssetLocationHistorysDto Object.
 */
public class AssetLocationHistorysDto {
    
    private static final long serialVersionUID = 526465812693694806L;
    
    /**
     * Null until set. The setter stores the caller's list rather than a copy, and the getter
     * returns it.
     */
    private List<AssetLocationHistoryDto> locationHistory;

    /**
     * Get AssetLocationHistoryDto list.
     * 
     * @return the location history list.
     */
    public List<AssetLocationHistoryDto> getLocationHistory() {
        return locationHistory;
    }

    /**
     * Set AssetLocationHistoryDto list.
     * 
     * @param locationHistory
     *            the location history list.
     */
    public void setLocationHistory(List<AssetLocationHistoryDto> locationHistory) {
        this.locationHistory = locationHistory;
    }

}

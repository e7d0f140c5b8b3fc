package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.List;

public class AssetFirmwareHistorysDto implements Serializable {
    
    /**
     * Keep this value fixed so that serialized instances stay readable.
     */
    private static final long serialVersionUID = -449196176929736711L;
    
    /**
     * Null until set. The setter keeps the caller's list and the getter returns that same list, so
     * the caller and this DTO share it.
     */
    private List<AssetFirmwareHistoryDto> firmwareHistoryList;

    /**
     * Get AssetFirmwareHistoryDto list.
     *                                           
     * @return the firmware history list.
     */
    public List<AssetFirmwareHistoryDto> getFirmwareHistoryList() {
        return firmwareHistoryList;
    }

    /**
     * Set AssetFirmwareHistoryDto list.
     * 
     * @param firmwareHistoryList
     *            the firmware history list.
     */
    public void setFirmwareHistoryList(List<AssetFirmwareHistoryDto> firmwareHistoryList) {
        this.firmwareHistoryList = firmwareHistoryList;
    }

}

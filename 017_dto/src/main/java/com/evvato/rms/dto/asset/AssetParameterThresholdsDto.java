package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.List;

/**
 * Data transfer object that represents a list of asset parameter thresholds.
 */
public class AssetParameterThresholdsDto implements Serializable {
    
    /** The thresholds. */
    private List<AssetParameterThresholdDto> thresholds;
    
    /**
     * Gets the thresholds.
     *
     * @return the thresholds
     */
    public List<AssetParameterThresholdDto> getThresholds() {
	// Returns the stored list itself, or null if it was never set. Changes made through it affect
	// this object.
	return thresholds;
    }
    
    /**
     * Sets the thresholds.
     *
     * @param thresholds the new thresholds
     */
    public void setThresholds(final List<AssetParameterThresholdDto> thresholds) {
	this.thresholds = thresholds;
    }

}

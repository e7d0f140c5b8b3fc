package com.evvato.rms.dto.asset;

/**
 * A wrapper object containing the tripped status of a parameter along with its threshold
 */
public class AssetParameterThresholdWrapperDto {
	/**
	 * Pairs a threshold with its tripped record. No constructor sets them, so either may be null
	 * until its setter runs.
	 */
	private AssetParameterThresholdDto assetThreshold;
	private AssetParameterTrippedDto assetParamTripped;

	/**
	 * @return the assetThreshold
	 */
	public AssetParameterThresholdDto getAssetThreshold() {
		return assetThreshold;
	}

	/**
	 * @param assetThreshold
	 *            the assetThreshold to set
	 */
	public void setAssetThreshold(AssetParameterThresholdDto assetThreshold) {
		this.assetThreshold = assetThreshold;
	}

	/**
	 * @return the assetParamTripped
	 */
	public AssetParameterTrippedDto getAssetParamTripped() {
		return assetParamTripped;
	}

	/**
	 * @param assetParamTripped
	 *            the assetParamTripped to set
	 */
	public void setAssetParamTripped(AssetParameterTrippedDto assetParamTripped) {
		this.assetParamTripped = assetParamTripped;
	}
}

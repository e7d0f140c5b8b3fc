package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.List;

/**
 * Data transfer object that represents a list of asset parameter types.
 */
public class AssetParameterTypesDto implements Serializable {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 5654898657527081260L;
	
	/** The asset parameter types list. */
	private List<AssetParameterTypeDto> assetParameterTypesList;
	
	/**
	 * Gets the asset parameter types list.
	 *
	 * @return the asset parameter types list
	 */
	public List<AssetParameterTypeDto> getAssetParameterTypesList() {
		// Returns the stored list itself, or null if it was never set. Unlike AssetParametersDto,
		// no empty list is created.
		return assetParameterTypesList;
	}
	
	/**
	 * Sets the asset parameter types list.
	 *
	 * @param assetParameterTypesList the new asset parameter types list
	 */
	public void setAssetParameterTypesList(final List<AssetParameterTypeDto> assetParameterTypesList) {
		this.assetParameterTypesList = assetParameterTypesList;
	}

}

package com.evvato.rms.model.hotlist;

import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.asset.AssetParameter;

import java.io.Serializable;

/**
 * Each flag is a Boolean rather than a primitive, so it can also be left null. Hotlist's primitive
 * hidden and markedForDeletion fields cannot hold that third state.
 */
public class HotlistRequest implements Serializable {
	private static final long serialVersionUID = -64228456896324065L;

	/**
	 * User Interface Properties
	 */
	// Hidden or visible hotlists
	private Boolean hidden;

	// Status of marked for deletion
	private Boolean markedForDeletion;

	// Sort by
	private String sortBy;

	// Referencing AssetParameter
	private AssetParameter assetParameter;

	/**
	 * backend properties
	 */
	// The type of hotlist
	private HotlistType hotlistType;

	/**
	 * 	Methods
	 */
	// Constructors
	public HotlistRequest() {super();}


	/**
	 *  Accessor  and mutator methods
	 */
	public Boolean getHidden() {
		return hidden;
	}

	/**
	 * Null is accepted here and kept distinct from false.
	 */
	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public Boolean getMarkedForDeletion() {
		return markedForDeletion;
	}

	public void setMarkedForDeletion(Boolean markedForDeletion) {
		this.markedForDeletion = markedForDeletion;
	}

	public HotlistType getHotlistType() {
		return hotlistType;
	}

	public void setHotlistType(HotlistType hotlistType) {
		this.hotlistType = hotlistType;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public AssetParameter getAssetParameter() {
		return assetParameter;
	}

	public void setAssetParameter(AssetParameter assetParameter) {
		this.assetParameter = assetParameter;
	}

}

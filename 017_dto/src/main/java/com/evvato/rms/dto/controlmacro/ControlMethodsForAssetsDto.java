package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DTO used for wrapping control methods assigned to assets
 *
 *
 */
public class ControlMethodsForAssetsDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = 6728138890781908127L;

	// state denotes the state of the assets
	public static long ALL_SELECTED_ASSETS = 0L;
	public static long SOME_SELECTED_ASSETS = 1L;
	public static long ONE_SELECTED_ASSETS = 2L;

	/**
	 * Holds status of the assets selected
	 */
	private Long state;
	private List<AssetDto> assets;
	private List<ControlMethodDto> methods;

	private String containerName;

	/**
	 * @param state the state to set
	 */
	public void setState(Long state) {
		this.state = state;
	}

	/**
	 * @return the state
	 */
	public Long getState() {
		return state;
	}

	public boolean isAllSelected() {

		// state is unboxed for the comparison, so each of these checks throws NullPointerException
		// while state is null.
		return state == ALL_SELECTED_ASSETS;
	}

	public boolean isSomeSelected() {

		return state == SOME_SELECTED_ASSETS;
	}

	public boolean isOneSelected() {

		return state == ONE_SELECTED_ASSETS;
	}

	/**
	 * @param assets the assets to set
	 */
	public void setAssets(List<AssetDto> assets) {
		this.assets = assets;
	}

	/**
	 * @return the assets
	 */
	public List<AssetDto> getAssets() {

		return assets;
	}

	/**
	 * Method to add a asset
	 *
	 * @param asset the asset to add
	 */
	public void addAsset(AssetDto asset) {
		// The list is created on the first add, so getAssets returns null until something is added
		// or set.
		if (assets == null)
			assets = new ArrayList<>();
		assets.add(asset);
	}

	/**
	 * @param methods the methods to set
	 */
	public void setMethods(List<ControlMethodDto> methods) {
		this.methods = methods;
	}

	/**
	 * @return the methods
	 */
	public List<ControlMethodDto> getMethods() {
		return methods;
	}

	/**
	 * Method to add a control method
	 *
	 * @param method the method to add
	 */
	public void addMethod(ControlMethodDto method) {
		if (methods == null)
			methods = new ArrayList<>();
		methods.add(method);
	}

	/**
	 * method to sort methods
	 */
	public void sortMethods() {
		// This sorts in place by method name. The methods list and every method's name must be
		// non-null.
		Collections.sort(methods);
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public String getContainerName() {
		// State 0 (all selected) gives "Shared". Any other state uses the first asset's location,
		// so state must be set and assets must be non-empty.
		if (state == 0)
			return "Shared";
		else
			return assets.get(0).getLocationName();
	}
}

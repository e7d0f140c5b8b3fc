/*
 * Bundles several ControlMethodsForAssetsDto objects into one list, which is kept as given and
 * stays null until set.
 */
package com.evvato.rms.dto.controlmacro;

import java.util.List;

public class ControlMethodsForAssetsWrapperDto {
	private List<ControlMethodsForAssetsDto> controlMethodsForAssetsDtos;

	public List<ControlMethodsForAssetsDto> getControlMethodsForAssetsDtos() {
		return controlMethodsForAssetsDtos;
	}

	public void setControlMethodsForAssetsDtos(List<ControlMethodsForAssetsDto> controlMethodsForAssetsDtos) {
		this.controlMethodsForAssetsDtos = controlMethodsForAssetsDtos;
	}
}

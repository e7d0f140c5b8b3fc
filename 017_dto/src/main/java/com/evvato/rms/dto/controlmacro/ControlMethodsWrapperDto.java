package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetDto;

import java.util.List;

/**
 * Dto used as a wrapper for control methods for assets
 *
 *
 */
public class ControlMethodsWrapperDto extends BaseDto{
	
	private static final long serialVersionUID = 4274674215417019357L;
	
	/** The AssetDto */
	private AssetDto assetDto;
	
	/** List of all control methods for assets **/
	private List<ControlMethodDto> controlDtos;

	public AssetDto getAssetDto() {
		return assetDto;
	}

	public void setAssetDto(AssetDto assetDto) {
		this.assetDto = assetDto;
	}

	public List<ControlMethodDto> getControlDtos() {
		return controlDtos;
	}

	public void setControlDtos(List<ControlMethodDto> controlDtos) {
		this.controlDtos = controlDtos;
	}
}

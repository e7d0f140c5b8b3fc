/*
 * Pairs a StatusTypeDto with an ImageDto in one serializable holder that has no XML annotations.
 * Both references are stored and returned exactly as given, and either one may be null.
 */
package com.evvato.rms.dto.misc;

import com.evvato.rms.dto.image.ImageDto;

import java.io.Serializable;

public class StatusTypeWrapperDto implements Serializable {
	private static final long serialVersionUID = -3632374147492018552L;
	private StatusTypeDto statusType;
	private ImageDto image;
	public StatusTypeDto getStatusType() {
		return statusType;
	}
	public void setStatusType(StatusTypeDto statusType) {
		this.statusType = statusType;
	}
	public ImageDto getImage() {
		return image;
	}
	public void setImage(ImageDto image) {
		this.image = image;
	}
	
}

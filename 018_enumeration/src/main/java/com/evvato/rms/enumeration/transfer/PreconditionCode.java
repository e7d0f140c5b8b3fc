/*
 * Lists the reasons a transfer precondition can fail, such as a missing or offline transporter or
 * an offline asset, each with a readable label from getName.
 */
package com.evvato.rms.enumeration.transfer;

import java.io.Serializable;

public enum PreconditionCode implements Serializable {

	UNKNOWN("Unknown"),
	NO_TRANSPORTER("No transporter"),
	TRANSPORTER_OFFLINE("Transporter offline"),
	NEWER_VERSION_INSTALLED("Newer version installed"),
	FAILED_CONSTRAINT("Failed constraint"),
	CLIENT_GATEWAY_OFFLINE("Client gateway offline"),
	ASSET_OFFLINE("Asset offline"),
	ASSET_DISCONNECTED("Asset disconnected");

	private String name;

	private PreconditionCode(final String n) {
		this.name = n;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * The index follows declaration order, so 4 gives FAILED_CONSTRAINT.
	 */
	static public PreconditionCode valueOf(int index) {
		switch (index) {
		case 0:
			return UNKNOWN;
		case 1:
			return NO_TRANSPORTER;
		case 2:
			return TRANSPORTER_OFFLINE;
		case 3:
			return NEWER_VERSION_INSTALLED;
		case 4:
			return FAILED_CONSTRAINT;
		case 5:
			return CLIENT_GATEWAY_OFFLINE;
		case 6:
			return ASSET_OFFLINE;
		case 7:
			return ASSET_DISCONNECTED;
		}

		// An out-of-range index maps to UNKNOWN, which is also what index 0 gives.
		return UNKNOWN;
	}
}

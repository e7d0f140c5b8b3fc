/*
 * Lists the stages a file transfer can be in, each with a label from getName. The lookup by index
 * never returns null.
 */
package com.evvato.rms.enumeration.transfer;

import java.io.Serializable;

public enum FileTransferStatus implements Serializable {
	SAVED("Saved"),
	STARTING("Starting"),
	STOPPING("Stopping"),
	RUNNING("Running"),
	FINISHED("Finished"),
	CANCELED("Canceled"),
	FAILED("Failed"),
	TIMED_OUT("Timed Out"),
	SCHEDULED("Scheduled"),
	REBOOTING("Rebooting"),
	VERIFYING("Verifying"),
	WAITING("Waiting"),
	RETRYING("Retrying");

	private String name;

	private FileTransferStatus(final String n) {
		this.name = n;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Indexes 0 to 12 follow declaration order; for example, 7 gives TIMED_OUT.
	 */
	static public FileTransferStatus valueOf(int index) {
		switch (index) {
		case 0:
			return SAVED;
		case 1:
			return STARTING;
		case 2:
			return STOPPING;
		case 3:
			return RUNNING;
		case 4:
			return FINISHED;
		case 5:
			return CANCELED;
		case 6:
			return FAILED;
		case 7:
			return TIMED_OUT;
		case 8:
			return SCHEDULED;
		case 9:
			return REBOOTING;
		case 10:
			return VERIFYING;
		case 11:
			return WAITING;
		case 12:
			return RETRYING;
		}

		// Any other index, whether negative or above 12, falls back to SAVED, the same constant
		// that index 0 gives.
		return SAVED;
	}
}

package com.evvato.update.descriptor.exception;

/**
 * Part of the stand-in for the firmware repository library (not served): a descriptor.xml written
 * for a model version that the reader does not know.
 */
public class UnsupportedModelVersionException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnsupportedModelVersionException(String message) {
		super(message);
	}
}

package com.evvato.update.descriptor.exception;

/**
 * Part of the stand-in for the firmware repository library (not served): a descriptor.xml that
 * lacks a required element or value.
 */
public class DescriptorValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public DescriptorValidationException(String message) {
		super(message);
	}
}

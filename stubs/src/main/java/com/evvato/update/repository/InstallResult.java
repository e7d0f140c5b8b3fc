package com.evvato.update.repository;

import com.evvato.update.descriptor.Descriptor;

/** Part of the stand-in for the firmware repository library (not served): what an install read. */
public class InstallResult {
	private final Descriptor descriptor;

	InstallResult(Descriptor descriptor) {
		this.descriptor = descriptor;
	}

	public Descriptor descriptor() {
		return descriptor;
	}
}

package com.evvato.update.descriptor;

/**
 * Part of the stand-in for the firmware repository library (not served): who checks a
 * prerequisite. RMS checks its own before it sends firmware to a device.
 */
public enum PrerequisiteScope {
	RMS
}

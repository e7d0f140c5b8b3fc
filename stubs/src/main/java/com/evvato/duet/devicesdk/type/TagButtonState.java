package com.evvato.duet.devicesdk.type;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The state of an RFID tag's button.
 */
public enum TagButtonState {
    PRESSED, RELEASED
}

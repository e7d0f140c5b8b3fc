package com.evvato.rms.client.netlinx.platform.exception;

/**
 * Exception that is thrown when a device cannot be accessed, e.g. because it is offline or disconnected.
 *
 */
public class DeviceNotAccessibleException extends RuntimeException {
    
    private static final long serialVersionUID = 8713452549801380381L;

    /**
     * Unchecked, so callers need not declare it; the message is always the same fixed text.
     */
    public DeviceNotAccessibleException() {
        super("Unable to access device. The device may be offline or disconnected.");
    }
}

package com.evvato.rms.client.util;

import java.util.Timer;

/**
 * Provides access to a singleton Timer to be used throughout the application.
 */
public class TimerUtil {

    /**
     * The timer.
     */
    public static final Timer timer = new Timer();

    /**
     * Non instantiable class.
     */
    private TimerUtil() {
    }
}

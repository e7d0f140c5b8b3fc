package com.evvato.rms.client.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 *
 * <h1><b>ScheduledExecutorServiceUtil.java</b></h1>
 * <p>
 * Provides a singleton for the application.
 * </p>
 *
 */
public class ScheduledExecutorServiceUtil {

    /**
     * One thread shared by every caller. Tasks run one at a time, a slow task delays the rest, and
     * a shutdown stops it for all callers.
     */
    private static final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);

    /**
     * Constructs a new ScheduledExecutorServiceUtil.
     */
    protected ScheduledExecutorServiceUtil() {

    }

    /**
     * Gets a ScheduledExecutorService instance.
     * 
     * @return The ScheduledExecutorService instance.
     */
    public static ScheduledExecutorService getInstance() {
        return executorService;
    }
}

package com.evvato.rms.client.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * StopWatch records the time elapsed between a start and a stop event.
 *
 */
public class StopWatch {
    private long startTime  = 0;
    private long stopTime   = 0;
    private long elapsedTime = 0;
    private boolean running = false;

    private static final BigDecimal MS_PER_HOUR   = new BigDecimal(3600000.0);
    private static final BigDecimal MS_PER_MINUTE = new BigDecimal(60000.0);

    /**
     * Instantiates a new StopWatch object, initialized to zero.
     */
    public StopWatch() {
        reset();
    }

    /**
     * Starts the stop watch.
     */
    public void start() {
        // A start while running is ignored, so the current run keeps its start time.
        if (!isRunning()) {
            running = true;
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Stops the stop watch.
     */
    public void stop() {
        if (isRunning()) {
            running = false;
            stopTime = System.currentTimeMillis();
            // Runs accumulate, so 2 s then 3 s gives 5000 ms.
            elapsedTime = elapsedTime + (stopTime - startTime);
        }
    }

    /**
     * Resets the stop watch to its initialized state of zero; it keeps running if it was started.
     */
    public void reset() {
        if (isRunning()) {
            // A reset while running restarts the current run from now instead of stopping it.
            startTime = System.currentTimeMillis();
        } else {
            startTime = 0;
        }

        stopTime = 0;
        elapsedTime = 0;
    }

    /**
     * Indicates whether the stop watch is running.
     * 
     * @return True if running.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Gets the elapsed time in milliseconds.
     * 
     * @return The elapsed time in milliseconds.
     */
    public double getElapsedMillis() {
        double result = (double)elapsedTime;
        if (isRunning()) {
            // Includes the run still in progress.
            result += (System.currentTimeMillis() - startTime);
        }

        return result;
    }

    /**
     * Gets the elapsed time in hours, rounded using ROUND_HALF_UP.
     * 
     * @return The elapsed time in hours.
     */
    public BigDecimal getElapsedHours() {
        BigDecimal elapsedMillis = new BigDecimal(getElapsedMillis());

        // The second argument here is a scale, giving 7 decimal places. For example, 90,000 ms
        // gives 0.0250000 hours.
        return elapsedMillis.divide(MS_PER_HOUR, MathContext.DECIMAL32.getPrecision(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Gets the elapsed time in minutes, rounded using ROUND_HALF_UP.
     * 
     * @return The elapsed time in minutes.
     */
    public BigDecimal getElapsedMinutes() {
        BigDecimal elapsedMillis = new BigDecimal(getElapsedMillis());

        // For example, 90,000 ms gives 1.5000000 minutes.
        return elapsedMillis.divide(MS_PER_MINUTE, MathContext.DECIMAL32.getPrecision(), BigDecimal.ROUND_HALF_UP);
    }
}

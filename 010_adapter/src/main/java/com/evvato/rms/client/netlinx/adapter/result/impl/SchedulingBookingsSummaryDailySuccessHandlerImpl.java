/*
 * Handles a successful daily booking count result. A caller first hands in the result object
 * through setSuccessResult. run then wraps the count and the location id in an
 * RmsDailyCountStructure and sends it to the virtual device as a custom event, with a flag saying
 * whether the location is the default one.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.netlinx.adapter.command.SchedulingCommandHandler;
import com.evvato.rms.client.netlinx.adapter.result.SuccessHandler;
import com.evvato.rms.client.netlinx.adapter.structure.RmsDailyCountStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

public class SchedulingBookingsSummaryDailySuccessHandlerImpl extends SchedulingCommandHandler implements
        SuccessHandler {

    private Logger logger = Log.getLogger(this.getClass().getName());

    private Long locationId;

    /**
     * Set by setSuccessResult and read by run, so it must be set before run is called; run calls
     * getResult on it directly.
     */
    private RmsDailyBookingCountResultImpl successResult;

    private boolean isDefaultLocation = false;

    public SchedulingBookingsSummaryDailySuccessHandlerImpl(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice,
            Long locationId, boolean isDefaultLocation) {
        super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
        this.isDefaultLocation = isDefaultLocation;
        this.locationId = locationId;
    }

    @Override
    public void setSuccessResult(Object resultImpl) {
        // The cast throws ClassCastException for any object that is not an
        // RmsDailyBookingCountResultImpl.
        this.successResult = (RmsDailyBookingCountResultImpl) resultImpl;
    }

    @Override
    public void run() {
        RmsDailyCount dailyCount = successResult.getResult();

        // A missing count is only logged, and nothing is sent to the device in that case.
        if (dailyCount == null) {
            logger.error("run(): dailyCount is null");
            return;
        }

        // The numeric arguments here and in the event below are fixed constants passed through
        // unchanged; the boolean becomes 1 for the default location and 0 otherwise.
        RmsDailyCountStructure dailyCountStructure = new RmsDailyCountStructure(
                dailyCount, locationId, 1, 1);
        // Send the daily booking count to the virtual device as a custom event
        rmsVirtualDevice.sendCustomEvent(
                6,
                39,
                dailyCountStructure,
                isDefaultLocation ? 1 : 0);
    }
}

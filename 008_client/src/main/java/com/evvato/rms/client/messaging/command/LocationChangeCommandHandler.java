/*
 * Updates the client's location when the server reports a location change. The message data is
 * either a location id, applied to the location manager as the client's associated location, or
 * blank, in which case the default client location is applied instead. Any failure, such as
 * non-numeric data, is logged only when error logging is enabled.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.model.RmsClientMessage;
import com.evvato.rms.client.util.StringUtil;

/**
 * Command handler for the location change notification from server.
 * 
 * 
 */
public class LocationChangeCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "location_change";

    private Logger logger = Log.getLogger(getClass().getName());

    private RmsLocationManager rmsLocationManager;

    /**
     * Constructor.
     * 
     * @param communicationsManager
     *            Communications manager.
     * @param rmsLocationManager
     *            Location manager.
     */
    public LocationChangeCommandHandler(RmsCommunicationsManager communicationsManager, RmsLocationManager rmsLocationManager) {
        super(communicationsManager);
        this.rmsLocationManager = rmsLocationManager;
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("Processing client received aysnc command: " + message.getCommand());
        }
        try {
            // When StringUtil.isNotNullorEmpty accepts the data it is read as a location id;
            // otherwise the client falls back to its default location.
            if (StringUtil.isNotNullorEmpty(message.getData())) {
                // The data must be a plain decimal long: "42" becomes 42L and is applied, while
                // "42a" throws NumberFormatException, which is only logged, so no location is
                // updated.
                Long locationId = new Long(Long.parseLong(message.getData()));
                rmsLocationManager.updateClientAssociatedLocation(locationId);
            } else {
                rmsLocationManager.updateDefaultClientLocation();
            }
        } catch (Exception ex) {
            if (logger.isErrorEnabled()) {
                logger.error("exception in handleAsyncMessage()", ex);
            }
        }
    }
}

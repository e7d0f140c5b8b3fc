/*
 * Responds to the server's time sync message by synchronizing the client clock through the
 * communications manager, but only when both the server info and the client configuration enable
 * time sync. The message data is never read; only its command is logged. Each of the three
 * outcomes logs at info level, and any exception from the checks or the sync is logged and
 * swallowed.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Command handler for the Time Synchronization Message.
 * 
 * 
 */
public class TimeSynchronizationCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "timesync";

    private Logger logger = Log.getLogger("TimeSynchronizationCommandHandler");

    private RmsConfigurationManager rmsConfigurationManager;

    /**
     * Constructor.
     * 
     * @param communicationsManager
     *            RMS communications manager.
     * @param rmsConfigurationManager
     *            RMS Configuration manager.
     */
    public TimeSynchronizationCommandHandler(RmsCommunicationsManager communicationsManager,
            RmsConfigurationManager rmsConfigurationManager) {
        super(communicationsManager);
        this.rmsConfigurationManager = rmsConfigurationManager;
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("processing client received aysnc command: " + message.getCommand());
        }
        try {
            // The server setting is checked first; when it is off, the client setting is never
            // consulted.
            if (communicationsManager.getServerInfo().isTimesyncEnabled()) {
                if (rmsConfigurationManager.getClientTimesyncEnabled()) {
                    if (logger.isInfoEnabled()) {
                        logger.info("time synchronization is enabled on the RMS server, perform master time sync now.");
                    }
                    // Reached only when both flags are true; for example, server on and client off
                    // logs the client-disabled message and skips this call.
                    communicationsManager.synchronizeDateTime();
                } else {
                    if (logger.isInfoEnabled()) {
                        logger
                                .info("time synchronization is disabled on this RMS client, master time sync will not be performed.");
                    }
                }
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("time synchronization is disabled on the RMS server, master time sync will not be performed.");
                }
            }
        } catch (Exception ex) {
            // Covers failures in reading server info, the client setting, or the sync itself.
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

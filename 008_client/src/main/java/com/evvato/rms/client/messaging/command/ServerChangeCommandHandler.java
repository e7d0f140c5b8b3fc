package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Command handler for the server change notification from server.
 * 
 * 
 */
public class ServerChangeCommandHandler extends RmsAsyncCommandHandlerBase {

    private Logger logger = Log.getLogger("ServerChangeCommandHandler");

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "server_change";

    /**
     * Constructor.
     * 
     * @param communicationsManager
     *            Communications manager.
     */
    public ServerChangeCommandHandler(RmsCommunicationsManager communicationsManager) {
        super(communicationsManager);
    }

    /**
     * Ignores the message data and asks the communications manager to refresh its server info. No
     * exception is caught here, so a failure in updateRmsServerInfo reaches the caller.
     */
    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("processing client received aysnc command: " + message.getCommand());
        }
        communicationsManager.updateRmsServerInfo();
    }
}

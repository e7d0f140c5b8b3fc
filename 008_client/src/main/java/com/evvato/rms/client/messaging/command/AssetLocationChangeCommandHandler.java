/*
 * Handles the server's asset location change notification: handleAsyncMessage parses the message
 * data as XML into an RmsAssetLocationChangeMessage and passes it straight to the asset manager
 * within the same call. RmsAsyncMessageHandlerFactory creates one of these for each command equal
 * to MESSAGE_HEADER, ignoring case.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Command handler for the asset location change notification from server.
 * 
 * 
 */
public class AssetLocationChangeCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "asset_location_change";

    /**
     * Named after the runtime class, so log lines are attributed to this handler.
     */
    private Logger logger = Log.getLogger(getClass().getName());

    private RmsAssetManager assetManager;

    /**
     * Constructor.
     * 
     * @param communicationsManager
     *            Communications manager.
     * @param assetManager
     *            Asset manager.
     */
    public AssetLocationChangeCommandHandler(RmsCommunicationsManager communicationsManager, RmsAssetManager assetManager) {
        super(communicationsManager);
        this.assetManager = assetManager;
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("processing client received aysnc command: " + message.getCommand());
        }
        try {
            RmsAssetLocationChangeMessage assetLocationChangeMessage = new RmsAssetLocationChangeMessage();
            // A parse failure throws before the asset manager is called, so a malformed
            // notification changes nothing.
            assetLocationChangeMessage.parseXml(message.getData());
            assetManager.processAssetLocationChangeNotification(assetLocationChangeMessage);
        } catch (Exception ex) {
            // Failures are logged and swallowed; nothing is rethrown to the caller of
            // handleAsyncMessage.
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

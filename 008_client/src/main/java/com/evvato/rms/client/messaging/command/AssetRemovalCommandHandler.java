/*
 * Handles the server's asset removal notification: handleAsyncMessage parses the message data as
 * XML into an RmsAssetRemovalMessage and hands it to the asset manager in the same call.
 * RmsAsyncMessageHandlerFactory returns this handler for commands equal to MESSAGE_HEADER,
 * ignoring case.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsAssetRemovalMessage;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Command handler for the asset removal notification from server.
 * 
 * 
 */
public class AssetRemovalCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "asset_removal";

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
    public AssetRemovalCommandHandler(RmsCommunicationsManager communicationsManager, RmsAssetManager assetManager) {
        super(communicationsManager);
        this.assetManager = assetManager;
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("processing client received aysnc command: " + message.getCommand());
        }
        try {
            RmsAssetRemovalMessage assetRemovalMessage = new RmsAssetRemovalMessage();
            // Parsing happens first, so bad XML throws here and processAssetRemovalNotification is
            // never reached.
            assetRemovalMessage.parseXml(message.getData());
            assetManager.processAssetRemovalNotification(assetRemovalMessage);
        } catch (Exception ex) {
            // Errors from parsing or from the asset manager end here: they are logged, not
            // rethrown.
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

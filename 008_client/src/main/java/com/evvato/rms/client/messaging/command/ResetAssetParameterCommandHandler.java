/*
 * Handles the server's request to reset an asset parameter: the message data is parsed as XML into
 * an RmsAssetParameterResetMessage, and its asset client key and parameter key are passed to the
 * asset manager within the same call. Failures are logged and not rethrown.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsAssetParameterResetMessage;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Command handler for the Reset Parameter method.
 * 
 * 
 */
public class ResetAssetParameterCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "send_parameter_reset";

    private Logger logger = Log.getLogger("ResetAssetParameterCommandHandler");

    private RmsAssetManager assetManager;

    /**
     * Constructor.
     * 
     * @param communicationsManager
     *            Communications manager.
     * @param assetManager
     *            Asset manager.
     */
    public ResetAssetParameterCommandHandler(RmsCommunicationsManager communicationsManager, RmsAssetManager assetManager) {
        super(communicationsManager);
        this.assetManager = assetManager;
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("processing client received aysnc command: " + message.getCommand());
        }
        try {
            RmsAssetParameterResetMessage resetMessage = new RmsAssetParameterResetMessage();
            // A parse failure throws here, so processResetParameterNotification is never called
            // for malformed data.
            resetMessage.parseXml(message.getData());

            // Only the two keys are forwarded; the asset manager looks up and resets the parameter
            // itself.
            assetManager.processResetParameterNotification(resetMessage.getAssetClientKey(), resetMessage.getParameterKey());
        } catch (Exception ex) {
            // Any exception from parsing or the reset is logged and swallowed.
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

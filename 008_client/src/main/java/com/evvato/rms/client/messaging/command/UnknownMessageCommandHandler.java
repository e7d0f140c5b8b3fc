/*
 * Fallback handler that RmsAsyncMessageHandlerFactory returns for any command matching none of the
 * known headers; it only logs a warning with the command name and changes no state.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Command handler for the unknown method.
 * 
 * 
 */
public class UnknownMessageCommandHandler extends RmsAsyncCommandHandlerBase {

    private Logger logger = Log.getLogger(getClass().getName());

    /**
     * Constructor.
     * 
     * @param communicationsManager
     *            RMS communications manager.
     */
    public UnknownMessageCommandHandler(RmsCommunicationsManager communicationsManager) {
        super(communicationsManager);
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        // With warnings enabled, a null message makes getCommand() throw inside the try, so the
        // error is logged rather than propagated.
        try {
            if (logger.isWarningEnabled()) {
                logger.warning("UNKNOWN MESSAGE RECEIVED FROM RMS SERVER: " + message.getCommand());
            }
        } catch (Exception ex) {
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

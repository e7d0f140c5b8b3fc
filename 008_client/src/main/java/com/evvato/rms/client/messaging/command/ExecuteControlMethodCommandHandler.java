/*
 * Executes a single control method sent by the server: the message data is parsed as XML into an
 * RmsExecuteControlMethod, whose asset client key, method key and argument values are passed to
 * the asset manager within the same call. RmsAsyncMessageHandlerFactory returns this handler for
 * the command matching MESSAGE_HEADER, ignoring case.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsClientMessage;
import com.evvato.rms.client.model.RmsExecuteControlMethod;

/**
 * Command handler for the Execute Control Method method.
 * 
 * 
 */
public class ExecuteControlMethodCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "execute_method";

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
    public ExecuteControlMethodCommandHandler(RmsCommunicationsManager communicationsManager, RmsAssetManager assetManager) {
        super(communicationsManager);
        this.assetManager = assetManager;
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("processing client received aysnc command: " + message.getCommand());
        }
        try {
            RmsExecuteControlMethod executeMethod = new RmsExecuteControlMethod();
            // If parsing throws, no method is executed.
            executeMethod.parseXml(message.getData());

            // The three parsed values are forwarded unchanged; the asset manager alone decides
            // which asset and method they select.
            assetManager.executeControlMethod(executeMethod.getAssetClientKey(), executeMethod.getMethodKey(),
                    executeMethod.getArgumentValues());
        } catch (Exception ex) {
            // Parse and execution failures are logged here and never reach the caller.
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

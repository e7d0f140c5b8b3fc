/*
 * Executes a macro sent by the server: the message data is parsed as XML into an
 * RmsExecuteControlMacro, and each contained control method is executed through the asset manager,
 * directly within handleAsyncMessage rather than through a command processor. Any failure is
 * logged and not rethrown.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsClientMessage;
import com.evvato.rms.client.model.RmsExecuteControlMacro;
import com.evvato.rms.client.model.RmsExecuteControlMethod;

/**
 * Command handler for the Execute Control Macro method.
 * 
 * 
 */
public class ExecuteControlMacroCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "execute_macro";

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
    public ExecuteControlMacroCommandHandler(RmsCommunicationsManager communicationsManager, RmsAssetManager assetManager) {
        super(communicationsManager);
        this.assetManager = assetManager;
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("processing client received aysnc command: " + message.getCommand());
        }
        try {
            RmsExecuteControlMacro controlMacro = new RmsExecuteControlMacro();
            controlMacro.parseXml(message.getData());

            // A macro that parses with no methods does nothing further.
            if (controlMacro.hasMethods()) {
                RmsExecuteControlMethod[] controlMethods = controlMacro.getMethods();
                // Methods run in array order, one call at a time; an exception from any call
                // leaves the loop, so later methods in the macro are not executed.
                for (int loop = 0; loop < controlMethods.length; loop++) {
                    assetManager.executeControlMethod(controlMethods[loop].getAssetClientKey(), controlMethods[loop].getMethodKey(),
                            controlMethods[loop].getArgumentValues());
                }
            }
        } catch (Exception ex) {
            // Catches both parse errors and execution errors from the loop; both are only logged.
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

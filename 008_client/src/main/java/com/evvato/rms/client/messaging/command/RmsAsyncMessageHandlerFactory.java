package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.RmsMessagingManager;
import com.evvato.rms.client.management.RmsSchedulingManager;

/**
 * Factory class for providing the appropriate command handler based on the message.
 * 
 */
public class RmsAsyncMessageHandlerFactory {

    /**
     * Get the appropriate command handle for the message/command.
     * 
     * @param commandProcessor
     *            Command processor
     * @param communicationsManager
     *            Communications manager.
     * @param locationManager
     *            Location manager.
     * @param assetManager
     *            Asset manager.
     * @param configurationManager
     *            Configuration manager.
     * @param messagingManager
     *            Messaging manager.
     * @param schedulingManager
     *            Scheduling manager.
     * @param command
     *            The command string identifying what kind of messages.
     * @return An async message handler, or null for a reinitialize request.
     */
    public static RmsAsyncCommandHandler getCommandHandler(CommandProcessor commandProcessor,
            RmsCommunicationsManager communicationsManager, RmsLocationManager locationManager, RmsAssetManager assetManager,
            RmsConfigurationManager configurationManager, RmsMessagingManager messagingManager,
            RmsSchedulingManager schedulingManager, String command) {
        // Matching ignores case, so "DISPLAY_MESSAGE" and "display_message" select the same
        // handler. The command must not be null, since equalsIgnoreCase is called on it. Every
        // call builds a new handler, so no handler state carries over between messages.
        if (command.equalsIgnoreCase(DisplayMessageCommandHandler.MESSAGE_HEADER)) {
            return new DisplayMessageCommandHandler(communicationsManager, locationManager, messagingManager);
        }
        // reinitialize requests get no handler:
        if (command.equalsIgnoreCase("reinitialize")) {
            return null;
        }
        // The headers are distinct, so the order of these checks does not change which handler is
        // chosen.
        if (command.equalsIgnoreCase(TimeSynchronizationCommandHandler.MESSAGE_HEADER)) {
            return new TimeSynchronizationCommandHandler(communicationsManager, configurationManager);
        }
        if (command.equalsIgnoreCase(LocationChangeCommandHandler.MESSAGE_HEADER)) {
            return new LocationChangeCommandHandler(communicationsManager, locationManager);
        }
        if (command.equalsIgnoreCase(ServerChangeCommandHandler.MESSAGE_HEADER)) {
            return new ServerChangeCommandHandler(communicationsManager);
        }
        if (command.equalsIgnoreCase(ExecuteControlMethodCommandHandler.MESSAGE_HEADER)) {
            return new ExecuteControlMethodCommandHandler(communicationsManager, assetManager);
        }
        if (command.equalsIgnoreCase(ExecuteControlMacroCommandHandler.MESSAGE_HEADER)) {
            return new ExecuteControlMacroCommandHandler(communicationsManager, assetManager);
        }
        if (command.equalsIgnoreCase(ResetAssetParameterCommandHandler.MESSAGE_HEADER)) {
            return new ResetAssetParameterCommandHandler(communicationsManager, assetManager);
        }
        if (command.equalsIgnoreCase(AssetLocationChangeCommandHandler.MESSAGE_HEADER)) {
            return new AssetLocationChangeCommandHandler(communicationsManager, assetManager);
        }
        if (command.equalsIgnoreCase(AssetRemovalCommandHandler.MESSAGE_HEADER)) {
            return new AssetRemovalCommandHandler(communicationsManager, assetManager);
        }
        // Only the booking handlers receive the command processor, because they defer their work
        // to it.
        if (command.equalsIgnoreCase(BookingResponseCommandHandler.MESSAGE_HEADER)) {
            return new BookingResponseCommandHandler(commandProcessor, communicationsManager, schedulingManager);
        }
        if (command.equalsIgnoreCase(BookingChangeCommandHandler.MESSAGE_HEADER)) {
            return new BookingChangeCommandHandler(commandProcessor, communicationsManager, schedulingManager);
        }

        // default handling for unknown message types:
        return new UnknownMessageCommandHandler(communicationsManager);
    }
}

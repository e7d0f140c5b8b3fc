package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.RmsMessagingManager;
import com.evvato.rms.client.model.RmsClientMessage;
import com.evvato.rms.client.model.RmsDisplayMessage;

/**
 * Command handler for the Display Message method.
 * 
 * 
 */
public class DisplayMessageCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "display_message";

    private Logger logger = Log.getLogger("DisplayMessageCommandHandler");

    private RmsMessagingManager messagingManager;

    private RmsLocationManager locationManager;

    /**
     * Constructor.
     * 
     * @param communicationsManager
     *            RMS communications manager.
     * @param locationManager
     *            RMS location manager.
     * @param messagingManager
     *            RMS messaging manager.
     */
    public DisplayMessageCommandHandler(RmsCommunicationsManager communicationsManager, RmsLocationManager locationManager,
            RmsMessagingManager messagingManager) {
        super(communicationsManager);
        this.messagingManager = messagingManager;
        this.locationManager = locationManager;
    }

    /**
     * Parses a display message, marks whether it targets this client's default location, and
     * passes it to the messaging manager.
     */
    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("processing client received aysnc command: " + message.getCommand());
            }
            RmsDisplayMessage displayMessage = new RmsDisplayMessage();
            displayMessage.parseXml(message.getData());

            // calculate a flag to indicate if this is for the default location and set it before processing:
            if (displayMessage.getLocationId() != null) {
                displayMessage.setDefaultLocation(displayMessage.getLocationId().equals(
                        locationManager.getDefaultClientLocationId()));
            }

            // Must follow the flag being set, since the messaging manager receives the message
            // with it already decided.
            messagingManager.processDisplayMessageNotification(displayMessage);
        } catch (Exception ex) {
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

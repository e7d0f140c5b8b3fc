/*
 * Processes the server's reply to a booking request by parsing it into an RmsBookingResponse and
 * submitting a Command that passes it to the scheduling manager. handleAsyncMessage only parses
 * and submits; processBookingResponse runs later inside the command's run(). Parse errors are
 * caught by the outer catch, and errors during processing by the catch inside run(), so neither is
 * rethrown.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.command.Command;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsSchedulingManager;
import com.evvato.rms.client.model.RmsBookingResponse;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Command handler for the booking response from server.
 * 
 * 
 */
public class BookingResponseCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "booking_response";

    private Logger logger = Log.getLogger(getClass().getName());

    private CommandProcessor commandProcessor;

    private RmsSchedulingManager rmsSchedulingManager;

    /**
     * Constructor.
     * 
     * @param commandProcessor
     *            The RMS command processor.
     * @param communicationsManager
     *            Communications manager.
     * @param rmsSchedulingManager
     *            Scheduling manager.
     */
    public BookingResponseCommandHandler(CommandProcessor commandProcessor, RmsCommunicationsManager communicationsManager,
            RmsSchedulingManager rmsSchedulingManager) {
        super(communicationsManager);
        this.commandProcessor = commandProcessor;
        this.rmsSchedulingManager = rmsSchedulingManager;
    }

    @Override
    public void handleAsyncMessage(RmsClientMessage message) {
        if (logger.isDebugEnabled()) {
            logger.debug("processing client received aysnc command: " + message.getCommand());
        }
        try {
            RmsBookingResponse bookingResponse = new RmsBookingResponse();
            // Parsing before the command is created means malformed XML never produces a submitted
            // command.
            bookingResponse.parseXml(message.getData());
            // The guard avoids building the toString() text when debug logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug("Received booking response: " + bookingResponse.toString());
            }

            // The command captures the effectively final bookingResponse, so each submitted
            // command carries its own parsed response.
            Command command = new Command() {

                @Override
                public void run() {
                    try {
                        // The parsed response is handed over whole; this handler reads nothing
                        // from it except toString() for debug output.
                        rmsSchedulingManager.processBookingResponse(bookingResponse);
                    } catch (Exception e) {
                        if (logger.isErrorEnabled()) {
                            // Reached when the processor runs the command, not during
                            // handleAsyncMessage, so the error can only be logged here.
                            logger.error(e);
                        }
                    }
                }
            };

            // submit to the command processor for execution:
            commandProcessor.submitCommand(command);
        } catch (Exception ex) {
            logger.error("exception in handleAsyncMessage()", ex);
        }
    }
}

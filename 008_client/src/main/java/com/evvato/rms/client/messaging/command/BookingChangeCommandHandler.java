/*
 * Reacts to a booking change notification by parsing it into an RmsBookingChange and wrapping the
 * schedule refresh in a Command handed to the command processor. handleAsyncMessage returns once
 * the command is submitted, and the refresh and update() happen inside the command's run()
 * whenever the processor runs it. Parsing and refreshing each have their own catch, so errors at
 * either stage are logged rather than rethrown.
 */
package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.command.Command;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsSchedulingManager;
import com.evvato.rms.client.model.RmsBookingChange;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Command handler for the booking change notification.
 * 
 * 
 */
public class BookingChangeCommandHandler extends RmsAsyncCommandHandlerBase {

    /** The header for this type of message. */
    public static final String MESSAGE_HEADER = "booking_change";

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
    public BookingChangeCommandHandler(CommandProcessor commandProcessor, RmsCommunicationsManager communicationsManager,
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
            RmsBookingChange bookingChange = new RmsBookingChange();
            // Parsed before the command is built, so bad XML is caught by the outer catch and no
            // command is submitted.
            bookingChange.parseXml(message.getData());
            // The guard keeps toString() and the string concatenation from running when debug
            // logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug("Received booking change: " + bookingChange.toString());
            }

            // The anonymous command captures the parsed bookingChange and the scheduling manager;
            // Java requires the captured local to stay effectively final.
            Command command = new Command() {

                @Override
                public void run() {
                    try {
                        if (bookingChange.isToday()) {
                            // changed today - refresh details:
                            rmsSchedulingManager.refreshEventBookings(bookingChange.getLocationId());
                        }
                        // The monthly summary is refreshed for every change, whether or not it is
                        // today's; event bookings only when isToday() is true.
                        rmsSchedulingManager.refreshMonthlyBookingSummary(bookingChange.getLocationId());

                        // Runs after the refreshes; an exception in either refresh skips it, since
                        // all three share one try.
                        rmsSchedulingManager.update();
                    } catch (Exception e) {
                        if (logger.isErrorEnabled()) {
                            // Exceptions here arise when the command runs, after
                            // handleAsyncMessage has returned, so they are logged here instead of
                            // reaching the outer catch.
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

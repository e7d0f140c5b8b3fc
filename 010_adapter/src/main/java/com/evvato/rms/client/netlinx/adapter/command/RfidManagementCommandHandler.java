/*
 * Handles RFID query and instruction commands that arrive on the NetLinx virtual device and passes
 * them to the RFID management service reached through the RMS service tracker. The one query
 * reports whether the server has RFID enabled by sending a response string back. Tag commands
 * carry a reader address followed by tag fields, which are parsed into a new RmsRfidTag. Tag
 * registrations are buffered per reader until a submit command for that reader sends the whole
 * batch and discards it, so register commands must come before the submit. Both handlers return
 * false for headers they do not recognise, so the command can be offered to another handler.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.model.RmsRfidTag;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsRfidTagSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The command handler for RFID tag management integration
 */
public class RfidManagementCommandHandler extends RmsCommandHandlerBase {

    /**
     * Maps a reader address string to a HashMap of tag id to RmsRfidTag. A reader's entry exists
     * only from its first RFID.TAG.REGISTER until RFID.READER.SUBMIT.REGISTERED.TAGS for that
     * address removes it.
     */
    private HashMap rfidReaderTagRegistration = new HashMap();

    /**
     * Constructor
     *
     * @param rmsServiceTracker The RMS Service Tracker to access to RMS Base Driver.
     * @param nlpServiceTracker The NL Platform Service Tracker to access to Mozart.
     * @param virtualDevice     The RMS NetLinx Virtual Device for this command handler
     */
    public RfidManagementCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
        // The base constructor calls createCommandDescriptions, which this class overrides, before
        // this class's field initialiser has run. rfidReaderTagRegistration is therefore still
        // null during that call, so createCommandDescriptions must not use it.
        super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
    }

    @Override
    public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {
        // The prefix test runs first so that any non-RFID query is declined at once; an "?RFID."
        // header that matches no case below is also declined by the final else.
        if (!command.headerStartsWith("?RFID."))
            return false;

        // "?RFID.ENABLED"
        else if (command.isHeader("?RFID.ENABLED")) {
            // The query takes no parameters; the reply reuses the header without the leading "?"
            // and carries "true" or "false" from the server info.
            command.validateParameterCount(0);
            sendResponse(new SendStringBuilder("RFID.ENABLED", Boolean.toString(rmsServiceTracker.getClientService().getServerInfo().isRfidEnabled())).toString());
        }

        // Unknown command
        else
            return false;

        // Returning true tells the caller that this handler consumed the command.
        return true;
    }

    @Override
    public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {
        // Queries start with "?", so the "RFID." prefix here matches only instruction commands.
        if (!command.headerStartsWith("RFID."))
            return false;

        // "RFID.INITIALIZE"
        else if (command.isHeader("RFID.INITIALIZE")) {
            command.validateParameterCount(0);
            rmsServiceTracker.getRFIDManagementService().initialize();
        }

        // "RFID.READER.REGISTER <reader-address>, ..."
        else if (command.isHeader("RFID.READER.REGISTER")) {
            // At least one reader address is required. The whole parameter list is passed on
            // unchanged, so one command can register several readers.
            command.validateParameterCountMin(1);
            rmsServiceTracker.getRFIDManagementService().readerRegister(command.getParameters());
        }

        // "RFID.READER.STATUS <reader-address>, <status>, <error-code>"
        else if (command.isHeader("RFID.READER.STATUS")) {
            command.validateParameterCount(3);
            // Address, status and error code are passed as raw strings in that order; they are not
            // converted here.
            rmsServiceTracker.getRFIDManagementService().readerStatusUpdate(command.getParameter(0), command.getParameter(1), command.getParameter(2));
        }

        // "RFID.TAG.REGISTER <reader-address>, <tag-id>, <tag-name>, <tag-info>, <timestamp>, <signal-strength>,
        // <battery-level>"
        else if (command.isHeader("RFID.TAG.REGISTER")) {
            // Exactly seven parameters: the reader address plus six tag fields.
            command.validateParameterCount(7);
            String readerAddress = command.getParameter(0);

            // Trim the Reader Address off the front of the parameter list after saving
            List params = command.getParameters();
            // After index 0 is removed, the tag id is first in params, and the six remaining
            // fields are what parseNetLinxParameters fills the tag from.
            params.remove(0);

            // Create a new RmsRfidTag instance
            RmsRfidTag tag = new RmsRfidTag();
            RmsRfidTagSendStringUtil.parseNetLinxParameters(tag, params);

            // The per-reader buffer is created the first time a tag is registered for that
            // address.
            if (!rfidReaderTagRegistration.containsKey(readerAddress))
                rfidReaderTagRegistration.put(readerAddress, new HashMap());

            HashMap rfidTagRegistration = (HashMap) rfidReaderTagRegistration.get(readerAddress);
            // The buffer is keyed by tag id, so registering the same id twice for one reader
            // replaces the earlier tag. The submit then carries that id once, with the latest
            // fields.
            rfidTagRegistration.put(tag.getId(), tag);
        }

        // "RFID.READER.SUBMIT.REGISTERED.TAGS <reader-address>"
        else if (command.isHeader("RFID.READER.SUBMIT.REGISTERED.TAGS")) {
            // Exactly one parameter, the reader address whose buffered tags are submitted.
            command.validateParameterCount(1);
            String readerAddress = command.getParameter(0);

            // The tags are collected from HashMap values, so their order in the submitted array is
            // not the order in which they were registered.
            ArrayList tags = new ArrayList();
            // A reader with nothing buffered sends nothing to the service, yet the command still
            // falls through to return true.
            if (rfidReaderTagRegistration.containsKey(readerAddress)) {
                HashMap rfidTagRegistration = (HashMap) rfidReaderTagRegistration.get(readerAddress);

                Iterator readers = rfidTagRegistration.entrySet().iterator();
                while (readers.hasNext()) {
                    Map.Entry readerEntry = (Map.Entry) readers.next();
                    RmsRfidTag tag = (RmsRfidTag) readerEntry.getValue();
                    tags.add(tag);
                }

                // The untyped list is converted to an RmsRfidTag array because readerRegisterTags
                // takes an array. For example, three buffered tags produce a three-element array.
                rmsServiceTracker.getRFIDManagementService().readerRegisterTags(readerAddress, (RmsRfidTag[]) tags.toArray(new RmsRfidTag[0]));

                // Now that the list has submitted, clear and remove from the HashMap.
                rfidTagRegistration.clear();
                // Clearing and removing come after the service call. If readerRegisterTags throws,
                // the buffer is kept and a later submit resends it. On success, the next
                // registration round for this reader starts empty.
                rfidReaderTagRegistration.remove(readerAddress);
            }
        }

        // "RFID.TAG.ACQUIRED <reader-address>, <tag-id>, <tag-name>, <tag-info>, <timestamp>, <signal-strength>,
        // <battery-level>"
        else if (command.isHeader("RFID.TAG.ACQUIRED")) {
            // Same seven-parameter layout as RFID.TAG.REGISTER, but the tag goes straight to the
            // service and is not buffered.
            command.validateParameterCount(7);
            String readerAddress = command.getParameter(0);

            // Trim the Reader Address off the front of the parameter list after saving
            List params = command.getParameters();
            // Removing the address leaves only tag fields, starting with the id, for
            // parseNetLinxParameters.
            params.remove(0);

            // Compose the new RmsRfidTag instance
            RmsRfidTag tag = new RmsRfidTag();
            RmsRfidTagSendStringUtil.parseNetLinxParameters(tag, params);

            // The address saved before the removal is passed separately, because it is no longer
            // in params.
            rmsServiceTracker.getRFIDManagementService().tagAcquired(readerAddress, tag);
        }

        // "RFID.TAG.LOST <reader-address>, <tag-id>, <tag-name>, <tag-info>, <timestamp>"
        else if (command.isHeader("RFID.TAG.LOST")) {
            // Four or five parameters are accepted, so the trailing timestamp may be left out;
            // after the address is removed, three or four tag fields remain.
            command.validateParameterCount(4, 5);
            String readerAddress = command.getParameter(0);

            // Trim the Reader Address off the front of the parameter list after saving
            List params = command.getParameters();
            // The address is removed from the list so that parsing starts at the tag id, as in the
            // other tag commands.
            params.remove(0);

            // Compose the new RmsRfidTag instance
            RmsRfidTag tag = new RmsRfidTag();
            RmsRfidTagSendStringUtil.parseNetLinxParameters(tag, params);

            // A lost tag carries no signal strength or battery level, so the tag built from these
            // fields leaves them unset.
            rmsServiceTracker.getRFIDManagementService().tagLost(readerAddress, tag);
        }

        // "RFID.TAG.UPDATE <reader-address>, <tag-id>, <tag-name>, <tag-info>, <timestamp>, <signal-strength>,
        // <battery-level>"
        else if (command.isHeader("RFID.TAG.UPDATE")) {
            // Same seven-parameter layout as RFID.TAG.ACQUIRED; only the service method differs.
            command.validateParameterCount(7);
            String readerAddress = command.getParameter(0);

            // Trim the Reader Address off the front of the parameter list after saving
            List params = command.getParameters();
            // The address is removed before parsing, as in the other tag commands.
            params.remove(0);

            // Compose the new RmsRfidTag instance
            RmsRfidTag tag = new RmsRfidTag();
            RmsRfidTagSendStringUtil.parseNetLinxParameters(tag, params);

            // The tag is built fresh for each update and is not read from or stored in the
            // registration buffer.
            rmsServiceTracker.getRFIDManagementService().tagUpdate(readerAddress, tag);
        }

        // Unknown command
        else
            return false;

        return true;
    }

    /**
     * The base constructor calls this method. getCommandDescriptions(key) later searches the map
     * built here by matching the upper-cased key as a substring of each description key.
     */
    @Override
    public void createCommandDescriptions() {
        // A new map replaces any earlier one on each call. Entries are keyed by the exact command
        // header, which the keyed search compares against the upper-cased search text. A parameter
        // built with true is marked required and one built with false is not; for example,
        // RFID.READER.REGISTER lists one required address, then an optional address and an
        // optional "..." placeholder.
        commandDescriptions = new HashMap();

        // "?RFID.ENABLED"
        commandDescriptions.put("?RFID.ENABLED", new CommandDescription.Creator("?RFID.ENABLED").create());

        // "RFID.INITIALIZE"
        commandDescriptions.put("RFID.INITIALIZE", new CommandDescription.Creator("RFID.INITIALIZE").create());

        // "RFID.READER.REGISTER <rfid-reader-address>, ..."
        commandDescriptions.put("RFID.READER.REGISTER", new CommandDescription.Creator("RFID.READER.REGISTER")
                .addParameter(new CommandParameter("rfid-reader-address", true))
                .addParameter(new CommandParameter("rfid-reader-address", false))
                .addParameter(new CommandParameter("...", false)).create());

        // "RFID.READER.STATUS <rfid-reader-address>, <rfid-reader-status>, <error-code>"
        commandDescriptions.put("RFID.READER.STATUS", new CommandDescription.Creator("RFID.READER.STATUS")
                .addParameter(new CommandParameter("rfid-reader-address", true))
                .addParameter(new CommandParameter("rfid-reader-status", true))
                .addParameter(new CommandParameter("error-code", true)).create());

        // "RFID.TAG.REGISTER <rfid-reader-address>, <rfid-tag-id>, <rfid-tag-name>, <rfid-tag-info>,
        // <rfid-tag-timestamp>, <rfid-tag-signal-strength>, <rfid-tag-battery-level>"
        commandDescriptions.put("RFID.TAG.REGISTER", new CommandDescription.Creator("RFID.TAG.REGISTER")
                .addParameter(new CommandParameter("rfid-reader-address", true))
                .addParameter(new CommandParameter("rfid-tag-id", true))
                .addParameter(new CommandParameter("rfid-tag-name", true))
                .addParameter(new CommandParameter("rfid-tag-info", true))
                .addParameter(new CommandParameter("rfid-tag-timestamp", true))
                .addParameter(new CommandParameter("rfid-tag-signal-strength", true))
                .addParameter(new CommandParameter("rfid-tag-battery-level", true)).create());

        // "RFID.READER.SUBMIT.REGISTERED.TAGS <rfid-reader-address>"
        commandDescriptions.put("RFID.READER.SUBMIT.REGISTERED.TAGS",
                new CommandDescription.Creator("RFID.READER.SUBMIT.REGISTERED.TAGS").addParameter(new CommandParameter("rfid-reader-address", false)).create());

        // "RFID.TAG.ACQUIRED <rfid-reader-address>, <rfid-tag-id>, <rfid-tag-name>, <rfid-tag-info>,
        // <rfid-tag-timestamp>, <rfid-tag-signal-strength>, <rfid-tag-battery-level>"
        commandDescriptions.put("RFID.TAG.ACQUIRED", new CommandDescription.Creator("RFID.TAG.ACQUIRED")
                .addParameter(new CommandParameter("rfid-reader-address", true))
                .addParameter(new CommandParameter("rfid-tag-id", true))
                .addParameter(new CommandParameter("rfid-tag-name", true))
                .addParameter(new CommandParameter("rfid-tag-info", true))
                .addParameter(new CommandParameter("rfid-tag-timestamp", true))
                .addParameter(new CommandParameter("rfid-tag-signal-strength", true))
                .addParameter(new CommandParameter("rfid-tag-battery-level", true)).create());

        // "RFID.TAG.LOST <rfid-reader-address>, <rfid-tag-id>, <rfid-tag-name>, <rfid-tag-info>, <rfid-tag-timestamp>"
        commandDescriptions.put("RFID.TAG.LOST", new CommandDescription.Creator("RFID.TAG.LOST")
                .addParameter(new CommandParameter("rfid-reader-address", true))
                .addParameter(new CommandParameter("rfid-tag-id", true))
                .addParameter(new CommandParameter("rfid-tag-name", true))
                .addParameter(new CommandParameter("rfid-tag-info", true))
                .addParameter(new CommandParameter("rfid-tag-timestamp", true)).create());

        // "RFID.TAG.UPDATE <rfid-reader-address>, <rfid-tag-id>, <rfid-tag-name>, <rfid-tag-info>,
        // <rfid-tag-timestamp>, <rfid-tag-signal-strength>, <rfid-tag-battery-level>"
        commandDescriptions.put("RFID.TAG.UPDATE", new CommandDescription.Creator("RFID.TAG.UPDATE")
                .addParameter(new CommandParameter("rfid-reader-address", true))
                .addParameter(new CommandParameter("rfid-tag-id", true))
                .addParameter(new CommandParameter("rfid-tag-name", true))
                .addParameter(new CommandParameter("rfid-tag-info", true))
                .addParameter(new CommandParameter("rfid-tag-timestamp", true))
                .addParameter(new CommandParameter("rfid-tag-signal-strength", true))
                .addParameter(new CommandParameter("rfid-tag-battery-level", true)).create());
    }

}

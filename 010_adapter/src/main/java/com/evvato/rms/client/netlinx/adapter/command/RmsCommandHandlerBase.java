package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The base class for the RMS Command Handler Base
 */
public abstract class RmsCommandHandlerBase implements RmsCommandHandler {

    protected RmsServiceTracker rmsServiceTracker;
    protected NlpServiceTracker nlpServiceTracker;
    protected NetLinxDeviceEx rmsVirtualDevice;
    protected Map commandDescriptions;

    /**
     * Parameter-less Constructor
     */
    public RmsCommandHandlerBase() {

    }

    /**
     * Constructor
     *
     * @param rmsServiceTracker The RMS Service Tracker to access to RMS Base Driver.
     * @param nlpServiceTracker The NL Platform Service Tracker to access to Mozart.
     * @param virtualDevice     The RMS NetLinx Virtual Device for this command handler
     */
    public RmsCommandHandlerBase(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
        this.rmsServiceTracker = rmsServiceTracker;
        this.nlpServiceTracker = nlpServiceTracker;
        this.rmsVirtualDevice = virtualDevice;

        // This calls an overridable method before subclass field initializers have run, so
        // overrides may rely only on the fields set above. The parameter-less constructor skips
        // this call, leaving commandDescriptions null until createCommandDescriptions is called.
        createCommandDescriptions();
    }

    /**
     * Get the RMS Service Tracker to access to RMS Base Driver.
     *
     * @return The RMS Service Tracker.
     */
    public RmsServiceTracker getRmsServiceTracker() {
        return rmsServiceTracker;
    }

    /**
     * Set the RMS Service Tracker to access to RMS Base Driver.
     *
     * @param rmsServiceTracker The RMS Service Tracker.
     */
    public void setRmsServiceTracker(RmsServiceTracker rmsServiceTracker) {
        this.rmsServiceTracker = rmsServiceTracker;
    }

    /**
     * Get The NL Platform Service Tracker to access to Mozart.
     *
     * @return The NL Platform Service Tracker.
     */
    public NlpServiceTracker getNlpServiceTracker() {
        return nlpServiceTracker;
    }

    /**
     * Set The NL Platform Service Tracker to access to Mozart.
     *
     * @param nlpServiceTracker The NL Platform Service Tracker.
     */
    public void setNlpServiceTracker(NlpServiceTracker nlpServiceTracker) {
        this.nlpServiceTracker = nlpServiceTracker;
    }

    /**
     * Get the RMS NetLinx Virtual Device for this command handler
     *
     * @return The RMS NetLinx Virtual Device for this command handler
     */
    public NetLinxDeviceEx getRmsVirtualDevice() {
        return rmsVirtualDevice;
    }

    /**
     * Set The RMS NetLinx Virtual Device for this command handler
     *
     * @param rmsVirtualDevice The RMS NetLinx Virtual Device for this command handler
     */
    public void setRmsVirtualDevice(NetLinxDeviceEx rmsVirtualDevice) {
        this.rmsVirtualDevice = rmsVirtualDevice;
    }

    /**
     * Handle Command Event
     *
     * @param command The received command
     * @returns True if the command was successfully handled.
     * @throws Exception
     */
    public boolean handleCommandEvent(SendCommandParser command) throws Exception {
        // Queries and instructions go to separate hooks, and a false result from either means the
        // command was not handled.
        if (command.isQueryCommand()) {
            return handleQueryCommandEvent(command);
        } else {
            return handleInstructionCommandEvent(command);
        }
    }

    /**
     * Handle Query Command Event
     *
     * @param command The received query command
     * @returns True if the command was successfully handled.
     * @throws Exception
     */
    public abstract boolean handleQueryCommandEvent(SendCommandParser command) throws Exception;

    /**
     * Handle Instruction Command Event
     *
     * @param command The received instruction command
     * @returns True if the command was successfully handled.
     * @throws Exception
     */
    public abstract boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception;

    /**
     * Send a response back to the DUET file.
     *
     * @param response The response that will be sent back to the DUET program.
     */
    protected void sendResponse(String response) {
        // Each response is also printed to standard output before it goes to the virtual device.
        System.out.println(response);
        rmsVirtualDevice.sendCommandWide(response);
    }

    /**
     * Add a Command Description to the internal commandDescriptions HashMap
     *
     * @param commandDescription The command description to add
     */
    protected void addCommandDescription(CommandDescription commandDescription) {
        // A description with the same key replaces the earlier one.
        commandDescriptions.put(commandDescription.getKey(), commandDescription);
    }

    /**
     * Get Command Descriptions for the commands that handled by the command handler
     *
     * @return The command descriptions.
     */
    public Map getCommandDescriptions() {
        // This returns the live map, so changes made by the caller affect this handler.
        return commandDescriptions;
    }

    /**
     * Get Command Descriptions for the commands that match the search key.
     *
     * @param key The search key used to find commands that potentially match in part or in full.
     * @return The command descriptions.
     */
    public Map getCommandDescriptions(String key) {
        // Matching is by substring of each description's own key, and only the search key is
        // upper-cased. For example, "tag.l" becomes "TAG.L" and matches a description whose key is
        // RFID.TAG.LOST. An empty key matches every description, and a null key throws
        // NullPointerException.
        Map matches = new HashMap();

        Iterator it = commandDescriptions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            CommandDescription cd = (CommandDescription) me.getValue();
            String commandDescriptionKey = cd.getKey();

            // See if this command description matches by searching for the term specified.
            if (commandDescriptionKey.indexOf(key.toUpperCase()) != -1)
                matches.put(commandDescriptionKey, cd);
        }

        // Results are keyed by getKey() rather than by the key the stored map uses.
        return matches;
    }

}

package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;

import java.util.Map;

/**
 * The interface for the RMS Command Handler
 */
public interface RmsCommandHandler {

    /**
     * Handle Command Event
     *
     * @param command The received command
     * @returns True if the command was successfully handled.
     * @throws Exception
     */
    public boolean handleCommandEvent(SendCommandParser command) throws Exception;

    /**
     * Handle Query Command Event
     *
     * @param command The received query command
     * @returns True if the command was successfully handled.
     * @throws Exception
     */
    public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception;

    /**
     * Handle Instruction Command Event
     *
     * @param command The received instruction command
     * @returns True if the command was successfully handled.
     * @throws Exception
     */
    public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception;

    /**
     * Get Command Descriptions for the commands that handled by the command handler
     *
     * @return The command descriptions.
     */
    public Map getCommandDescriptions();

    /**
     * Get Command Descriptions for the commands that match the search key.
     *
     * @param key The search key used to find commands that potentially match in part or in full.
     * @return The command descriptions.
     */
    public Map getCommandDescriptions(String key);

    /**
     * Create Command Descriptions
     */
    public void createCommandDescriptions();
}

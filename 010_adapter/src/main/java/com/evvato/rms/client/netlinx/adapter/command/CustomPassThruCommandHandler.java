/*
 * Echoes back every instruction whose header starts with @, leaving all other commands and every
 * query unhandled, and registers no command descriptions.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.HashMap;

public class CustomPassThruCommandHandler extends RmsCommandHandlerBase
{
    public CustomPassThruCommandHandler(
        RmsServiceTracker rmsServiceTracker,
        NlpServiceTracker nlpServiceTracker,
        NetLinxDeviceEx virtualDevice)
    {
        super(rmsServiceTracker, nlpServiceTracker, virtualDevice);

        return;
    }

    @Override
    public boolean handleQueryCommandEvent(
        SendCommandParser command) throws Exception
    {
        // No query is ever handled here.
        return false;
    }

    @Override
    public boolean handleInstructionCommandEvent(
        SendCommandParser command) throws Exception
    {
        // commands starting with '@' are echoed back unchanged
        if (command.headerStartsWith("@"))
        {
            // The reply rebuilds the string from the parsed header and its full parameter list.
            sendResponse(
                new SendStringBuilder(
                    command.getHeader(),
                    command.getParameters()).toString());
        }
        else
        {
            // Any header without the @ prefix is left unhandled.
            return false;
        }

        return true;
    }

    @Override
    public void createCommandDescriptions()
    {
        // The map stays empty, because @ commands have no fixed names to describe.
        commandDescriptions = new HashMap<String, CommandDescription>();

        return;
    }
}

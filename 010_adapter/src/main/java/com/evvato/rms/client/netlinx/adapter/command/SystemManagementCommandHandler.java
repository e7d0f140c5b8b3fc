package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.HashMap;

/**
 * System management send command handler receiving the following SEND_COMMANDs
 * from the device.
 * <p/>
 * <p/>
 * The command handling for this class is defined below.
 * <p/>
 * Query Commands:
 * <p/>
 * (None supported)
 * <p/>
 * Instruction Commands:
 * <p/>
 * SYSTEM.POWER.ON;
 * - Cause the system management service to generate a power on.
 * <p/>
 * SYSTEM.POWER.OFF;
 * - Cause the system management service to generate a power off.
 * <p/>
 * SYSTEM.MODE; mode
 * - Cause the system management service to generate a specific system mode.
 * <p/>
 */
public class SystemManagementCommandHandler extends RmsCommandHandlerBase {

	/**
	 * Constructs an system management command handler instance with specified service tracker and virtual device.
	 *
	 * @param rmsServiceTracker - {@link RmsServiceTracker} instance to be used by this instance
	 * @param nlpServiceTracker - {@link NlpServiceTracker} instance to be used by this instance
	 * @param virtualDevice     - {@link NetLinxDeviceEx} instance to be used by this instance
	 */
	public SystemManagementCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
		// Power and mode commands go through the NLP tracker, not the RMS tracker.
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	/**
	 * @see RmsCommandHandlerBase#handleQueryCommandEvent(SendCommandParser)
	 */
	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {

		// Query command not supported by this service.  The service can send system
		// status and events but does not query anything with NetLinx...
		return false;
	}

	/**
	 * @see RmsCommandHandlerBase#handleInstructionCommandEvent(SendCommandParser)
	 */
	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {

		// SYSTEM.POWER.OFF;
		// Indicate NLP system is powered off.
		if (command.isHeader("SYSTEM.POWER.OFF")) {

			// Instruct the NLP to simulate a power off mode...
			this.nlpServiceTracker.getSystemAssetManagementService().setSystemPower(false);
		} // SYSTEM.POWER.ON;
		// Indicate NLP system is powered on.
		else if (command.isHeader("SYSTEM.POWER.ON")) {

			// Instruct the NLP to simulate a power on mode...
			this.nlpServiceTracker.getSystemAssetManagementService().setSystemPower(true);
		} // SYSTEM.MODE;
		// Indicate the NLP system is set to the specified mode.
		else if (command.isHeader("SYSTEM.MODE")) {

			// Validate the correct number of parameters is received...
			command.validateParameterCount(1);

			// Get the mode name associated with this command...
			String modeName = command.getParameter(0);

			// Instruct the NLP to simulate a system mode...
			this.nlpServiceTracker.getSystemAssetManagementService().setSystemMode(modeName);
		} else {

			// Unknown command or command that can be further processed...
			return false;
		}

		// Command has been successfully processed.  Assume no further handling
		// is necessary. Return true.
		return true;
	}

	/**
	 * @see RmsCommandHandlerBase#createCommandDescriptions()
	 */
	@Override
	public void createCommandDescriptions() {

		// The map is replaced on each call with the three instruction commands; no query commands
		// are described.
		commandDescriptions = new HashMap<>();

		// The power commands take no parameters, and the handler does not check their count.
		commandDescriptions.put("SYSTEM.POWER.OFF", new CommandDescription.Creator("SYSTEM.POWER.OFF").create());

		commandDescriptions.put("SYSTEM.POWER.ON", new CommandDescription.Creator("SYSTEM.POWER.ON").create());

		// The mode name is required; the handler accepts exactly one parameter and passes it on as
		// given.
		commandDescriptions.put("SYSTEM.MODE", new CommandDescription.Creator("SYSTEM.MODE").addParameter(new CommandParameter("mode", true)).create());
	}
}

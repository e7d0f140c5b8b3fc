package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.util.StringUtil;

import java.util.HashMap;

/**
 * Service provider send command handler receiving the following SEND_COMMANDs
 * from the device.
 * <p/>
 * The command handling for this class is defined below.
 * <p/>
 * Query Commands:
 * <p/>
 * (None supported)
 * <p/>
 * Instruction Commands:
 * <p/>
 * SERVICE.HELP.REQUEST; message-body, [location-id]
 * - Send a HelpRequest to RMS where the location id is passed in
 * value field if present. If the location id is not provided the HelpRequest is
 * assumed to be for the default location.
 * <p/>
 * SERVICE.MAINTENANCE.REQUEST; message-body, [location-id]
 * - Send a MaintenanceRequest to RMS where the location id is passed in
 * value field if present. If the location id is not provided the MaintenanceRequest is
 * assumed to be for the default location.
 * <p/>
 */
public class ServiceProviderCommandHandler extends RmsCommandHandlerBase {

	/**
	 * Constructs a service provider command handler instance with specified service tracker and virtual device.
	 *
	 * @param rmsServiceTracker - {@link RmsServiceTracker} instance to be used by this instance
	 * @param nlpServiceTracker - {@link NlpServiceTracker} instance to be used by this instance
	 * @param virtualDevice     - {@link NetLinxDeviceEx} instance to be used by this instance
	 */
	public ServiceProviderCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	/**
	 * @see RmsCommandHandlerBase#handleQueryCommandEvent(SendCommandParser)
	 */
	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {

		// Query command not supported by this service.  The service can send requests but
		// will never query anything in NetLinx.
		return false;
	}

	/**
	 * @see RmsCommandHandlerBase#handleInstructionCommandEvent(SendCommandParser)
	 */
	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {

		String value;
		Long locationId;

		// There is no prefix check; any other header falls through to the final branch and returns
		// false.
		if (command.isHeader("SERVICE.HELP.REQUEST")) {

			// Validate the correct number of parameters is received...
			command.validateParameterCount(1, 2);

			// Get the value parameter...
			value = command.getParameter(0);

			// Check for the locationId parameter...
			locationId = null;

			// The location id is optional, and an empty value counts as absent, which selects the
			// default location.
			if (command.hasParameterValueAt(1)) {

				String locationIdString = command.getParameter(1);

				if (StringUtil.isNotNullorEmpty(locationIdString)) {

					// Non-numeric location text throws a NumberFormatException out of this method,
					// and no request is sent.
					locationId = new Long(locationIdString);
				}
			}

			// A null id selects the overload without a location, which the service applies to the
			// default location.
			if (locationId == null) {

				// Make request with default location...
				rmsServiceTracker.getServiceProviderService().sendHelpRequest(value);
			} else {

				// Make request with specified location...
				rmsServiceTracker.getServiceProviderService().sendHelpRequest(locationId.longValue(), value);
			}
		} else if (command.isHeader("SERVICE.MAINTENANCE.REQUEST")) {

			// Validate the correct number of parameters is received...
			command.validateParameterCount(1, 2);

			// Get the value parameter...
			value = command.getParameter(0);

			// Check for the locationId parameter...
			locationId = null;

			// The same optional-location rules as the help request apply here.
			if (command.hasParameterValueAt(1)) {

				String locationIdString = command.getParameter(1);

				if (StringUtil.isNotNullorEmpty(locationIdString)) {

					locationId = new Long(locationIdString);
				}
			}

			if (locationId == null) {

				// Make request with default location...
				rmsServiceTracker.getServiceProviderService().sendMaintenanceRequest(value);
			} else {

				// Make request with specified location...
				rmsServiceTracker.getServiceProviderService().sendMaintenanceRequest(locationId.longValue(), value);
			}
		} else {

			// Command not processed
			return false;
		}

		// Command processed and we don't allow chaining so return true!
		return true;
	}

	/**
	 * @see RmsCommandHandlerBase#createCommandDescriptions()
	 */
	@Override
	public void createCommandDescriptions() {

		// The map is rebuilt on every call. Message body is required and location id is optional,
		// matching the one-to-two count check above.
		commandDescriptions = new HashMap<>();

		commandDescriptions.put("SERVICE.HELP.REQUEST", new CommandDescription.Creator("SERVICE.HELP.REQUEST").addParameter(new CommandParameter("message-body", true)).addParameter(new CommandParameter("location-id", false)).create());

		commandDescriptions.put("SERVICE.MAINTENANCE.REQUEST", new CommandDescription.Creator("SERVICE.MAINTENANCE.REQUEST").addParameter(new CommandParameter("message-body", true)).addParameter(new CommandParameter("location-id", false)).create());
	}
}

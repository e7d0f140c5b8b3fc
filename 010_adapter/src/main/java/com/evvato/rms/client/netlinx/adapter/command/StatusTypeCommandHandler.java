package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsStatusType;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsStatusTypeSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.HashMap;

/**
 * Status type send command handler supporting commands issued to
 * status type services.
 * <p/>
 * The command handling for this class is defined below.
 * <p/>
 * Query Commands:
 * <p/>
 * ?STATUS.TYPE;
 * - get the list of status types
 * ?STATUS.TYPE; type-key
 * - get the status type represented by type-key
 * <p/>
 * Instruction Commands:
 * <p/>
 * STATUS.TYPE; type-key, name, [description], [apears-on-hotlist],
 * [hotlist-priority-level]
 * - register a status type represented by type-key
 */
public class StatusTypeCommandHandler extends RmsCommandHandlerBase {

	/**
	 * Constructs a status type command handler instance with specified service tracker and virtual device.
	 *
	 * @param rmsServiceTracker - {@link RmsServiceTracker} instance to be used by this instance
	 * @param nlpServiceTracker - {@link NlpServiceTracker} instance to be used by this instance
	 * @param virtualDevice     - {@link NetLinxDeviceEx} instance to be used by this instance
	 */
	public StatusTypeCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	/**
	 * @see RmsCommandHandlerBase#handleQueryCommandEvent(SendCommandParser)
	 */
	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {

		RmsStatusType statusType;
		RmsStatusType[] statusTypes;
		SendStringBuilder ssb = null;

		// This check uses no trailing dot, while the instruction check below requires "STATUS.".
		if (!command.headerStartsWith("?STATUS")) {

			// This command is not handled here, return...
			return false;
		}

		// ?STATUS.TYPE; or
		// ?STATUS.TYPE; type-key
		if (command.isHeader("?STATUS.TYPE")) {

			// Validate the correct number of parameters are sent...
			command.validateParameterCount(0, 1);

			// If the client is offline, throw the exception()
			if (rmsServiceTracker.getClientService().isOffline()) {

				// The offline check comes before any service call, and the exception carries the
				// current connection state.
				throw new RmsConnectionStateException(rmsServiceTracker.getClientService().getConnectionState());
			}

			// With one parameter a single type is looked up; with none, the full list is sent.
			if (command.getParameterCount() >= 1) {

				String key = command.getParameter(0).toString();

				statusType = rmsServiceTracker.getAssetManagementService().getStatusType(key);

				if (statusType != null) {

					sendResponse(RmsStatusTypeSendStringUtil.getNetLinxSendString(statusType));
				} else {

					// Send error response...
					ssb = new SendStringBuilder("STATUS.TYPE");
					ssb.setIncludeHeaderDelimiter(true);
					ssb.addParameter(key);
					sendResponse(ssb.toString());
				}
			} else {

				// Send request to get status types from server.
				statusTypes = rmsServiceTracker.getAssetManagementService().getStatusTypes();

				// Send record count value...
				ssb = new SendStringBuilder("STATUS.TYPE.RECORD.COUNT");
				// The count is always sent first. A null list reports "0" and no records follow.
				ssb.setIncludeHeaderDelimiter(true);

				if (statusTypes != null) {

					ssb.addParameter(Integer.toString(statusTypes.length));
				} else {

					ssb.addParameter("0");
				}

				// Send the count value...
				sendResponse(ssb.toString());

				// Send result data to device
				if (statusTypes != null && statusTypes.length > 0) {

					for (int index = 0; index < statusTypes.length; index++) {

						ssb = new SendStringBuilder("STATUS.TYPE.RECORD");
						ssb.setIncludeHeaderDelimiter(true);
						// Records are numbered from 1 and each carries the total; three types give
						// 1,3 then 2,3 then 3,3.
						ssb.addParameter(Integer.toString(index + 1));
						ssb.addParameter(Integer.toString(statusTypes.length));
						ssb.addParameters(RmsStatusTypeSendStringUtil.getNetLinxParameters(statusTypes[index]));

						sendResponse(ssb.toString());
					}
				}
			}
		} else {

			// Unknown command...
			return false;
		}

		// Handled above...
		return true;
	}

	/**
	 * @see RmsCommandHandlerBase#handleInstructionCommandEvent(SendCommandParser)
	 */
	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {

		// Only headers starting with "STATUS." are examined here.
		if (!command.headerStartsWith("STATUS.")) {

			// This command is not handled here, return...
			return false;
		}

		// STATUS.TYPE; type-key, name, [description], [apears-on-hotlist],
		// [hotlist-priority-level]
		if (command.isHeader("STATUS.TYPE")) {

			// Validate the correct number of parameters are sent...
			// Between one and five parameters are accepted...
			command.validateParameterCount(1, 5);

			// If the client is offline, throw the exception()
			if (rmsServiceTracker.getClientService().isOffline()) {

				// A register request is refused while offline, so nothing is queued.
				throw new RmsConnectionStateException(rmsServiceTracker.getClientService().getConnectionState());
			}

			// Pass response data to the handling class...
			RmsStatusType statusType = new RmsStatusType();
			// Parameters are mapped by position; a command can omit trailing optional fields, down
			// to just the key.
			RmsStatusTypeSendStringUtil.parseNetLinxParameters(statusType, command.getParameters());

			// Send request...
			rmsServiceTracker.getAssetManagementService().registerStatusType(statusType);
		} else {

			// Unknown command...
			return false;
		}

		// Command processed above.
		return true;
	}

	/**
	 * @see RmsCommandHandlerBase#createCommandDescriptions()
	 */
	@Override
	public void createCommandDescriptions() {

		commandDescriptions = new HashMap<>();

		// Key and name are listed as required, though the count check above accepts a single
		// parameter.
		commandDescriptions.put("STATUS.TYPE", new CommandDescription.Creator("STATUS.TYPE").addParameter(new CommandParameter("status-type-key", true)).addParameter(new CommandParameter("name", true)).addParameter(new CommandParameter("description", false)).addParameter(new CommandParameter("apears-on-hotlist", false))
				.addParameter(new CommandParameter("hotlist-priority-level", false)).create());
	}
}

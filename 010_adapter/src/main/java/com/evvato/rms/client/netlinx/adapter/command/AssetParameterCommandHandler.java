/*
 * Translates NetLinx text commands about asset parameters into calls on the RMS asset management
 * service, and answers queries with formatted response strings. Queries starting with
 * "?ASSET.PARAM" read parameters from the service and stream them back: a record count, then one
 * record per parameter, each followed by its threshold records. Instructions either act on the
 * service at once (delete, exclude, immediate value updates) or stage data in two per-asset
 * in-memory queues. Staged data reaches the service only when a matching submit command arrives. A
 * parameter must be queued with ASSET.PARAM before thresholds can be attached to it, and staged
 * data stays until submit, clear or remove drops it.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsAssetParameterSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsAssetParameterThresholdSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsAssetParameterValueSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

/**
 * Both entry points return true only for a header this class recognised and false otherwise;
 * validation failures and missing queue entries surface as exceptions instead of a response.
 */
public class AssetParameterCommandHandler extends RmsCommandHandlerBase {

	/**
	 * Pending parameter definitions, mapping asset client key to a map of parameter key to
	 * RmsAssetParameter; ASSET.PARAM and ASSET.PARAM.THRESHOLD fill it, and SUBMIT, CLEAR and
	 * REMOVE empty it per asset.
	 */
	private HashMap assetParametersQueue = new HashMap();
	/**
	 * Pending value updates, mapping asset client key to a map of parameter key to
	 * RmsAssetParameterValue; only updates without submit-now land here, and UPDATE.SUBMIT,
	 * UPDATE.CLEAR and UPDATE.REMOVE drain it.
	 */
	private HashMap assetParameterUpdateQueue = new HashMap();
	private Logger logger = Log.getLogger("AssetParamCmdHndlr");

	public AssetParameterCommandHandler(BundleContext context, RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
		// The base class supplies the rmsServiceTracker field, the commandDescriptions field and
		// the sendResponse method used throughout this class.
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	/**
	 * Answers "?ASSET.PARAM" queries: with one parameter it reports every parameter of the asset,
	 * and with a second parameter it reports only that one.
	 */
	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {

		SendStringBuilder ssb = null;

		// A cheap prefix check rejects unrelated commands before the header comparison below.
		if(!command.headerStartsWith("?ASSET.PARAM"))
			return false;

		// command: ?ASSET.PARAM-asset-client-key|<asset-client-key>
		// command: ?ASSET.PARAM-asset-client-key-param-key|<asset-client-key-param-key>
		if(command.isHeader("?ASSET.PARAM")) {

			// Accepts either the asset key alone or the asset key plus a parameter key; other
			// counts are rejected by the parser before any service call.
			command.validateParameterCount(1, 2);
		
			String assetClientKey = command.getParameter(0);
			String assetParameterKey = null;

			if(command.getParameterCount() >= 2) {

				assetParameterKey = command.getParameter(1);

				if(logger.isDebugEnabled())
					logger.debug("requesting parameter [" + assetParameterKey + "] for asset [" + assetClientKey + "]");

				// The reply header and asset key are written before the lookup so that both
				// outcomes share them.
				ssb = new SendStringBuilder("ASSET.PARAM");
				ssb.setIncludeHeaderDelimiter(true);
				ssb.addParameter(assetClientKey);
	
				RmsAssetParameter assetParameter = rmsServiceTracker.getAssetManagementService().getParameter(assetClientKey, assetParameterKey);
	
				// Found: the parameter's fields follow the asset key, and its thresholds are then
				// streamed as separate ASSET.PARAM.THRESHOLD responses.
				if(assetParameter != null) {
					ssb.addParameters(RmsAssetParameterSendStringUtil.getNetLinxParameters(assetParameter));
					sendResponse(ssb.toString());
					sendParameterThresholds(assetClientKey, assetParameter);
				}
				else {
					// Not found: the reply carries only the asset key and the requested key with
					// no further fields, and no threshold responses are sent.
					ssb.addParameter(assetParameterKey);
					sendResponse(ssb.toString());
				}
			}
			else {

				if(logger.isDebugEnabled())
					logger.debug("requesting all parameters for asset [" + assetClientKey + "]");
	
				// A null result from the service is treated like an asset with no parameters.
				RmsAssetParameter[] assetParameters = rmsServiceTracker.getAssetManagementService().getParameters(assetClientKey);
	
				// Send off all the asset parameters
				ssb = new SendStringBuilder("ASSET.PARAM.RECORD.COUNT");
				ssb.setIncludeHeaderDelimiter(true);
	
				// A null array reports a count of "0" and the loop below then sends nothing, so
				// the caller still gets exactly one count response.
				if(assetParameters != null)
					ssb.addParameter(Integer.toString(assetParameters.length));
				else
					ssb.addParameter("0");
	
				sendResponse(ssb.toString());
	
				// Records are numbered from 1, and each repeats the total. For 3 parameters the
				// records carry 1,3 then 2,3 then 3,3, and each is followed by that parameter's
				// threshold responses.
				for(int index = 0; assetParameters != null && index < assetParameters.length; index++) {
					ssb = new SendStringBuilder("ASSET.PARAM.RECORD");
					ssb.setIncludeHeaderDelimiter(true);
					ssb.addParameter(assetClientKey);
					ssb.addParameter(Integer.toString(index + 1));
					ssb.addParameter(Integer.toString(assetParameters.length));
					ssb.addParameters(RmsAssetParameterSendStringUtil.getNetLinxParameters(assetParameters[index]));
					sendResponse(ssb.toString());
					sendParameterThresholds(assetClientKey, assetParameters[index]);
				}
			}
			
			return true;
		}  // ?ASSET.PARAM

		return false;
	}

	/**
	 * Handles the ASSET.PARAM.* instructions; every recognised header falls through to the shared
	 * return true at the end.
	 */
	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {

		SendStringBuilder ssb = null;

		if(!command.headerStartsWith("ASSET.PARAM"))
			return false;


		// command: ASSET.PARAM.DELETE-asset-client-key|<asset-client-key>,asset-client-key-param-key|<assetParameterKey>
		if(command.isHeader("ASSET.PARAM.DELETE")) {

			// Delete an asset parameter from RMS
			command.validateParameterCount(2);

			// Deletion goes straight to the service without touching the queues, so a pending
			// definition with the same key in assetParametersQueue stays staged.
			String assetClientKey = command.getParameter(0);
			String parameterKey = command.getParameter(1);

			if(logger.isDebugEnabled())
				logger.debug("deleting parameter [" + parameterKey + "] for asset [" + assetClientKey + "]");

			ssb = new SendStringBuilder("ASSET.PARAM.DELETE");
			ssb.setIncludeHeaderDelimiter(true);
			ssb.addParameter(assetClientKey);
			ssb.addParameter(parameterKey);

			// The service's boolean result is appended as "true" or "false", so the reply echoes
			// the asset, the key and the outcome.
			boolean result = rmsServiceTracker.getAssetManagementService().deleteParameter(assetClientKey, parameterKey);

			ssb.addParameter(Boolean.toString(result));
			sendResponse(ssb.toString());
		}

		// command: ASSET.PARAM-asset-client-key|<asset-client-key>,parameter-key|<parameter-key>,parameter-name<parameter-name>,...
		else if(command.isHeader("ASSET.PARAM")) {

			// Pends a parameter to add to RMS; the parameters are submitted along with the instruction "ASSET.PARAM.SUBMIT-asset-client-key|<asset-client-key" to RMS
			command.validateParameterCount(3, 16);

			// The asset key is taken off the front of the parameter list, and the remaining 2 to
			// 15 fields are parsed into the new parameter object.
			String assetClientKey = (String) command.getParameters().remove(0);

			RmsAssetParameter parameter = new RmsAssetParameter();
			RmsAssetParameterSendStringUtil.parseNetLinxParameters(parameter, command.getParameters());

			if(logger.isDebugEnabled())
				logger.debug("adding asset parameter [" + parameter.toString() + "] for asset [" + assetClientKey + "] to parameters queue.");

			Map parameters;

			// The per-asset map is created lazily when the first parameter arrives for that asset.
			if(!assetParametersQueue.containsKey(assetClientKey)) {
				parameters = new HashMap();
				assetParametersQueue.put(assetClientKey, parameters);
			}
			else
				parameters = (Map) assetParametersQueue.get(assetClientKey);

			// Entries are keyed by the parsed parameter key, so repeating ASSET.PARAM with the
			// same key replaces the earlier object, along with any thresholds already attached to
			// it.
			parameters.put(parameter.getKey(), parameter);
			
		}  // ASSET.PARAM

		// command: ASSET.PARAM.THRESHOLD-asset-client-key|<asset-client-key>,parameter-key|<parameter-key>,parameter-threshold-name|<parameter-threshold-name>,...
		else if(command.isHeader("ASSET.PARAM.THRESHOLD")) {

			// Pends a parameter threshold to add to RMS; the thresholds are submitted along with the instruction "ASSET.PARAM.SUBMIT-asset-client-key|<asset-client-key" to RMS
			command.validateParameterCountMin(4);

			// The asset key and parameter key are both taken off the front, which leaves at least
			// two threshold fields for the parser given the minimum of 4.
			String assetClientKey = (String) command.getParameters().remove(0);
			String parameterKey = (String) command.getParameters().remove(0);

			RmsAssetParameterThreshold threshold = new RmsAssetParameterThreshold();
			RmsAssetParameterThresholdSendStringUtil.parseNetLinxParameters(threshold, command.getParameters());

			if(logger.isDebugEnabled())
				logger.debug("adding asset parameter threshold [" + threshold.toString() + "] for asset/parameter [" + assetClientKey + "/" + parameterKey + "] to parameter queue.");

			// A threshold can only attach to a parameter already staged by ASSET.PARAM for the
			// same asset; otherwise a RuntimeException is thrown and nothing is stored.
			if(!assetParametersQueue.containsKey(assetClientKey))
				throw new RuntimeException("no asset parameters for asset [" + assetClientKey + "] in parameters queue");

			Map parameters = (Map) assetParametersQueue.get(assetClientKey);

			if(!parameters.containsKey(parameterKey))
				throw new RuntimeException("no asset parameter [" + parameterKey + "] for asset [" + assetClientKey + "] in parameter queue");

			RmsAssetParameter parameter = (RmsAssetParameter) parameters.get(parameterKey);
			// The threshold is attached to the staged object itself, so it travels with the
			// parameter when that parameter is submitted.
			parameter.addThreshold(threshold);
		}

		// command: ASSET.PARAM.SUBMIT-asset-client-key|<asset-client-key>
		else if(command.isHeader("ASSET.PARAM.SUBMIT")) {

			// Submits the pended asset parameters to RMS
			command.validateParameterCount(1);

			String assetClientKey = command.getParameter(0);

			if(logger.isDebugEnabled())
				logger.debug("submitting asset parameters for asset [" + assetClientKey + "] to RMS; removing from parameters queue.");

			// The asset's whole map is removed before registering, so if registerParameters
			// throws, the staged parameters are already gone. The list follows HashMap iteration
			// order, not arrival order.
			if(assetParametersQueue.containsKey(assetClientKey)) {
				Map parameters = (Map) assetParametersQueue.remove(assetClientKey);
				List parametersList = new ArrayList(parameters.values());
				rmsServiceTracker.getAssetManagementService().registerParameters(assetClientKey, parametersList);
			}
			else
				logger.debug("no pending asset parameters to submit for asset [" + assetClientKey + "] in parameter queue");

			if(logger.isDebugEnabled())
				logger.debug("successfully submitted queued asset parameters for asset [" + assetClientKey + "]");
		}

		// command: ASSET.PARAM.CLEAR-asset-client-key|<asset-client-key>
		else if(command.isHeader("ASSET.PARAM.CLEAR")) {

			// Removes all pending asset parameters of an asset from the queue
			command.validateParameterCount(1);

			String assetClientKey = command.getParameter(0);

			if(logger.isDebugEnabled())
				logger.debug("removing all asset parameters for asset [" + assetClientKey + "] from parameters queue.");

			// Clearing an asset with nothing staged is not an error; it only logs.
			if(assetParametersQueue.containsKey(assetClientKey))
				assetParametersQueue.remove(assetClientKey);
			else
				logger.debug("no asset parameters to remove for asset [" + assetClientKey + "] in parameters queue; queue already empty.");

			if(logger.isDebugEnabled())
				logger.debug("successfully removed asset parameters for asset [" + assetClientKey + "] from parameters queue.");
		}

		// command: ASSET.PARAM.REMOVE-asset-client-key|<asset-client-key>,parameter-key|<parameter-key>
		else if(command.isHeader("ASSET.PARAM.REMOVE")) {

			// Removes the asset parameter from the queue
			command.validateParameterCount(2);

			String assetClientKey = command.getParameter(0);
			String parameterKey = command.getParameter(1);

			if(logger.isDebugEnabled())
				logger.debug("removing asset parameter [" + parameterKey + "] for asset [" + assetClientKey + "] from parameters queue.");

			// Unlike CLEAR, REMOVE throws when either the asset or the parameter key is not
			// staged. Removing the last parameter leaves an empty map for the asset, and a later
			// submit still registers it as an empty list.
			if(!assetParametersQueue.containsKey(assetClientKey))
				throw new RuntimeException("no asset parameters for asset [" + assetClientKey + "] in parameters queue");

			Map parameterQueue = (Map) assetParametersQueue.get(assetClientKey);

			if(!parameterQueue.containsKey(parameterKey))
				throw new RuntimeException("no asset parameter key exists [" + parameterKey + "] for asset [" + assetClientKey + "] in parameters queue");

			parameterQueue.remove(parameterKey);

			if(logger.isDebugEnabled())
				logger.debug("successfully removed asset parameter [" + parameterKey + "] for asset [" + assetClientKey + "] from parameters queue.");
		}

		// command: ASSET.PARAM.UPDATE-asset-client-key|<asset-client-key>,parameter-key|<parameter-key>,...
		else if(command.isHeader("ASSET.PARAM.UPDATE")) {

			// Sends a parameter update to RMS right away if submit-now is set; otherwise pends it until "ASSET.PARAM.UPDATE.SUBMIT-asset-client-key|<asset-client-key"
			command.validateParameterCount(4, 5);

			// The asset key is taken off the front, and the remaining 3 or 4 fields are parsed
			// into the value object, whose submit-now flag picks the path below.
			String assetClientKey = (String) command.getParameters().remove(0);

			RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
			RmsAssetParameterValueSendStringUtil.parseNetLinxParameters(parameterValue, command.getParameters());

			// The immediate path sends only this update and leaves any updates already queued for
			// the asset untouched.
			if(parameterValue.isSubmitNow()) {
				if(logger.isDebugEnabled())
					logger.debug("updating asset [" + assetClientKey + "] parameter [" + parameterValue.toString() + "]");
				rmsServiceTracker.getAssetManagementService().updateParameterValue(assetClientKey, parameterValue);
			}
			else {
				if(logger.isDebugEnabled())
					logger.debug("adding asset parameter update [" + parameterValue.toString() + "] for asset [" + assetClientKey + "] to parameter update queue.");

				Map parameterUpdates;

				if(!assetParameterUpdateQueue.containsKey(assetClientKey)) {
					parameterUpdates = new HashMap();
					assetParameterUpdateQueue.put(assetClientKey, parameterUpdates);
				}
				else
					parameterUpdates = (Map) assetParameterUpdateQueue.get(assetClientKey);

				// Pending updates are keyed by parameter key, so only the latest staged change per
				// parameter survives; two updates to the same key before UPDATE.SUBMIT send just
				// the second.
				parameterUpdates.put(parameterValue.getKey(), parameterValue);
			}

		}  // ASSET.PARAM.UPDATE

		// command: ASSET.PARAM.UPDATE.SUBMIT-asset-client-key|<asset-client-key>
		else if(command.isHeader("ASSET.PARAM.UPDATE.SUBMIT")) {

			// Submits the pended asset parameter updates to RMS
			command.validateParameterCount(1);

			String assetClientKey = command.getParameter(0);

			if(logger.isDebugEnabled())
				logger.debug("submitting asset parameter updates for asset [" + assetClientKey + "] to RMS; removing from parameter update queue.");

			// As with ASSET.PARAM.SUBMIT, the asset's updates are removed from the queue first and
			// then passed to the service as one list.
			if(assetParameterUpdateQueue.containsKey(assetClientKey)) {
				Map parameterUpdates = (Map) assetParameterUpdateQueue.remove(assetClientKey);
				List parameterUpdateList = new ArrayList(parameterUpdates.values());
				rmsServiceTracker.getAssetManagementService().updateParameterValues(assetClientKey, parameterUpdateList);
			}
			else
				logger.debug("no asset parameter updates to submit for asset [" + assetClientKey + "] in parameter update queue");

			if(logger.isDebugEnabled())
				logger.debug("successfully submitted queued asset parameter updates for asset [" + assetClientKey + "]");
		}

		// command: ASSET.PARAM.UPDATE.CLEAR-asset-client-key|<asset-client-key>
		else if(command.isHeader("ASSET.PARAM.UPDATE.CLEAR")) {

			// Removes all asset parameter updates from the queue
			command.validateParameterCount(1);

			String assetClientKey = command.getParameter(0);

			if(logger.isDebugEnabled())
				logger.debug("removing all asset parameter updates for asset [" + assetClientKey + "] from parameter update queue.");

			// Clearing an asset with no pending updates only logs.
			if(assetParameterUpdateQueue.containsKey(assetClientKey))
				assetParameterUpdateQueue.remove(assetClientKey);
			else
				logger.debug("no asset parameter updates to remove for asset [" + assetClientKey + "] in parameter update queue; queue already empty.");

			if(logger.isDebugEnabled())
				logger.debug("successfully removed pending asset parameter updates for asset [" + assetClientKey + "] from parameter update queue.");
		}

		// command: ASSET.PARAM.UPDATE.REMOVE-asset-client-key|<asset-client-key>,parameter-key|<parameter-key>
		else if(command.isHeader("ASSET.PARAM.UPDATE.REMOVE")) {

			// Removes a specific asset parameter update from the queue
			command.validateParameterCount(2);

			String assetClientKey = command.getParameter(0);
			String parameterKey = command.getParameter(1);

			if(logger.isDebugEnabled())
				logger.debug("removing asset parameter updates [" + parameterKey + "] for asset [" + assetClientKey + "] from parameter update queue.");

			// Throws when the asset has no pending updates or the named parameter has none, and
			// leaves the queue unchanged in both cases.
			if(!assetParameterUpdateQueue.containsKey(assetClientKey))
				throw new RuntimeException("no asset parameter updates for asset [" + assetClientKey + "] in parameter update queue");

			Map parameterUpdateQueue = (Map) assetParameterUpdateQueue.get(assetClientKey);

			if(!parameterUpdateQueue.containsKey(parameterKey))
				throw new RuntimeException("no asset parameter key exists [" + parameterKey + "] for asset [" + assetClientKey + "] in parameter update queue");

			parameterUpdateQueue.remove(parameterKey);

			if(logger.isDebugEnabled())
				logger.debug("successfully removed asset parameter [" + parameterKey + "] update for asset [" + assetClientKey + "] from parameter update queue.");

		}  // ASSET.PARAM.UPDATE.REMOVE

		// command: ASSET.PARAM.EXCLUDE-asset-client-key|<asset-client-key>,parameter-key|<parameter-key>,exclude|TRUE|FALSE
		else if(command.isHeader("ASSET.PARAM.EXCLUDE")) {

			// Adds an asset parameter to (or removes it from) the RMS exclusion listing
			command.validateParameterCount(2, 3);

			// Exclusion is the default: with only two parameters, or when hasParameterValueAt(2)
			// reports no value, the parameter is added to the exclusion listing. Otherwise
			// StringUtil.getBoolean decides.
			boolean exclude = true;
			String assetClientKey = command.getParameter(0);
			String parameterKey = command.getParameter(1);

			if(command.hasParameterValueAt(2))
				exclude = StringUtil.getBoolean(command.getParameter(2));


			if(exclude) {
				if(logger.isInfoEnabled())
					logger.info("adding asset [" + assetClientKey + "] parameter [" + parameterKey + "] to the RMS asset parameter exclusion listing.");
			}
			else {
				if(logger.isInfoEnabled())
					logger.info("removing asset [" + assetClientKey + "] parameter [" + parameterKey + "] from the RMS asset parameter exclusion listing.");
			}

			// The call goes to the service at once, with no queue involved and no response sent
			// back.
			rmsServiceTracker.getAssetManagementService().excludeParameter(assetClientKey, parameterKey, exclude);
		}
		else
			return false;

		return true;
	}

	/**
	 * Streams a parameter's thresholds as ASSET.PARAM.THRESHOLD responses, each carrying the asset
	 * key, the parameter key, a 1-based index and the total before the threshold fields; two
	 * thresholds give 1,2 then 2,2.
	 */
	private void sendParameterThresholds(String assetClientKey, RmsAssetParameter assetParameter) {

		SendStringBuilder ssb = null;

		if(assetParameter != null && assetParameter.hasThresholds()) {
			RmsAssetParameterThreshold[] thresholds = assetParameter.getThresholds().getThresholds();
			for(int index = 0; index < thresholds.length; index++) {
				ssb = new SendStringBuilder("ASSET.PARAM.THRESHOLD");
				ssb.setIncludeHeaderDelimiter(true);
				ssb.addParameter(assetClientKey);
				ssb.addParameter(assetParameter.getKey());
				ssb.addParameter(Integer.toString(index + 1));
				ssb.addParameter(Integer.toString(thresholds.length));
				ssb.addParameters(RmsAssetParameterThresholdSendStringUtil.getNetLinxParameters(thresholds[index]));
				sendResponse(ssb.toString());
			}
		}
		else {
			// With no parameter or no thresholds, a single response with two "0" fields and no
			// keys is sent instead, so every reported parameter is still followed by at least one
			// threshold response.
			ssb = new SendStringBuilder("ASSET.PARAM.THRESHOLD");
			ssb.setIncludeHeaderDelimiter(true);
			ssb.addParameter("0");
			ssb.addParameter("0");
			sendResponse(ssb.toString());
		}
	}

	/**
	 * Builds the help registry keyed by header name, where each entry lists the command's
	 * parameters in positional order with a required flag.
	 */
	@Override
	public void createCommandDescriptions() {

		// A fresh map replaces any previous registry, so repeated calls rebuild it rather than
		// append to it.
		commandDescriptions = new HashMap();

		commandDescriptions.put("?ASSET.PARAM", new CommandDescription.Creator("?ASSET.PARAM")
		.addParameter(new CommandParameter("asset-client-key", true))
		.addParameter(new CommandParameter("parameter-key", false))
		.create());

		// Sixteen entries, matching the upper bound of the 3 to 16 count accepted by the
		// ASSET.PARAM handler, with the first three required.
		commandDescriptions.put("ASSET.PARAM", new CommandDescription.Creator("ASSET.PARAM")
		.addParameter(new CommandParameter("asset-client-key", true))
		.addParameter(new CommandParameter("parameter Key", true))
		.addParameter(new CommandParameter("parameter Name", true))
		.addParameter(new CommandParameter("parameter-description", false))
		.addParameter(new CommandParameter("parameter-data-type (default=STRING)", false))
		.addParameter(new CommandParameter("parameter(Reporting)-type (default=NONE)", false))
		.addParameter(new CommandParameter("parameter-value (string)", false))
		.addParameter(new CommandParameter("parameter-units", false))
		.addParameter(new CommandParameter("parameter-allowreset (true|false) (default=FALSE)", false))
		.addParameter(new CommandParameter("parameter-reset-value", false))
		.addParameter(new CommandParameter("parameter-min-value", false))
		.addParameter(new CommandParameter("parameter-max-value", false))
		.addParameter(new CommandParameter("parameter-enumeration (pipe delimited string)", false))
		.addParameter(new CommandParameter("parameter-track-changes (true|false)", false))
		.addParameter(new CommandParameter("parameter-bargraph-key", false))
		.addParameter(new CommandParameter("parameter-is-stock (true|false)", false))
		.create());

		// The four required entries match the minimum of 4 enforced by validateParameterCountMin
		// in the threshold handler.
		commandDescriptions.put("ASSET.PARAM.THRESHOLD", new CommandDescription.Creator("ASSET.PARAM.THRESHOLD")
		.addParameter(new CommandParameter("asset-client-keyy", true))
		.addParameter(new CommandParameter("parameter-key", true))
		.addParameter(new CommandParameter("threshold-name", true))
		.addParameter(new CommandParameter("enabled (true|false)", true))
		.addParameter(new CommandParameter("status-type-key", false))
		.addParameter(new CommandParameter("comparison-operator", false))
		.addParameter(new CommandParameter("threshold-value", false))
		.addParameter(new CommandParameter("notify-on-trip (true|false)", false))
		.addParameter(new CommandParameter("notify-on-restore (true|false)", false))
		.addParameter(new CommandParameter("delayed (true|false)", false))
		.addParameter(new CommandParameter("delay-interval", false))
		.create());

		commandDescriptions.put("ASSET.PARAM.SUBMIT", new CommandDescription.Creator("ASSET.PARAM.SUBMIT")
		.addParameter(new CommandParameter("asset-client-key", true))
		.create());

		commandDescriptions.put("ASSET.PARAM.CLEAR", new CommandDescription.Creator("ASSET.PARAM.CLEAR")
		.addParameter(new CommandParameter("asset-client-key", true))
		.create());

		commandDescriptions.put("ASSET.PARAM.REMOVE", new CommandDescription.Creator("ASSET.PARAM.REMOVE")
		.addParameter(new CommandParameter("asset-client-key", true))
		.addParameter(new CommandParameter("parameter-key", true))
		.create());

		commandDescriptions.put("ASSET.PARAM.DELETE", new CommandDescription.Creator("ASSET.PARAM.DELETE")
		.addParameter(new CommandParameter("asset-client-key", true))
		.addParameter(new CommandParameter("parameter-key", true))
		.create());

		// Five entries, matching the 4 to 5 count accepted by the ASSET.PARAM.UPDATE handler, with
		// submit-now last and optional.
		commandDescriptions.put("ASSET.PARAM.UPDATE", new CommandDescription.Creator("ASSET.PARAM.UPDATE")
		.addParameter(new CommandParameter("asset-client-key", true))
		.addParameter(new CommandParameter("parameter-key", false))
		.addParameter(new CommandParameter("change-operator", true))
		.addParameter(new CommandParameter("change-value", true))
		.addParameter(new CommandParameter("submit-now", false))
		.create());

		commandDescriptions.put("ASSET.PARAM.UPDATE.SUBMIT", new CommandDescription.Creator("ASSET.PARAM.UPDATE.SUBMIT")
		.addParameter(new CommandParameter("asset-client-key", true))
		.create());

		commandDescriptions.put("ASSET.PARAM.UPDATE.CLEAR", new CommandDescription.Creator("ASSET.PARAM.UPDATE.CLEAR")
		.addParameter(new CommandParameter("asset-client-key", true))
		.create());

		commandDescriptions.put("ASSET.PARAM.UPDATE.REMOVE", new CommandDescription.Creator("ASSET.PARAM.UPDATE.REMOVE")
		.addParameter(new CommandParameter("asset-client-key", true))
		.addParameter(new CommandParameter("parameter-key", true))
		.create());

		// The optional third entry mirrors the handler, where a missing exclude value means TRUE.
		commandDescriptions.put("ASSET.PARAM.EXCLUDE", new CommandDescription.Creator("ASSET.PARAM.EXCLUDE")
		.addParameter(new CommandParameter("asset-client-key", true))
		.addParameter(new CommandParameter("parameter-key", true))
		.addParameter(new CommandParameter("exclude (default=TRUE)", false))
		.create());
	}
}

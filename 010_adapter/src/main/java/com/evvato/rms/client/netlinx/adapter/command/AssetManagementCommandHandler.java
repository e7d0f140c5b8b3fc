/*
 * Handles ASSET.* send commands for an RMS client on a NetLinx virtual device by building asset
 * records in an in-memory queue keyed by client key, letting later commands fill in their fields,
 * and handing each record to an asset management service when ASSET.SUBMIT arrives. Query commands
 * either answer with an asset's location through sendResponse or write the queue to the debug log.
 * For a given key, a REGISTER command must come before any field command or SUBMIT, or those
 * commands throw. createCommandDescriptions publishes the header and parameter metadata for each
 * command. Both handlers return false for headers they do not own.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsLocationSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.model.NlPlatformAsset;
import com.evvato.rms.client.netlinx.platform.model.RmsAssetAmxDevice;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;
import com.evvato.rms.client.netlinx.platform.service.NlpAssetManagementService;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.osgi.framework.BundleContext;

/**
 * Reads the rmsServiceTracker, nlpServiceTracker and commandDescriptions fields and the
 * sendResponse method from RmsCommandHandlerBase, which the constructor sets up through super.
 */
public class AssetManagementCommandHandler extends RmsCommandHandlerBase {

	
	/**
	 * Holds asset records that are registered but not yet submitted, keyed by client key. A second
	 * REGISTER with the same key replaces the earlier record through put. Entries leave the map
	 * only on ASSET.SUBMIT, so a record that is never submitted stays here.
	 */
	private HashMap<String,RmsAsset> assetRegistrationQueue = new HashMap<String,RmsAsset>();
	
	private Logger logger = Log.getLogger("AssetMgmtCmdHndlr");

	private BundleContext bundleContext;

	public AssetManagementCommandHandler(BundleContext context, RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker,
			NetLinxDeviceEx virtualDevice) {
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
		this.bundleContext = context;
	}

	@Override
	public boolean handleQueryCommandEvent(com.evvato.rms.client.netlinx.adapter.util.SendCommandParser command) throws Exception {
		if (command.isHeader("?ASSET.LOCATION")) {
			command.validateParameterCount(1);
			String assetClientKey = command.getParameter(0);
			SendStringBuilder ssb = new SendStringBuilder("ASSET.LOCATION");
			ssb.setIncludeHeaderDelimiter(true);
			RmsLocation location = null;
			// A lookup failure is logged and not rethrown, so control still reaches sendResponse
			// below with location left null.
			try {
				location = this.rmsServiceTracker.getAssetManagementService().getLocation(assetClientKey);
			} catch (Exception ex) {
				logger.error("Exception in 'handleQueryCommandEvent'", ex);
			}
			// The key is added only together with a location. An unknown key therefore produces a
			// reply with no parameters at all, not the key with empty fields.
			if (location != null) {
				ssb.addParameter(assetClientKey);
				ssb.addParameters(RmsLocationSendStringUtil.getNetLinxParameters(location));
			}
			this.sendResponse(ssb.toString());
		}
		else if (command.isHeader("?ASSET.REGISTRATION.QUEUE")) {
			// Writes to the logger only and sends no response back to the device.
			this.logAssetRegistrationQueue();
		}
		else {
			return false;
		}
		return true;
	}

	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {

		// Ends early for any header outside the ASSET. family, so the chain of header checks below
		// runs only for asset commands.
		if (!command.headerStartsWith("ASSET.")) {
			return false;
		}

		if (command.isHeader("ASSET.REGISTER.DUET")) {
			// ASSET.REGISTER.DUET queues nothing and calls no service here; it writes an info line
			// and counts as handled.
			if(logger.isInfoEnabled()) {
				logger.info("registering all RMS configured Duet Modules as assets.");
			}
		}
		else if (command.isHeader("ASSET.REGISTER.AMX.DEV")) {
			
			// Takes 2 to 5 parameters, in the order DPS, name, client key, type key and global
			// key. Each optional position is read only when hasParameterValueAt reports a value,
			// so a missing one leaves its variable null. For example, parameters ["5001:1:0",
			// "Projector"] give a name but a null client key.
			command.validateParameterCount(2,5);
			
			String assetDPS = command.getParameter(0);
			String assetName = null;
			String assetClientKey = null;
			String assetTypeKey = null;
			String assetGlobalKey = null;
			
			if(StringUtil.isNullorEmpty(assetDPS)) {
				throw new RuntimeException("missing asset DPS argument");
			}
			if(command.hasParameterValueAt(1)) {
				assetName = command.getParameter(1);
			}
			if(command.hasParameterValueAt(2)) {
				assetClientKey = command.getParameter(2);
			}
			if(command.hasParameterValueAt(3)) {
				assetTypeKey = command.getParameter(3);
			}
			if(command.hasParameterValueAt(4)) {
				assetGlobalKey = command.getParameter(4);
			}
			
			// The DPS string is parsed into a device/port/system address, the D:P:S form named in
			// the command description.
			DPS dps = new DPS(assetDPS);
			
			// The client key goes to the constructor. The other fields are set only when
			// non-empty, so whatever the constructor sets stays in place unless the command
			// overrides it.
			RmsAssetAmxDevice asset = new RmsAssetAmxDevice(dps,assetClientKey);
			
			if(StringUtil.isNotNullorEmpty(assetGlobalKey)) {
				asset.setGlobalKey(assetGlobalKey);
			}
			if(StringUtil.isNotNullorEmpty(assetTypeKey)) {
				asset.setAssetTypeKey(assetTypeKey);
			}
			if(StringUtil.isNotNullorEmpty(assetName)) {
				asset.setName(assetName);
			}

			// Stored under the client key exactly as given, which is null when position 2 was
			// omitted. HashMap accepts a null key.
			this.assetRegistrationQueue.put(assetClientKey, asset);
			if(logger.isDebugEnabled()) {
				logger.debug("created new asset registration (netlinx device) cache record for asset: " + assetClientKey);
			}
		}
		else if (command.isHeader("ASSET.REGISTER.DUET.DEV")) {

			// Takes 2 to 6 parameters: the NetLinx asset DPS, the Duet virtual device DPS, then
			// optional name, client key, type key and global key at indices 2 to 5.
			command.validateParameterCount(2,6);

			String assetDPS = command.getParameter(0);
			String duetDPS = command.getParameter(1);
			String assetName = null;
			String assetClientKey = null;
			String assetTypeKey = null;
			String assetGlobalKey = null;
			
			if(StringUtil.isNullorEmpty(assetDPS)) {
				throw new RuntimeException("missing asset DPS argument");
			}
			
			if(command.hasParameterValueAt(2)) {
				assetName = command.getParameter(2);
			}
			if(command.hasParameterValueAt(3)) {
				assetClientKey = command.getParameter(3);
			}
			if(command.hasParameterValueAt(4)) {
				assetTypeKey = command.getParameter(4);
			}
			if(command.hasParameterValueAt(5)) {
				assetGlobalKey = command.getParameter(5);
			}
			
			// Builds the record from both addresses. Its class makes ASSET.SUBMIT route it to the
			// NetLinx platform service instead of the RMS service.
			NlpDuetAsset duetAsset = new NlpDuetAsset(new DPS(assetDPS),new DPS(duetDPS));
			// The client key on the object is overridden only when one was supplied; otherwise the
			// constructor's key is kept.
			if(StringUtil.isNotNullorEmpty(assetClientKey)) {
				duetAsset.setClientKey(assetClientKey);
			}
			if(StringUtil.isNotNullorEmpty(assetGlobalKey)) {
				duetAsset.setGlobalKey(assetGlobalKey);
			}
			if(StringUtil.isNotNullorEmpty(assetTypeKey)) {
				duetAsset.setAssetTypeKey(assetTypeKey);
			}
			if(StringUtil.isNotNullorEmpty(assetName)) {
				duetAsset.setName(assetName);
			}
			
			assetRegistrationQueue.put(assetClientKey, duetAsset);
			if(logger.isDebugEnabled()) {
				logger.debug("created new asset registration (duet device) cache record for asset: " + assetClientKey);
			}
		}
		else if (command.isHeader("ASSET.REGISTER.DEV")) {
			
			// Requires both the DPS and the name. The type key defaults to "Unknown" unless
			// position 3 carries a value.
			command.validateParameterCount(2,5);
			
			String assetDPS = command.getParameter(0);
			String assetName = command.getParameter(1);
			String assetClientKey = null;
			String assetTypeKey = "Unknown";
			String assetGlobalKey = null;
			
			if(StringUtil.isNullorEmpty(assetDPS)) {
				throw new RuntimeException("missing asset DPS argument");
			}
			if(StringUtil.isNullorEmpty(assetName)) {
				throw new RuntimeException("missing asset name argument");
			}
			if(command.hasParameterValueAt(2)) {
				assetClientKey = command.getParameter(2);
			}
			if(command.hasParameterValueAt(3)) {
				assetTypeKey = command.getParameter(3);
			}
			if(command.hasParameterValueAt(4)) {
				assetGlobalKey = command.getParameter(4);
			}
			
			DPS dps = new DPS(assetDPS);
			
			// The constructor receives every field, including a null client key or global key when
			// those positions were empty.
			NlPlatformAsset asset = new NlPlatformAsset(dps, assetName, assetTypeKey,assetClientKey, assetGlobalKey);

			// Keyed by getClientKey() and not by the raw parameter. Whatever key the constructor
			// settles on is the key that later field commands and ASSET.SUBMIT must use.
			this.assetRegistrationQueue.put(asset.getClientKey(), asset);
			if(logger.isDebugEnabled()) {
				logger.debug("created new asset registration (netlinx device) cache record for asset: " + assetClientKey);
			}
			
		}
		else if (command.isHeader("ASSET.REGISTER")) {
			
			// Registers a plain RmsAsset without a device address. Name and client key are
			// mandatory; the type key defaults to "Unknown" and the global key to null.
			command.validateParameterCount(2,4);

			String assetName = command.getParameter(0);
			String assetClientKey = command.getParameter(1);
			String assetTypeKey = "Unknown";
			String assetGlobalKey = null;
			
			if(StringUtil.isNullorEmpty(assetName)) {
				throw new RuntimeException("missing asset name argument");
			}
			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset client key argument");
			}
			if(command.hasParameterValueAt(2)) {
				assetTypeKey = command.getParameter(2);
			}
			if(command.hasParameterValueAt(3)) {
				assetGlobalKey = command.getParameter(3);
			}

			assetRegistrationQueue.put(assetClientKey, new RmsAsset(assetName,assetTypeKey, assetClientKey, assetGlobalKey));
			if(logger.isDebugEnabled()) {
				logger.debug("created new asset registration cache record for asset: " + assetClientKey);
			}
		}
		else if (command.isHeader("ASSET.DESCRIPTION")) {

			// Field-update commands from here to ASSET.FIRMWARE follow one pattern. They check the
			// parameter count, reject empty values, require the key to be queued already, and then
			// change the queued object in place, so the new value is sent with the next
			// ASSET.SUBMIT.
			command.validateParameterCount(2);

			String assetClientKey = command.getParameter(0);
			String assetDescription = command.getParameter(1);

			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset client key");
			}
			if(StringUtil.isNullorEmpty(assetDescription)) {
				throw new RuntimeException("missing asset description");
			}
			// Checked before get, so an unregistered key throws instead of causing a null
			// dereference on the returned record.
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}
			
			RmsAsset asset = assetRegistrationQueue.get(assetClientKey);
			asset.setDescription(assetDescription);
			if(logger.isDebugEnabled()) {
				logger.debug("updated asset reg record [" + assetClientKey + "]: description=" + assetDescription);
			}
		}
		else if (command.isHeader("ASSET.NAME")) {

			// Overwrites any name set by the earlier REGISTER command for this key.
			command.validateParameterCount(2);

			String assetClientKey = command.getParameter(0);
			String assetName = command.getParameter(1);

			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset client key");
			}
			if(StringUtil.isNullorEmpty(assetName)) {
				throw new RuntimeException("missing asset name");
			}
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}
			
			RmsAsset asset = assetRegistrationQueue.get(assetClientKey);
			asset.setName(assetName);
			if(logger.isDebugEnabled()) {
				logger.debug("updated asset reg record [" + assetClientKey + "]: name=" + assetName);
			}
		}
		else if (command.isHeader("ASSET.GLOBAL.KEY")) {
			
			// Changes only the record's global key; the record stays queued under its client key.
			command.validateParameterCount(2);

			String assetClientKey = command.getParameter(0);
			String assetGlobalKey = command.getParameter(1);

			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset client key");
			}
			if(StringUtil.isNullorEmpty(assetGlobalKey)) {
				throw new RuntimeException("missing asset global key");
			}
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}
			
			RmsAsset asset = assetRegistrationQueue.get(assetClientKey);
			asset.setGlobalKey(assetGlobalKey);
			if(logger.isDebugEnabled()) {
				logger.debug("updated asset reg record [" + assetClientKey + "]: global key=" + assetGlobalKey);
			}
		}
		else if (command.isHeader("ASSET.TYPE")) {

			// Replaces the type key, including the "Unknown" default that ASSET.REGISTER and
			// ASSET.REGISTER.DEV apply.
			command.validateParameterCount(2);

			String assetClientKey = command.getParameter(0);
			String assetTypeKey = command.getParameter(1);

			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset client key");
			}
			if(StringUtil.isNullorEmpty(assetTypeKey)) {
				throw new RuntimeException("missing asset type key");
			}
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}
			
			RmsAsset asset = assetRegistrationQueue.get(assetClientKey);
			asset.setAssetTypeKey(assetTypeKey);
			if(logger.isDebugEnabled()) {
				logger.debug("updated asset reg record [" + assetClientKey + "]: type=" + assetTypeKey);
			}
		}
		else if (command.isHeader("ASSET.SERIAL")) {

			// Takes exactly two parameters: the client key and the serial number.
			command.validateParameterCount(2);

			String assetClientKey = command.getParameter(0);
			String assetSerialNumber = command.getParameter(1);

			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset serial number");
			}
			if(StringUtil.isNullorEmpty(assetSerialNumber)) {
				throw new RuntimeException("missing asset type key");
			}
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}
			
			RmsAsset asset = assetRegistrationQueue.get(assetClientKey);
			asset.setSerialNumber(assetSerialNumber);
			if(logger.isDebugEnabled()) {
				logger.debug("updated asset reg record [" + assetClientKey + "]: serial=" + assetSerialNumber);
			}
		}
		else if (command.isHeader("ASSET.MANUFACTURER")) {
			
			// The manufacturer URL is optional. Both setters run in every case, so sending only a
			// name clears any URL set by an earlier ASSET.MANUFACTURER for the same key.
			command.validateParameterCount(2,3);

			String assetClientKey = command.getParameter(0);
			String assetManufacturerName = command.getParameter(1);
			String assetManufacturerUrl = null;

			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset serial number");
			}
			if(StringUtil.isNullorEmpty(assetManufacturerName)) {
				throw new RuntimeException("missing asset manufacturer name");
			}
			if(command.hasParameterValueAt(2)) {
				assetManufacturerUrl = command.getParameter(2);
			}
			// The queue check runs after both parameters are parsed, so an empty name is reported
			// before an unknown key.
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}
			
			RmsAsset asset = assetRegistrationQueue.get(assetClientKey);
			asset.setManufacturerName(assetManufacturerName);
			asset.setManufacturerUrl(assetManufacturerUrl);
			if(logger.isDebugEnabled()) {
				logger.debug("updated asset reg record [" + assetClientKey + "]: mfg.name=" + assetManufacturerName);
				if(assetManufacturerUrl != null) {
					logger.debug("updated asset reg record [" + assetClientKey + "]: mfg.url=" + assetManufacturerUrl);
				}
			}
		}
		else if (command.isHeader("ASSET.MODEL")) {

			// Works like ASSET.MANUFACTURER: omitting the URL sets the model URL to null,
			// replacing a previous value.
			command.validateParameterCount(2,3);

			String assetClientKey = command.getParameter(0);
			String assetModelName = command.getParameter(1);
			String assetModelUrl = null;

			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset serial number");
			}
			if(StringUtil.isNullorEmpty(assetModelName)) {
				throw new RuntimeException("missing asset model name");
			}
			if(command.hasParameterValueAt(2)) {
				assetModelUrl = command.getParameter(2);
			}
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}
			
			RmsAsset asset = assetRegistrationQueue.get(assetClientKey);
			asset.setModelName(assetModelName);
			asset.setModelUrl(assetModelUrl);
			if(logger.isDebugEnabled()) {
				logger.debug("updated asset reg record [" + assetClientKey + "]: model.name=" + assetModelName);
				if(assetModelUrl != null) {
					logger.debug("updated asset reg record [" + assetClientKey + "]: model.url=" + assetModelUrl);
				}
			}
		}
		else if (command.isHeader("ASSET.FIRMWARE")) {

			// Requires exactly two non-empty parameters: the client key and the firmware version
			// string.
			command.validateParameterCount(2);

			String assetClientKey = command.getParameter(0);
			String assetFWVersion = command.getParameter(1);

			if(StringUtil.isNullorEmpty(assetClientKey)) {
				throw new RuntimeException("missing asset serial number");
			}
			if(StringUtil.isNullorEmpty(assetFWVersion)) {
				throw new RuntimeException("missing asset firmware version");
			}
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}
			
			RmsAsset asset = assetRegistrationQueue.get(assetClientKey);
			asset.setFirmwareVersion(assetFWVersion);
			if(logger.isDebugEnabled()) {
				logger.debug("updated asset reg record [" + assetClientKey + "]: firmware=" + assetFWVersion);
			}
		}
		else if (command.isHeader("ASSET.SUBMIT")) {
			
			// Takes exactly one parameter, the client key of a queued record.
			command.validateParameterCount(1);

			String assetClientKey = command.getParameter(0);
			
			if(logger.isDebugEnabled()) {
				logger.debug("submitting asset reg record [" + assetClientKey + "] to RMS; removing from reg queue.");
			}
			
			if(!assetRegistrationQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("asset key [" + assetClientKey + "] not in registration queue");
			}

			// The record is removed before registration is attempted. If registerAsset throws, the
			// record is already gone, and the asset must be registered again before it can be
			// resubmitted.
			RmsAsset asset = this.assetRegistrationQueue.remove(assetClientKey);
			// Duet assets go to the NetLinx platform asset service; every other RmsAsset subtype
			// goes to the RMS asset management service.
			if(asset instanceof NlpDuetAsset) {
				NlpAssetManagementService nlpAssetManagementService = this.nlpServiceTracker.getNlpAssetManagementService();
				nlpAssetManagementService.registerAsset((NlpDuetAsset)asset);				
			}
			else {
				this.rmsServiceTracker.getAssetManagementService().registerAsset(asset);				
			}
			if(logger.isDebugEnabled()) {
				logger.debug("successfully submitted asset reg record for asset [" + assetClientKey + "]");
			}
		}
		else if (command.isHeader("ASSET.EXCLUDE")) {
			
			// Does not touch the registration queue, so it works for any client key, queued or
			// not. Exclusion defaults to true; a second parameter is converted by
			// StringUtil.getBoolean, so a false value lifts the exclusion.
			command.validateParameterCount(1,2);
			boolean exclude = true;
			String assetClientKey = command.getParameter(0);
			if(command.hasParameterValueAt(1)) {
				exclude = StringUtil.getBoolean(command.getParameter(1));
			}
			
			if(exclude) {
				if(logger.isInfoEnabled()) {
					logger.info("adding asset [" + assetClientKey + "] to the RMS asset exclusion listing.");
				}
			}
			else {
				if(logger.isInfoEnabled()) {
					logger.info("removing asset [" + assetClientKey + "] from the RMS asset exclusion listing.");
				}
			}
			
			// The exclusion flag is passed to the RMS service whichever way it was set, for both
			// adding and removing.
			this.rmsServiceTracker.getAssetManagementService().excludeAsset(assetClientKey, exclude);
			
		}
		else {
			return false;
		}
		// Reached by every branch that did not throw, including ASSET.REGISTER.DUET, which only
		// logs.
		return true;
	}

	/**
	 * Writes the heading and one numbered line per queued record at debug level, without checking
	 * isDebugEnabled. Numbering starts at 1 and follows HashMap iteration order, which is not
	 * insertion order. An empty queue logs only the two heading lines.
	 */
	private void logAssetRegistrationQueue() {
		logger.debug("Asset Registration Queue");
		logger.debug("==============================================================");
		int count = 0;
		Iterator<String> i = this.assetRegistrationQueue.keySet().iterator();
		while(i.hasNext()) {
			count++;
			String assetClientKey = i.next();
			// Each record is fetched by its key while iterating the key set, so toString is called
			// on every queued record.
			RmsAsset asset = this.assetRegistrationQueue.get(assetClientKey);
			logger.debug(count + ") AssetClientKey=" + assetClientKey + " RmsAsset=" + asset.toString());
		}
	}

	@Override
	public void createCommandDescriptions() {
		
		// Replaces the whole map on each call. These entries are metadata only; in this class the
		// handlers above validate through validateParameterCount and their own empty checks and
		// never read this map.
		commandDescriptions = new HashMap<String, CommandDescription>();

		// *** Queries *** //

		commandDescriptions.put("?ASSET.LOCATION", new CommandDescription.Creator("?ASSET.LOCATION")
			.addParameter(new CommandParameter("asset-client-key", true))
			.create());

		// Declared without parameters, matching the handler, which reads none for this query.
		commandDescriptions.put("?ASSET.REGISTRATION.QUEUE", new CommandDescription.Creator("?ASSET.REGISTRATION.QUEUE").create());
		
		// *** Instructions *** //

		commandDescriptions.put("ASSET.REGISTER.DUET", new CommandDescription.Creator("ASSET.REGISTER.DUET")
				.addParameter(new CommandParameter("D:P:S", true))
				.addParameter(new CommandParameter("asset-name", false))
				.addParameter(new CommandParameter("asset-client-key", false))
				.addParameter(new CommandParameter("asset-type-key", false))
				.addParameter(new CommandParameter("asset-global-key", false))
				.create());
		
		commandDescriptions.put("ASSET.REGISTER.AMX.DEV", new CommandDescription.Creator("ASSET.REGISTER.AMX.DEV")
				.addParameter(new CommandParameter("D:P:S", true))
				.addParameter(new CommandParameter("asset-name", false))
				.addParameter(new CommandParameter("asset-client-key", false))
				.addParameter(new CommandParameter("asset-type-key", false))
				.addParameter(new CommandParameter("asset-global-key", false))
				.create());
		
		// Parameter order matches the indices 0 to 5 that the ASSET.REGISTER.DUET.DEV handler
		// reads, with both device addresses listed first.
		commandDescriptions.put("ASSET.REGISTER.DUET.DEV", new CommandDescription.Creator("ASSET.REGISTER.DUET.DEV")
				.addParameter(new CommandParameter("NetLinx Device DPS", true))
				.addParameter(new CommandParameter("Duet virtual Device DPS", true))
				.addParameter(new CommandParameter("Asset Name",false))
				.addParameter(new CommandParameter("Asset Client Key",false))
				.addParameter(new CommandParameter("Asset Type Key",false))
				.addParameter(new CommandParameter("Asset Global Key",false))
				.create());

		commandDescriptions.put("ASSET.REGISTER.DEV", new CommandDescription.Creator("ASSET.REGISTER.DEV")
				.addParameter(new CommandParameter("D:P:S", true))
				.addParameter(new CommandParameter("asset-name", true))
				.addParameter(new CommandParameter("asset-client-key", false))
				.addParameter(new CommandParameter("asset-type-key", false))
				.addParameter(new CommandParameter("asset-blobal-key", false))
				.create());

		// The two entries marked true are the name and the client key, the positions the
		// ASSET.REGISTER handler rejects when empty.
		commandDescriptions.put("ASSET.REGISTER", new CommandDescription.Creator("ASSET.REGISTER")
				.addParameter(new CommandParameter("asset-name", true))
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("asset-type-key", false))
				.addParameter(new CommandParameter("asset-global-key", false))
				.create());

		commandDescriptions.put("ASSET.DESCRIPTION", new CommandDescription.Creator("ASSET.DESCRIPTION")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("asset-description", true))
				.create());

		commandDescriptions.put("ASSET.NAME", new CommandDescription.Creator("ASSET.NAME")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("asset-came", true))
				.create());

		commandDescriptions.put("ASSET.GLOBAL.KEY", new CommandDescription.Creator("ASSET.GLOBAL.KEY")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("asset-global-key", true))
				.create());

		commandDescriptions.put("ASSET.TYPE", new CommandDescription.Creator("ASSET.TYPE")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("asset-type-key", true))
				.create());

		commandDescriptions.put("ASSET.SERIAL", new CommandDescription.Creator("ASSET.SERIAL")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("serial-number", true))
				.create());

		// The URL entry is marked false, matching the handler's optional third parameter.
		commandDescriptions.put("ASSET.MANUFACTURER", new CommandDescription.Creator("ASSET.MANUFACTURER")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("asset-manufacturer-name", true))
				.addParameter(new CommandParameter("asset-manufacturer-url", false))
				.create());

		commandDescriptions.put("ASSET.MODEL", new CommandDescription.Creator("ASSET.MODEL")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("asset-model-name", true))
				.addParameter(new CommandParameter("asset-model-url", false))
				.create());

		commandDescriptions.put("ASSET.FIRMWARE", new CommandDescription.Creator("ASSET.FIRMWARE")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("firmware-version", true))
				.create());

		commandDescriptions.put("ASSET.SUBMIT", new CommandDescription.Creator("ASSET.SUBMIT")
				.addParameter(new CommandParameter("asset-client-key", true))
				.create());
		
		// The second parameter's label records the true default that the ASSET.EXCLUDE handler
		// applies when the value is absent.
		commandDescriptions.put("ASSET.EXCLUDE", new CommandDescription.Creator("ASSET.EXCLUDE")
				.addParameter(new CommandParameter("asset-client-key", true))
				.addParameter(new CommandParameter("exclude (default=TRUE)", false))
				.create());
	}
}

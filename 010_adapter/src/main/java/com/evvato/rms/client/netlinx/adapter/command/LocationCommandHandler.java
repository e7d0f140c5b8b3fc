/*
 * Answers NetLinx query send commands about the client's RMS locations by reading them from the
 * location service. Replies go out either as a delimited send string through sendResponse or as
 * custom events on the virtual device carrying an RmsLocationStructure, and some headers use both.
 * handleQueryCommandEvent first needs the client service, the location service and a default
 * client location, and returns false if any is unavailable. It then matches the exact header and
 * returns true once a branch has handled it. createCommandDescriptions builds the map of supported
 * headers, and instruction commands are never handled here.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsLocationSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.structure.RmsLocationStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsLocationService;

import java.util.HashMap;
import java.util.List;

/**
 * The <code>LocationCommandHandler</code> extends from
 * <code>RmsCommandHandlerBase</code> and implements the processing of NetLinx send
 * command headers that deal with RMS Locations (venues).
 *
 * The following send commands are handled by this class:<br>
 * <ul>
 * <li><b>?CLIENT.LOCATION</b> - Current location (the default location being
 * managed).</li>
 * <li><b>?CLIENT.LOCATION.ASSOCIATED</b> - A location the client is associated
 * with.</li>
 * <li><b>?CLIENT.LOCATIONS.ASSOCIATED</b> - Locations the client is associated
 * with.</li>
 * <li><b>?CLIENT.LOCATION.NAME</b> - Name of current location.</li>
 * <li><b>?CLIENT.LOCATION.ID</b> - Current location id (the default location
 * being managed).</li>
 * <li><b>?CLIENT.LOCATION.OWNER</b> - Owner of the current location.</li>
 * <li><b>?CLIENT.LOCATION.PHONE.NUMBER</b> - Phone number for the current
 * location.</li>
 * <li><b>?CLIENT.LOCATION.TIMEZONE</b> - Timezone for the current location.</li>
 * <li><b>?CLIENT.LOCATION.OCCUPANCY</b> - Occupancy count for the current
 * location.</li>
 * <li><b>?CLIENT.LOCATION.PRESTIGE</b> - Prestige name for the current
 * location.</li>
 * <li><b>?CLIENT.LOCATION.ASSET.LICENSED</b> - License status of the current
 * location.</li>
 * </ul>
 *
 *
 * @see com.evvato.rms.client.netlinx.adapter.command.RmsCommandHandlerBase
 */
public class LocationCommandHandler extends RmsCommandHandlerBase {
	/**
	 * Logger named after the runtime class, so a subclass would log under its own name.
	 */
	private Logger logger = Log.getLogger(this.getClass().getName());

	/**
	 * The trackers and virtual device are kept by the base class, which supplies the
	 * rmsServiceTracker and rmsVirtualDevice fields used below.
	 */
	public LocationCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	/**
	 * Returns false when the services or default location are not ready, or when the header is not
	 * a location query; true means a matching branch ran.
	 */
	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {
		SendStringBuilder ssb = null;
		// Only the ?CLIENT.LOCATION.ASSOCIATED branch assigns this.
		Long locationId = null;

		// Services are looked up on every call because the tracker may not have them yet.
		RmsClientService clientService = rmsServiceTracker.getClientService();
		RmsLocationService locationService = rmsServiceTracker.getLocationService();

		//ensure required services have been initalized before we perform further processing
		if ((clientService == null) || (locationService == null)) {
			logger.warning("handleQueryCommandEvent(): One or more required services have not been initalized, no further prcessing can be performed");
			return false;
		}

		Long clientLocationId;
		// Calling getId() on a null default location throws, and the catch turns that into the
		// same false return, so a missing default location stops processing here.
		try {
			clientLocationId = locationService.getDefaultClientLocation().getId();
		} catch (Exception except) {
			logger.error("handleQueryCommandEvent(): The client location is not yet initalized, no further prcessing can be performed");
			return false;
		}

		//process the send command
		if (command.headerStartsWith("?CLIENT.LOCATION")) {
			if (command.isHeader("?CLIENT.LOCATION")) {
				// Every branch checks its parameter count before building any reply.
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION");
				ssb.setIncludeHeaderDelimiter(true);
				RmsLocation location = locationService.getDefaultClientLocation();
				if (location != null) {
					// All location fields are added as parameters only when a location exists;
					// otherwise the reply carries the header alone.
					ssb.addParameters(RmsLocationSendStringUtil.getNetLinxParameters(location));
				}
				sendResponse(ssb.toString());
				// The same location is also pushed as custom event 1/2, even when it is null.
				rmsVirtualDevice.sendCustomEvent(1, 2, new RmsLocationStructure(location));
			}
			else if(command.isHeader("?CLIENT.LOCATION.ASSOCIATED")){
				command.validateParameterCount(0,1);
				// With one parameter the id is parsed, so "42" selects location 42, and a
				// non-numeric value throws NumberFormatException out of the method; with none, the
				// default client location id is used.
				if (command.hasParameterCount(1)){
					locationId = new Long(command.getParameter(0));
				}
				else{
					locationId = clientLocationId;
				}
				RmsLocation location = locationService.getClientAssociatedLocation(locationId);
				// This query answers only with custom event 1/3 and sends no string reply.
				rmsVirtualDevice.sendCustomEvent(1, 3, new RmsLocationStructure(location));
			}
			else if(command.isHeader("?CLIENT.LOCATIONS.ASSOCIATED")){
				command.validateParameterCount(0);
				// The raw list is cast element by element. Each location produces its own event
				// 1/4, so three associated locations give three events, while a null or empty list
				// gives none and still returns true.
				List locations = locationService.getClientAssociatedLocations();
				if ((locations != null) && (locations.size() > 0)){
					for (int ndx = 0; ndx < locations.size(); ndx++){
						RmsLocation location = (RmsLocation)locations.get(ndx);
						rmsVirtualDevice.sendCustomEvent(1, 4, new RmsLocationStructure(location));
					}
				}
			}
			else if (command.isHeader("?CLIENT.LOCATION.NAME")) {
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION.NAME");
				ssb.setIncludeHeaderDelimiter(true);
				// The service is asked again rather than reusing the location fetched above, and
				// the name is added only if it is non-null.
				if (locationService.getDefaultClientLocation() != null){
					ssb.addParameter(locationService.getDefaultClientLocation().getName());
				}
				sendResponse(ssb.toString());
			}
			else if (command.isHeader("?CLIENT.LOCATION.ID")) {
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION.ID");
				ssb.setIncludeHeaderDelimiter(true);
				if (locationService.getDefaultClientLocation() != null) {
					// The id goes out as a decimal string, e.g. 42 becomes "42".
					ssb.addParameter(Long.toString(locationService.getDefaultClientLocation().getId()));
				}
				sendResponse(ssb.toString());
			}
			else if (command.isHeader("?CLIENT.LOCATION.OWNER")) {
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION.OWNER");
				ssb.setIncludeHeaderDelimiter(true);
				if (locationService.getDefaultClientLocation() != null) {
					ssb.addParameter(locationService.getDefaultClientLocation().getOwner());
				}
				sendResponse(ssb.toString());
			}
			else if (command.isHeader("?CLIENT.LOCATION.PHONE.NUMBER")) {
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION.PHONE.NUMBER");
				ssb.setIncludeHeaderDelimiter(true);
				if (locationService.getDefaultClientLocation() != null) {
					ssb.addParameter(locationService.getDefaultClientLocation().getPhoneNumber());
				}
				sendResponse(ssb.toString());
			}
			else if (command.isHeader("?CLIENT.LOCATION.TIMEZONE")) {
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION.TIMEZONE");
				ssb.setIncludeHeaderDelimiter(true);
				if (locationService.getDefaultClientLocation() != null) {
					ssb.addParameter(locationService.getDefaultClientLocation().getTimezone());
				}
				sendResponse(ssb.toString());
			}
			else if (command.isHeader("?CLIENT.LOCATION.OCCUPANCY")) {
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION.OCCUPANCY");
				ssb.setIncludeHeaderDelimiter(true);
				if (locationService.getDefaultClientLocation() != null) {
					// Occupancy is an int rendered as text, e.g. 12 becomes "12".
					ssb.addParameter(Integer.toString(locationService.getDefaultClientLocation().getOccupancy()));
				}
				sendResponse(ssb.toString());
			}
			else if (command.isHeader("?CLIENT.LOCATION.PRESTIGE")) {
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION.PRESTIGE");
				ssb.setIncludeHeaderDelimiter(true);
				if (locationService.getDefaultClientLocation() != null) {
					ssb.addParameter(locationService.getDefaultClientLocation().getPrestigeName());
				}
				sendResponse(ssb.toString());
			}
			else if (command.isHeader("?CLIENT.LOCATION.ASSET.LICENSED")) {
				command.validateParameterCount(0);
				ssb = new SendStringBuilder("CLIENT.LOCATION.ASSET.LICENSED");
				ssb.setIncludeHeaderDelimiter(true);
				if (locationService.getDefaultClientLocation() != null) {
					// The licence flag is sent as the literal "true" or "false".
					ssb.addParameter(Boolean.toString(locationService.getDefaultClientLocation().isAssetLicensed()));
				}
				sendResponse(ssb.toString());
			}

			else {
				// A header with the right prefix but no branch, such as ?CLIENT.LOCATION.FOO, is
				// left unhandled.
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Location commands are all queries, so any instruction is declined with false.
	 */
	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {
		//no instruction commands for this class
		return false;
	}

	@Override
	public void createCommandDescriptions() {
		// Each call replaces the whole map rather than adding to the existing one.
		commandDescriptions = new HashMap<>();
		commandDescriptions.put("?CLIENT.LOCATION",new CommandDescription.Creator("?CLIENT.LOCATION").create());
		// The only entry with a parameter, matching the single optional id that the handler
		// parses.
		commandDescriptions.put("?CLIENT.LOCATION.ASSOCIATED",new CommandDescription.Creator("?CLIENT.LOCATION.ASSOCIATED")
				.addParameter(new CommandParameter("location-id",false))
				.create());
		commandDescriptions.put("?CLIENT.LOCATIONS.ASSOCIATED",new CommandDescription.Creator("?CLIENT.LOCATIONS.ASSOCIATED").create());
		commandDescriptions.put("?CLIENT.LOCATION.NAME",new CommandDescription.Creator("?CLIENT.LOCATION.NAME").create());
		commandDescriptions.put("?CLIENT.LOCATION.ID",new CommandDescription.Creator("?CLIENT.LOCATION.ID").create());
		commandDescriptions.put("?CLIENT.LOCATION.OWNER",new CommandDescription.Creator("?CLIENT.LOCATION.OWNER").create());
		commandDescriptions.put("?CLIENT.LOCATION.PHONE.NUMBER",new CommandDescription.Creator("?CLIENT.LOCATION.PHONE.NUMBER").create());
		commandDescriptions.put("?CLIENT.LOCATION.TIMEZONE",new CommandDescription.Creator("?CLIENT.LOCATION.TIMEZONE").create());
		commandDescriptions.put("?CLIENT.LOCATION.OCCUPANCY",new CommandDescription.Creator("?CLIENT.LOCATION.OCCUPANCY").create());
		commandDescriptions.put("?CLIENT.LOCATION.PRESTIGE",new CommandDescription.Creator("?CLIENT.LOCATION.PRESTIGE").create());
		commandDescriptions.put("?CLIENT.LOCATION.ASSET.LICENSED",new CommandDescription.Creator("?CLIENT.LOCATION.ASSET.LICENSED").create());
	}

}

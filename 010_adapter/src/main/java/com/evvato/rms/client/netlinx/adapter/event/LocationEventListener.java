package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.event.LocationChangeEvent;
import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsLocationSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.structure.RmsLocationStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import org.apache.commons.lang.BooleanUtils;
import org.osgi.framework.BundleContext;

/**
 * 
 * This class represents handlers for RMS location events.
 */
public class LocationEventListener extends RmsEventListenerBase implements RmsLocationEventListener {
	
	/**
	 * Create handlers for RMS Location Events
	 * 
	 * @param context bundle context
	 * @param virtualDevice RMS virtual device instance
	 */
	public LocationEventListener(BundleContext context, NetLinxDeviceEx virtualDevice) {
		super(context, virtualDevice);
	}

	@Override
	public void locationChangeEvent(LocationChangeEvent locationChangeEvent) {
		// build the send string parameter array
		SendStringBuilder ssb = new SendStringBuilder("LOCATION");
		ssb.setIncludeHeaderDelimiter(true);
		// The default-location flag is always the first parameter, so the string carries it even
		// when no location follows.
		ssb.addParameter(Boolean.toString(locationChangeEvent.isDefaultClientLocation()));
		// null location indicates there is no default client location
		if (locationChangeEvent.getLocation() != null) {
			RmsLocation location = locationChangeEvent.getLocation();
			ssb.addParameters(RmsLocationSendStringUtil.getNetLinxParameters(location));
		}
		
		// set the channel event that indicates whether or not the default client location is asset management licensed
		if (locationChangeEvent.isDefaultClientLocation()) {
			if (locationChangeEvent.getLocation() != null) {
				// Channel 240 is only touched for the default client location. With no location it
				// is switched off.
				rmsVirtualDevice.setChannel(240, locationChangeEvent.getLocation().isAssetLicensed());
			} else {
				rmsVirtualDevice.setChannel(240, false);
			}
		}
		
		// send newly acquired location structure in the send string and also in an event to NetLinx
		sendResponse(ssb.toString());
		// The custom event goes out even when the location is null. Its value is 1 for the default
		// client location and 0 otherwise.
		rmsVirtualDevice.sendCustomEvent(2, 1, 
				new RmsLocationStructure(locationChangeEvent.getLocation()), 
				BooleanUtils.toInteger(locationChangeEvent.isDefaultClientLocation()));

	}
}

/*
 * Publishes a location's hotlist record count to the NetLinx side, as a HOTLIST.COUNT text command
 * and as the value of level 1 on the virtual device.
 */
package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.duet.core.master.netlinx.Level;
import com.evvato.rms.client.event.HotlistCountEvent;
import com.evvato.rms.client.event.RmsHotlistEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import org.osgi.framework.BundleContext;

public class HotlistEventListener extends RmsEventListenerBase implements RmsHotlistEventListener
{
	private Logger logger = Log.getLogger(this.getClass().getName());

	/**
	 * Constructor
	 */
	public HotlistEventListener(BundleContext context, NetLinxDeviceEx virtualDevice)
	{
		super(context, virtualDevice);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsHotlistEventListener#hotlistCountEvent(com.evvato.rms.client.event.HotlistCountEvent)
	 */
	public void hotlistCountEvent(HotlistCountEvent event)
	{
		try
		{
			if(logger.isDebugEnabled()) logger.debug("Location [ID:" + event.getLocationId() + "] hotlist record count updated: count=" + event.getCount());

			SendStringBuilder ssb = new SendStringBuilder("HOTLIST.COUNT");
			// Unlike the builders in the other listeners, this one sets the header delimiter flag.
			ssb.setIncludeHeaderDelimiter(true);
			// Parameters in order: the default-location flag, the location ID, then the count.
			ssb.addParameter(Boolean.toString(event.isDefaultClientLocation()));
			ssb.addParameter(Long.toString(event.getLocationId()));
			ssb.addParameter(Long.toString(event.getCount()));

			this.sendResponse(ssb.toString());

			// The level is sent after the text, so both carry the same count.
			this.rmsVirtualDevice.sendLevel(1, new Level(event.getCount()));
		}
		catch(Exception ex)
		{
			// Any failure is logged rather than thrown to the caller. If the text send fails, the
			// level is not updated.
			logger.error("Exception in 'hotlistCountEvent'", ex);
		}
	}
}

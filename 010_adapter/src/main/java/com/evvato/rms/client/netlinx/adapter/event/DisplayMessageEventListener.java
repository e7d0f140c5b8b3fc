/*
 * Delivers each display message from the RMS client to the NetLinx side twice: as a text command
 * built by RmsDisplayMessageSendStringUtil, and then as custom event 4/1 carrying the message
 * structure.
 */
package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.event.DisplayMessageEvent;
import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsDisplayMessageSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.structure.RmsDisplayMessageStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;

import org.apache.commons.lang.BooleanUtils;
import org.osgi.framework.BundleContext;

public class DisplayMessageEventListener extends RmsEventListenerBase implements RmsDisplayMessageEventListener
{
	/**
	 * Constructor.
	 */
	public DisplayMessageEventListener(BundleContext context, NetLinxDeviceEx virtualDevice)
	{
		super(context, virtualDevice);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsDisplayMessageEventListener#displayMessageEvent(com.evvato.rms.client.event.DisplayMessageEvent)
	 */
	public void displayMessageEvent(DisplayMessageEvent event)
	{
		RmsDisplayMessage message = event.getMessage();

		// The text is sent first. In the custom event that follows, BooleanUtils.toInteger turns
		// the default-location flag into 1 for true or 0 for false.
		this.sendResponse(RmsDisplayMessageSendStringUtil.getNetLinxSendString(message));

		//CustomEvent for binary data (structure + int(s))
		this.rmsVirtualDevice.sendCustomEvent(4,
				  								 1,
				  								 new RmsDisplayMessageStructure(message),
				  								 BooleanUtils.toInteger(message.isDefaultLocation()));
	}
}

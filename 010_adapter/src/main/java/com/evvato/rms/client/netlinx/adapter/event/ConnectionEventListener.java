/*
 * Reports connection changes of the RMS client to the NetLinx virtual device as text commands and
 * numbered on/off states. Going online switches 250 on, plus 251 once the client is registered.
 * Going offline switches 250, 251, 249, 248 and 240 off. Reinitializing switches off the same set
 * except 250, which stays on. State transitions send the old and new state as text and leave the
 * device states untouched.
 */
package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.event.ConnectionOnlineStateEvent;
import com.evvato.rms.client.event.ConnectionStateTransitionEvent;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import org.osgi.framework.BundleContext;

public class ConnectionEventListener extends RmsEventListenerBase implements RmsConnectionEventListener
{
	public ConnectionEventListener(BundleContext context, NetLinxDeviceEx virtualDevice)
	{
		super(context, virtualDevice);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsConnectionEventListener#serverOnlineEvent(com.evvato.rms.client.event.ConnectionOnlineStateEvent)
	 */
	public void serverOnlineEvent(ConnectionOnlineStateEvent event)
	{
		this.sendResponse("CLIENT.ONLINE");

		// CLIENT.ONLINE is sent before 250 is switched on, so the text goes out first.
		this.rmsVirtualDevice.on(250);

		// CLIENT.REGISTERED and 251 follow only when the event reports the client as registered;
		// otherwise only the online pair is sent.
		if(event.isRegistered())
		{
			this.sendResponse("CLIENT.REGISTERED");
			this.rmsVirtualDevice.on(251);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsConnectionEventListener#serverOfflineEvent()
	 */
	public void serverOfflineEvent()
	{
		this.sendResponse("CLIENT.OFFLINE");

		// Each call to off is separate, and the text command has already been sent before any
		// state is cleared.
		this.rmsVirtualDevice.off(250);
		this.rmsVirtualDevice.off(251);
		this.rmsVirtualDevice.off(249);
		this.rmsVirtualDevice.off(248);
		this.rmsVirtualDevice.off(240);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsConnectionEventListener#serverReinitializeEvent()
	 */
	public void serverReinitializeEvent()
	{
		this.sendResponse("CLIENT.REINITIALIZE");

		this.rmsVirtualDevice.off(251);
		this.rmsVirtualDevice.off(249);
		this.rmsVirtualDevice.off(248);
		this.rmsVirtualDevice.off(240);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsConnectionEventListener#stateTransitionEvent(com.evvato.rms.client.event.ConnectionStateTransitionEvent)
	 */
	public void stateTransitionEvent(ConnectionStateTransitionEvent event)
	{
		// The old state comes before the new state in the parameters.
		SendStringBuilder ssb = new SendStringBuilder("CLIENT.CONNECTION.STATE.TRANSITION", event.getOldState(), event.getNewState());
		this.sendResponse(ssb.toString());
	}
}

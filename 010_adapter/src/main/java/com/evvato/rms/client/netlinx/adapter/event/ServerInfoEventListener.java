package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.ServerInfoChangeEvent;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsServerInfoSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;

import org.osgi.framework.BundleContext;

/**
 * 
 * This class represents handlers for RMS server info events.
 */
public class ServerInfoEventListener extends RmsEventListenerBase implements RmsServerInfoEventListener {
	
	/**
	 * Protected, so subclasses log under this same name.
	 */
	protected Logger logger = Log.getLogger("ServerInfoEventListener");
	
	/**
	 * Create handlers for RMS server info events
	 * 
	 * @param context bundle context
	 * @param virtualDevice RMS virtual device instance
	 */
	public ServerInfoEventListener(BundleContext context, NetLinxDeviceEx virtualDevice) {
		super(context, virtualDevice);
	}
	
	@Override
	public void serverInfoChangeEvent(ServerInfoChangeEvent serverInfoEvent) {
		if (logger.isDebugEnabled()) {
			logger.log("Received ServerInfoChangeEvent event");
		}
		
		RmsServerInfo serverInfo = serverInfoEvent.getServerInfo();
		// The whole server info becomes a single send string. No channel or custom event is sent
		// for this event.
		sendResponse(RmsServerInfoSendStringUtil.getNetLinxSendString(serverInfo));
	}
}

/*
 * Forwards each configuration property change to the NetLinx side as a CONFIG.CHANGE command,
 * built from the property name and value and sent through sendResponse.
 */
package com.evvato.rms.client.netlinx.adapter.event;

import com.evvato.rms.client.event.ConfigurationChangeEvent;
import com.evvato.rms.client.event.RmsConfigurationEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import org.osgi.framework.BundleContext;

public class ConfigurationEventListener extends RmsEventListenerBase implements RmsConfigurationEventListener
{
	/**
	 * The logger is named with a fixed string, whereas the other listeners here use their class
	 * name.
	 */
	private Logger logger = Log.getLogger("RmsNetLinxAdapter::ConfigurationEventListener");

	public ConfigurationEventListener(BundleContext context, NetLinxDeviceEx virtualDevice)
	{
		super(context, virtualDevice);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.client.event.RmsConfigurationEventListener#configurationChangeEvent(com.evvato.rms.client.event.ConfigurationChangeEvent)
	 */
	public void configurationChangeEvent(ConfigurationChangeEvent event)
	{
		// The debug check avoids building the message string when debug logging is off.
		if(logger.isDebugEnabled()) logger.debug("Event listener detected configuration property change: name=" + event.getPropertyName() + " value=" + event.getPropertyValue());

		// The name and value are passed to the constructor as the command's two parameters, in
		// that order.
		SendStringBuilder ssb = new SendStringBuilder("CONFIG.CHANGE", event.getPropertyName(), event.getPropertyValue());
		this.sendResponse(ssb.toString());
	}
}

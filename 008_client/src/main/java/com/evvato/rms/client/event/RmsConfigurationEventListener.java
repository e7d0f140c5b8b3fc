package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to configuration change events.
 */
public interface RmsConfigurationEventListener 
{

	/**
	 * This method is used to notify the event listener of a configuration change event.
	 * @param changeEvent
	 */
	public void configurationChangeEvent(ConfigurationChangeEvent changeEvent);

}//end of RmsConfigurationEventListener

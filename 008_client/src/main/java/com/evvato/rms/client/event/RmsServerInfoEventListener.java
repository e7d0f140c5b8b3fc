package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to server information change events.
 */
public interface RmsServerInfoEventListener
{

	/**
	 * The changed RmsServerInfo arrives inside the event and is read with getServerInfo.
	 */
	public void serverInfoChangeEvent(ServerInfoChangeEvent serverInfoChangeEvent);
	
}//end of RmsServerInfoEventListener

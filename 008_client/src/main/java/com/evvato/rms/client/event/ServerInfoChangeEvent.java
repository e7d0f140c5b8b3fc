package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsServerInfo;

/**
 * ServerInfoChangeEvent contains the server information that has changed.
 */
public class ServerInfoChangeEvent
{
	private RmsServerInfo serverInfo;
	
	/**
	 * constructor;
	 * @param serverInfo RMS server information
	 */
	public ServerInfoChangeEvent(RmsServerInfo serverInfo)
	{
		// Stored as given, and a null serverInfo is returned unchanged by getServerInfo.
		this.serverInfo = serverInfo;
	}//end of constructor()
	
	/**
	 * getter;
	 * @return the serverInfo object
	 */
	public RmsServerInfo getServerInfo()
	{
		return this.serverInfo;
	}//end of getServerInfo()
	
}//end of class ServerInfoChangeEvent

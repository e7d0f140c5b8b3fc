/*
 * Names the two client communication protocols, each with a display label that toString returns,
 * and maps stored integer codes back to constants.
 */
package com.evvato.rms.enumeration.client;

import java.io.Serializable;

public enum ClientCommunicationProtocol implements Serializable
{
	RMS_LEGACY_BINARY_PROTOCOL("RMS Legacy Binary Protocol"),
	RMS_REST("RMS REST");
	
	private String name;
	
	private ClientCommunicationProtocol(String name) 
	{
		this.name = name;
	}
	
	public String toString() { return name; };
	
	public static ClientCommunicationProtocol valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return RMS_LEGACY_BINARY_PROTOCOL;
			case 1: 	return RMS_REST;
			
			// Any code other than 0 or 1, negative ones included, yields RMS_REST instead of an
			// exception.
			default:	 return RMS_REST;
		}
	}
}

/*
 * Wraps a response string in an outbound help response message and keeps it for the caller to read
 * back.
 */
package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.legacy.messages.equipmentmonitor.HelpResponseMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpResponseHandler
{
	private Logger								log = LoggerFactory.getLogger( getClass() );

	private HelpResponseMessage 				helpResponseMessage = null;

	public HelpResponseHandler()
	{
		log.trace( "constructed HelpResponseHandler()" );
	}

	/**
	 * Each call builds a new message, replacing any earlier one; the getter returns null until
	 * this has run once.
	 */
	public void setOutboundMessage( String response )
	{
		this.helpResponseMessage = new HelpResponseMessage();
		this.helpResponseMessage.setMessage( response );
	}

	public HelpResponseMessage getHelpResponseMessage()
	{
		return this.helpResponseMessage;
	}	
}

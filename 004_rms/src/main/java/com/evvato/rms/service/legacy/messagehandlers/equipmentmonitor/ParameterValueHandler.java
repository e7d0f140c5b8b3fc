/*
 * Encodes an asset parameter's value into an outbound parameter value message.
 */
package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterValueMessage;
import com.evvato.rms.model.asset.AssetParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParameterValueHandler
{
	private Logger 					log = LoggerFactory.getLogger( getClass() );

	
	public ParameterValueHandler() 
	{
		log.trace( "constructed ParameterValueHandler()" );
	}
	
	public ParameterValueMessage outboundMessage( AssetParameter assetParameter )
	{
	    ParameterValueMessage parameterValueMessage = new ParameterValueMessage();

		// A null parameter, as returned when ParameterGetValueHandler finds no asset or parameter,
		// is sent as an empty string rather than causing an error.
		String parameterValue = "";
		if ( assetParameter != null )
		{
			parameterValue = assetParameter.getValue();
		}
				
	    parameterValueMessage.setValue( parameterValue );
		
		return parameterValueMessage;
	}	
}

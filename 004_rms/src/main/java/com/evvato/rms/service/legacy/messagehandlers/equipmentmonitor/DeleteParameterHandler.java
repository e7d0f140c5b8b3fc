package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.legacy.messages.equipmentmonitor.DeleteParameterMessage;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Removes one parameter from a gateway asset, matched by its legacy device address and name.
 */
public class DeleteParameterHandler
{
	private Logger 				log = LoggerFactory.getLogger( getClass() );


	public DeleteParameterHandler()
	{
		log.trace( "constructed DeleteParameterHandler" );
	}

	public boolean deleteParameter( DeleteParameterMessage msg, ClientGateway cg )
	{
		boolean ok 				= false;

        /*
         * Decode the name of the message encapsulated in the DeleteParameterMessage
         * instance, and look up the Asset represented by the message.
         */
        String	dps 			= String.format( "%s:%s:%s", msg.getDeviceNumber(), msg.getPortNumber(), msg.getSystemNumber() );
        log.debug( "attempting to delete parameter {} from device {}", msg.getName(), dps );
        // The client key is "device:port:system", e.g. 5001:1:0.
        Asset 	asset 			= cg.getAssetByClientKey( dps );
        if ( asset == null )
        {
            log.info( "deleteParameter failed to find asset: {}", dps );
            return ok;
        }

		/* Create a name to do the lookup in the model. */
		String parameterName = msg.getName();

		// map legacy parameter names onto the model's parameter names
		if ( asset.getAssetType().getKey().compareToIgnoreCase( "ControlSystem" ) == 0 )
		{
			// On a control system, only a name equal to "power" (ignoring case) is renamed.
			if ( parameterName.compareToIgnoreCase( "power" ) == 0 )
			{
			    parameterName = RegisterParameterHandler.PARAMETER_SYSTEM_POWER;
			}
		}
		else
		{
			// On other assets any name containing "power" is renamed, so "Power Status" and "Lamp
			// Power" look up the same parameter.
			if( parameterName.toLowerCase().contains( "power" ) )
			{
		        parameterName = RegisterParameterHandler.PARAMETER_POWER_STATUS;
			}
			if ( parameterName.compareToIgnoreCase( "device online" ) == 0 )
			{
			    parameterName = RegisterParameterHandler.PARAMETER_ONLINE_STATUS;
			}
		}

		/*
		 * Look up the parameter and remove it from the asset.
		 */
		AssetParameter assetParameter = asset.findAssetParameterByName( parameterName );
		if ( assetParameter == null )
		{
	        // The log shows the name as received, not the mapped one.
	        log.info( "deleteParameter failed to find parameter {}", msg.getName() );
	        return ok;
		}

		// This returns true only after removal. A missing asset or parameter returns false.
		asset.removeAssetParameter( assetParameter );
		ok = true;

		return ok;
	}
}

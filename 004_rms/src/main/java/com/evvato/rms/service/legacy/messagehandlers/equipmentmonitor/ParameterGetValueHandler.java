/*
 * Resolves which asset parameter a get-value request names. The asset is found on the client
 * gateway by a "device:port:system" key, the legacy parameter name is mapped onto the model's
 * name, and the matching parameter is returned for ParameterValueHandler to encode.
 */
package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterGetValueMessage;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParameterGetValueHandler
{
	private Logger 					log = LoggerFactory.getLogger( getClass() );

	
	public ParameterGetValueHandler() 
	{
		log.trace( "constructed ParameterGetValueHandler" );
	}
	
	public AssetParameter parameterGetValue( ParameterGetValueMessage msg, ClientGateway cg )
	{
		AssetParameter assetParameter = null;
		
		// Device 5, port 1, system 0 give the key "5:1:0".
		String  dps = String.format( "%s:%s:%s", msg.getDeviceNumber(), msg.getPortNumber(), msg.getSystemNumber() );
		Asset 	asset = cg.getAssetByClientKey( dps );
		if ( asset == null )
		{
			// Returns null when no asset matches; ParameterValueHandler turns null into an empty
			// value.
			return assetParameter;
		}

		// Create a name to do the lookup in the model.
		String parameterName = msg.getName();

		// map legacy parameter names onto the model's parameter names
		if ( asset.getAssetType().getKey().compareToIgnoreCase( "ControlSystem" ) == 0 )
		{
			// Control systems map only the exact name "power" (any case) to the system power
			// parameter.
			if ( parameterName.compareToIgnoreCase( "power" ) == 0 )
			{
				parameterName = RegisterParameterHandler.PARAMETER_SYSTEM_POWER;
			}
		}
		else
		{
			// Other assets map any name containing "power", such as "Projector Power", to the
			// power status parameter.
			if( parameterName.toLowerCase().contains( "power" ) )
			{
		        parameterName = RegisterParameterHandler.PARAMETER_POWER_STATUS;
			}
			if ( parameterName.compareToIgnoreCase( "device online" ) == 0 )
			{
			    parameterName = RegisterParameterHandler.PARAMETER_ONLINE_STATUS;
			}
		}

		// source usage values are converted to minutes by the service, which reports them
		assetParameter = asset.findAssetParameterByName( parameterName );

		// May be null if the asset has no parameter under the mapped name.
		return assetParameter;
	}
}

package com.evvato.rms.client.exception;

/**
 * RMS Asset Key not found in cache exception; for cases where the Asset is not found in cache. 
 */
public class RmsAssetKeyNotFoundInCacheException 
	extends RuntimeException
{
	private static final long serialVersionUID = 1676988899944964216L;

	public RmsAssetKeyNotFoundInCacheException(String assetClientKey)
	{
		// A null key prints as "null", and the text points recovery to a CLIENT.REINIT command.
		super("The asset client key [" + assetClientKey + "] was not found in AssetCache. Please send CLIENT.REINIT command to force a re-registration of assets.");
	}//end of constructor()
	
}//end of RmsAssetKeyNotFoundInCacheException

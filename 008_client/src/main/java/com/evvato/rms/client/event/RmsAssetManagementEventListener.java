package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to asset management events.
 */
public interface RmsAssetManagementEventListener
{
	public void registerAssets(AssetEvent assetEvent);  
	
	public void assetRegistered(AssetRegistrationEvent assetRegistrationEvent);
	
	public void assetLocationChange(AssetLocationChangeEvent assetLocationChangeEvent);
	
	public void assetRemoval(AssetRemovalEvent assetEvent);
	
	public void executeControlMethod(ExecuteAssetControlMethodEvent executeControlMethodEvent);
	
	/**
	 * parameterUpdate and parameterReset take the same event type, so the method called is the
	 * only way to tell them apart.
	 */
	public void parameterUpdate(AssetParameterUpdateEvent assetParameterUpdateEvent);
	
	public void parameterReset(AssetParameterUpdateEvent assetParameterUpdateEvent);
}//end of RmsAssetManagementEventListener

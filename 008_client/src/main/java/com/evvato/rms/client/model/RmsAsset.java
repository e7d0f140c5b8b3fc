package com.evvato.rms.client.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines an RMS asset in an easily readable object. The majority of the properties are Strings so appropriate validation must be performed before using most values.
 */
public class RmsAsset extends RmsBaseDto
{
    /**
     * Root element name passed to the base class for this object's XML form.
     */
    public static final String XML_ROOT_ELEMENT_NAME = "asset";
    public static final String UNKNOWN_ASSET_TYPE_KEY = "Unknown"; 

    /**
     * Primitive, so it reads 0 until set.
     */
    private long clientGateway;
    private String clientKey;
    private String name;
    /**
     * Null means no location is assigned; getLocationId reports that as -1.
     */
    private Long location;
    private String globalKey;
    private String assetTypeKey;
    private String description;
    private String serialNumber;
    private String manufacturerName;
    private String manufacturerUrl;
    private String modelName;
    private String modelUrl;
    private String firmwareVersion;
    private String moduleName;
    private String moduleVersion;
    /**
     * Stays null until set; update never clears it once set.
     */
    private RmsNetLinxDevice netlinxDevice = null;

    public RmsAsset()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsAsset( String assetName )
    {
    	// The shorter constructors pass null for every key not given.
    	this( assetName, null, null, null );
    }

    public RmsAsset( String assetName, String assetTypeKey )
    {
    	this( assetName, assetTypeKey, null, null );
    }

    public RmsAsset( String assetName, String assetTypeKey, String clientKey )
    {
    	this( assetName, assetTypeKey, clientKey, null );
    }

    /**
     * Every field not set here stays null, and clientGateway stays 0, so getLocationId returns -1
     * until a location is set.
     */
    public RmsAsset( String assetName, String assetTypeKey, String clientKey, String globalKey )
    {
        super(XML_ROOT_ELEMENT_NAME);

        this.name = assetName;
        this.assetTypeKey = assetTypeKey;
        this.clientKey = clientKey;
        this.globalKey = globalKey;
    }

    /**
     * Returns the key assigned to the asset.
     * @return Key for the asset.
     */
	public String getClientKey()
	{
		return clientKey;
	}
	/**
     * Sets the key that is assigned to the asset.
     * @param value
     */
	public void setClientKey( String value )
	{
		this.clientKey = value;
	}
	/**
	 * Returns the unique key assigned to this asset.
	 * @return Unique key for asset.
	 */
	public String getGlobalKey()
	{
		return globalKey;
	}
	/**
	 * Sets the unique key for this asset.
	 * @param value
	 */
	public void setGlobalKey( String value )
	{
		this.globalKey = value;
	}
	
    /**
     * Returns the user assigned name.
     * @return User assigned asset name.
     */
	public String getName()
	{
		return name;
	}
    /**
     * Sets the user assigned name.
     * @param value Name to be assigned to the asset.
     */
	public void setName( String value )
	{
		this.name = value;
	}
	/**
	 * Returns the assigned asset type key.
	 * @return Key to associated asset type.
	 */
	public String getAssetTypeKey()
	{
		return assetTypeKey;
	}
	/**
	 * Sets the asset type to be assigned to the asset.
	 * @param value Key to associated asset type.
	 */
	public void setAssetTypeKey( String value )
	{
		this.assetTypeKey = value;
	}

	/**
	 * Returns the description of the asset.
	 * @return Asset description.  May be null.
	 */
	public String getDescription()
	{
		return description;
	}
	/**
	 * Sets the description for the asset.
	 * @param value
	 */
	public void setDescription( String value )
	{
		this.description = value;
	}
	/**
	 * Returns the serial number of the asset.
	 * @return Serial number. May be null or an asset reported value.
	 */
	public String getSerialNumber()
	{
		return serialNumber;
	}
	/**
	 * Sets the serial number of the asset.
	 * @param value Serial number reported by the asset.
	 */
	public void setSerialNumber( String value )
	{
		this.serialNumber = value;
	}
	/**
	 * Returns the name of the manufacturer of the asset.
	 * @return Name of manufacturer. May be null or an asset reported value.
	 */
	public String getManufacturerName()
	{
		return manufacturerName;
	}
	/**
	 * Sets the name of the manufacturer of the asset.
	 * @param value Name of manufacturer reported by the asset.
	 */
	public void setManufacturerName( String value )
	{
		this.manufacturerName = value;
	}
	/**
	 * Returns the URL of the manufacturer of the asset.
	 * @return URL of the manufacturer. May be null or an asset reported value.
	 */
	public String getManufacturerUrl()
	{
		return manufacturerUrl;
	}
	/**
	 * Sets the URL of the manufacturer of the asset.
	 * @param value URL of the manufacturer reported by the asset.
	 */
	public void setManufacturerUrl( String value )
	{
		this.manufacturerUrl = value;
	}
	/**
	 * Returns the model name of the asset.
	 * @return Asset model name. May be null or an asset reported value.
	 */
	public String getModelName()
	{
		return modelName;
	}
	/**
	 * Sets the model name of the asset.
	 * @param value Model name reported by the asset.
	 */
	public void setModelName( String value )
	{
		this.modelName = value;
	}
	/**
	 * Returns the model URL of the asset.
	 * @return Asset model url. May be null or an asset reported value.
	 */
	public String getModelUrl()
	{
		return modelUrl;
	}
	/**
	 * Sets the model URL of the asset.
	 * @param value Model URL reported by the asset.
	 */
	public void setModelUrl( String value )
	{
		this.modelUrl = value;
	}
	/**
	 * Returns the firmware version of the asset.
	 * @return Asset reported firmware version. May be null.
	 */
	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}
	/**
	 * Sets the firmware version of the asset.
	 * @param value Firmware version reported by the asset.
	 */
	public void setFirmwareVersion( String value )
	{
		this.firmwareVersion = value;
	}
	/**
	 * Returns the module name of the asset.
	 * @return Asset reported module name. May be null.
	 */
	public String getModuleName()
	{
		return moduleName;
	}
	
	/**
	 * Sets the module name of the asset.
	 * @param value Asset reported module name.
	 */
	public void setModuleName( String value )
	{
		this.moduleName = value;
	}
	
	/**
	 * Sets the RMS location ID of the asset.
	 * @param value RmsLocation ID.
	 */
	public void setLocationId( Long value )
	{
		// Null is accepted and means no location is assigned.
		this.location = value;
	}
	/**
	 * Returns the module version of the asset.
	 * @return Asset reported module version. May be null.
	 */
	public String getModuleVersion()
	{
		return moduleVersion;
	}
	/**
	 * Sets the module version of the asset.
	 * @param value Asset reported module version.
	 */
	public void setModuleVersion( String value )
	{
		this.moduleVersion = value;
	}
	/**
	 * Returns the assigned location ID.
	 * @return Location ID the asset is currently assigned, or -1 if none.
	 */
	public long getLocationId()
	{
		// Null is mapped to -1 so the primitive return never unboxes null.
		if ( this.location == null )
		{
			return -1;
		}
		return this.location;
	}
	/**
	 * Returns the ID of the client gateway that owns the asset.
	 * @return Client gateway ID that reports the status of the asset.
	 */
	public long getClientGatewayId()
	{
		return clientGateway;
	}
	/**
	 * Sets the client gateway ID associated with this asset.
	 * @param value Client gateway ID that owns the asset.
	 */
	public void setClientGatewayId( long value )
	{
		this.clientGateway = value;
	}
	
	/**
	 * Returns an RMS NetLinx Device object for this asset.	 
	 * @return RMS NetLinx Device object for this asset.
	 * 	@see RmsNetLinxDevice
	 */
	public RmsNetLinxDevice getNetlinxDevice(){
		return netlinxDevice;
	}
	
	/**
	 * Sets the RMS NetLinx Device object for this asset.
	 * @param netLinxDevice NetLinx Device Object
	 * 	@see RmsNetLinxDevice
	 */
	public void setNetlinxDevice(RmsNetLinxDevice netLinxDevice ){
		this.netlinxDevice = netLinxDevice;
	}
	
	/**
	 * Updates this RMS Asset with the contents of an passed in RMS Asset object
	 * @param rmsAssetIn
	 */
	public void update( RmsAsset rmsAssetIn ) {
	
		// A null argument is ignored and leaves this asset unchanged.
		if( rmsAssetIn != null ) {
			
			// Base-class state is copied before the asset fields.
			super.update(rmsAssetIn);

			// Every field below is overwritten, even when the source value is null.
			this.setClientGatewayId(rmsAssetIn.getClientGatewayId());
			this.setClientKey(rmsAssetIn.getClientKey());
			this.setName(rmsAssetIn.getName());
			// An unassigned source location arrives here as -1, so the field becomes Long(-1)
			// rather than null. getLocationId still returns -1, but toString shows -1 instead of
			// null.
			this.setLocationId( new Long(rmsAssetIn.getLocationId()) );
			this.setGlobalKey(rmsAssetIn.getGlobalKey());
			this.setAssetTypeKey(rmsAssetIn.getAssetTypeKey());
			this.setDescription(rmsAssetIn.getDescription());
			this.setSerialNumber(rmsAssetIn.getSerialNumber());
			this.setManufacturerName(rmsAssetIn.getManufacturerName());
			this.setManufacturerUrl(rmsAssetIn.getManufacturerUrl());
			this.setModelName(rmsAssetIn.getModelName());
			this.setModelUrl(rmsAssetIn.getModelUrl());
			this.setFirmwareVersion(rmsAssetIn.getFirmwareVersion());
			this.setModuleName(rmsAssetIn.getModuleName());
			this.setModuleVersion(rmsAssetIn.getModuleVersion());
			
			// Unlike the other fields, the device is replaced only when the source has one, so a
			// null source device keeps the current one.
			if( rmsAssetIn.getNetlinxDevice() != null ) {				
				this.setNetlinxDevice(( rmsAssetIn.getNetlinxDevice() )); 
				
			}
		}
	}
	
	
	/**
	 * Returns the assets properties as a map
	 * @return Assets Properties
	 */
	public Map getProperties(){
		// Values may be null, since a HashMap accepts null values. The location, client key,
		// gateway and manufacturer and model fields are not included.
		Map assetProperties = new HashMap();
		// The id is put as a decimal string, while every other entry is the raw field.
		assetProperties.put("id", Long.toString( this.getIdPrimitive() ));
		assetProperties.put("name", this.getName());
		assetProperties.put("assetType", this.getAssetTypeKey());
		assetProperties.put("description", this.getDescription());
		assetProperties.put("serialNumber", this.getSerialNumber());
		assetProperties.put("firmwareVersion", this.getFirmwareVersion());
		assetProperties.put("moduleName", this.getModuleName());
		assetProperties.put("moduleVersion", this.getModuleVersion());
		assetProperties.put("globalKey", this.getGlobalKey() );

		return assetProperties;
	}
	
	/**
	 * Returns a string representation of the asset
	 * @return String
	 */
	public String toString()
	{
		// Prints the raw location field, so an unassigned location shows as null here, not -1.
		return "RmsAsset [clientGateway=" + clientGateway + ", clientKey="
				+ clientKey + ", name=" + name + ", location=" + location
				+ ", globalKey=" + globalKey + ", assetTypeKey=" + assetTypeKey
				+ ", description=" + description + ", serialNumber="
				+ serialNumber + ", manufacturerName=" + manufacturerName
				+ ", manufacturerUrl=" + manufacturerUrl + ", modelName="
				+ modelName + ", modelUrl=" + modelUrl + ", firmwareVersion="
				+ firmwareVersion + ", moduleName=" + moduleName
				+ ", moduleVersion=" + moduleVersion + ", netlinxDevice="
				+ netlinxDevice + ", getId()=" + getIdPrimitive()
				+ ", getVersion()=" + getVersion() + "]";
	}


}

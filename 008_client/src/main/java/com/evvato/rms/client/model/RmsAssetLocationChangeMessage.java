package com.evvato.rms.client.model;

/**
 * Defines a class that contains the data sent out by RMS when a 
 * asset has changed locations.
 */
public class RmsAssetLocationChangeMessage extends XmlSerializedObject
{
    /**
     * Root element name of the incoming location change message.
     */
    public static final String XML_ROOT_ELEMENT_NAME = "assetLocationChange";

    // Populated from XML by field name; field names cannot change.
    private long assetId;
    private String assetClientKey;
    private long locationId;

    /**
     * Constructor.
     */
    public RmsAssetLocationChangeMessage()
    {
        // There are no setters, so the fields stay 0 or null unless filled from a message.
        super(XML_ROOT_ELEMENT_NAME);
        
    }

    
    /**
     * Returns the system asset ID of the asset that changed.
     * @return Asset ID that changed.
     * @see #getAssetClientKey()
     */
    public long getAssetId()
    {
        // Reads 0 when the message carried no asset id.
        return this.assetId;
    }

    /**
     * Returns the location ID that the asset is now assigned.
     * @return Location ID the asset is assigned.
     */
    public long getLocationId()
    {
        return this.locationId;
    }

    /**
     * Returns the client key of the asset that changed.
     * @return Client key associated with the asset that changed.
     * @see #getAssetId()
     */
    public String getAssetClientKey()
    {
        return this.assetClientKey;
    }

}

package com.evvato.rms.client.model;

/**
 * Represents a 'parameter reset message' sent from RMS whenever
 * an asset parameter is reset.
 */
public class RmsAssetParameterResetMessage extends XmlSerializedObject
{
    /**
     * Root element name of the incoming parameter reset message.
     */
    public static final String XML_ROOT_ELEMENT_NAME = "parameterReset";

    // Populated from XML by field name; field names cannot change.
    private String parameterKey;
    private long assetId;
    private String assetClientKey;

    /**
     * Constructor.
     */
    public RmsAssetParameterResetMessage()
    {
        // There are no setters, so the fields stay 0 or null unless filled from a message.
        super(XML_ROOT_ELEMENT_NAME);
    }

    
    
    public String getParameterKey()
    {
        return this.parameterKey;
    }

    
    
    /**
     * Reads 0 when the message carried no asset id.
     */
    public long getAssetId()
    {
        return this.assetId;
    }

    
    
    public String getAssetClientKey()
    {
        return this.assetClientKey;
    }


    public String toString()
    {
        return "ASSET ID=" + this.assetId + ", ASSET CLIENT KEY: " + this.assetClientKey + ", PARAM=" + this.parameterKey;
    }
}

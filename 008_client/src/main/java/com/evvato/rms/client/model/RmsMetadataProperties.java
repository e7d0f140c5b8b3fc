/*
 * Wraps an array of metadata properties under the metadataValues XML root, built empty or from a
 * given array, with a test for whether the array holds any entries.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsMetadataProperties extends XmlSerializedObject
{
    private static final String XML_ROOT_ELEMENT_NAME = "metadataValues";
    
    private RmsMetadataProperty[] metadataValue;
    
    public RmsMetadataProperties()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    public RmsMetadataProperties(RmsMetadataProperty[] metadataValues)
    {
        super(XML_ROOT_ELEMENT_NAME);
        this.metadataValue = metadataValues;
    }
    
    public RmsMetadataProperty[] getMetadataProperties()
    {
        return metadataValue;
    }
    
    public boolean hasMetadataProperties()
    {
        // ArrayUtils.isNotEmpty treats a null array and a zero-length array alike as empty.
        return ArrayUtils.isNotEmpty(metadataValue);
    }
}

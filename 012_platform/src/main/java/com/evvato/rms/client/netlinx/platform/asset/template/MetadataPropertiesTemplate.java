package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;

import org.apache.commons.lang.ArrayUtils;

/**
 * Holds the property entries of the "metadata" XML element. hasProperties is false when there are
 * none.
 */
public class MetadataPropertiesTemplate extends XmlSerializedObject {
	private static final String XML_ROOT_ELEMENT_NAME = "metadata";	
	
	private MetadataPropertyTemplate[] property;

	/**
	 * default constructor
	 */
	public MetadataPropertiesTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}


	/**
	 * get the metadata properties
	 * @return the metadata properties
	 */
	public MetadataPropertyTemplate[] getProperties() {
		return property;
	}


	/**
	 * check to see if the asset template objects have a metadata properties
	 * @return has metadata properties
	 */
	public boolean hasProperties() {
		return ArrayUtils.isNotEmpty(this.property);
	}
}

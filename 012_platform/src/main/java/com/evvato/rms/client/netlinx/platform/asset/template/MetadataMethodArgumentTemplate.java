package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;

/**
 * One argument for a metadata lookup method. The type is a fully qualified class name,
 * java.lang.String unless set, and the value is kept as a string.
 */
public class MetadataMethodArgumentTemplate extends XmlSerializedObject {
	public static final String XML_ROOT_ELEMENT_NAME = "argument"; 
		
	private String javaType = "java.lang.String";
	private String value;
	
	/**
	 * Default Constructor
	 */
	public MetadataMethodArgumentTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}


	/**
	 * get the java data type or the argument
	 * @return the datatype
	 */
	public String getType() {
		return this.javaType;
	}
	
	/**
	 * get the value for the argument
	 * @return the value for the argument
	 */
	public String getValue() {
		return this.value;
	}	
}

package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;

/**
 * One step of a method chain: the method name plus the fully qualified class name of what it
 * returns, which is used to find the next step.
 */
public class MethodLookupTemplate extends XmlSerializedObject {
	public static final String XML_ROOT_ELEMENT_NAME = "method"; 
	
	private String name;
	private String javaType;
	
	/**
	 * Default Constructor
	 */
	public MethodLookupTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}


	/**
	 * get the method name
	 * @return the method name
	 */
	public String getName() {
		return this.name;
	}
	

	/**
	 * get the java data type the method returns
	 * @return the java return data type
	 */
	public String getJavaType() {
		return this.javaType;
	}
}

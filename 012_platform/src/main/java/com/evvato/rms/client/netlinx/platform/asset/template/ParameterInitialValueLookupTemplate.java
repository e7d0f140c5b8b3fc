package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;

/**
 * Names the module method and Java type used for a parameter's initial value. It holds only the
 * data and makes no call itself.
 */
public class ParameterInitialValueLookupTemplate extends XmlSerializedObject {
	public static final String XML_ROOT_ELEMENT_NAME = "initialValueLookup"; 
	
	private String method;
	private String javaType;
	
	/**
	 * Default Constructor
	 */
	public ParameterInitialValueLookupTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}

	/**
	 * get the method for getting the the current parameter value
	 * @return the method name
	 */
	public String getMethod() {
		return this.method;
	}
	

	/**
	 * get the java data type for the parameter
	 * @return the java data type
	 */
	public String getJavaType() {
		return this.javaType;
	}
}

package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.StringUtil;

import org.apache.commons.lang.ArrayUtils;

/**
 * Holds the ControlMethodTemplate entries of the "methods" XML element.
 */
public class ControlMethodsTemplate extends XmlSerializedObject {
	private static final String XML_ROOT_ELEMENT_NAME = "methods";
	
	private ControlMethodTemplate[] method;

	/**
	 * Default Constructor
	 */
	public ControlMethodsTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}

	/**
	 * get the ControlMethodTemplate array
	 * @return the ControlMethodTemplate array
	 */
	public ControlMethodTemplate[] getMethods() {
		return method;
	}

	/**
	 * get a method by an unique identifier
	 * @param methodKey the unique identifier for the method
	 * @return the ControlMethodTemplate
	 */
	public ControlMethodTemplate getMethodByKey(String methodKey) {
		ControlMethodTemplate returnMethod=null;
		// A null or empty key returns null without scanning. Matching ignores case and the first
		// match wins. Every entry needs a non-null key.
		if(StringUtil.isNotNullorEmpty(methodKey) && this.method!=null) {
			// try to find the method that has the matching key	
			for(int i=0; i<this.method.length; i++) {
				if(this.method[i].getKey().equalsIgnoreCase(methodKey)) {
					returnMethod = this.method[i];
					break;
				}
			}			
		}
		
		return returnMethod;
	}

	/**
	 * check to see if the object has ControlMethodTemplate elements
	 * @return has control method templates
	 */
	public boolean hasMethods() {
		return ArrayUtils.isNotEmpty(method);
	}

}

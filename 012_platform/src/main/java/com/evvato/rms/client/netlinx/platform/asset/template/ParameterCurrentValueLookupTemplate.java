package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.model.XmlSerializedObject;

import java.lang.reflect.Method;

import org.apache.commons.lang.ArrayUtils;

/**
 * Reads a parameter's current value by calling a chain of parameterless methods, starting on the
 * module.
 */
public class ParameterCurrentValueLookupTemplate extends XmlSerializedObject {
	public static final String XML_ROOT_ELEMENT_NAME = "currentValueLookup"; 
	
	private String updateOperation = "SET_VALUE";
	private MethodLookupTemplate[] method;
	
	/**
	 * Default Constructor
	 */
	public ParameterCurrentValueLookupTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}

	/**
	 * get an array of method objects to call via reflection
	 * @return the method array
	 */
	public MethodLookupTemplate[] getMethods() {
		return this.method;
	}

	
	public boolean hasMethods() {
		return ArrayUtils.isNotEmpty(this.method);
	}
	
	/**
	 * get the java data type the final method returns
	 * @return the java data type
	 */
	public String getJavaType() {
		if(this.method!=null) {
			// The last step's type is the type of the whole chain. Returns null when no methods
			// are set.
			return this.method[this.method.length-1].getJavaType();
		} else {
			return null;
		}
	}
	

	public String getUpdateOperation() {
		return this.updateOperation;
	}
	
	/**
	 * get the result of the method(s) call
	 * @param duetModule the instantiated duet module
	 * @return the result of the method(s)
	 */
	public Object getMethodsResult(Module duetModule) {
		Object returnObj = null;
		
		try {
			Class rootClass = duetModule.getClass();
			Object rootObj = duetModule;
			if(rootClass!=null) {				
				Class[] methodArgClasses = null;
				Object[] methodArgValues = null;
				
				if(this.hasMethods()) {
					// call each method on the result of the previous one
					for(int i=0; i<method.length; i++) {
						// Each step is looked up on the class named by the previous step's
						// javaType, not on the runtime class of the result. For example, getA is
						// found on the module class and getB on getA's declared type.
						Method method = rootClass.getMethod(this.method[i].getName(), methodArgClasses);
						method.setAccessible(true);
						rootObj = method.invoke(rootObj, methodArgValues);
						if(i < this.method.length-1) {
							rootClass = Class.forName(this.method[i].getJavaType());
						}
					}
					
					returnObj = rootObj;
				}
			}
		} catch(Exception ex) {
			// Any failure in the chain makes the result null.
			ex.printStackTrace();
		}
		
		return returnObj;
	}

}

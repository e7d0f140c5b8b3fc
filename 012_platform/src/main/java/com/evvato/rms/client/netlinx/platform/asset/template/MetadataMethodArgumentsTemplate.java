package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.ReflectionUtil;

import java.util.ArrayList;

import org.apache.commons.lang.ArrayUtils;

public class MetadataMethodArgumentsTemplate extends XmlSerializedObject {
	private Logger logger = Log.getLogger(this.getClass().getName());

	private static final String XML_ROOT_ELEMENT_NAME = "arguments";
	
	private MetadataMethodArgumentTemplate[] argument;

	
	/**
	 * Default constructor
	 */
	public MetadataMethodArgumentsTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}

	public MetadataMethodArgumentTemplate[] getArguments() {
		return argument;
	}

	
	/**
	 * see if the metadata property method has argument(s)
	 * @return has argument(s)
	 */
	public boolean hasArguments() {
		return ArrayUtils.isNotEmpty(this.argument);
	}
	
	/**
	 * get an array of the classes associated with the method arguments
	 * @return the array of classes
	 */
	public Class[] getArgumentClasses() {
		ArrayList classes = new ArrayList();		
		for(int i=0; i< this.argument.length; i++) {
			try {
				Class argClass = ReflectionUtil.getClassByName(this.argument[i].getType(), true);
				classes.add(argClass);
			} catch (ClassNotFoundException e) {
				this.logger.error(e);
				throw new RuntimeException(e);
			}
		}

		Class[] returnClasses = new Class[classes.size()];
		for(int j=0; j<classes.size(); j++) {
			returnClasses[j] = (Class)classes.get(j);
		}

		return returnClasses;
	}
	
	/**
	 * get an array of the values associated with the method arguments
	 * @return the array of values
	 */
	public Object[] getArgumentValues() {
		ArrayList values = new ArrayList();		
		for(int i=0; i< this.argument.length; i++) {
			try {
				Class argClass = ReflectionUtil.getClassByName(this.argument[i].getType());
				if(argClass!=null) {
					values.add(this.argument[i].getValue());
				}
			} catch (ClassNotFoundException e) {
				this.logger.error(e);
			}
		}

		return values.toArray();		
	}
}

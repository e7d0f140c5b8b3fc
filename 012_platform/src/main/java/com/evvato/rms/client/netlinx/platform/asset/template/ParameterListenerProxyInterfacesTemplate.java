package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface names for a parameter listener proxy. The first entry is treated as the primary
 * interface.
 */
public class ParameterListenerProxyInterfacesTemplate extends XmlSerializedObject {
	public static final String XML_ROOT_ELEMENT_NAME = "proxyInterfaces"; 
	
	private String[] proxyInterface;
	
	/**
	 * Default Constructor
	 */
	public ParameterListenerProxyInterfacesTemplate() {
		super(XML_ROOT_ELEMENT_NAME);
	}

	/**
	 * get the primary interface name
	 * @return the name of the interface
	 */
	public String getPrimaryInterface() {
		// Needs at least one entry; check hasProxyInterfaces first.
		return this.proxyInterface[0];
	}
	
	public Class getPrimaryInterfaceClass() {
		try {
			return Class.forName(this.proxyInterface[0]);
		} catch (ClassNotFoundException e) {
			// A primary interface that cannot be loaded yields null.
			return null;
		}
	}
	
	/**
	 * get an array of the proxy interfaces 
	 * @return the proxy interfaces
	 */
	public String[] getProxyInterfaces() {
		return this.proxyInterface;
	}
	
	public Class[] getProxyInterfaceClasses() {
		List classes = new ArrayList();
		
		// Names that cannot be loaded are silently dropped, so the result can be shorter than
		// getProxyInterfaces.
		for(int i=0; i<this.proxyInterface.length; i++) {
			try {
				Class proxyClass = Class.forName(this.proxyInterface[i]);
				classes.add(proxyClass);
			} catch (ClassNotFoundException e) {
			}			
		}		
		
		return (Class[])classes.toArray(new Class[]{});
	}

	
	/**
	 * check to see if the parameter has one or more proxy interfaces
	 * @return has proxy interfaces
	 */
	public boolean hasProxyInterfaces() {
		return this.proxyInterface!=null && this.proxyInterface.length>0;
	}
}

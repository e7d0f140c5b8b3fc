/*
 * Groups the method executions of one macro under the macroExecution XML root and reports whether
 * there are any; the class has no setter, so methodExecution is only read here.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsExecuteControlMacro extends XmlSerializedObject {
	private static final String XML_ROOT_ELEMENT_NAME = "macroExecution";

	private RmsExecuteControlMethod[] methodExecution;
	
	public RmsExecuteControlMacro() {
		super(XML_ROOT_ELEMENT_NAME);
	}
	
	public RmsExecuteControlMethod[] getMethods() {
		return methodExecution;
	}
	
	public boolean hasMethods() {
        return ArrayUtils.isNotEmpty(methodExecution);
    }
}

/*
 * Asks for a control method, identified by its key, to run on the asset with the given client key,
 * with optional string arguments. The argument array is kept by reference.
 */
package com.evvato.rms.client.event;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class ExecuteAssetControlMethodEvent {
	
	private String assetClientKey;
	private String methodKey;
	private String[] argumentValues;
	
	public ExecuteAssetControlMethodEvent(String assetClientKey, String methodKey, String[] argumentValues) {
		this.assetClientKey = assetClientKey;
		this.methodKey = methodKey;
		this.argumentValues = argumentValues;
	}
	
	public String getAssetClientKey() {
		return assetClientKey;
	}

	public String getMethodKey() {
		return methodKey;
	}

	public String[] getArgumentValues() {
		return argumentValues;
	}
	
	/**
	 * ArrayUtils.isEmpty treats both null and a zero-length array as empty, so either gives false.
	 */
	public boolean hasArgumentValues() {
		return !ArrayUtils.isEmpty(argumentValues);
	}

	@Override
	public String toString() {
		// Arrays.asList makes the elements print instead of the array identity; a null array
		// prints as null.
		return "ExecuteAssetControlMethodEvent [assetClientKey=" + assetClientKey + ", methodKey=" + methodKey
				+ ", argumentValues=" + (argumentValues != null ? Arrays.asList(argumentValues) : null) + "]";
	}

}

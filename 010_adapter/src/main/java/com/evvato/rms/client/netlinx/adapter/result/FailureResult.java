/*
 * Read-only view of a failed call's exception and error message.
 */
package com.evvato.rms.client.netlinx.adapter.result;

public interface FailureResult {
	
	public Exception getException();
	public String getErrorMessage();

}

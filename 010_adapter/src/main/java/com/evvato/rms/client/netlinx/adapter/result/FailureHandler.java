/*
 * Runnable that is given a FailureResult to act on before it runs.
 */
package com.evvato.rms.client.netlinx.adapter.result;

public interface FailureHandler extends Runnable {

	public void setExceptionResult(FailureResult result);
	
}

/*
 * Runnable that is given a success result object before it runs.
 */
package com.evvato.rms.client.netlinx.adapter.result;

public interface SuccessHandler extends Runnable {
	
	public void setSuccessResult(Object result);
}

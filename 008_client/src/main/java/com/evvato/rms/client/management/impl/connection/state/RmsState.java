package com.evvato.rms.client.management.impl.connection.state;

/**
 * Contract for work run on a StateProcessingThread, which calls executeState once.
 */
public interface RmsState
{
    /**
     *	Perform tasks related with the state.
     */
	public void executeState();
}

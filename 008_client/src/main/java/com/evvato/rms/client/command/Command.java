/*
 * Unit of work that CommandProcessor queues and runs from its scheduled drain task.
 */
package com.evvato.rms.client.command;

public interface Command {
	
	public void run();
	
}

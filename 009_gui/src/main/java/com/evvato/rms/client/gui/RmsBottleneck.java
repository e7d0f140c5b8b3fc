/*
 * Paces callers: enter() counts calls in a shared static counter and, once 250 are counted, makes
 * the next caller sleep 100 ms before the count starts again.
 */
package com.evvato.rms.client.gui;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

public class RmsBottleneck
{
	private final static int							MAX_MESSAGES		= 250;
	private volatile static int						messageCount		= 0;

	private static Logger	logger					= Log.getLogger(RmsBottleneck.class.getName());

	public static void enter() {
		if (messageCount >= MAX_MESSAGES) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				logger.error(e);
				if (e instanceof InterruptedException) {
					Thread.currentThread().interrupt();
				}
			}

			// The call that slept counts as the first of the next 250.
			messageCount = 0;
		}
		++messageCount;
	}
}

package com.evvato.rms.legacy.proxy;

import java.io.IOException;

/**
 * Lifecycle contract for a proxy; start reports bind failures through IOException.
 */
public interface RMSProxyService {
	/**
	 * Binds to the specified port and starts accepting connections.
	 */
	public void start(int port) throws IOException;

	/**
	 * Shuts down the service.
	 */
	public void stop();
}

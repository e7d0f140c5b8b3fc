/*
 * Holds the fixed checksum and shared file buffer that the session state machine sends to the
 * server.
 */
package com.evvato.rms.legacy.trafficgenerator;

import org.apache.mina.core.buffer.IoBuffer;

public class ConnectLinxFileInfo {
	
	static final int FILE_CHECKSUM = 27467;
	static IoBuffer FILE_BUFFER = null;
}

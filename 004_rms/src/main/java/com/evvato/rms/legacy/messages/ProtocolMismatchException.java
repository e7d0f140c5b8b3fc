package com.evvato.rms.legacy.messages;

import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;

/**
 * An {@link Exception} thrown when this library is asked to represent messages of the wrong protocol,
 * i.e., when clients wish to represent protocol versions that are incompatible with the library-defined message
 * structures.
 */
public class ProtocolMismatchException extends Exception {
	
	private static final long serialVersionUID = -9997112675756260L;
	
	RMSProtocolVersion expectedVersion = RMSProtocolVersion.VERSION_1DOT9;
	RMSProtocolVersion actualVersion = RMSProtocolVersion.VERSION_1DOT0;
	
	/**
	 * Constructs a new ProtocolMismatchException pointing out differing protocol versions.
	 * 
	 * @param expectedVersion The expected version.
	 * @param actualVersion The actual version.
	 */
	public ProtocolMismatchException(RMSProtocolVersion expectedVersion, RMSProtocolVersion actualVersion)
	{
		this.expectedVersion = expectedVersion;
		this.actualVersion = actualVersion;
	}
	
	/**
	 * Gets a string describing the problem.
	 */
	@Override
	public String getMessage()
	{
		return String.format("Expected 0x%X but got 0x%X", expectedVersion.convert(), actualVersion.convert()); 
	}

}

/*
 * Unchecked exception for a NetLinx command that cannot be handled, such as a booking handler
 * receiving another command's header.
 */
package com.evvato.rms.client.netlinx.adapter.exception;

public class CommandParseException extends RuntimeException {

	private static final long serialVersionUID = -4981171325604499849L;
	
	public CommandParseException(){
		super("Unable to parse the the provided NetLinx command");
	}
	public CommandParseException(String message){
		super(message);
	}

}

package com.evvato.rms.security;

import flex.messaging.messages.CommandMessage;
import flex.messaging.messages.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.flex.core.MessageInterceptor;
import org.springframework.flex.core.MessageProcessingContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The pre-processing logic clears out the authentication when a CommandMessage with operation 8 arrives.
 */
public class SecurityContextCleanupInterceptor implements MessageInterceptor {

	/** Logger. */
	private Logger log = LoggerFactory.getLogger( this.getClass() );

	public SecurityContextCleanupInterceptor() {
		if ( log.isTraceEnabled() ) log.trace( "SecurityContextCleanupInterceptor() constructed" );
	}
	
	// After processing, simply return the output message.
	public Message postProcess(MessageProcessingContext context, Message inputMessage, Message outputMessage) {
		return outputMessage;
	}

	/**
	 * Clears the authentication when a CommandMessage with operation code 8 arrives. The message
	 * itself is always returned unchanged.
	 */
	public Message preProcess(MessageProcessingContext context, Message inputMessage) {
		// Clear the current authentication for CommandMessage operation 8.
		if ( inputMessage instanceof CommandMessage ) {
			CommandMessage command = (CommandMessage)inputMessage;
			log.debug( "Pre-processing CommandMessage with operation {}", CommandMessage.operationToString( command.getOperation() ) );
			if ( command.getOperation() == 8 ) {
				// This clears the authentication only in the current SecurityContext. Other
				// messages and operations leave it intact.
				SecurityContextHolder.getContext().setAuthentication(null);
			}
		}
		return inputMessage;
	}

}

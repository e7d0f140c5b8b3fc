/*
 * Holds a MessagingService injected through its setter and exposes a method that receives a
 * help-desk question response together with the client gateway it came from.
 */
package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.legacy.messages.equipmentmonitor.HelpDeskQuestionResponseMessage;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.service.messaging.MessagingService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpDeskQuestionResponseHandler
{
	private Logger 							log = LoggerFactory.getLogger( getClass() );

	private MessagingService 				messagingService;

	public HelpDeskQuestionResponseHandler()
	{
		log.trace( "constructed HelpDeskQuestionResponseHandler" );
	}

	/**
	 * The body is empty, so a response passed here produces no action and the messaging service is
	 * not used.
	 */
	public void responseToQuestion( HelpDeskQuestionResponseMessage helpDeskQuestionResponseMessage, ClientGateway cg )
	{
	}

    public void setMessagingService( MessagingService messagingService )
    {
        this.messagingService = messagingService;
    }
    public MessagingService getMessagingService()
    {
        return this.messagingService;
    }
}

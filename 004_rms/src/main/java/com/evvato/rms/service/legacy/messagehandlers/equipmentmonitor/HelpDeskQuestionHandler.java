/*
 * Builds the help-desk question message that is sent outbound and holds it until
 * getHelpDeskQuestionMessage reads it. A question can be given directly with an ID and up to four
 * answers, or pulled from text wrapped in msg tags, which is sent with ID 0 and no answers.
 */
package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.legacy.messages.equipmentmonitor.HelpDeskQuestionMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpDeskQuestionHandler
{
	private Logger 							log 							= LoggerFactory.getLogger( getClass() );

	private HelpDeskQuestionMessage 		helpDeskQuestionMessage 		= null;

	public HelpDeskQuestionHandler()
	{
		log.trace( "constructed HelpDeskQuestionHandler" );
	}
	/**
	 * Builds the question from tagged text at once, so the getter is never null after this
	 * constructor.
	 */
	public HelpDeskQuestionHandler( String messagetext )
	{
		this.setOutboundMessage( messagetext );
	}

    public void setOutboundMessage( int questionId, String question, String[] answers )
    {
        this.helpDeskQuestionMessage = new HelpDeskQuestionMessage();
        this.helpDeskQuestionMessage.setQuestionID( questionId );
        this.helpDeskQuestionMessage.setQuestion( question );
        // A non-null array must have at least four elements or indexing throws; null elements
        // leave that answer unset.
        if ( answers != null )
        {
            if ( answers[0] != null ) this.helpDeskQuestionMessage.setAnswer1( answers[0] );
            if ( answers[1] != null ) this.helpDeskQuestionMessage.setAnswer2( answers[1] );
            if ( answers[2] != null ) this.helpDeskQuestionMessage.setAnswer3( answers[2] );
            if ( answers[3] != null ) this.helpDeskQuestionMessage.setAnswer4( answers[3] );
        }
    }
	public void setOutboundMessage( String messagetext )
	{
		// the question is the text between <msg> and </msg>
		int open = messagetext.indexOf( "<msg>" );
		int close = messagetext.indexOf( "</msg>" );
		// For "x<msg>Hi?</msg>" open is 1 and close is 9, giving substring(6, 9) = "Hi?"; if
		// "</msg>" is absent, close is -1 and substring throws.
		String question = messagetext.substring( open+5, close );
		this.setOutboundMessage( 0, question, null );
	}

	public HelpDeskQuestionMessage getHelpDeskQuestionMessage()
	{
		return this.helpDeskQuestionMessage;
	}
}

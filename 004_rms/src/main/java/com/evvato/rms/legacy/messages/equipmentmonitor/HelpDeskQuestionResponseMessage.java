/*
 * Carries a HELP_DESK_QUESTION_RESPONSE command with a question ID, an integer flags word and a
 * single answer text. The constructor puts a typed holder for each under its key in the inherited
 * _fields map, and the accessors fetch a holder by key and cast it back to that class.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class HelpDeskQuestionResponseMessage extends BaseEquipmentMonitorMessage
{

	/**
	 * Serialization version identifier; changing it stops previously serialized instances of this
	 * class from deserializing.
	 */
	static final long serialVersionUID = 8573994960169895223L;

	// Parameter field Names
	private static final String QUESTION_ID = "QUESTION_ID";
	private static final String MESSAGE_FLAGS = "MESSAGE_FLAGS";
	private static final String ANSWER = "ANSWER";

	public HelpDeskQuestionResponseMessage()
	{
		super.setMessageCommand(MessageCommand.HELP_DESK_QUESTION_RESPONSE.convert());
		_fields.put(QUESTION_ID, new RMSInteger());
		_fields.put(MESSAGE_FLAGS, new RMSInteger());
		_fields.put(ANSWER, new RMSCharArray());
	}

	public int getQuestionID()
	{
		return ((RMSInteger) _fields.get(QUESTION_ID)).getValue();
	}

	public void setQuestionID(int value)
	{
		((RMSInteger) _fields.get(QUESTION_ID)).setValue(value);
	}

	public int getMessageFlags()
	{
		return ((RMSInteger) _fields.get(MESSAGE_FLAGS)).getValue();
	}

	public void setMessageFlags(int value)
	{
		((RMSInteger) _fields.get(MESSAGE_FLAGS)).setValue(value);
	}

	public String getAnswer()
	{
		return ((RMSCharArray) _fields.get(ANSWER)).getValue();
	}

	public void setAnswer(String value)
	{
		((RMSCharArray) _fields.get(ANSWER)).setValue(value);
	}
}

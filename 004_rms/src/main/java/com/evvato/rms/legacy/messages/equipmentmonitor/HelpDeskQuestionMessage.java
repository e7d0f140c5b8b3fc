/*
 * Carries a HELP_DESK_QUESTION command holding an integer question ID, an integer flags word, the
 * question text and four answer texts. The constructor sets the command code and registers an
 * RMSInteger or RMSCharArray holder for each of these seven keys in the inherited _fields map.
 * Each getter and setter fetches the holder under its key and casts it to the class the
 * constructor stored, so a key's holder type must match between the constructor and its accessors.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class HelpDeskQuestionMessage extends BaseEquipmentMonitorMessage
{

	/**
	 * Serialization version identifier; changing it stops previously serialized instances of this
	 * class from deserializing.
	 */
	static final long serialVersionUID = -1053422056642513666L;

	// Parameter field Names
	private static final String QUESTION_ID = "QUESTION_ID";
	private static final String MESSAGE_FLAGS = "MESSAGE_FLAGS";
	private static final String QUESTION = "QUESTION";
	private static final String ANSWER_1 = "ANSWER_1";
	private static final String ANSWER_2 = "ANSWER_2";
	private static final String ANSWER_3 = "ANSWER_3";
	private static final String ANSWER_4 = "ANSWER_4";

	public HelpDeskQuestionMessage()
	{
		// Routing was already fixed by the BaseEquipmentMonitorMessage constructor, which Java
		// runs before this one; only the command code is set here.
		super.setMessageCommand(MessageCommand.HELP_DESK_QUESTION.convert());
		_fields.put(QUESTION_ID, new RMSInteger());
		_fields.put(MESSAGE_FLAGS, new RMSInteger());
		_fields.put(QUESTION, new RMSCharArray());
		_fields.put(ANSWER_1, new RMSCharArray());
		_fields.put(ANSWER_2, new RMSCharArray());
		_fields.put(ANSWER_3, new RMSCharArray());
		_fields.put(ANSWER_4, new RMSCharArray());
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

	public String getQuestion()
	{
		return ((RMSCharArray) _fields.get(QUESTION)).getValue();
	}

	public void setQuestion(String value)
	{
		((RMSCharArray) _fields.get(QUESTION)).setValue(value);
	}

	/**
	 * Each answer has its own key and its own accessor pair, with no indexed access, so adding a
	 * fifth answer needs a new constant, a new put in the constructor and a new getter and setter.
	 */
	public String getAnswer1()
	{
		return ((RMSCharArray) _fields.get(ANSWER_1)).getValue();
	}

	public void setAnswer1(String value)
	{
		((RMSCharArray) _fields.get(ANSWER_1)).setValue(value);
	}

	public String getAnswer2()
	{
		return ((RMSCharArray) _fields.get(ANSWER_2)).getValue();
	}

	public void setAnswer2(String value)
	{
		((RMSCharArray) _fields.get(ANSWER_2)).setValue(value);
	}

	public String getAnswer3()
	{
		return ((RMSCharArray) _fields.get(ANSWER_3)).getValue();
	}

	public void setAnswer3(String value)
	{
		((RMSCharArray) _fields.get(ANSWER_3)).setValue(value);
	}

	public String getAnswer4()
	{
		return ((RMSCharArray) _fields.get(ANSWER_4)).getValue();
	}

	public void setAnswer4(String value)
	{
		((RMSCharArray) _fields.get(ANSWER_4)).setValue(value);
	}
}

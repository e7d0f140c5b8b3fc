/*
 * Message asking for a ConnectLinx preset to run, with one text field. The two-argument
 * constructor builds that text from a description UUID and action XML joined by a comma.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.enumeration.MessageCommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecuteConnectLinxPresetMessage extends BaseSystemManagerMessage
{
	static final long serialVersionUID = -4193026696665573166L;

	private static final String PRESET_STRING = "PRESET_STRING";
	/**
	 * super.getClass() still returns the runtime class, so a subclass would log under its own
	 * name.
	 */
	private Logger log = LoggerFactory.getLogger(super.getClass());
	
	public ExecuteConnectLinxPresetMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.EXECUTE_CONNECTLINX_PRESET.convert());
		_fields.put(PRESET_STRING, new RMSCharArray());
	}

	
	public ExecuteConnectLinxPresetMessage(String connectLinxDescriptionUuid, String actionXml)
	{
		// this() must run first so that PRESET_STRING is in the map before setPresetString casts
		// it.
		this();
		
		// For example "abc" and "<a/>" give "abc,<a/>"; a null argument becomes the text null in
		// the joined string.
		String preset = connectLinxDescriptionUuid + "," + actionXml;
		log.debug("ExecuteConnectLinxPresetMessage() constructed with preset: {}", preset);
		setPresetString(preset);
	}
	
	
	public String getPresetString()
	{
		return ((RMSCharArray)_fields.get(PRESET_STRING)).getValue();
	}

	public void setPresetString(String value)
	{
		((RMSCharArray)_fields.get(PRESET_STRING)).setValue(value);
	}
	
}

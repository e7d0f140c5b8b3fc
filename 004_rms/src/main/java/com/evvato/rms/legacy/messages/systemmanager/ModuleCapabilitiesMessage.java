/*
 * Message stating module capabilities. The constructor sets the module capabilities command and
 * registers one byte flag, held as an RMSChar, for whether welcome images are supported.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ModuleCapabilitiesMessage extends BaseSystemManagerMessage
{
	static final long serialVersionUID = 8909880542977179938L;

	private static final String SUPPORTS_WELCOME_IMAGES = "SUPPORTS_WELCOME_IMAGES";
	
	public ModuleCapabilitiesMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.MODULE_CAPABILITIES.convert());
		_fields.put(SUPPORTS_WELCOME_IMAGES, new RMSChar());
	}
	
	/**
	 * The flag is registered at construction, so the cast here finds a value.
	 */
	public byte getSupportsWelcomeImages()
	{
		return ((RMSChar)_fields.get(SUPPORTS_WELCOME_IMAGES)).getValue();
	}

	public void setSupportsWelcomeImages(byte value)
	{
		((RMSChar)_fields.get(SUPPORTS_WELCOME_IMAGES)).setValue(value);
	}
}

package com.evvato.rms.utility;

import java.util.Properties;

import org.springframework.context.MessageSource;

/**
 * Add-back to the framework's MessageSource interface.
 *
 */
public interface RmsMessageSource extends MessageSource
{
	/**
	 * Return any configured properties as a Properties object
	 *
	 * @return A Java Properties object containing configured properties
	 */
	Properties getMergedProperties();
}

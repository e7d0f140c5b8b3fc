package com.evvato.rms.client.event;

/**
 * ConfigurationChangeEvent is used to notify registered listeners that a configuration property
 * has been set to a new value.
 */
public class ConfigurationChangeEvent
{
	private String propertyName;
	private String propertyValue;

	public ConfigurationChangeEvent(String propertyName, String propertyValue)
	{
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public String getPropertyValue()
	{
		return propertyValue;
	}

	@Override
	public String toString()
	{
		return "ConfigurationChangeEvent [" + propertyName + "=" + propertyValue + "]";
	}
}

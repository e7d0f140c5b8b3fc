/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.evvato.rms.client.platform;

public class PlatformConfigurationLoader
{
}

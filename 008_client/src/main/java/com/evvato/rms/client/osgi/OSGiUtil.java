/*
 * Builds an OSGi filter string matching services registered under a class's name.
 */
package com.evvato.rms.client.osgi;

public class OSGiUtil 
{
	
    public static String getFilter(Class clazz)
    {
        return "(objectClass="+clazz.getName()+")";
    }

}

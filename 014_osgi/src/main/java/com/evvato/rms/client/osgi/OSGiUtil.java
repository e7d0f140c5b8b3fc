package com.evvato.rms.client.osgi;

import org.osgi.framework.Constants;

public class OSGiUtil {
	/**
	 * Constructs a service filter for the specified service interface class.
	 * @param serviceInterfaceClass the service interface class
	 * @return the service filter for the specified service interface class
	 */
	public static String getFilter(Class serviceInterfaceClass) {
		// For an interface named com.example.Foo this returns "(objectClass=com.example.Foo)". The
		// name is appended unescaped.
		StringBuffer filterBuffer = new StringBuffer();
		filterBuffer.append("(");
		filterBuffer.append(Constants.OBJECTCLASS);
		filterBuffer.append("=");
		filterBuffer.append(serviceInterfaceClass.getName());
		filterBuffer.append(")");
		return filterBuffer.toString();
	}
}

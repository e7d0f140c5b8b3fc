/*
 * Reads the OSGi manifest headers of the bundle that owns the given context and returns selected
 * ones as strings, covering both the standard bundle headers and the Device-Make, Device-Model and
 * Device-Revision headers. The headers are fetched once, in the constructor.
 */
package com.evvato.rms.client.util;

import java.util.Dictionary;

import org.osgi.framework.BundleContext;

public class BundleInfo {

    BundleContext context;
    Dictionary bundleHeaders;

	public BundleInfo(BundleContext context) {
		
        this.context = context;
		bundleHeaders = context.getBundle().getHeaders(); // Manifest headers
	}

	/**
	 * Returns null when the header is absent or when no headers dictionary was obtained.
	 */
	private String getHeader(String name) {

	    if (bundleHeaders != null) {
			return (String) bundleHeaders.get(name);
		}

		return null;
	}

	public String getBundleName() {
	    return getHeader("Bundle-Name");
	}
	
	public String getBundleDescription() {
	    return getHeader("Bundle-Description");
	}
		
	public String getBundleVersion() {
		return getHeader("Bundle-Version");
	}
	
	public String getBundleVendor() {
	    return getHeader("Bundle-Vendor");
	}

    public String getDeviceMake() {
        return getHeader("Device-Make");
    }

    public String getDeviceModel() {
        return getHeader("Device-Model");
    }

    public String getDeviceRevision() {
        return getHeader("Device-Revision");
    }
}

/*
 * Reads manifest headers from the bundle that owns the given BundleContext and returns them as
 * strings: four standard OSGi headers and three device headers. The header Dictionary is fetched
 * once in the constructor, and every getter goes through one private lookup that yields null when
 * the dictionary is null or the header is absent.
 */
package com.evvato.rms.client.osgi.util;

import java.util.Dictionary;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

public class BundleInfo {

	private BundleContext	 		context = null;
	private Dictionary bundleHeaders = null;
	
	public BundleInfo(BundleContext context) {
		this.context = context ;
		// Headers are fetched once here, so the getters read this stored dictionary rather than
		// asking the bundle again.
		this.bundleHeaders = context.getBundle().getHeaders();
	}
	
	/**
	 * Shared lookup for every getter; a header missing from the manifest returns null, and callers
	 * must handle that.
	 */
	private String getHeader(String name) {
		
		if(this.bundleHeaders != null) {
			 // The cast assumes header values are Strings.
			 return ( String)this.bundleHeaders.get(name);
		}
		return null;
	}
	
	public String getBundleName() {
		return getHeader(Constants.BUNDLE_NAME);
	}
	
	public String getBundleDescription() {
		return getHeader(Constants.BUNDLE_DESCRIPTION);
	}
	
	public String getBundleVersion() {
		return getHeader(Constants.BUNDLE_VERSION);
	}
	
	public String getBundleVendor() {
		return getHeader(Constants.BUNDLE_VENDOR);
	}

	/* Method which reads manifest.mf attribute for Device-Make */
	public String getDeviceMake() {
		return getHeader("Device-Make");
	}
	
	/* Method which reads manifest.mf attribute for Device-Model */
	public String getDeviceModel() {
		return getHeader("Device-Model");
	}
	
	
	/* Method which reads manifest.mf attribute for Device-Revision */
	public String getDeviceRevision() {
		return getHeader("Device-Revision");
	}
}

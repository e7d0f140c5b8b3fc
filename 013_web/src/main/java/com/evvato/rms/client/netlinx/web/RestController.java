/*
 * Base for controllers that keep a fixed base mapping and answer a GET for a full URL with a
 * string body.
 */
package com.evvato.rms.client.netlinx.web;

public abstract class RestController {

	private String baseUrlMapping;

	public RestController(String baseUrlMapping) {
		this.baseUrlMapping = baseUrlMapping;
	}

	public abstract String get(String url);

	public String getBaseUrlMapping() {
		return baseUrlMapping;
	}

}

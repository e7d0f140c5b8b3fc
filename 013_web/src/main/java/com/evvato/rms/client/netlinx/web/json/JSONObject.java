package com.evvato.rms.client.netlinx.web.json;

/**
 * The JSON object of the web pages: org.json's JSONObject under the name that this package's
 * classes use.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
		super();
	}

	/**
	 * An object with one entry for each public getter of the bean.
	 */
	public JSONObject(Object bean) {
		super(bean);
	}
}

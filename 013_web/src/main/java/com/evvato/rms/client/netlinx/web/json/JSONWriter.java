package com.evvato.rms.client.netlinx.web.json;

import java.io.Writer;

/**
 * The JSON writer of the web pages: org.json's JSONWriter under the name that this package's
 * classes use.
 */
public class JSONWriter extends org.json.JSONWriter {

	public JSONWriter(Writer writer) {
		super(writer);
	}
}

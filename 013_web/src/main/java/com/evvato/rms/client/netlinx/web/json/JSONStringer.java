package com.evvato.rms.client.netlinx.web.json;

import java.io.StringWriter;

/**
 * A JSONStringer is a JSONWriter object with a convenience method.
 */
public class JSONStringer extends JSONWriter {
	/**
	 * Make a fresh JSONStringer. It can be used to build one JSON text.
	 */
	public JSONStringer() {
		// The StringWriter buffers all output so toString can return it whole.
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. This method is used to obtain the product of the
	 * JSONStringer instance. It will return <code>null</code> if there was a problem
	 * in the construction of the JSON text (such as the calls to
	 * <code>array</code> were not properly balanced with calls to
	 * <code>endArray</code>).
	 * @return The JSON text.
	 */
	@Override
	public String toString() {
		// Only mode 'd' yields the text; in any other mode null is returned rather than partial
		// output.
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}

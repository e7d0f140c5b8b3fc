package com.evvato.rms.auto.stage;

import java.util.Map;

/**
 * An error answer of the Auto Stage application; its properties carry the HTTP status code, the
 * status text and the headers (keys in AutoStageResponseErrorHandler).
 */
public class AutoStageRestException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private Map<String, Object> properties;

	public AutoStageRestException(String message) {
		super(message);
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}
}

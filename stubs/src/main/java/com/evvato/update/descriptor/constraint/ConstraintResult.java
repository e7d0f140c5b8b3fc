package com.evvato.update.descriptor.constraint;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the firmware repository library (not served): the outcome of one
 * constraint check. A failure message may hold ${NAME} placeholders; they are filled from the
 * values that the check recorded (VERSION, RANGE, VALIDATE.ID, VALIDATE.FWID).
 */
public class ConstraintResult {
	private final boolean fail;
	private String failMessage;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	private ConstraintResult(boolean fail, String failMessage) {
		this.fail = fail;
		this.failMessage = failMessage;
	}

	public static ConstraintResult PASS() {
		return new ConstraintResult(false, null);
	}

	public static ConstraintResult FAIL(String failMessage) {
		return new ConstraintResult(true, failMessage);
	}

	ConstraintResult with(String name, Object value) {
		values.put(name, value);
		return this;
	}

	public boolean isFail() {
		return fail;
	}

	public String getFailMessage() {
		String message = failMessage;
		if (message != null) {
			for (Map.Entry<String, Object> e : values.entrySet()) {
				message = message.replace("${" + e.getKey() + "}", String.valueOf(e.getValue()));
			}
		}
		return message;
	}

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}

	@Override
	public String toString() {
		return fail ? "FAIL: " + getFailMessage() : "PASS";
	}
}

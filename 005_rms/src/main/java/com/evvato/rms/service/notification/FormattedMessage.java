package com.evvato.rms.service.notification;

/**
 * A notification's subject and body, formatted for one message format (HTML, text, short text).
 */
public class FormattedMessage {
	private final String subject;
	private final String body;

	public FormattedMessage(String subject, String body) {
		this.subject = subject;
		this.body = body;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}
}

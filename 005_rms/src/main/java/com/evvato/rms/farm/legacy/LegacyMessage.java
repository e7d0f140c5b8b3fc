package com.evvato.rms.farm.legacy;

import java.io.Serializable;

/**
 * A message for a legacy client whose session another server of the farm may hold: the type, the
 * client's UID (none for messages to all clients) and the message's text.
 */
public class LegacyMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final LegacyMessageType type;
	private final String clientUid;
	private final String body;

	public LegacyMessage(LegacyMessageType type) {
		this(type, null, null);
	}

	public LegacyMessage(LegacyMessageType type, String clientUid) {
		this(type, clientUid, null);
	}

	public LegacyMessage(LegacyMessageType type, String clientUid, String body) {
		this.type = type;
		this.clientUid = clientUid;
		this.body = body;
	}

	public LegacyMessageType getType() {
		return type;
	}

	public String getClientUid() {
		return clientUid;
	}

	public String getBody() {
		return body;
	}

	@Override
	public String toString() {
		return type + " " + clientUid;
	}
}

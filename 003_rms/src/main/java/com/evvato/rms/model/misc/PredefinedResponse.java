/*
 * Holds a prompt text with its title, numeric type, modal flag, timeout and a set of selectable
 * options, linked to one service provider request. Hashing and equality rest on the message text
 * alone, so two instances with the same message count as one element of a hash set whatever their
 * other fields hold. The text built by toString shows only id, version and message.
 */
package com.evvato.rms.model.misc;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

public class PredefinedResponse extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1942198078893926389L;

	private ServiceProviderRequest serviceProviderRequest;
	private long messageType;
	private String message;
	private String title;
	private boolean modal;
	private int timeout;
	/**
	 * Starts empty with initial capacity zero; the getter hands out this same set, so callers add
	 * options to it in place, while the setter swaps in a whole new set.
	 */
	private Set<PredefinedResponseOption> predefinedResponseOptions = new HashSet<>(0);

	public PredefinedResponse() {
	}

	public PredefinedResponse(String message) {
		this.message = message;
	}

	public ServiceProviderRequest getServiceProviderRequest() {
		return this.serviceProviderRequest;
	}

	public void setServiceProviderRequest(ServiceProviderRequest serviceProviderRequest) {
		this.serviceProviderRequest = serviceProviderRequest;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Set<PredefinedResponseOption> getPredefinedResponseOptions() {
		return this.predefinedResponseOptions;
	}

	public void setPredefinedResponseOptions(Set<PredefinedResponseOption> predefinedResponseOptions) {
		this.predefinedResponseOptions = predefinedResponseOptions;
	}

	@Override
	public int hashCode() {
		// Precondition: message must be non-null or this throws NullPointerException; equals reads
		// the same field, so equal objects always share a hash.
		return getMessage().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof PredefinedResponse)) return false;
		PredefinedResponse other = (PredefinedResponse) obj;
		return this.getMessage().equals(other.getMessage());
	}

	@Override
	public String toString() {
		// The result is taken inside the try block because a closed Formatter throws on toString;
		// each label is right-aligned in 20 characters, so "id" gets 18 spaces before it.
		try (Formatter f = new Formatter(new StringBuilder(300))) {
			f.format("PredefinedResponse.toString()\n");
			f.format("%20s = %d\n", "id", getId());
			f.format("%20s = %d\n", "version", getVersion());
			f.format("%20s = %s\n", "Message", getMessage());
			return f.toString();
		}
	}

	public void setMessageType(long messageType) {
		this.messageType = messageType;
	}

	public long getMessageType() {
		return messageType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public boolean isModal() {
		return modal;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getTimeout() {
		return timeout;
	}

}

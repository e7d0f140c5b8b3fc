/*
 * Mutable holder for what is needed to send mail through an SMTP server: an on switch, the server
 * host and port, the sender address with its display name and a reply address, optional
 * credentials, and two transport flags. Every field has a plain getter and setter with no checks,
 * so any validation falls to the callers.
 */
package com.evvato.rms.service.misc;

/**
 * The SMTP server settings that mail goes out through, read from the application settings.
 */
public class SmtpSettings {
	private boolean enabled;
	private String address;
	/**
	 * Starts at 0 and takes any int; no range check is made when it is set.
	 */
	private int port;
	private String emailAddress;
	private String friendlyName;
	private String replyAddress;
	/**
	 * Username and password are stored whatever this flag holds; nothing in this class ties them
	 * to it.
	 */
	private boolean authenticationEnabled;
	private String username;
	private String password;
	/**
	 * Both transport flags are independent booleans that start as false; this class does not
	 * relate one to the other.
	 */
	private boolean tlsEnabled;
	private boolean encryptionEnabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getReplyAddress() {
		return replyAddress;
	}

	public void setReplyAddress(String replyAddress) {
		this.replyAddress = replyAddress;
	}

	public boolean isAuthenticationEnabled() {
		return authenticationEnabled;
	}

	public void setAuthenticationEnabled(boolean authenticationEnabled) {
		this.authenticationEnabled = authenticationEnabled;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isTlsEnabled() {
		return tlsEnabled;
	}

	public void setTlsEnabled(boolean tlsEnabled) {
		this.tlsEnabled = tlsEnabled;
	}

	public boolean isEncryptionEnabled() {
		return encryptionEnabled;
	}

	public void setEncryptionEnabled(boolean encryptionEnabled) {
		this.encryptionEnabled = encryptionEnabled;
	}
}

/*
 * Holds the outgoing mail server configuration as one mutable Serializable bean: server address
 * and port, switches for TLS, encryption and authentication, the login pair, and the sender's
 * address, display name and reply address. There is no XML or JSON binding annotation and no
 * validation, so each value is kept exactly as set. A new instance has every flag false, port 0
 * and every string null. toString prints each field on its own line except the password.
 */
package com.evvato.rms.dto.notification;

import java.io.Serializable;
import java.util.Formatter;

/**
 * The SMTP settings as the user interface sends them.
 */
public class SmtpSettingDto implements Serializable {

    private static final long serialVersionUID = 5995310595291528377L;

    /**
     * Master switch for the whole setting; false on a new instance.
     */
    private boolean enabled;

    private String address;

    /**
     * No range check: 0, negative values and values above 65535 are all stored as given.
     */
    private int port;

    private boolean tlsEnabled;

    private boolean encryptionEnabled;

    /**
     * When this is false, username and password are still carried along; nothing in this class
     * clears or ignores them.
     */
    private boolean authenticationEnabled;

    private String username;

    /**
     * Held as a plain String, so it travels as text in memory and in the Java serialization form.
     */
    private String password;

    private String emailAddress;

    private String friendlyName;

    private String replyAddress;

    public SmtpSettingDto() {
    }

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

    @Override
    public String toString() {
        // Each label is padded to 20 characters, so Port is written as sixteen spaces, then Port,
        // then = and the value; the password is skipped while the username is printed.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("SmtpSettingDto.toString()\n");
            f.format("%20s = %s\n", "Enabled", enabled);
            f.format("%20s = %s\n", "Address", address);
            f.format("%20s = %s\n", "Port", port);
            f.format("%20s = %s\n", "TlsEnabled", tlsEnabled);
            f.format("%20s = %s\n", "EncryptionEnabled", encryptionEnabled);
            f.format("%20s = %s\n", "AuthenticationEnabled", authenticationEnabled);
            f.format("%20s = %s\n", "Username", username);
            f.format("%20s = %s\n", "EmailAddress", emailAddress);
            f.format("%20s = %s\n", "FriendlyName", friendlyName);
            f.format("%20s = %s\n", "ReplyAddress", replyAddress);
            return f.toString();
        }
    }
}

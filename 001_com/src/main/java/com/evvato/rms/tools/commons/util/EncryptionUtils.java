package com.evvato.rms.tools.commons.util;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

/**
 * Encrypts property values the way the server decrypts them: jasypt PBE with MD5 and DES under
 * the RMS key, written as ENC(cipher).
 */
public class EncryptionUtils {

	private static final String PREFIX = "ENC(";
	private static final String SUFFIX = ")";

	private final StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();

	public EncryptionUtils() {
		encryptor.setAlgorithm("PBEWithMD5AndDES");
		encryptor.setPassword("rms");
	}

	/** Returns ENC(cipher) for the text; null stays null. */
	public String encryptString(String text) {
		if (text == null) {
			return null;
		}
		return PREFIX + encryptor.encrypt(text) + SUFFIX;
	}

	/** Decrypts an ENC(cipher) value; any other value (plain text, empty, null) is returned as it is. */
	public String decryptString(String text) {
		if (text == null || !text.startsWith(PREFIX) || !text.endsWith(SUFFIX)) {
			return text;
		}
		String cipher = text.substring(PREFIX.length(), text.length() - SUFFIX.length());
		return cipher.isEmpty() ? "" : encryptor.decrypt(cipher);
	}
}

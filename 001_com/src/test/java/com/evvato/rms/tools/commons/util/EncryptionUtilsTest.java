/*
 * Checks that values encrypted here decrypt with a separately built jasypt encryptor using the
 * same algorithm and password, read through jasypt's ENC(...) property helper. It also checks that
 * values not in that form pass through decryptString unchanged.
 */
package com.evvato.rms.tools.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.properties.PropertyValueEncryptionUtils;
import org.junit.jupiter.api.Test;

class EncryptionUtilsTest {

	private final EncryptionUtils encryptionUtils = new EncryptionUtils();

	@Test
	void encryptedValuesAreReadableByTheServersJasyptSetup() {
		String value = encryptionUtils.encryptString("p@ss word");
		// Only the wrapper is checked, since jasypt's random salt changes the cipher text on every
		// call.
		assertTrue(value.startsWith("ENC(") && value.endsWith(")"));

		StandardPBEStringEncryptor server = new StandardPBEStringEncryptor();
		server.setAlgorithm("PBEWithMD5AndDES");
		server.setPassword("rms");
		assertEquals("p@ss word", PropertyValueEncryptionUtils.decrypt(value, server));
		assertEquals("p@ss word", encryptionUtils.decryptString(value));
	}

	@Test
	void valuesThatAreNotEncryptedPassThrough() {
		assertEquals("plain", encryptionUtils.decryptString("plain"));
		assertEquals("", encryptionUtils.decryptString(""));
		// An empty cipher gives "" without calling the encryptor.
		assertEquals("", encryptionUtils.decryptString("ENC()"));
		assertNull(encryptionUtils.decryptString(null));
	}
}

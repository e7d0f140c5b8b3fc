package com.evvato.rms.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * <p> Hand-cobbled implementation of HA1 Digest algorithm for Spring Security.
 * It is used for HTTP Digest authentication.
 *
 */
public class Ha1DigestPasswordEncoder implements PasswordEncoder
{
	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * This is part of every digest. Changing it changes every encoded value, so hashes stored
	 * under the old realm stop matching.
	 */
	private String realmName = "RMS Security Realm";

	/**
	 * @see org.springframework.security.crypto.password.PasswordEncoder#encode(CharSequence)
	 */
	@Override
	public String encode(CharSequence rawPassword)
	{
		// A null password is encoded as the empty string and the salt is always empty, so the
		// digest input starts with ":RMS Security Realm:".
		return this.encodePassword(rawPassword != null ? rawPassword.toString() : "", "");
	}

	/**
	 * Encodes the rawPass using an MD5 hash, returning a hex-encoded value.
	 *
	 * @param rawPass the plaintext password
	 * @param salt the username, or null
	 * @return Hex encoded digest of the password
	 */
	public String encodePassword(String rawPass, Object salt)
	{
		// The salt must be a String or null; any other type fails the cast with
		// ClassCastException.
		String saltedPass = mergePasswordAndSalt(rawPass, (String) salt);

		MessageDigest messageDigest = getMessageDigest("MD5");
		byte[] digest = messageDigest.digest(saltedPass.getBytes(StandardCharsets.UTF_8));
		// Hex.encodeHex yields lowercase hex, so the 16-byte MD5 digest always becomes 32
		// characters.
		String result = new String(Hex.encodeHex(digest));
		log.debug("HA1 digest encoded password");
		return result;
	}

	/**
	 * @see org.springframework.security.crypto.password.PasswordEncoder#encode(CharSequence)
	 */
	public String encodeWithSalt(CharSequence rawPassword, String salt)
	{
		// Unlike encode(), a null rawPassword fails here with NullPointerException.
		return this.encodePassword(rawPassword.toString(), salt);
	}

	/**
	 * Indicates whether the encodedPassword is valid, by taking the rawPassword, encoding it and
	 * comparing it. This is <i>not</i> time constant.
	 * @see org.springframework.security.crypto.password.PasswordEncoder#matches(CharSequence,String)
	 *
	 * @param rawPassword the plain text password entered by user
	 * @param encodedPassword hash to compare with
	 *
	 * @return boolean true if the encodedPassword matches the encoding of the rawPassword
	 */
	@Override
	public boolean matches(CharSequence rawPassword, String encodedPassword)
	{
		return this.isPasswordValid(encodedPassword, rawPassword != null ? rawPassword.toString() : "", "");
	}

	/**
	 * Indicates whether the encodedPassword is valid, by taking the rawPassword, encoding it and
	 * comparing it. This is <i>not</i> time constant.
	 *
	 * @param encodedPassword previously encoded password
	 * @param rawPass the plaintext password
	 * @param salt the username
	 * @return boolean true if the encodedPassword matches the encoding of the rawPassword
	 */
	public boolean isPasswordValid(String encodedPassword, String rawPass, Object salt)
	{
		// Concatenation turns a null encodedPassword into "null", which never equals a
		// 32-character digest, so null never matches.
		String pass1 = "" + encodedPassword;
		String pass2 = this.encodePassword(rawPass, salt);
		
		return pass1.equals(pass2);
	}

	/**
	 * Indicates whether the encodedPassword is valid, by taking the rawPassword, encoding it and
	 * comparing it. This is <i>not</i> time constant.
	 *
	 * @param rawPassword plaintext password
	 * @param encodedPassword encoded password to compare
	 * @param salt the username
	 *
	 * @return boolean true if the encodedPassword matches the encoding of the rawPassword
	 */
	public boolean matchesWithSalt(CharSequence rawPassword, String encodedPassword, String salt)
	{
		// rawPassword must not be null here.
		return this.isPasswordValid(encodedPassword, rawPassword.toString(), salt);
	}

	/**
	 * Utility method to retrieve the MessageDigest for the algorithm.
	 * @param algorithm The algorithm name to generate digest
	 * @return MessageDigest object
	 */
	protected MessageDigest getMessageDigest(String algorithm)
	{
		try
		{
			return MessageDigest.getInstance(algorithm);
		}
		catch ( NoSuchAlgorithmException e )
		{
			// Every Java platform must provide MD5, so this is only reached for other algorithm
			// names.
			throw new IllegalArgumentException("No such algorithm [" + algorithm + "]", e);
		}
	}

	/**
	 * <p>Concatenates the username, realm name, and password together for digesting.
	 * @param password also known as the passkey
	 * @param salt is the username of the account
	 *
	 * @return a merged String containing the password, salt, and realm
	 */
	protected String mergePasswordAndSalt(String password, String salt)
	{
		// Example: salt "user", the default realm and password "pw" give "user:RMS Security
		// Realm:pw". Null parts become empty, and both colons are kept.
		return (salt != null ? salt : "") + ":" + (realmName != null ? realmName : "") + ":"+ (password != null ? password : "");
	}

	/**
	 * Return the realm name used in this digest.
	 *
	 * @return the realm name
	 */
	public String getRealmName() {
		return realmName;
	}

	/**
	 * Set the realm name to use in the generation of this digest.
	 * @param realmName the name of the realm to set
	 */
	public void setRealmName(String realmName) {
		this.realmName = realmName;
	}
}

/*
 * Reads a salt and an encoder class name from the /rms.properties classpath resource, builds that
 * encoder by reflection in the constructor, and prints the salted hex digest of the one argument
 * given to main.
 */
package com.evvato.rms.service.user;

import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * One-off tool to generate hashed and salted passwords.
 */
public class PasswordEncoderTool {

	public static final String PROPERTIES = "/rms.properties";
	public static final String SALT_KEY = "rms.password.salt";
	public static final String ENCODER_KEY = "rms.password.encoder";
	public static String LOGIN_USERNAME = "";


	private Properties props;
	private Ha1DigestPasswordEncoder encoder;
	private String salt;

	public static void main(String[] args) throws Exception {
		// Exactly one argument is required; with none or several, only the usage text is printed
		// and nothing is encoded.
		if (args == null || args.length != 1) {
			System.out.println(usage());
			return;
		}
		PasswordEncoderTool tool = new PasswordEncoderTool();
		String hexDigest = tool.encodePassword(args[0]);
		System.out.println("\nHex Digest Password = " + hexDigest + "\n");
	}

	public static String usage() {
		StringBuilder sb = new StringBuilder(256);
		sb.append("\nUsage:\n");
		sb.append("java com.evvato.rms.service.user.PasswordEncoderTool <raw password>\n\n");
		return sb.toString();
	}


	public PasswordEncoderTool() throws IOException,
	InstantiationException, IllegalAccessException,
	ClassNotFoundException
	{
		InputStream is = null;
		try {
			is = PasswordEncoderTool.class.getResourceAsStream(PROPERTIES);
			props = new Properties();
			if (is == null) {
				// A missing resource fails construction here; the finally block then has no stream
				// to close.
				throw new IOException("Unable to load properties from:  "+PROPERTIES);
			}
			props.load(is);

			// The named class needs an accessible no-argument constructor and must be a
			// Ha1DigestPasswordEncoder, or this cast throws ClassCastException.
			encoder = (Ha1DigestPasswordEncoder) Class.forName(props.getProperty(ENCODER_KEY)).newInstance();
			salt = props.getProperty(SALT_KEY);

		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	public String encodePassword(String rawPassword) {
		return encoder.encodeWithSalt(rawPassword, salt);
	}
}

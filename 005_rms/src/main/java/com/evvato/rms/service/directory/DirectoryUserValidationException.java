package com.evvato.rms.service.directory;

/**
 * This exception identifies an issue with an external(e.g. directory) user that
 * cannot be easily identified.
 * 
 *
 */
public class DirectoryUserValidationException extends Exception {

	private static final long serialVersionUID = 6158463911470919817L;

	/**
	 * Checked exception, so callers of DirectoryUserSync must handle it; the authorities populator
	 * turns it into an AuthenticationServiceException.
	 */
	public DirectoryUserValidationException() {
		super();
	}

	public DirectoryUserValidationException(String message) {
		super(message);
	}

	public DirectoryUserValidationException(Throwable cause) {
		super(cause);
	}

	public DirectoryUserValidationException(String message, Throwable cause) {
		super( message, cause );
	}

}

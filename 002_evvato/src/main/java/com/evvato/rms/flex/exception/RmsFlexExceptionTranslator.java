package com.evvato.rms.flex.exception;

import com.evvato.flex.exception.AmxFlexExceptionTranslator;
import com.evvato.rms.NotAuthenticatedException;
import com.evvato.rms.RmsException;
import com.evvato.rms.farm.ServerFarmMessenger;

import flex.messaging.MessageException;

import org.springframework.flex.core.ExceptionTranslator;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.ClassUtils;

/**
 * The selection is the reverse of the superclass's: only RmsException, AccessDeniedException and
 * their subclasses are handled.
 */
public class RmsFlexExceptionTranslator extends AmxFlexExceptionTranslator implements ExceptionTranslator {

	// The anonymous authentication token class of Spring; authentications of this class or its
	// subclasses are treated as anonymous
	private Class<? extends Authentication> anonymousClass = AnonymousAuthenticationToken.class;

	/**
	 * Must be set before translate receives an AccessDeniedException, which calls it directly.
	 */
	private ServerFarmMessenger serverFarmMessenger;
	
	/** The delimiter to use between elements on the exception's stack trace */
	static final String STACK_TRACE_STRING_DELIMITER = "\n"; // corresponds to a line feed or carriage return in flash

	/**
	 * Overwrites the superclass code on every translation that is not access-denied.
	 */
	static final String RMS_SERVER_EXCEPTION_CODE = "RMS.Server.Exception";

	/**
	 * <em>Be aware this ExceptionTranslator only handles subclasses of RmsException or AccessDeniedException!</em>
	 * 
	 * @see AmxFlexExceptionTranslator#handles(java.lang.Class)
	 */
	@Override
	public boolean handles(Class<?> clazz) {
		return ClassUtils.isAssignable(RmsException.class, clazz) || ClassUtils.isAssignable(AccessDeniedException.class, clazz);
	}

	/**
	 * Returns a {@link MessageException} with (client-cherry-picked) server data attached as extendedData.
	 * 
	 * @see flex.messaging.MessageException
	 */
	@Override
	public MessageException translate(Throwable ex) {
		if (ex instanceof AccessDeniedException) {
			// The anonymous test reads the current thread's security context, so translate must
			// run on the thread that served the request.
			if (serverFarmMessenger.isMultiServerEnabled() && isAnonymous(SecurityContextHolder.getContext()
					.getAuthentication())) {
				// With multiple servers enabled, an anonymous user being denied access is reported as
				// NotAuthenticatedException, since the user simply needs to log on.
				return super.translate(new NotAuthenticatedException());
			}
			else {
				// A Flex SecurityException with code Client.Authorization and the original as root
				// cause. No extendedData is attached on this path.
				flex.messaging.security.SecurityException se = new flex.messaging.security.SecurityException();
				se.setCode("Client.Authorization");
				se.setMessage(ex.getLocalizedMessage());
				se.setRootCause(ex);
				return se;
			}
		}
		else {
			// The superclass fills in details and extendedData. Only the code is replaced
			// afterwards.
			MessageException rmsMessageException = super.translate(ex);
			rmsMessageException.setCode(RMS_SERVER_EXCEPTION_CODE);
			return rmsMessageException;
		}
	}

	/**
	 * Tests if specified <code>authentication</code> parameter is an instance of <code>anonymousClass</code> or one of
	 * its subclasses.
	 * 
	 * @param authentication
	 * @return true if the authentication is anonymous, false otherwise or if it is null
	 */
	boolean isAnonymous(Authentication authentication) {
		// A null authentication counts as not anonymous, so it leads to the SecurityException
		// path.
		if (anonymousClass != null && authentication != null) {
			return anonymousClass.isAssignableFrom(authentication.getClass());
		}
		else {
			return false;
		}
	}

	public ServerFarmMessenger getServerFarmMessenger() {
		return serverFarmMessenger;
	}

	public void setServerFarmMessenger(ServerFarmMessenger serverFarmMessenger) {
		this.serverFarmMessenger = serverFarmMessenger;
	}

}

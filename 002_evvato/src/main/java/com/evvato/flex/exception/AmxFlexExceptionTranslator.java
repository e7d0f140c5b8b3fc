package com.evvato.flex.exception;

import flex.messaging.MessageException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.flex.core.ExceptionTranslator;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.util.ClassUtils;

/**
 * Translates exceptions (that do not have special handling requirements) thrown in flex RemoteObject calls into
 * MessageExceptions which are fully handled by the flex messaging system.
 * 
 * <p>
 * This class knows how to format an exception with a specific error code and identifiers such as class names and
 * stacktrace as additional metadata. This can be useful on the client when presenting exception information to the
 * user.
 * </p>
 */
public class AmxFlexExceptionTranslator implements ExceptionTranslator {

	/** The delimiter to use between elements on the exception's stack trace */
	static final String STACK_TRACE_STRING_DELIMITER = "\n"; // corresponds to a line feed or carriage return in flash

	static final String AMX_SERVER_EXCEPTION_CODE = "AMX.Server.Exception";

	/**
	 * <em>Be aware this ExceptionTranslator does not handle subclasses of AccessDeniedException or AuthenticationException!</em>
	 * 
	 * @see org.springframework.flex.core.ExceptionTranslator#handles(java.lang.Class)
	 */
	@Override
	public boolean handles(Class<?> clazz) {
		// Returns false for AuthenticationException, AccessDeniedException and any of their
		// subclasses, so other translators handle those. Every other throwable class is accepted.
		return ! ClassUtils.isAssignable(AuthenticationException.class, clazz) && ! ClassUtils.isAssignable(
				AccessDeniedException.class, clazz);
	}

	/**
	 * Returns a {@link MessageException} with (client-cherry-picked) server data attached as extendedData.
	 * 
	 * @see flex.messaging.MessageException
	 */
	@Override
	public MessageException translate(Throwable ex) {
		MessageException faultMessage = new MessageException(ex);
		faultMessage.setCode(AMX_SERVER_EXCEPTION_CODE);
		// toString() gives the class name followed by the localized message, if there is one.
		faultMessage.setDetails(ex.toString());
		Map<String, String> extendedData = new HashMap<String, String>();
		extendedData.put("className", ex.getClass().getName());
		extendedData.put("classSimpleName", ex.getClass().getSimpleName());
		// Only this throwable's own frames are included. Its causes are not walked.
		extendedData.put("serverStackTrace", createStackTraceString(ex));
		faultMessage.setExtendedData(extendedData);

		return faultMessage;
	}

	/**
	 * Create stacktrace string, using ActionScript-friendly EOL chars
	 * 
	 * @param e
	 *            Throwable
	 * @return String
	 */
	private String createStackTraceString(Throwable e) {
		StringBuilder sb = new StringBuilder();
		// Every frame, the last one too, is followed by the delimiter, so a non-empty trace ends
		// with "\n". An empty trace gives "".
		for (StackTraceElement element : e.getStackTrace()) {
			sb.append(element.toString());
			sb.append(STACK_TRACE_STRING_DELIMITER);
		}
		return sb.toString();
	}
}

package com.evvato.flex.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging service interface used by flex RemoteObjects.
 * 
 * <p>
 * The source is expected to provide the logging channel. For example, flex components
 * like com.example.MyComponent would simply pass "com.example.MyComponent" as the source.
 * </p>
 * 
 * <p>
 * Custom application loggers can be added by specifying a prefix in the constructor.
 * For example, specifying "AMX.Flex" as the prefix turns the source "FlexClientLogger"
 * into the channel "AMX.Flex.FlexClientLogger". An additional qualifier can be added
 * to disambiguate, for example "AMX.Flex.Mobile" for the
 * "AMX.Flex.Mobile.FlexClientLogger" channel or "AMX.Flex.Desktop.FlexClientLogger".
 * </p>
 * 
 * <p>
 * If no prefix is provided, then the client source will be used directly as the logging
 * channel.
 * </p>
 */
public class FlexClientLogger {

	private static final String LOGGER_PREFIX_DELIMITER = ".";
	
	/**
	 * An empty prefix means there is no prefix, and the source alone names the logger channel.
	 */
	private String loggerPrefix = "";
			
	public FlexClientLogger() {

	}
	
	/**
	 * @param loggerPrefix The prefix used when constructing the channel
	 *                           from the client source
	 */
	public FlexClientLogger( String loggerPrefix ) {
		// Must not be null, since getLogger reads its length on every call.
		this.loggerPrefix = loggerPrefix;
	}

	public String getLoggerPrefix() {
		return loggerPrefix;
	}

	public void setLoggerPrefix(String loggerPrefix) {
		this.loggerPrefix = loggerPrefix;
	}
	
	

	/**
	 * Log TRACE message.
	 * 
	 * @param source the source of the log message, e.g. class name (must not be zero length)
	 * @param message the message to log
	 */
	public void trace( String source, String message ) {
		Logger logger = getLogger( source );
		// The message string is built by the caller already, so the level check only skips the
		// call itself.
		if (logger.isTraceEnabled()) {
			logger.trace(message);
		}
	}

	/**
	 * Log DEBUG message.
	 * 
	 * @param source the source of the log message, e.g. class name (must not be zero length)
	 * @param message the message to log
	 */
	public void debug( String source, String message ) {
		Logger logger = getLogger( source );
		if (logger.isDebugEnabled()) {
			logger.debug(message);
		}
	}

	/**
	 * Log INFO message.
	 * 
	 * @param source the source of the log message, e.g. class name
	 * @param message the message to log
	 */
	public void info( String source, String message ) {
		Logger logger = getLogger( source );
		if (logger.isInfoEnabled()) {
			logger.info(message);
		}
	}

	/**
	 * Log WARN message.
	 * 
	 * @param source the source of the log message, e.g. class name
	 * @param message the message to log
	 */
	public void warn( String source, String message ) {
		Logger logger = getLogger( source );
		if (logger.isWarnEnabled()) {
			logger.warn(message);
		}
	}

	/**
	 * Log ERROR message.
	 * 
	 * @param source the source of the log message, e.g. class name
	 * @param message the message to log
	 */
	public void error( String source, String message ) {
		Logger logger = getLogger( source );
		if (logger.isErrorEnabled()) {
			logger.error(message);
		}
	}

	/**
	 * Get slf4j logger.
	 * 
	 * @param source the source of the log message, e.g. class name
	 * @return the slf4j logger
	 */
	private Logger getLogger( String source ) {
		// Example: prefix "AMX.Flex" with source "FlexClientLogger" gives
		// "AMX.Flex.FlexClientLogger". An empty prefix gives "FlexClientLogger", with no leading
		// dot, because the delimiter is added only after a non-empty prefix.
		StringBuilder loggerName = new StringBuilder();
		loggerName.append( loggerPrefix );
		if ( loggerPrefix.length() > 0 ) {
			loggerName.append( LOGGER_PREFIX_DELIMITER );
		}
		loggerName.append( source );
		
		// The logger is looked up by name on every log call. This class caches nothing.
		return LoggerFactory.getLogger( loggerName.toString() );
	}
	

}

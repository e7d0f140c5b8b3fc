package com.evvato.rms.service.diagnostic;

import com.evvato.rms.dto.diagnostic.DiagnosticFileDto;
import com.evvato.rms.dto.diagnostic.DiagnosticLoggerDto;
import com.evvato.rms.dto.diagnostic.DiagnosticResultDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

public interface
		DiagnosticManager {
	/**
	 * Obtain a list of the loggers used within the application and their log level.
	 * <p>
	 * The List is sorted alphabetically, with the root logger first.
	 * 
	 * @return List of DiagnosticLogger objects.
	 * @see com.evvato.rms.dto.diagnostic.DiagnosticLoggerDto
	 */
	public List<DiagnosticLoggerDto> getLoggerLevels();

	/**
	 * Set the Logging framework's log levels for the list loggers passed in.
	 * 
	 * @param loggers
	 *            A list of DiagnosticLogger objects.
	 * @return true when operation completed successfully.
	 * @see com.evvato.rms.dto.diagnostic.DiagnosticLoggerDto
	 */
	public boolean setDiagnosticLogLevels(List<DiagnosticLoggerDto> loggers);

	/**
	 * Set the Logging framework's log level to be the value passed in for all
	 * loggers within the application, including the root logger.
	 * 
	 * @param newLevel
	 *            The new level to use for all loggers. "DEBUG", "INFO",
	 *            "WARN", "ERROR"
	 * @return true when operation completed successfully.
	 */
	public boolean setAllLoggerLevels(String newLevel);

	/**
	 * Set the Logging framework's log level for a specific logger name.
	 * 
	 * @param loggerName
	 *            The name of the logger. For example,
	 *            com.evvato.rms.service.diagnostic.impl.DiagnosticManagerImpl
	 * @param level
	 *            The new level to use for the specified logger. "DEBUG",
	 *            "INFO", "WARN", "ERROR"
	 */
	public void setLogLevel(String loggerName, String level);

	/**
	 * Reset the Logging framework's level for all of the loggers. Any
	 * individual changes made to the loggers will be thrown away and replaced
	 * by those values in the log4j2 configuration file.
	 */
	public void resetLoggerLevels();

	/**
	 * A list that contains the name of all the log files available and the date
	 * last modified.
	 * 
	 * @return a list of DiagnosticFileDto objects describing the log files.
	 * @see com.evvato.rms.dto.diagnostic.DiagnosticFileDto
	 */
	public List<DiagnosticFileDto> getLogFiles();

	/**
	 * Delete a specific log file.
	 * 
	 * @param fileName
	 *            - The name of the log file without any directory information.
	 * @return true when operation completed successfully.
	 */
	public boolean deleteLogFile(String fileName);

	/**
	 * Delete all the log files passed in within the list.
	 * 
	 * @param fileNames
	 *            a list of log files to delete
	 */
	public void deleteLogFiles(List<String> fileNames);

	/**
	 * Delete all log files.
	 * 
	 * @return true if all files get deleted, false otherwise.
	 */
	public boolean deleteAllLogFiles();

	/**
	 * Sets if the Spring Security User ID should be included in the logging statements.
	 * 
	 * @param userIdLoggingEnabled
	 *            true to include the user ID
	 */
	public void setUserIdLoggingEnabled(boolean userIdLoggingEnabled);
	
	/**
	 * Returns whether the Spring Security User ID should be included in the logging statements.
	 */
	public boolean isUserIdLoggingEnabled();

	/**
	 * Sets if the HTTP session ID should be included in the logging statements.
	 * 
	 * @param sessionIdLoggingEnabled
	 *            true to include the session ID
	 */
	public void setSessionIdLoggingEnabled(boolean sessionIdLoggingEnabled);
	
	/**
	 * Returns whether the HTTP session ID should be included in the logging statements.
	 */
	public boolean isSessionIdLoggingEnabled();

	/**
	 * Builds the search index.
	 */
	@Secured( "ROLE_MANAGE_CONFIGURATION" )
	@Transactional
	public void buildIndex();

	/**
	 * Optimize the current index files for better performance.
	 */
	@Secured( "ROLE_MANAGE_CONFIGURATION" )
	@Transactional
	public void optimizeIndex();
	
    /**
     * Will return a list of the test names available to be executed.
     * 
     * @return List<String> test names
     */
    @Secured( "ROLE_MANAGE_CONFIGURATION" )
    @Transactional(readOnly=true)
	public List<String> getDiagnosticTestNames();

    /**
     * Will run the test specified and return the result.
     * 
     * @param testName name of the test to run
     * @return DiagnosticResultDto results
     */
    @Secured( "ROLE_MANAGE_CONFIGURATION" )
    @Transactional(readOnly=true)
	public DiagnosticResultDto runDiagnosticTest(String testName);

    /**
     * Will run the list of tests specified and return the result.
     * 
     * @param testNames names of the tests to run
     * @return DiagnosticResultDto results
     */
    @Secured( "ROLE_MANAGE_CONFIGURATION" )
    @Transactional(readOnly=true)
	public DiagnosticResultDto runDiagnosticTests(List<String> testNames);
    

    /**
     * Will run all registered tests.
     * 
     * @return DiagnosticResultDto results
     */
    @Secured( "ROLE_MANAGE_CONFIGURATION" )
    @Transactional(readOnly=true)
	public DiagnosticResultDto runAllDiagnosticTests();

}

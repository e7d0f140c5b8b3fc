package com.evvato.rms.context;

import java.io.File;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * This class provides an ApplicationContextInitializer for RMS
 * during startup.
 * <p>
 * It determines the active Spring profiles at runtime: "hosted" when the
 * rms.hosted system property is set, "windows" on operating systems other
 * than Linux and Mac OS X, and "default" otherwise. The "web" profile is
 * always active.
 */
public class RmsApplicationContextInitializer implements ApplicationContextInitializer< ConfigurableApplicationContext > {

    private Logger  log  = LoggerFactory.getLogger( this.getClass() );

	
	public RmsApplicationContextInitializer() {
		log.trace( "RmsApplicationContextInitializer constructed" );
	}
	
	@Override
    public void initialize( ConfigurableApplicationContext applicationContext ) {
		
		ConfigurableEnvironment env = applicationContext.getEnvironment();
		
		// Log system env and props
		logSystemPropertiesAndEnvironment( env );
		String osName = env.getProperty( "os.name" );
		log.debug( "os.name = {}", osName );
		
		// The hosted mode is selected by the rms.hosted JVM system property
		if ( Boolean.getBoolean( "rms.hosted" ) ) {
			
			// Reached only when the JVM system property rms.hosted equals "true", ignoring case.
			// Any other value, or no value, falls through to the choice by OS.
			log.debug( "RMS is running in hosted mode" );
			// Logging is reconfigured before the profiles are set.
			configureLogging();
			// setActiveProfiles replaces any profiles already active, so exactly two are active
			// after initialize.
			env.setActiveProfiles( "hosted", "web" );
			
		}
		else {
			// Any OS name other than exactly these two strings, other Unix variants included,
			// selects "windows".
			if ( ! osName.equals( "Linux" ) && ! osName.equals( "Mac OS X") ) {
				env.setActiveProfiles( "windows", "web" );
			}
			else {
				env.setActiveProfiles( "default", "web" );
			}
		}
        
	}
	
	
	/**
	 * Log system environment and properties.
	 * 
	 * @param env ConfigurableEnvironment
	 */
	void logSystemPropertiesAndEnvironment( ConfigurableEnvironment env ) {
		// The maps are walked only at TRACE level. When they are, every environment variable and
		// system property value is logged.
		if ( log.isTraceEnabled() ) {
			
			log.trace( "*** System Environment ***" );
			Map< String, Object > sysenv = env.getSystemEnvironment();
			for ( String key : sysenv.keySet() ) {
				log.trace( "  {} = {}", key, sysenv.get( key ) );
			}
			
			log.trace( "*** System Properties ***" );
			Map< String, Object > sysprops = env.getSystemProperties();
			for ( String key : sysprops.keySet() ) {
				log.trace( "  {} = {}", key, sysprops.get( key ) );
			}
		}
	}

	/**
	 * Remove the remote-logging appender from the root logger and
	 * delete its log file.
	 */
	private void configureLogging() {
		
		// Get root logger
		org.apache.logging.log4j.Logger rootLogger = LogManager.getRootLogger();
        // The cast requires log4j2 core to be the logging implementation behind the API.
        org.apache.logging.log4j.core.Logger loggerImpl = ( org.apache.logging.log4j.core.Logger ) rootLogger;
	        
		// Delete remote file appender as it will be used locally
		Appender remoteAppender = null;
		String remoteFilePath = null;
		
		// Look up appender
		remoteAppender = loggerImpl.getAppenders().get( "RemoteLogFile" );
	
		// An appender named RemoteLogFile must be a RollingFileAppender, or the cast below throws.
		if ( remoteAppender != null ) {
			
			// Stop the appender so the log file gets closed
			remoteFilePath = ( ( RollingFileAppender ) remoteAppender ).getFileName();
			// Stopped before removal and deletion so its file is closed when delete runs.
			remoteAppender.stop();
			loggerImpl.removeAppender( remoteAppender );
		
			// Delete file
			if ( remoteFilePath != null ) {
				File remoteFile = new File( remoteFilePath );
				// A failed delete is only logged at DEBUG, and startup continues.
				if ( remoteFile.delete() ) {
					log.debug( "Deleting remote log file succeeded." );
				}
				else {
					log.debug( "Deleting remote log file failed." );
				}
			}
		}
		else {
			// The hosted profiles are still activated after this error.
			log.error( "Please check the log4j configuration in log4j2.properties." );
        }
		
	}
	
}

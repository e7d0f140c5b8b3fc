/*
 * Lets the application's log4j2 logging be inspected and changed at runtime, manages the log files
 * kept beside the active rolling log file, holds the user-ID and session-ID logging switches, and
 * hands index and diagnostic-test work to injected helpers. Level changes go through setLogLevel,
 * which applies the level through Configurator and then fires a property change carrying the old
 * and new Level. propertyChange handles incoming events by name: it updates the two switches or
 * applies a Level to the named logger. The package filter list must be injected before
 * getLoggerLevels or setAllLoggerLevels is called, since both loop over it. The three log-file
 * methods find their directory the same way, from the root logger's "RemoteLogFile" or "LogFile"
 * appender.
 */
package com.evvato.rms.service.diagnostic.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.PropertyChangeBean;
import com.evvato.rms.assembler.diagnostic.DiagnosticsResultAssembler;
import com.evvato.rms.assembler.diagnostic.TestInstanceAssembler;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.diagnostics.DiagnosticsResult;
import com.evvato.rms.diagnostics.DiagnosticsUtility;
import com.evvato.rms.dto.diagnostic.DiagnosticFileDto;
import com.evvato.rms.dto.diagnostic.DiagnosticLoggerDto;
import com.evvato.rms.dto.diagnostic.DiagnosticResultDto;
import com.evvato.rms.index.IndexTool;
import com.evvato.rms.service.diagnostic.DiagnosticManager;
import com.evvato.rms.service.misc.ConfigurationService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.io.Resource;

public class DiagnosticManagerImpl extends PropertyChangeBean
		implements
			DiagnosticManager, PropertyChangeListener {
	/**
	 * Event names for the two logging switches; the setters fire them and propertyChange matches
	 * them to update the matching field.
	 */
	public static final String ENABLE_USER_ID_CONTEXT_PROPERTY = "enableUserIdContextProperty";
	public static final String	ENABLE_SESSION_ID_CONTEXT_PROPERTY = "enableSessionIdContextProperty";
	/**
	 * Level text that, for a logger other than root, makes setLogLevel pass a null level instead
	 * of parsing the text.
	 */
	public static final String NONE = "NONE";
	/**
	 * Name callers and DTOs use for the root logger; getLoggerLevels reports the root under this
	 * name when log4j2 reports an empty name for it.
	 */
	public static final String ROOT_LOGGER_NAME = "root";
	/**
	 * Instance field initializers run before the constructor body, so this logger is ready when
	 * the constructor uses it.
	 */
	private Logger log = LoggerFactory.getLogger( getClass() );
	/**
	 * Logger names shown and changed as a group; sorted when loaded from a resource, kept in the
	 * given order when set directly.
	 */
	private List<String> packageFilter;
	/**
	 * Starts true, while the session switch starts false; setInitialUserIdLoggingEnabled can
	 * change this at wiring time without firing an event.
	 */
	private boolean userIdLoggingEnabled = true;
	private boolean sessionIdLoggingEnabled = false;
	private IndexTool indexTool;
	private DiagnosticsUtility	diagnosticsUtility;
	private MessageSource messageSource;
	private ClientGatewayDao clientGatewayDao;
	private DiagnosticsResultAssembler diagnosticsResultAssembler;
	private TestInstanceAssembler testInstanceAssembler;
	private ConfigurationService configurationService;

    /**
     * Only when debug logging is on, logs the default domain, server ID and domains of every MBean
     * server that MBeanServerFactory finds in the JVM (a null agent ID matches all of them); a
     * failure reading the ID is logged and the listing goes on.
     */
    public DiagnosticManagerImpl() {
        if( log.isDebugEnabled() ) {
            List<MBeanServer> servers = MBeanServerFactory.findMBeanServer( null );
            for( MBeanServer beanServer: servers ) {
                log.debug( "MBeanServer={}", beanServer.getDefaultDomain() );
                try {
                    log.debug("   MBeanServerId={}", beanServer.getAttribute( new ObjectName( "JMImplementation:type=MBeanServerDelegate" ), "MBeanServerId") );
                } catch ( Exception e ) {
                    log.warn( "problem accessing beans", e );
                }
                String[] domains = beanServer.getDomains();
                for( String domain : domains ) {
                    log.debug( "     domain={}", domain );
                }
            }
        }
    }

	/**
	 * The old level is read before the change so the fired event carries both values for
	 * listeners.
	 */
	@Override
	public void setLogLevel( String loggerName, String level ) {
        Level newLevel = null;
        Level oldLevel = null;
        if( ROOT_LOGGER_NAME.equals( loggerName ) ) {
            oldLevel = LogManager.getRootLogger().getLevel();
            // Level.toLevel falls back to its second argument for a null or unknown name, so
            // "VERBOSE" leaves the root at its current level while "warn" sets WARN.
            newLevel = Level.toLevel(level, oldLevel );
            Configurator.setRootLevel( newLevel );
            
        }else {
            oldLevel = LogManager.getLogger( loggerName ).getLevel();
            // For "NONE" in any case, newLevel stays null and Configurator.setLevel receives null
            // for this logger; any other text is parsed with the old level as fallback.
            if ( ! NONE.equalsIgnoreCase(level) ) {
                newLevel = Level.toLevel(level, oldLevel );
            }
            Configurator.setLevel( loggerName, newLevel );
        }  
        // Fired after the change, so a listener receiving it sees the logger already at the new
        // level.
        firePropertyChange( loggerName, oldLevel, newLevel );
	}

	/**
	 * Applies one level to every named logger; a null array does nothing.
	 */
	public void setLogLevels( String[] loggerNames, String level ) {
	    if( loggerNames != null ) {
	        for( String loggerName : loggerNames ) {
	            setLogLevel( loggerName, level );
	        }
	    }
	}
	
	/**
	 * Pairs names and levels by position, so levels[0] goes to loggerNames[0]. Returns false and
	 * changes nothing when either array is null, the names are empty, or the lengths differ.
	 */
	public boolean setLogLevels( String[] loggerNames, String[] levels ) {
	    boolean ok = false;
	    if( loggerNames != null && levels != null  && loggerNames.length > 0 && loggerNames.length == levels.length ) {
	        int i = 0;
	        for( String loggerName : loggerNames ) {
	            setLogLevel( loggerName, levels[i++] );
	        }
	        ok = true;
	    }
	    return( ok );
	}

	public String getLevel( String loggerName ) {
		return LogManager.getLogger( loggerName ).getLevel().toString();
	}

	/**
	 * Returns an empty array for null input; otherwise the result has one level string per name,
	 * in the same order.
	 */
	public String[] getLevels( String[] loggerNames ) {
		String[] levels = new String[0];
		if( loggerNames != null ) {
			levels = new String[loggerNames.length];
			int index = 0;
			for( String loggerName : loggerNames ) {
				levels[index++] = getLevel( loggerName );
			}
		}
		return( levels );
	}

	/**
	 * Reads the configuration name from the system property "log4j2.configuration", defaulting to
	 * "/log4j2.properties", and loads it from the classpath.
	 */
	@Override
	public void resetLoggerLevels() 
	{
		String propFile = System.getProperty( "log4j2.configuration", "/log4j2.properties" );
        // Class.getResource treats a name without a leading slash as relative to this class's
        // package, so "log4j2-test.properties" becomes "/log4j2-test.properties" to be looked up
        // from the classpath root.
        if ( ! propFile.startsWith( "/" ) ) {
            propFile = "/" + propFile;
        }
		LoggerContext context = (LoggerContext) LogManager.getContext( false );
		URI configLocation = URI.create( this.getClass().getResource( propFile ).toString() );

		// this will force a reconfiguration
		context.setConfigLocation( configLocation );
	}

	/**
	 * Returns one DTO (name, last-modified date, size) per matching file in the log directory; any
	 * failure is logged and an empty or partial list is returned instead of an exception.
	 */
	@Override
	public List<DiagnosticFileDto> getLogFiles() 
	{
		String ourRemoteLogFile = "";
		List<DiagnosticFileDto> files = new ArrayList<DiagnosticFileDto>();
		try {
			
		    Appender appender = null;
		    org.apache.logging.log4j.core.Logger loggerImpl = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
		    appender = loggerImpl.getAppenders().get( "RemoteLogFile" );
		    // The "RemoteLogFile" appender is used unless it is absent or the configuration
		    // service reports a hosted setup, in which case the "LogFile" appender is used.
		    if( appender == null || configurationService.isHosted() ) {
	            org.apache.logging.log4j.core.Logger	logger = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
	            appender = logger.getAppenders().get( "LogFile" );
		    }
	        // The appender must be a RollingFileAppender; a missing appender or another type
	        // throws here and is caught below, giving an empty list.
	        ourRemoteLogFile = ( (RollingFileAppender) appender ).getFileName();

			File fileCurrentLog = new File(ourRemoteLogFile);
			File remoteDirectory = fileCurrentLog.getParentFile();
			log.debug( "Looking for remote files here:  {}", remoteDirectory.getAbsolutePath() );

			FilenameFilter filter = new FilenameFilter()
			{
				@Override
				public boolean accept( File dir, String fileName ) {
					// Keeps names containing both "RMS" and ".log" anywhere, so "RMS.log.1" and
					// "old-RMS.log.gz" match while "app.log" does not; rolled files in the same
					// directory are therefore listed too.
					return( ( fileName.contains( "RMS" ) && fileName.contains( ".log" ) ) );
				}
			};

			File[] remoteLogFiles = remoteDirectory.listFiles( filter );
			// File.listFiles returns null when the path is not a readable directory, which is
			// handled the same as finding no files.
			if( remoteLogFiles != null && remoteLogFiles.length > 0 ) {
				for( File remoteFile: remoteLogFiles ) {
					log.debug( "remote file: {}", remoteFile.getAbsolutePath() );
					DiagnosticFileDto tempFile = new DiagnosticFileDto( remoteFile.getName(), new Date( remoteFile.lastModified() ), remoteFile.length() );
					files.add( tempFile );
				}
			} else {
				log.debug( "No remote log files found!" );
			}
		} catch ( Exception e ) {
			log.error( "unable to locate any remote file logs: {}", e );
		}
		return( files );
	}

	/**
	 * Returns false instead of throwing on any failure: a bad name, a missing or write-protected
	 * file, a delete that fails, or an appender lookup problem are all caught and logged below.
	 */
	@Override
	public boolean deleteLogFile( String fileName ) {
		boolean success = true;
		try {
		    Appender appender = null;
		    org.apache.logging.log4j.core.Logger loggerImpl = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
		    appender = loggerImpl.getAppenders().get( "RemoteLogFile" );

		    if( appender == null || configurationService.isHosted() ) {
	            org.apache.logging.log4j.core.Logger	logger = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
	            appender = logger.getAppenders().get( "LogFile" );
		    }
	        String ourRemoteLogFile = ( (RollingFileAppender) appender ).getFileName();

			// Only plain file names inside the log directory may be deleted.
			if( ! new File( fileName ).getName().equals( fileName ) || "..".equals( fileName ) ) {
				log.error( "Delete: invalid file name:  {}", fileName );
				throw new IllegalArgumentException( "Delete: invalid file name: " + fileName );
			}

			File fileCurrentLog = new File(ourRemoteLogFile);
			// The file is resolved in the directory of the active log file, the same directory
			// getLogFiles lists, so callers pass only names that getLogFiles returned.
			File tempFile = new File( fileCurrentLog.getParent() + File.separatorChar + fileName );

			if( ! tempFile.exists() ) {
				log.error( "Delete: no such file or directory:  {}", fileName );
				throw new IllegalArgumentException( "Delete: no such file: " + fileName );
			}

			if( ! tempFile.canWrite() ) {
				log.error( "Delete: write protected:  {}", fileName );
				throw new IllegalArgumentException( "Delete: write protected: " + fileName );
			}
			// Attempt to delete it.
			if( ! tempFile.delete() ) {
				// File.delete reports failure by returning false rather than throwing, so this is
				// the only failure path that is not logged.
				success = false;
			}
		} catch ( Exception e ) {
			success = false;
			log.error( "unable to delete remote file logs", e );
		}
		return( success );
	}

	/**
	 * Each name goes through deleteLogFile with its checks; its boolean result is ignored, so a
	 * failed name does not stop the rest and nothing reports it.
	 */
	@Override
	public void deleteLogFiles( List<String> fileNames ) 
	{
        if( fileNames == null ) {
            // Only the list itself is checked here; a null entry reaches deleteLogFile, where the
            // resulting exception is caught and returns false.
            throw new MissingDataException( messageSource, "Log File List" );
        }
		// Call the same idea as when a file name is set.
		for( String file : fileNames ) {
			deleteLogFile( file );
		}
	}

	/**
	 * Uses the same directory lookup and name filter as getLogFiles, so it deletes exactly the
	 * files that getLogFiles would list.
	 */
	@Override
	public boolean deleteAllLogFiles() 
	{
		String ourRemoteLogFile = "";
		boolean success = true;
		try {
		    Appender appender = null;
		    org.apache.logging.log4j.core.Logger loggerImpl = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
		    appender = loggerImpl.getAppenders().get( "RemoteLogFile" );

		    if( appender == null || configurationService.isHosted() ) {
	            org.apache.logging.log4j.core.Logger	logger = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
	            appender = logger.getAppenders().get( "LogFile" );
		    }
	        ourRemoteLogFile = ( (RollingFileAppender) appender ).getFileName();

			File fileCurrentLog = new File(ourRemoteLogFile);
			File remoteDirectory = fileCurrentLog.getParentFile();

			FilenameFilter filter = new FilenameFilter()
			{
				@Override
				public boolean accept( File dir, String fileName ) 
				{
					// If the file name contains RMS and .log anywhere in the
					// name
					return ( ( fileName.contains( "RMS" ) && fileName.contains( ".log" ) ) );
				}
			};

			File[] remoteLogFiles = remoteDirectory.listFiles( filter );
			if( remoteLogFiles != null && remoteLogFiles.length > 0 ) {
				for( File remoteFile: remoteLogFiles ) {
					// A missing or read-only file throws, which ends the loop, and later files are
					// left in place. The method then returns false, as it does when a delete fails.
					if( ! remoteFile.exists() ) {
						log.error( "Delete: no such file or directory:  {}", remoteFile.getName() );
						throw new IllegalArgumentException( "Delete: no such file or directory: " + remoteFile.getName() );
					}

					if( ! remoteFile.canWrite() ) {
						log.error( "Delete: write protected:  {}", remoteFile.getName() );
						throw new IllegalArgumentException( "Delete: write protected: " + remoteFile.getName() );
					}
					// Attempt to delete it.
					if( ! remoteFile.delete() ) {
						// A failed delete marks the result false but the loop continues with the
						// next file.
						success = false;
					}
				}
			}
		} catch ( Exception e ) {
			success = false;
			log.error( "unable to locate all remote file logs", e );
		}
		return( success );
	}
	
    /**
     * getLoggerLevels
     * <p>
     * The package loggers are sorted by name and the root logger is put first.
     */
	@Override
	public List<DiagnosticLoggerDto> getLoggerLevels() {
		// Sized for every package logger plus the root; packageFilter must already be set, since
		// this line runs outside the try block.
		List<DiagnosticLoggerDto> loggers = new ArrayList<DiagnosticLoggerDto>( packageFilter.size() + 1 );
		try {
		    Locale locale = LocaleContextHolder.getLocale();
			for( String packageName : packageFilter ) {
				org.apache.logging.log4j.Logger l = LogManager.getLogger( packageName );
                DiagnosticLoggerDto tempLoggerDto = new DiagnosticLoggerDto( l.getName(), l.getLevel().toString() );
                if( messageSource != null ) {
                    // The logger name is used as the message key; Spring's getMessage without a
                    // default throws when the key is missing, which is caught below and returns
                    // the loggers gathered so far, unsorted and without the root entry.
                    tempLoggerDto.setDescription( messageSource.getMessage( tempLoggerDto.getName(), null, locale ) );
                }
				loggers.add( tempLoggerDto );
			}
			// Sorted before the root is added, so the root is not placed by its name but always
			// ends up first.
			Collections.sort( loggers );

			// We need to also put in the root logger.
			org.apache.logging.log4j.Logger root = LogManager.getRootLogger();
			// log4j2 gives the root logger an empty name, so this check adds the root entry under
			// ROOT_LOGGER_NAME.
			if( "".equals( LogManager.getRootLogger().getName() ) ) {
                DiagnosticLoggerDto rootLoggerDto = new DiagnosticLoggerDto( ROOT_LOGGER_NAME, root.getLevel().toString() );
                if( messageSource != null ) {
                    rootLoggerDto.setDescription( messageSource .getMessage( rootLoggerDto.getName(), null, locale ) );
                }
                loggers.add( 0, rootLoggerDto );
			}
		} catch ( Exception e ) {
			log.error( "unable to get logger levels: {}", e.getMessage() );
		}
		return( loggers );
	}
	
    /**
     * Null entries are skipped. Any non-null list, even an empty one, returns true; per-logger
     * problems are not reported back.
     */
    @Override
    public boolean setDiagnosticLogLevels( List<DiagnosticLoggerDto> loggers ) {
        boolean ok = false;
        if( loggers != null ) {
            for( DiagnosticLoggerDto log : loggers ) {
                if( log != null ) {
                    setLogLevel( log.getName(), log.getLevel() ); 
                }
            }
            ok = true;
        }
        return( ok );
    }

    /**
     * Example: "DEBUG" sets every filtered package and then the root. "NONE" clears each package
     * level through the null path of setLogLevel, but the root keeps its level because "NONE" is
     * not a log4j2 level name.
     */
    @Override
    public boolean setAllLoggerLevels( String newLevel ) {
        boolean ok = false;
        if( newLevel != null && newLevel.length() > 0 ) {
            // Set the log(s) for the packages.
            for( String packageName : packageFilter ) {
                setLogLevel( packageName, newLevel );
            }

            // Now we need to handle the root logger
            setLogLevel( ROOT_LOGGER_NAME, newLevel );
            ok = true;
        }
        return( ok );
    }

    @Override
    public boolean isSessionIdLoggingEnabled() {
        return( sessionIdLoggingEnabled );
    }

    /**
     * The event is fired before the field changes, so its old value is the current setting.
     */
    @Override
    public void setSessionIdLoggingEnabled( boolean sessionIdLoggingEnabled ) {
        firePropertyChange( ENABLE_SESSION_ID_CONTEXT_PROPERTY, this.sessionIdLoggingEnabled, sessionIdLoggingEnabled );
        this.sessionIdLoggingEnabled = sessionIdLoggingEnabled;
    }

    @Override
	public boolean isUserIdLoggingEnabled() {
		return userIdLoggingEnabled;
	}

	@Override
	public void setUserIdLoggingEnabled( boolean userIdLoggingEnabled ) {
		// Same order as the session setter: the old value is fired first, then the field is
		// updated.
		firePropertyChange( ENABLE_USER_ID_CONTEXT_PROPERTY, this.userIdLoggingEnabled, userIdLoggingEnabled );
		this.userIdLoggingEnabled = userIdLoggingEnabled;
	}
	
	@Override
	public void buildIndex() {
		indexTool.buildIndex();
	}
	
	@Override
	public void optimizeIndex() {
		indexTool.optimizeIndex();
	}
	
    /**
     * Will return a list of the test names available to be executed.
     * 
     * @return List<String> test names
     */
    @Override
	public List<String> getDiagnosticTestNames() {
        List<String> testNames = diagnosticsUtility.getTestNames();
		return( testNames );
	}

    /**
     * Will run the test specified and return the result.
     * 
     * @param testName name of the test to run
     * @return DiagnosticResult results
     */
    @Override
	public DiagnosticResultDto runDiagnosticTest(String testName) {
        DiagnosticsResult diagnosticsResult = diagnosticsUtility.runTest(testName);
        DiagnosticResultDto	diagnosticResultDto = diagnosticsResultAssembler.assemble( diagnosticsResult );
		return( diagnosticResultDto );
	}

    /**
     * Will run the tests specified and return the result.
     * 
     * @param testNames names of the tests to run
     * @return DiagnosticResult results
     */
    @Override
    public DiagnosticResultDto runDiagnosticTests( List<String> testNames ) {
    	DiagnosticsResult diagnosticsResult = diagnosticsUtility.runTests( testNames );
    	DiagnosticResultDto	diagnosticResultDto = diagnosticsResultAssembler.assemble( diagnosticsResult );
		return( diagnosticResultDto );
	}
    
    /**
     * Will run all tests.
     * 
     * @return DiagnosticResult results
     */
    @Override
    public DiagnosticResultDto runAllDiagnosticTests() {
    	DiagnosticsResult diagnosticsResult = diagnosticsUtility.runAllTests();
    	DiagnosticResultDto	diagnosticResultDto = diagnosticsResultAssembler.assemble( diagnosticsResult );
        return( diagnosticResultDto );
    }
    
	/**
	 * Events are told apart by property name: the two switch names are handled first, and any
	 * other name is treated as a logger name whose new value must be a Level.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent event )
	{
	    String propertyName = event.getPropertyName();
	    log.debug( "PropertyChangeEvent to set {} to {}", propertyName,  event.getNewValue() );
		if ( ENABLE_SESSION_ID_CONTEXT_PROPERTY.equals( propertyName ) ) {
		    // The new value is the Boolean that the setter fired (or its text). parseBoolean gives
		    // false for null and for anything other than "true" in any case.
		    sessionIdLoggingEnabled = Boolean.parseBoolean( String.valueOf( event.getNewValue() ) );
		}
        else if ( ENABLE_USER_ID_CONTEXT_PROPERTY.equals( propertyName ) ) {
            userIdLoggingEnabled = Boolean.parseBoolean( String.valueOf( event.getNewValue() ) );
        }
        else if ( event.getNewValue() != null && event.getNewValue() instanceof Level ) {
            if( ROOT_LOGGER_NAME.equals( propertyName ) ) {
                // The root logger is routed to setRootLevel because it is known by
                // ROOT_LOGGER_NAME here, not by its empty log4j2 name.
                Configurator.setRootLevel( (Level) event.getNewValue() );
            } else {
                Configurator.setLevel( propertyName, (Level) event.getNewValue() );
            }
        }
        else {
            log.debug( "Don't know how to handle this PropertyChangeEvent for property {}!", propertyName );
        }
	}
	
	/**
	 * Each line of the resource becomes one logger name, including blank lines, and the result is
	 * sorted. A read failure is rethrown as a RuntimeException, so bean setup fails instead of
	 * leaving a partial filter.
	 */
	public void setPackageFilterResource( Resource packageFilterResource ) {
		packageFilter = new ArrayList<String>( 50 );
		BufferedReader br = null;
		try {
			br = new BufferedReader( new InputStreamReader( packageFilterResource.getInputStream() ) );
			String line = null;
			while( (line = br.readLine()) != null ) {
				log.debug( "processing package:  {}", line );
				packageFilter.add( line );
			}
			br.close();
			Collections.sort( packageFilter );
		} catch ( IOException ex ) {
			log.error( "Caught IOException trying to read packageFilter resource!", ex );
			throw new RuntimeException( "Caught IOException trying to read packageFilter resource!" );
		}
		finally {
			if( br != null ) {
				try {
					br.close();
				} catch ( IOException ex ) {
					log.error( "Unable to close the packageFilter resource!", ex );
				}
			}
		}
	}

    public List<String> getPackageFilter() {
        return( packageFilter );
    }

    /**
     * Unlike setPackageFilterResource, the list is neither copied nor sorted; getLoggerLevels
     * sorts its own output, but setAllLoggerLevels follows this order.
     */
    public void setPackageFilter( List<String> packageFilter ) {
        this.packageFilter = packageFilter;
    }

    /**
     * Sets the starting value without firing a property change, unlike setUserIdLoggingEnabled.
     */
    public void setInitialUserIdLoggingEnabled( boolean userIdLoggingEnabled ) {
		this.userIdLoggingEnabled = userIdLoggingEnabled;
	}

	/**
	 * Sets the starting value without firing a property change, unlike setSessionIdLoggingEnabled.
	 */
	public void setInitialSessionIdLoggingEnabled( boolean sessionIdLoggingEnabled ) {
		this.sessionIdLoggingEnabled = sessionIdLoggingEnabled;
	}

	public IndexTool getIndexTool() {
		return indexTool;
	}
	
	public void setIndexTool(IndexTool indexTool) {
		this.indexTool = indexTool;
	}

	public void setMessageSource( MessageSource messageSource ) {
		this.messageSource = messageSource;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}
	
	public void setClientGatewayDao( ClientGatewayDao clientGatewayDao ) {
		this.clientGatewayDao = clientGatewayDao;
	}

	public ClientGatewayDao getClientGatewayDao() {
		return( clientGatewayDao );
	}

	public DiagnosticsUtility getDiagnosticsUtility() 
	{
		return diagnosticsUtility;
	}
	
	public void setDiagnosticsUtility(DiagnosticsUtility diagnosticsUtility) 
	{
		this.diagnosticsUtility = diagnosticsUtility;
	}
	
	/**
     * @return the configurationService
     */
    public ConfigurationService getConfigurationService() {
        return( configurationService );
    }

    /**
     * @param configurationService
     *            the configurationService to set
     */
    public void setConfigurationService( ConfigurationService configurationService ) {
        this.configurationService = configurationService;
    }

	public DiagnosticsResultAssembler getDiagnosticsResultAssembler() {
		return diagnosticsResultAssembler;
	}
	
	public void setDiagnosticsResultAssembler(DiagnosticsResultAssembler diagnosticsResultAssembler) {
		this.diagnosticsResultAssembler = diagnosticsResultAssembler;
	}

	public TestInstanceAssembler getTestInstanceAssembler() {
		return testInstanceAssembler;
	}
	
	public void setTestInstanceAssembler(TestInstanceAssembler testInstanceAssembler) {
		this.testInstanceAssembler = testInstanceAssembler;
	}
}

package com.evvato.rms.context;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Log4j2 configuration listener for reading properties files.
 * This ServletContextListener points the log4j2 logger context at the
 * external log4j2.properties file found in the directory given by the
 * com.evvato.rms.config.path environment property, using a File URI.
 */
@WebListener
public class Log4j2ConfigListener implements ServletContextListener {

	@Override
    public void contextInitialized( ServletContextEvent sce ) {
		
		System.out.print( "Entered in listneer" );		
		// This is null when no Spring root context is stored in the servlet context yet. In that
		// case the log4j2 configuration is left unchanged.
		WebApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext( sce.getServletContext() );
		// The property value plus "/log4j2.properties" forms the file path. Setting the location
		// makes log4j2 reconfigure from that file URI.
		if ( ctx != null ) {
			System.out.print( "found ctx" );	
			
			// Get LoggerContext
			LoggerContext context = ( LoggerContext ) LogManager.getContext( false );
			
			// Define external log4j2 config file
			File file = new File( ctx.getEnvironment().getProperty("com.evvato.rms.config.path" ) + "/log4j2.properties" );
			
			// Set configuration location
			context.setConfigLocation( file.toURI() );
		}
		else{
			System.out.print( "failed to get ctx" );	

		}
	}

	@Override
    public void contextDestroyed(
        @SuppressWarnings( "unused" ) ServletContextEvent sce)
    {
		// Do nothing
	}

}

package com.evvato.rms.client;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.platform.PlatformConfiguration;

/**
 * Main entry point for the client end point of our system
 * 
 */
public class RmsClient {
    private Logger logger = Log.getLogger( getClass().getName() );
    /**
     * Created together with the client. start() only configures and starts what this container
     * already holds.
     */
    private RmsClientContainer clientContainer = new RmsClientContainer();
    
    /**
     * Applies the platform configuration and starts the communications manager.
     */
    public void start(PlatformConfiguration platformConfiguration) {
        // The guard skips building the message string when trace logging is off.
        if ( logger.isTraceEnabled() ) {
            logger.trace( "RMS Client starting... ( VERSION:" + RmsClientConstants.getClientVersion() + ")" );
        }
        
        // The platform configuration is applied before the communications manager starts, so it is
        // already in place at startup.
        clientContainer.getConfigurationManager().setPlatformConfiguration(platformConfiguration);
        clientContainer.getCommunicationsManager().start();
        
        if ( logger.isTraceEnabled() ) {
            logger.trace( "RMS Client started. ( VERSION:" + RmsClientConstants.getClientVersion() + ")" );
        }
    }

    /**
     * Shuts down our client
     */
    public void shutdown() {
        if ( logger.isTraceEnabled() ) {
            logger.trace( "RMS Client <STOPPING> ( VERSION:" + RmsClientConstants.getClientVersion() + ")" );
        }
        
        if ( logger.isTraceEnabled() ) {
            logger.trace( "RMS Client <STOPPED> ( VERSION:" + RmsClientConstants.getClientVersion() + ")" );
        }
    }
    
    /**
     * Returns the container that this client class instantiated and set up.
     */
    public RmsClientContainer getClientContainer() {
        return clientContainer;
    }
}

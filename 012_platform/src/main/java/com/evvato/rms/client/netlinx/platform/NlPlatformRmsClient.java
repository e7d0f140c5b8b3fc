/*
 * Starts and stops the platform client around the container built when this object is created:
 * start passes a new NlPlatformConfiguration to the RmsClient and then starts the web
 * configuration manager; shutdown stops the RmsClient first and then the web configuration
 * manager.
 */
package com.evvato.rms.client.netlinx.platform;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.model.NlPlatformConfiguration;

public class NlPlatformRmsClient {

    private Logger logger = Log.getLogger(getClass().getName());

    private NlPlatformContainer nlpContainer = new NlPlatformContainer();

    public void start() {

        if (logger.isTraceEnabled()) {
            logger.trace("Starting...");
        }

        // Build the config
        NlPlatformConfiguration platformConfiguration = new NlPlatformConfiguration();

        nlpContainer.getRmsClient().start(platformConfiguration);
        nlpContainer.getNlpWebConfigurationManager().start();

        if (logger.isTraceEnabled()) {
            logger.trace("Started.");
        }
    }

    public void shutdown() {

        if (logger.isTraceEnabled()) {
            logger.trace("Shutting down...");
        }

        // Shutdown runs in the same order as start rather than in reverse, so the web manager is
        // still running while the client shuts down.
        nlpContainer.getRmsClient().shutdown();
        nlpContainer.getNlpWebConfigurationManager().stop();

        if (logger.isTraceEnabled()) {
            logger.trace("Shutdown complete.");
        }
    }

    public NlPlatformContainer getNlpContainer() {
        return nlpContainer;
    }
}

package com.evvato.rms.client.service;

import com.evvato.rms.client.model.PlatformConfiguration;

/**
 * Gives callers the configuration data describing the platform itself.
 */
public interface PlatformConfigurationService {

    /**
     * Retrieves configuration data pertaining to the platform itself.
     * @return An instance of the PlatformConfiguration class containing platform configuration information.
     */
    public PlatformConfiguration getPlatformConfiguration();
}

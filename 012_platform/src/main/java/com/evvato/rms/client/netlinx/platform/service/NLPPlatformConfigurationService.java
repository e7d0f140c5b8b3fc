package com.evvato.rms.client.netlinx.platform.service;

import com.evvato.rms.client.service.PlatformConfigurationService;

/**
 * Provides the platform client specifics for the NetLinx system such as client
 * uid and network settings.
 * 
 * 
 */
public interface NLPPlatformConfigurationService extends PlatformConfigurationService {

    // No additional methods for the NLP environment.
}

/*
 * Builds a new PlatformConfiguration on every call from the NetLinx system's unique id, IP
 * settings and MAC address, read from SystemConfig and NetLinxUtil, so each result reflects the
 * system at call time and nothing is cached.
 */
package com.evvato.rms.client.netlinx.platform.service.impl;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.IPinfo;
import com.evvato.rms.client.model.PlatformConfiguration;
import com.evvato.rms.client.netlinx.platform.service.NLPPlatformConfigurationService;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;

/**
 * Provides platform client specifics for the NetLinx Environment such as client
 * uid and network settings.
 * 
 * 
 */
public class NLPPlatformConfigurationServiceImpl implements NLPPlatformConfigurationService {

    /**
     * @see com.evvato.rms.client.service
     *      .PlatformConfigurationService#getPlatformConfiguration()
     */
    public PlatformConfiguration getPlatformConfiguration() {

        // Get the NetLinx System IP information.
        IPinfo clientIpInfo = SystemConfig.getIPAddress(0, 0);

        // Populate the platform configuration.
        PlatformConfiguration platformConfiguration = new PlatformConfiguration();
        platformConfiguration.setClientUid(NetLinxUtil.getSystemUniqueId());
        // Address, gateway and mask all come from the one IPinfo fetched above, so they describe
        // the same interface; each is turned into text with getHostAddress.
        platformConfiguration.setIpAddress(clientIpInfo.IPaddress.getHostAddress());
        platformConfiguration.setHostname(clientIpInfo.hostname);
        platformConfiguration.setGateway(clientIpInfo.gateway.getHostAddress());
        platformConfiguration.setSubnetMask(clientIpInfo.subnetMask.getHostAddress());
        // The raw MAC bytes are stored as a hex string built by NetLinxUtil.
        platformConfiguration.setMacAddress(NetLinxUtil.encodeBytesToHexString(SystemConfig.getMacAddress(), 1));

        return platformConfiguration;
    }
}

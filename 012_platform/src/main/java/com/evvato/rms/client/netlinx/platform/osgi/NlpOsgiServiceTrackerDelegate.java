/*
 * Receives the three platform services from NlpOsgiServiceTracker: each again whenever it changes,
 * and null when it goes away.
 */
package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.netlinx.platform.service.NlpAssetManagementService;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;

/**
 * The <code>NlpOsgiServiceTrackerDelegate</code> receives the services found by the <code>NlpOsgiServiceTracker</code>.
 */
public class NlpOsgiServiceTrackerDelegate {

    /**
     * Constructor.
     */
    public NlpOsgiServiceTrackerDelegate() {
    }

    /**
     * Each setter here ignores its argument, so the tracker's calls have effect only in an
     * overriding subclass.
     */
    public void setConfigurationService(NlpConfigurationService configurationService) {
        //do nothing
    }

    public void setSystemAssetManagementService(NlpSystemAssetManagementService systemAssetManagementService) {
        //do nothing
    }

    public void setAssetManagementService(NlpAssetManagementService assetManagementService) {
        //do nothing
    }
}

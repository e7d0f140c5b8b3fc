/*
 * Receives the services that RmsOSGiServiceTracker finds, through one setter per service type,
 * where null means that service is gone. Every setter here has an empty body, so a plain instance
 * ignores each update; a subclass overrides the setters it needs. The tracker calls them from
 * start, from its listeners on service events, and with null from stop.
 */
package com.evvato.rms.client.osgi;

import com.evvato.rms.client.service.PlatformConfigurationService;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsMessagingService;
import com.evvato.rms.client.service.RmsRfidManagementService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.RmsServiceProviderService;

public class RmsOSGiServiceTrackerDelegate {
    
    /**
     * Calls may come from the framework's event delivery as well as from start and stop, so an
     * override can run on different threads.
     */
    public void setPlatformConfigurationService(PlatformConfigurationService platformConfigurationService) { }
    
    public void setRmsAssetManagementService(RmsAssetManagementService rmsAssetManagementService) { }
    
    public void setRmsClientService(RmsClientService rmsClientService) { }
    
    public void setRmsConfigurationService(RmsConfigurationService rmsConfigurationService) { }
    
    public void setRmsHotlistService(RmsHotlistService rmsHotlistService) { }
    
    public void setRmsMessagingService(RmsMessagingService rmsMessagingService) { }
    
    public void setRmsRfidManagementService(RmsRfidManagementService rmsRfidManagementService) { }
    
    public void setRmsServiceProviderService(RmsServiceProviderService rmsServiceProviderService) { }
    
    public void setRmsSchedulingService(RmsSchedulingService rmsSchedulingService) { }
    
    public void setRmsLocationService(RmsLocationService rmsLocationService) { }
    
}

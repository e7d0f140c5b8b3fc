package com.evvato.rms.dao.misc;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.misc.StatusType;

/**
 * Contract for a Status Type-related persistence subsystem
 *  */
public interface StatusTypeDao extends GenericDao<StatusType, Long>
{
    /**
     * Load {@link StatusType} with the provided <var>key</var>
     *
     * @param key the key of the status type
     * @return a status type object if one with {@literal key} is found.
     */
    public StatusType findByStatusTypeKey(String key);
    
    /**
     * Load the "Not Assigned" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findNotAssigned();
    
    /**
     * Load the "Help Request" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findHelpRequest();
    
    /**
     * Load the "New Client Gateway" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findNewClientGateway();
    
    /**
     * Load the "System Maintenance Mode" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findSystemMaintenanceMode();
    
    /**
     * Load the "Maintenance" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findMaintenance();
    
    /**
     * Load the "Notification Provider Error" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findNotificationProviderError();
    
    /**
     * Load the "Notification Delivery Failure" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findNotificationDeliveryFailure();
    
    /**
     * Load the "Transporter Communication Error" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findTransporterCommunicationError();
    
    /**
     * Load the "Troller Communication Error" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findTrollerCommunicationError();
    
    /**
     * Load the "Resource Synchronization Failure" StatusType by ID
     *
     * @return the StatusType by ID
     */
    public StatusType findResourceSynchronizationFailure();
}

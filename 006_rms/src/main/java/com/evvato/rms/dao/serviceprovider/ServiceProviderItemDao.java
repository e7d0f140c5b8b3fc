package com.evvato.rms.dao.serviceprovider;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.serviceprovider.ServiceProviderItem;

/**
 * Lookups for the two fixed service provider items; callers get null-or-entity from the generic
 * lookup.
 */
public interface ServiceProviderItemDao extends GenericDao<ServiceProviderItem, Long> {
    /** Returns the {@link ServiceProviderItem} that represents generic help requests */
    ServiceProviderItem findHelpRequest();

    /** Returns the {@link ServiceProviderItem} that represents maintenance requests */
    ServiceProviderItem findMaintenanceRequest();
}

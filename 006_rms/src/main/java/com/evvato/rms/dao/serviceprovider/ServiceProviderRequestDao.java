package com.evvato.rms.dao.serviceprovider;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.serviceprovider.ServiceProviderItem;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;

import java.util.Date;
import java.util.List;

/**
 * Data access for service provider requests; the delete methods are bulk statements and return
 * affected row counts.
 */
public interface ServiceProviderRequestDao extends GenericDao<ServiceProviderRequest, Long> {

    /** Deletes all requests with a fulfilled timestamp before passed in date
     * @return number of requests deleted  */
    int deleteBefore(Date date);

    /** Deletes all fulfilled requests
     * @return number of requests deleted  */
    int deleteAllFulfilled();

    /** Finds all requests that are related to the passed in location
     * @param location Location object whose associated requests we want to get
     * @return list of requests
     */
    List<ServiceProviderRequest> findByLocation(Location location);

    /** Finds the latest {@link ServiceProviderRequest} by {@link Location} and {@link ServiceProviderItem}. Should only return null if
     * no requests matched.
     * @param location Location object whose associated requests we want to get
     * @param serviceProviderItem Item for which we want the latest request
     * @return ServiceProviderRequest that matches the given criteria or null if none matched
     */
    ServiceProviderRequest findLatestByLocationAndItem(Location location, ServiceProviderItem serviceProviderItem);
}

package com.evvato.rms.service.serviceprovider;

import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;

import org.springframework.transaction.annotation.Transactional;

/**
 * Service layer supporting service provider requests.
 * <br>
 * A ServiceProviderRequest represents a <em>request for service</em> for a particular Location.
 * A ServiceProviderRequest must reference one of two built-in ServiceProviderItems: one
 * is for <em>maintenance</em> and the other is for <em>help</em>.
 * 
 * @see ServiceProviderRequest
 * @see ServiceProviderItem
 * @see Location
 *
 */
@Transactional
public interface ServiceProviderService {
	
	/**
	 * Create a new help request for the given Location.
	 * @param message
	 * @param location
	 * @return
	 */
	public ServiceProviderRequest addHelpRequest(String message, Location location);

	/**
	 * Create a new maintenance request for the given Location.
	 * @param message
	 * @param location
	 * @return
	 */
	public ServiceProviderRequest addMaintenanceRequest(String message, Location location);
	
	/**
	 * Delete the given request.
	 * @param request
	 */
	public void deleteRequest(ServiceProviderRequest request);
	
	/**
	 * Flag a ServiceProviderRequest as fulfilled.
	 * @param request -- request to fulfill
	 * @return updated request
	 */
	public ServiceProviderRequest fulfillRequest(ServiceProviderRequest request);
}

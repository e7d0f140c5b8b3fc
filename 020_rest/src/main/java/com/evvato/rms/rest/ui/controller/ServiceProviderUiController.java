/*
 * Serves service-provider data over REST by delegating to a ServiceProviderManager. It lists all
 * providers and the service requests for a location, and it deletes or fulfills a batch of
 * requests sent in the body. Lists that come back from the manager are wrapped in fresh container
 * DTOs before being returned, and the two GET endpoints can answer in JSON or XML. The manager
 * field is set through setServiceProviderManager and used by every endpoint.
 */
package com.evvato.rms.rest.ui.controller;

import com.evvato.rms.dto.serviceprovider.ServiceProviderItemDto;
import com.evvato.rms.dto.serviceprovider.ServiceProviderItemsDto;
import com.evvato.rms.dto.serviceprovider.ServiceProviderRequestsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.serviceprovider.ServiceProviderManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ServiceProviderUiController extends BaseController
{

	/**
	 * This class has its own logger, named after the runtime class, and it hides the inherited log
	 * field within this class.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Package-private, so code in the same package can reach it without the setter. It stays null
	 * until assigned, and every endpoint fails while it is null.
	 */
	ServiceProviderManager serviceProviderManager;

	public ServiceProviderUiController()
	{
		log.trace("ServiceProviderUIController() constructed");
	}

	@RequestMapping(value = "/serviceProviders", method = RequestMethod.GET,
		produces =
			{ MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public ServiceProviderItemsDto getAllServiceProviders(final HttpServletRequest request, final HttpServletResponse response)
	{
		// Unlike the other endpoints, this one logs nothing.
		ServiceProviderItemsDto serviceProviderItemsDto = new ServiceProviderItemsDto();
		List<ServiceProviderItemDto> serviceProviderItems = serviceProviderManager.getAllServiceProviders();

		serviceProviderItemsDto.setServiceProviderItems(serviceProviderItems);

		// Sorts the manager's list in place by name with case-sensitive compareTo, so uppercase
		// initials come first. For example, "Zeta" sorts before "alpha" because 'Z' is 90 and 'a'
		// is 97. A null name throws NullPointerException.
		Collections.sort(serviceProviderItems, new Comparator<ServiceProviderItemDto>()
		{
			public int compare(final ServiceProviderItemDto obj1, final ServiceProviderItemDto obj2)
			{
				return obj1.getName().compareTo(obj2.getName());
			}
		});

		return serviceProviderItemsDto;
	}

	@RequestMapping(value = "/getServiceRequestsByLocationId/{locationId}", method = RequestMethod.GET,
		produces =
			{ MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE })
	public ServiceProviderRequestsDto getServiceRequestsByLocationId(@PathVariable("locationId") final Long locationId,
		final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (getServiceRequestsByLocationId) - {}", request.getRequestURI());
		ServiceProviderRequestsDto serviceProviderRequestsDto = new ServiceProviderRequestsDto();

		serviceProviderRequestsDto.setServiceProviderRequestsDto(serviceProviderManager.getServiceRequestsByLocationId(locationId));
		return serviceProviderRequestsDto;
	}

	@RequestMapping(value = "/deleteServiceProviderRequests", method = RequestMethod.DELETE)
	public void deleteServiceProviderRequest(@RequestBody final ServiceProviderRequestsDto serviceProviderRequestDtos,
		final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("DELETE (deleteServiceProviderRequest) - {}", request.getRequestURI());

		serviceProviderManager.deleteServiceProviderRequests(serviceProviderRequestDtos.getServiceProviderRequestsDto());

		// 204 is set only after the manager has handled every request in the body without
		// throwing.
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	@RequestMapping(value = "/fulfillServiceProviderRequests", method = RequestMethod.POST,
		produces = "application/json")
	public ServiceProviderRequestsDto fulfillServiceProviderRequests(
		@RequestBody final ServiceProviderRequestsDto serviceProviderRequestDtos, final HttpServletRequest request,
		final HttpServletResponse response)
	{
		log.debug("POST (fulfillServiceProviderRequests) - {}", request.getRequestURI());
		ServiceProviderRequestsDto serviceProviderRequestsDto = new ServiceProviderRequestsDto();
		// The response is a new container holding what the manager returns for the submitted
		// requests, not the submitted DTOs themselves.
		serviceProviderRequestsDto.setServiceProviderRequestsDto(serviceProviderManager.fulfillServiceProviderRequests(serviceProviderRequestDtos.getServiceProviderRequestsDto()));
		return serviceProviderRequestsDto;
	}

	public ServiceProviderManager getServiceProviderManager()
	{
		return serviceProviderManager;
	}

	public void setServiceProviderManager(final ServiceProviderManager serviceProviderManager)
	{
		this.serviceProviderManager = serviceProviderManager;
	}

}

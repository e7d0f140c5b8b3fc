/*
 * Implements both the internal and the REST-facing service provider managers by translating
 * between DTOs and persisted requests. Each read fetches entities through the DAOs and converts
 * them with the request or item assembler. Each create, delete or fulfil looks the entity up and
 * hands it to ServiceProviderService, which makes the actual state change. The REST methods map a
 * provider key of "help" or "maintenance", compared without regard to case, onto the matching
 * request type. A cleanup method reads its retention period from ConfigurationService and
 * bulk-deletes older requests.
 */
package com.evvato.rms.service.serviceprovider.impl;

import com.evvato.rms.assembler.serviceprovider.ServiceProviderItemAssembler;
import com.evvato.rms.assembler.serviceprovider.ServiceProviderRequestAssembler;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderItemDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderRequestDao;
import com.evvato.rms.dto.serviceprovider.ServiceProviderItemDto;
import com.evvato.rms.dto.serviceprovider.ServiceProviderRequestDto;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.serviceprovider.RestServiceProviderManager;
import com.evvato.rms.service.serviceprovider.ServiceProviderManager;
import com.evvato.rms.service.serviceprovider.ServiceProviderService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceProviderManagerImpl implements ServiceProviderManager, RestServiceProviderManager{

    private Logger log = LoggerFactory.getLogger(getClass());
    
    /**
     * These collaborators start null and are only assigned by the setters below. Every business
     * method dereferences some of them, so a call made before injection ends in a
     * NullPointerException.
     */
    private ServiceProviderService serviceProviderService;
    private LocationDao locationDao;
    private ServiceProviderItemDao serviceProviderItemDao;
    private ServiceProviderRequestDao serviceProviderRequestDao;
    private ServiceProviderRequestAssembler serviceProviderRequestAssembler;
    private ServiceProviderItemAssembler serviceProviderItemAssembler;
    private ConfigurationService configurationService;
    
	public ServiceProviderManagerImpl() {
        log.trace("ServiceProviderManagerImpl() constructed");
	}

    /**
     * @see com.evvato.rms.service.serviceprovider.ServiceProviderManager#getServiceRequestsByLocationId(java.lang.Long)
     */
    @Override
    public List<ServiceProviderRequestDto> getServiceRequestsByLocationId(Long locationId) {
        // Resolves the id to a Location first, then asks the request DAO for the requests tied to
        // it. The assembler turns the whole entity list into DTOs in one call.
        return serviceProviderRequestAssembler.assemble(
                serviceProviderRequestDao.findByLocation(
                        locationDao.findById(locationId, false)));
    }
    
    /**
     * @see com.evvato.rms.service.serviceprovider.ServiceProviderManager#getAllServiceProviders()
     */
    @Override
    public List<ServiceProviderItemDto> getAllServiceProviders () {
        // Returns DTOs for every service provider item the DAO returns, with no filtering applied
        // here.
        return serviceProviderItemAssembler.assemble(serviceProviderItemDao.findAll());
    }
    
    /**
     * @see com.evvato.rms.service.serviceprovider.ServiceProviderManager#deleteServiceProviderRequests(java.util.List)
     */
    @Override
    public void deleteServiceProviderRequests(List<ServiceProviderRequestDto> serviceProviderRequestDtos) {
    	// Only the id of each incoming DTO is read. The entity handed to ServiceProviderService is
    	// the one the DAO loads for that id, so the other fields in the DTO have no effect on the
    	// delete.
    	ServiceProviderRequest serviceProviderRequest = null;
    	for (ServiceProviderRequestDto dto : serviceProviderRequestDtos) {
    		serviceProviderRequest = serviceProviderRequestDao.findById(dto.getId(), false);
    		serviceProviderService.deleteRequest(serviceProviderRequest);
    	}
        // Runs once after the whole loop, so the deletes for the entire list are written together.
        // With an empty list nothing is deleted, but the flush still runs.
        serviceProviderRequestDao.flush(); // force immediate delete
    }
    
    /**
     * @see com.evvato.rms.service.serviceprovider.ServiceProviderManager#fulfillServiceProviderRequests(java.util.List)
     */
    @Override
    public List<ServiceProviderRequestDto> fulfillServiceProviderRequests(List<ServiceProviderRequestDto> serviceProviderRequestDtos) {
    	// One DTO is appended per input, in input order. Each is built from the entity returned by
    	// fulfillRequest, so it reflects the fulfilled flag and timestamp set there. For example,
    	// ids 7 and 3 in that order come back as two fulfilled DTOs, for 7 and then 3.
    	List<ServiceProviderRequestDto> outbound = new ArrayList<ServiceProviderRequestDto>();
    	ServiceProviderRequest serviceProviderRequest = null;
    	for (ServiceProviderRequestDto dto : serviceProviderRequestDtos) {
    		serviceProviderRequest = serviceProviderRequestDao.findById(dto.getId(), false);
    		serviceProviderRequest = serviceProviderService.fulfillRequest(serviceProviderRequest);
    		outbound.add(serviceProviderRequestAssembler.assemble(serviceProviderRequest));
    	}
    	return outbound;
    }
    
    /**
     * @see com.evvato.rms.service.serviceprovider.RestServiceProviderManager#createRequest(java.lang.String, com.evvato.rms.dto.serviceprovider.ServiceProviderRequestDto)
     */
    @Override
    public ServiceProviderRequestDto createRequest(String providerKey, ServiceProviderRequestDto request) {
        
        // Stays null when the provider key is neither "help" nor "maintenance". In that case no
        // request is created, although the location lookup has already happened.
        ServiceProviderRequestDto result = null;
        // The DTO's location field is used as the location id and is resolved here, before either
        // request type is built.
        Location location = locationDao.findById(request.getLocation(), true);
        ServiceProviderRequest newRequest = null;
        if ("help".equalsIgnoreCase(providerKey)) {
            newRequest = serviceProviderService.addHelpRequest(request.getUserTextEntry(), location);
        } else if ("maintenance".equalsIgnoreCase(providerKey)) {
            newRequest = serviceProviderService.addMaintenanceRequest(request.getUserTextEntry(), location);
        }
        
        if (newRequest != null) {
            result = serviceProviderRequestAssembler.assemble(newRequest);
        }
        
        return result;
    }

    /**
     * @see com.evvato.rms.service.serviceprovider.RestServiceProviderManager#getRequest(java.lang.String, java.lang.Long)
     */
    @Override
    public ServiceProviderRequestDto getRequest(String providerKey, Long requestId) {
        
        // A DTO is returned only when the request exists and its item id matches the key: "help"
        // needs item 1 and "maintenance" needs item 2. Asking for a help request by the id of a
        // maintenance request therefore yields null, just as a missing id does.
        ServiceProviderRequestDto result = null;
        ServiceProviderRequest request = serviceProviderRequestDao.getById(requestId);
        if (request != null) {
            // the provider key must match the request's service provider item
            if ("help".equalsIgnoreCase(providerKey) && request.getServiceProviderItem().getId() == 1) {
                result = serviceProviderRequestAssembler.assemble(request);
            } else if ("maintenance".equalsIgnoreCase(providerKey) && request.getServiceProviderItem().getId() == 2) {
                result = serviceProviderRequestAssembler.assemble(request);
            }
        }
        
        return result;
    }

    /**
     * @see com.evvato.rms.service.serviceprovider.RestServiceProviderManager#deleteRequest(java.lang.String, java.lang.Long)
     */
    @Override
    public void deleteRequest(String providerKey, Long requestId) {
        
        // Deletion acts on whatever request the id loads. A null from the DAO makes the call a
        // silent no-op.
        ServiceProviderRequest request = serviceProviderRequestDao.getById(requestId);
        if (request != null) {
            serviceProviderService.deleteRequest(request);
        }
    }
    
    /**
     * @see com.evvato.rms.service.serviceprovider.ServiceProviderManager#purgeAgedServiceProviderRequestRecords()
     */
    @Override
    public void purgeAgedServiceProviderRequestRecords() {
        log.debug("ServiceProviderRequest Cleanup Job is enabled");
            
        // The setting value must parse as an int. Otherwise Integer.parseInt throws
        // NumberFormatException, and the purge stops before anything is deleted.
        ApplicationSetting setting = configurationService.getApplicationSetting("reporting.cleanup.summary.period");
        int agingDays = Integer.parseInt(setting.getValue());
        
        // The cutoff is the current time in the application time zone minus the setting's value,
        // added to Calendar.YEAR, so the value counts years. A value of 2 gives a cutoff two years
        // before now, and a value of 0 passes the current instant as the cutoff.
        TimeZone tz = configurationService.getApplicationTimeZone();
        Calendar cal = Calendar.getInstance(tz);
        cal.add(Calendar.YEAR, agingDays * -1);
        
        // deleteBefore returns the number of removed records, which is only logged.
        int deletedRecords = serviceProviderRequestDao.deleteBefore(cal.getTime());
        
        log.debug("Purged {} service provider request history records", deletedRecords);
    }

    /**
     * @return the serviceProviderRequestDao
     */
    public ServiceProviderRequestDao getServiceProviderRequestDao() {
        return serviceProviderRequestDao;
    }

    /**
     * @param serviceProviderRequestDao the serviceProviderRequestDao to set
     */
    public void setServiceProviderRequestDao(
            ServiceProviderRequestDao serviceProviderRequestDao) {
        this.serviceProviderRequestDao = serviceProviderRequestDao;
    }

    /**
     * @return the serviceProviderRequestAssembler
     */
    public ServiceProviderRequestAssembler getServiceProviderRequestAssembler() {
        return serviceProviderRequestAssembler;
    }

    /**
     * @param serviceProviderRequestAssembler the serviceProviderRequestAssembler to set
     */
    public void setServiceProviderRequestAssembler(
            ServiceProviderRequestAssembler serviceProviderRequestAssembler) {
        this.serviceProviderRequestAssembler = serviceProviderRequestAssembler;
    }  
    
    public void setServiceProviderItemDao(ServiceProviderItemDao serviceProviderItemDao) {
        this.serviceProviderItemDao = serviceProviderItemDao;
    }

    public ServiceProviderItemDao getServiceProviderItemDao() {
        return serviceProviderItemDao;
    }
    
    public void setServiceProviderItemAssembler(ServiceProviderItemAssembler serviceProviderItemAssembler) {
        this.serviceProviderItemAssembler = serviceProviderItemAssembler;
    }

    public ServiceProviderItemAssembler getServiceProviderItemAssembler() {
        return serviceProviderItemAssembler;
    }
 
    /**
     * @return the serviceProviderService
     */
    public ServiceProviderService getServiceProviderService() {
        return serviceProviderService;
    }

    /**
     * @param serviceProviderService the serviceProviderService to set
     */
    public void setServiceProviderService(
            ServiceProviderService serviceProviderService) {
        this.serviceProviderService = serviceProviderService;
    }

    /**
     * @return the locationDao
     */
    public LocationDao getLocationDao() {
        return locationDao;
    }

    /**
     * @param locationDao the locationDao to set
     */
    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }
    
    /**
     * @return the configurationService
     */
    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    /**
     * @param configurationService the configurationService to set
     */
    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

}

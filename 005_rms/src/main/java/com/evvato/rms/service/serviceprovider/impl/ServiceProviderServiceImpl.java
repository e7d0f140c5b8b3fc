/*
 * Carries out the state changes on service provider requests that the manager layer delegates to
 * it. The two add methods differ only in which built-in item they fetch from the item DAO. Both go
 * through saveRequest, which timestamps, persists and flushes the new request and then raises an
 * event with its id. Deleting and fulfilling both mark every hotlist attached to the request for
 * deletion through HotlistService, then detach the hotlists before the request itself is removed
 * or saved.
 */
package com.evvato.rms.service.serviceprovider.impl;

import com.evvato.rms.dao.serviceprovider.ServiceProviderItemDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderRequestDao;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.serviceprovider.ServiceProviderItem;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.serviceprovider.ServiceProviderService;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceProviderServiceImpl implements ServiceProviderService {
	
    private Logger log = LoggerFactory.getLogger(getClass());
	    
    private EventFacade eventFacade;
	private HotlistService hotlistService;
	private ServiceProviderRequestDao serviceProviderRequestDao;
	private ServiceProviderItemDao serviceProviderItemDao;
	
	public ServiceProviderServiceImpl() {
        log.trace("ServiceProviderServiceImpl() constructed");
	}
	
	/**
	 * @see com.evvato.rms.service.serviceprovider.ServiceProviderService#addHelpRequest(java.lang.String, com.evvato.rms.model.location.Location)
	 */
	@Override
	public ServiceProviderRequest addHelpRequest(String message, Location location) {
		return saveRequest(message, location, serviceProviderItemDao.findHelpRequest());
	}
	
	/**
	 * @see com.evvato.rms.service.serviceprovider.ServiceProviderService#addMaintenanceRequest(java.lang.String, com.evvato.rms.model.location.Location)
	 */
	@Override
	public ServiceProviderRequest addMaintenanceRequest(String message, Location location) {
		return saveRequest(message, location, serviceProviderItemDao.findMaintenanceRequest());
	}

	/**
	 * @see com.evvato.rms.service.serviceprovider.ServiceProviderService#deleteRequest(com.evvato.rms.model.serviceprovider.ServiceProviderRequest)
	 */
	@Override
	public void deleteRequest(ServiceProviderRequest request) {
		// need to explicitly find and delete associated hotlists
		for (Hotlist hotlist : request.getHotlists()) {
			// disassociateAllHotlists is called only after this loop finishes, so the collection
			// is never changed while it is being iterated.
			hotlistService.markForDeletion(hotlist);
		}
		request.disassociateAllHotlists();
		serviceProviderRequestDao.delete(request);
	}

	/**
	 * @see com.evvato.rms.service.serviceprovider.ServiceProviderService#fulfillRequest(com.evvato.rms.model.serviceprovider.ServiceProviderRequest)
	 */
    @Override
    public ServiceProviderRequest fulfillRequest(ServiceProviderRequest request) {
        // The request is updated in place and then saved. The fulfilled timestamp is the current
        // instant, and the same hotlist cleanup as in deleteRequest runs before saving.
        request.setFulfilled(true);
        request.setFulfilledTimestamp(Calendar.getInstance().getTime());
        for (Hotlist hotlist : request.getHotlists()) {
            hotlistService.markForDeletion(hotlist);
        }
        request.disassociateAllHotlists();
        // The method returns whatever makePersistent returns, which need not be the object passed
        // in.
        request = serviceProviderRequestDao.makePersistent(request);
        return request;
    }

	/**
	 * Package-private helper shared by both add methods. The item decides the request type, and
	 * the creation time is set to the current instant before the first save.
	 */
	ServiceProviderRequest saveRequest(String message, Location location, ServiceProviderItem item) {
		ServiceProviderRequest request = new ServiceProviderRequest(message, location, item);
		request.setCreated(Calendar.getInstance().getTime());
		// The request is reassigned from makePersistent, so the id later sent with the event comes
		// from the instance the DAO returned. The event is raised only after the flush.
		request = serviceProviderRequestDao.makePersistent(request);
		
        // force persistent write
		serviceProviderRequestDao.flush();
		
		// generate event
        eventFacade.generateServiceProviderRequestEvent(request.getId());
        
        return request;
	}

	public ServiceProviderRequestDao getServiceProviderRequestDao() {
		return serviceProviderRequestDao;
	}
	
	/**
	 * Inject service provider DAO.
	 * @param serviceProviderRequestDao
	 */
	public void setServiceProviderRequestDao(ServiceProviderRequestDao serviceProviderRequestDao) {
		this.serviceProviderRequestDao = serviceProviderRequestDao;
	}
	
	public ServiceProviderItemDao getServiceProviderItemDao() {
        return serviceProviderItemDao;
    }

    public void setServiceProviderItemDao(
            ServiceProviderItemDao serviceProviderItemDao) {
        this.serviceProviderItemDao = serviceProviderItemDao;
    }
	
	/**
	 * @param hotlistService
	 */
	public void setHotlistService(HotlistService hotlistService) {
		this.hotlistService = hotlistService;
	}
	
	/**
	 * @return hotlist service
	 */
	public HotlistService getHotlistService() {
		return hotlistService;
	}

    /**
     * @return the eventFacade
     */
    public EventFacade getEventFacade() {
        return eventFacade;
    }

    /**
     * @param eventFacade the eventFacade to set
     */
    public void setEventFacade(EventFacade eventFacade) {
        this.eventFacade = eventFacade;
    }
}

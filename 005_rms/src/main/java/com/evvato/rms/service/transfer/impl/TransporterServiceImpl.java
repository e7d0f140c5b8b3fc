package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dao.transfer.TransporterDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.transfer.TransporterService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;

/**
 * Default implementation for the {@link TransporterService} interface.
 */
public class TransporterServiceImpl implements TransporterService {

	private Logger log = LoggerFactory.getLogger(getClass());

	private TransporterDao transporterDao;
	private EventFacade eventFacade;
	private AclUtil aclUtil;
	
	public TransporterServiceImpl() {
		log.trace("TransporterServiceImpl() constructed");
	}
	
	@Override
	public void updateCommunicationStatus(Transporter transporter, boolean online) {
		// Reassigned so the flag and timestamp land on the instance that merge returns; the
		// caller's object is not touched after this point.
		transporter = transporterDao.merge(transporter);
		transporter.setCommunicationActive(online);
		transporter.setModified(new Date());
		
		// if the transporter is offline then generate an Event 
		if (!online) {
			// Only the switch to offline raises an event; marking a transporter online raises
			// none. The id is read from the merged instance.
			eventFacade.generateTransporterCommunicationErrorEvent(transporter.getId());
		}
	}
	
	@Override
	public int updateAllTransportersCommunicationStatus(boolean online) {
		log.debug("Update all Transporters to online={}", online);
		// Bulk path: unlike the single-transporter update, this raises no communication-error
		// event and sets no modified date. The returned count comes straight from the DAO.
		return transporterDao.updateCommunicationActiveForAll(online);
	}


	@Override
	public Transporter determineTransporterAssignment(Asset asset) {
		// The permission check runs only when an AclUtil has been injected; without one, every
		// caller gets through. A null asset fails at getId() here, or at getLocation() when there
		// is no AclUtil.
		if (aclUtil != null) {
			// check for ACL permission before allowing access to the Asset
			if (!aclUtil.isGranted(Asset.class, asset.getId(), RmsPermission.MANAGE_ASSETS)) {
				throw new AccessDeniedException("User does not have MANAGE_ASSETS permission on asset " + asset.getId());
			}
		}

		Location loc = asset.getLocation();
		if (loc == null) {
			// if the Asset has no location, then we can't determine which Transporter is assigned
			log.warn("Cannot determine Transporter assignment for Asset ({}) because it has no location.", asset.getId());
			return null;
		}
		
		// A location with no group resolves to null through the internal walk, which logs a
		// warning.
		return determineTransporterAssignmentInternal(loc.getLocationGroup());
	}

	@Override
	public Transporter determineTransporterAssignment(LocationGroup locGrp) {
		// A null group skips the permission check and always resolves to null.
		if (locGrp != null && aclUtil != null) {
			// check for ACL permission before allowing access to the LocationGroup
			if (!aclUtil.isGranted(LocationGroup.class, locGrp.getId(), RmsPermission.MANAGE_ASSETS)) {
				throw new AccessDeniedException("User does not have MANAGE_ASSETS permission on location group " + locGrp.getId());
			}
		}

		return determineTransporterAssignmentInternal(locGrp);
	}

	
	/**
	 * Walk the {@link LocationGroup} tree looking for the closest ancestor with a non-null
	 * {@link LocationGroup#getTransporter()} value.  
	 */
	private Transporter determineTransporterAssignmentInternal(LocationGroup locGrp) {
		// if the LocationGroup has an assigned Transporter, then we're done
		if (locGrp != null && locGrp.getTransporter() != null) {
			return locGrp.getTransporter();
		}
		
		// continue walking up the hierarchy looking for the location group with a transporter assignment;
		// if we reach the top without finding one, then give up
		if (locGrp == null) {
			// Also reached when the walk starts from null, so this warning does not prove any
			// levels were visited.
			log.warn("Walked all the way up the location group hierarchy.  There are no Transporters assigned.");
			return null;
		}
		
		// Each level adds one stack frame, and the walk ends only when a parent is null. The chain
		// of parent groups must therefore end.
		return determineTransporterAssignmentInternal(locGrp.getParentGroup());
	}

	public TransporterDao getTransporterDao() {
		return transporterDao;
	}

	public void setTransporterDao(TransporterDao transporterDao) {
		this.transporterDao = transporterDao;
	}

	public EventFacade getEventFacade() {
		return eventFacade;
	}

	public void setEventFacade(EventFacade eventFacade) {
		this.eventFacade = eventFacade;
	}

	public AclUtil getAclUtil() {
		return aclUtil;
	}

	public void setAclUtil(AclUtil aclUtil) {
		this.aclUtil = aclUtil;
	}
	
}

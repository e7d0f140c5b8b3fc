/*
 * Loads status types three ways: by key through HQL, by fixed numeric ids through named finder
 * methods, and as a full sorted list. Each named finder passes one constant id to the inherited
 * findById, so the finders depend on the stored rows carrying exactly those ids. findAll replaces
 * the inherited listing with a Criteria query sorted first by systemUseOnly and then by name.
 */
package com.evvato.rms.dao.misc.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.model.misc.StatusType;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hibernate implementation of StatusTypeDao
 *
 * @see com.evvato.rms.dao.misc.StatusTypeDao
 */
public class StatusTypeDaoImpl extends GenericHibernateDao<StatusType, Long> implements StatusTypeDao
{
    private Logger log = LoggerFactory.getLogger(getClass());
    
    /**
     * Fixed primary keys of predefined status types. Each named finder below looks up one of these
     * ids, but ROOM_COMMUNICATION_ERROR, CONTROL_SYSTEM_ERROR, EQUIPMENT_USAGE, NETWORK and
     * SECURITY have no finder in this class.
     */
    public static final long NOT_ASSIGNED = 1;
    public static final long HELP_REQUEST = 2;
    public static final long ROOM_COMMUNICATION_ERROR = 3;
    public static final long CONTROL_SYSTEM_ERROR = 4;
    public static final long MAINTENANCE = 5;
    public static final long EQUIPMENT_USAGE = 6;
    public static final long NETWORK = 7;
    public static final long SECURITY = 8;
    public static final long NEW_CLIENT_GATEWAY = 104;
    
    public static final long SYSTEM_MAINTENANCE_MODE = 105;
    public static final long NOTIFICATION_PROVIDER_ERROR = 106;
    public static final long NOTIFICATION_DELIVERY_FAILURE = 108;
    
    public static final long TROLLER_COMMUNICATION_ERROR = 111;
    public static final long RESOURCE_SYNCHRONIZATION_FAILURE = 112;
    public static final long TRANSPORTER_COMMUNICATION_ERROR = 113;
    
    public StatusTypeDaoImpl()
    {
        log.trace("StatusTypeDaoImpl constructed");
    }

	@Override
    public StatusType findByStatusTypeKey(final String key)
    {
        log.debug("findByStatusTypeKey(\"{}\")", key);
        final Query q = factory.getCurrentSession().createQuery("from StatusType s where s.key=:key");
        q.setString("key", key);
        // At most one row is fetched, so duplicate keys don't make uniqueResult throw, and a
        // missing key returns null.
        return (StatusType) q.setMaxResults(1).uniqueResult();
    }

	@Override
	public StatusType findNotAssigned() {
		// Unlike every other finder here, this one passes true as the second findById argument.
		return findById(NOT_ASSIGNED, true);
	}

	@Override
	public StatusType findHelpRequest() {
		return findById(HELP_REQUEST, false);
	}
	
	@Override
	public StatusType findNewClientGateway() {
		return findById(NEW_CLIENT_GATEWAY, false);
	}

	@Override
	public StatusType findSystemMaintenanceMode() {
		return findById(SYSTEM_MAINTENANCE_MODE, false);
	}

	@Override
	public StatusType findMaintenance() {
		return findById(MAINTENANCE, false);
	}

	@Override
	public StatusType findNotificationProviderError() {
		return findById(NOTIFICATION_PROVIDER_ERROR, false);
	}

	@Override
	public StatusType findNotificationDeliveryFailure() {
		return findById(NOTIFICATION_DELIVERY_FAILURE, false);
	}

	@Override
	public StatusType findTransporterCommunicationError() {
		return findById(TRANSPORTER_COMMUNICATION_ERROR, false);
	}

	@Override
	public StatusType findTrollerCommunicationError() {
		return findById(TROLLER_COMMUNICATION_ERROR, false);
	}

	@Override
	public StatusType findResourceSynchronizationFailure() {
		return findById(RESOURCE_SYNCHRONIZATION_FAILURE, false);
	}

	@Override
	public List<StatusType> findAll() {
		log.debug("findAll()");

		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		// Rows are grouped by systemUseOnly in ascending order, then sorted by name within each
		// group.
		crit.addOrder(Order.asc("systemUseOnly")).addOrder(Order.asc("name"));		
		
		return crit.list();
		
	}
}

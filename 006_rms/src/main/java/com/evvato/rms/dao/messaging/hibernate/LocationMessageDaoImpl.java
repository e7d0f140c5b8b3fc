/*
 * Hibernate data access object for LocationMessage entities keyed by Long, adding nothing to the
 * inherited generic operations.
 */
package com.evvato.rms.dao.messaging.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.messaging.LocationMessageDao;
import com.evvato.rms.model.messaging.LocationMessage;

public class LocationMessageDaoImpl extends GenericHibernateDao<LocationMessage, Long> implements LocationMessageDao {

}

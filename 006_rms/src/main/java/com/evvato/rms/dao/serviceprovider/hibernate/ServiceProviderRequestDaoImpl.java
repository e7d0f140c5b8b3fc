/*
 * Runs HQL bulk deletes and lookups on ServiceProviderRequest rows through the session bound to
 * the current context, so every call needs an open current session. The deletes run as bulk
 * statements in the database and return the number of affected rows. The finders bind the Location
 * and ServiceProviderItem entities as query parameters.
 */
package com.evvato.rms.dao.serviceprovider.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderRequestDao;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.serviceprovider.ServiceProviderItem;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceProviderRequestDaoImpl extends GenericHibernateDao<ServiceProviderRequest, Long> implements ServiceProviderRequestDao{
    private Logger log = LoggerFactory.getLogger(getClass());

    public ServiceProviderRequestDaoImpl(){
        log.trace("ServiceProviderRequestDaoImpl constructed");
    }

    @Override
    public int deleteBefore(Date date){
        log.debug("deleteBefore({})", date);
        // A null fulfilledTimestamp never satisfies the less-than comparison, so requests that
        // were never fulfilled are kept. A bulk HQL delete does not touch entities already loaded
        // in the session.
        Query q = factory.getCurrentSession().createQuery("delete ServiceProviderRequest where fulfilledTimestamp < :date");
        // setTimestamp binds the full date and time, so a request fulfilled at 09:00 is deleted
        // when date is 10:00 on the same day.
        q.setTimestamp("date", date);
        return q.executeUpdate();
    }

    @Override
    public int deleteAllFulfilled() {
        log.debug("deleteAllFulfilled()");
        // Compares fulfilled with the literal 1, so it depends on the mapped column storing true
        // as 1.
        Query q = factory.getCurrentSession().createQuery("delete ServiceProviderRequest spr where spr.fulfilled = 1");
        return q.executeUpdate();
    }


    @Override
    public List<ServiceProviderRequest> findByLocation(Location location) {
        // location must be non-null, because its id is read for logging before the query is built.
        log.debug("findByLocation({})", location.getId());
        Query q = factory.getCurrentSession().createQuery("from ServiceProviderRequest where location = :location");
        // setEntity binds the location by its identifier, so it should be a persisted instance.
        q.setEntity("location", location);

        return q.list();
    }

    @Override
    public ServiceProviderRequest findLatestByLocationAndItem(Location location, ServiceProviderItem serviceProviderItem) {
        // Both arguments must be non-null, because their ids are read here.
        log.debug("findLatestByLocationAndItem({}, {})", location.getId(), serviceProviderItem.getId());

        Query q = factory.getCurrentSession().createQuery("from ServiceProviderRequest where location = :location and serviceProviderItem=:item order by created desc ");
        q.setEntity("location", location);
        q.setEntity("item", serviceProviderItem);
        // Taking one row after sorting by created descending keeps uniqueResult from failing when
        // several requests match, and it still returns null when none match.
        q.setMaxResults(1);
        return (ServiceProviderRequest)q.uniqueResult();
    }
}

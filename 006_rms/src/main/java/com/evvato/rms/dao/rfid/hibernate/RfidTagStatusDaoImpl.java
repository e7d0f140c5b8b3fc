/*
 * Hibernate access to RFID tag statuses keyed by the pair of tag and reader. One query reads the
 * status for a pair and another deletes it in bulk, both within the current session.
 */
package com.evvato.rms.dao.rfid.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.rfid.RfidTagStatusDao;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.model.rfid.RfidTag;
import com.evvato.rms.model.rfid.RfidTagStatus;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RfidTagStatusDaoImpl extends GenericHibernateDao<RfidTagStatus, Long> implements RfidTagStatusDao {
    private Logger log = LoggerFactory.getLogger(getClass());

    public RfidTagStatusDaoImpl() {
        log.debug("RfidTagStatusDaoImpl constructed");
    }

    @Override
    public RfidTagStatus findByTagAndReader(RfidTag tag, RfidReader reader) {
        log.debug("findByTagAndReader()");
        Query q = factory.getCurrentSession().createQuery("from RfidTagStatus where rfidTag=:tag and rfidReader=:reader");
        q.setEntity("tag", tag);
        q.setEntity("reader", reader);
        // The one-row cap means duplicate statuses yield an arbitrary match, and no match yields
        // null.
        return (RfidTagStatus) q.setMaxResults(1).uniqueResult();
    }

    @Override
    public int removeByTagAndReader(RfidTag tag, RfidReader reader) {
        // A bulk HQL delete runs directly against the database and returns the affected row count,
        // bypassing the session, so status objects already loaded are not updated.
        Query q = factory.getCurrentSession().createQuery("delete RfidTagStatus where rfidTag=:tag and rfidReader=:reader");
        q.setEntity("tag", tag);
        q.setEntity("reader", reader);
        return q.executeUpdate();
    }

}

/*
 * Hibernate queries for RFID readers, run in the session bound to the current context through the
 * inherited factory. Both lookups filter on the client gateway entity, so a reader address only
 * identifies a reader within its gateway. The single-reader lookup returns one match or null.
 */
package com.evvato.rms.dao.rfid.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.rfid.RfidReaderDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.rfid.RfidReader;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RfidReaderDaoImpl extends GenericHibernateDao<RfidReader, Long> implements RfidReaderDao {

    private Logger log = LoggerFactory.getLogger(getClass());

    public RfidReaderDaoImpl() {
        log.debug("RfidReaderDaoImpl constructed");
    }

    @Override
    public RfidReader findByReaderAddress(String readerAddress, ClientGateway clientGateway) {
        // The gateway is dereferenced for logging, so a null gateway throws before any query runs.
        log.debug("findByReaderAddress(\"{}\", \"{}\")",readerAddress,clientGateway.getName());
        Query q = factory.getCurrentSession().createQuery("from RfidReader where rfidReaderAddress=:readerAddress and clientGateway=:clientGateway");
        q.setString("readerAddress", readerAddress);
        q.setEntity("clientGateway", clientGateway);
        // Capping at one row keeps uniqueResult from failing when an address is duplicated under a
        // gateway; without an order, which duplicate comes back is unspecified.
        return (RfidReader) q.setMaxResults(1).uniqueResult();
    }

    @Override
    public List<RfidReader> findReadersByClientGateway(ClientGateway clientGateway) {
        log.debug("findReadersByClientGateway({})",clientGateway.getClientUid());
        Query q = factory.getCurrentSession().createQuery("from RfidReader where clientGateway=:clientGateway");
        q.setEntity("clientGateway", clientGateway);
        return q.list();
    }


}

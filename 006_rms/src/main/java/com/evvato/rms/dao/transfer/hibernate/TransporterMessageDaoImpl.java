package com.evvato.rms.dao.transfer.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.transfer.TransporterMessageDao;
import com.evvato.rms.model.transfer.TransporterMessage;

/**
 * Implements TransporterMessageDao with no members of its own and relies entirely on
 * GenericHibernateDao.
 */
public class TransporterMessageDaoImpl extends GenericHibernateDao<TransporterMessage, Long> implements
        TransporterMessageDao {

}

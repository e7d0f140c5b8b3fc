/*
 * Hibernate DAO for TrollerMessage that relies entirely on inherited GenericHibernateDao
 * operations; construction only writes a trace log entry.
 */
package com.evvato.rms.dao.scheduling.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.scheduling.TrollerMessageDao;
import com.evvato.rms.model.scheduling.TrollerMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrollerMessageDaoImpl extends GenericHibernateDao<TrollerMessage, Long> implements TrollerMessageDao {

  /**
   * getClass() names the logger after the runtime class.
   */
  private Logger log = LoggerFactory.getLogger(getClass());

  public TrollerMessageDaoImpl() {
    log.trace("TrollerMessageDaoImpl constructed");
  }

}

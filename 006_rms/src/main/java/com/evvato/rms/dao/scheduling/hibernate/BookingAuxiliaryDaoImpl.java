/*
 * Hibernate-backed DAO for BookingAuxiliary that adds nothing beyond the inherited
 * GenericHibernateDao operations; the constructor only writes a trace line.
 */
package com.evvato.rms.dao.scheduling.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.scheduling.BookingAuxiliaryDao;
import com.evvato.rms.model.scheduling.BookingAuxiliary;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Hibernate implementation of {@link BookingAuxiliaryDao}.
 */
public class BookingAuxiliaryDaoImpl extends GenericHibernateDao<BookingAuxiliary, Long> implements BookingAuxiliaryDao {

  /**
   * getClass() names the logger after the runtime class.
   */
  private Logger log = LoggerFactory.getLogger(getClass());

  public BookingAuxiliaryDaoImpl() {
    log.trace("BookingauxiliaryDaoImpl constructed");
  }

}

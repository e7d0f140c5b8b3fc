/*
 * Hibernate-backed InternalLogAnnotation data access. Its body is empty, so all of its behaviour
 * comes from GenericHibernateDao.
 */
package com.evvato.rms.dao.logging.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.logging.InternalLogAnnotationDao;
import com.evvato.rms.model.logging.InternalLogAnnotation;

public class InternalLogAnnotationDaoImpl extends GenericHibernateDao<InternalLogAnnotation, Long> implements InternalLogAnnotationDao
{

}

/*
 * Hibernate data access object for MetadataEnumerationValue entities keyed by Long; it adds no
 * queries of its own and only logs at trace level when constructed, relying on the inherited
 * generic operations.
 */
package com.evvato.rms.dao.metadata.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.metadata.MetadataEnumerationValueDao;
import com.evvato.rms.model.metadata.MetadataEnumerationValue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataEnumerationValueDaoImpl extends GenericHibernateDao<MetadataEnumerationValue, Long> implements MetadataEnumerationValueDao{
	private Logger log = LoggerFactory.getLogger(getClass());
	
	/**
     * Default constructor
     */
	public MetadataEnumerationValueDaoImpl(){
		log.trace("MetadataEnumerationValueDaoImpl constructed");
	}
}

/*
 * Hibernate-backed ImageDao whose operations all come from GenericHibernateDao; the constructor
 * only writes a trace log entry.
 */
package com.evvato.rms.dao.image.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.image.ImageDao;
import com.evvato.rms.model.image.Image;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageDaoImpl extends GenericHibernateDao<Image, Long>
	implements ImageDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	public ImageDaoImpl() {
		
		log.trace("ImageDaoImpl constructed");
	}
}

/*
 * Hibernate-backed ImageCategoryDao that takes all of its operations from GenericHibernateDao. The
 * constructor does nothing except write a trace log entry when the instance is created.
 */
package com.evvato.rms.dao.image.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.image.ImageCategoryDao;
import com.evvato.rms.model.image.ImageCategory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageCategoryDaoImpl extends GenericHibernateDao<ImageCategory, Long>
	implements ImageCategoryDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	public ImageCategoryDaoImpl() {
		
		log.trace("ImageCategoryDaoImpl constructed");
	}
}

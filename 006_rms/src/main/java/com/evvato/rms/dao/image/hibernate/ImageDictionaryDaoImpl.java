/*
 * Hibernate-backed ImageDictionaryDao that inherits the generic operations and adds findByKey, an
 * HQL lookup of one ImageDictionary by its key in the current session.
 */
package com.evvato.rms.dao.image.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.image.ImageDictionaryDao;
import com.evvato.rms.model.image.ImageDictionary;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageDictionaryDaoImpl extends GenericHibernateDao<ImageDictionary, Long>
	implements ImageDictionaryDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	public ImageDictionaryDaoImpl() {
		
		log.trace("ImageDictionaryDaoImpl constructed");
	}

	@Override
	public ImageDictionary findByKey(String key) {
		log.debug("findByKey(\"{}\")", key);
		Query q = factory.getCurrentSession().createQuery(
				"from ImageDictionary d where d.key=:key");
		// Only the argument is trimmed, so " logo " matches a stored key "logo" but not " logo". A
		// null key throws NullPointerException here, before any query runs.
		q.setString("key", key.trim());
		// setMaxResults(1) stops uniqueResult from failing when several rows share a key; it
		// returns null when none match.
		return (ImageDictionary) q.setMaxResults(1).uniqueResult();
	}
}

/*
 * Hibernate DAO for Version records; it adds a lookup by key to the generic operations it
 * inherits.
 */
package com.evvato.rms.dao.misc.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.misc.VersionDao;
import com.evvato.rms.model.misc.Version;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionDaoImpl extends GenericHibernateDao<Version, Long> implements
		VersionDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Constructor
	 */
	public VersionDaoImpl() {
		log.debug("VersionDaoImpl constructed");
	}

	
	@Override
	public Version findByVersionKey(final String key)
	{
	    log.debug("findByVersionKey(\"{}\")", key);
	    final Query q = factory.getCurrentSession().createQuery(
	            "from Version v where v.key=:key");
	    q.setString("key", key);
	    // Only one row is fetched, so duplicate keys return one unspecified match, and an unknown
	    // key returns null.
	    return (Version) q.setMaxResults(1).uniqueResult();
	}

}

/*
 * Looks up AssetParameterBargraph entities by their key through the current Hibernate session,
 * while the generic create, read and delete operations come from GenericHibernateDao typed to this
 * entity with Long ids.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetParameterBargraphDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.AssetParameterBargraph;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterBargraphDaoImpl extends GenericHibernateDao<AssetParameterBargraph, Long> implements AssetParameterBargraphDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * AssetParameterBargraphDaoImpl  Constructor.
	 */
	public AssetParameterBargraphDaoImpl() {
		
		log.trace("AssetParameterBargraphDaoImpl() constructed");
		
	}
	
	/**
	 * Find AssetParameterBargraph by key.
	 * 
	 * @param key - the unique key (not null).
	 * @return AssetParameterBargraph or null.
	 */
	@Override
	public AssetParameterBargraph findByKey(final String key) {
		
		log.debug("findByKey(\"{}\")", key);
		
		Query q = factory.getCurrentSession().createQuery("from AssetParameterBargraph apb where apb.key=:key");
		
		// The key is trimmed before binding, so surrounding whitespace is ignored; a null key
		// throws a NullPointerException here.
		q.setString("key", key.trim());
		
		// With setMaxResults(1), uniqueResult returns one matching row or null instead of failing
		// when several rows share the key.
		return (AssetParameterBargraph) q.setMaxResults(1).uniqueResult();
		
	}
	
	
}

/*
 * Fetches Manufacturer rows, either all of them sorted by name through the inherited
 * findByCriteria or a single one by name. The name lookup trims its argument and caps the result
 * at one row, so duplicate names return one match rather than failing.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.ManufacturerDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.Manufacturer;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManufacturerDaoImpl extends GenericHibernateDao<Manufacturer, Long> implements ManufacturerDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ManufacturerDaoImpl() {
		log.trace("ManufacturerDaoImpl constructed");
	}

	@Override
	public List<Manufacturer> findAll() {
		log.debug("findAll()");
		return findByCriteria(Order.asc("name"));
	}

	@Override
	public Manufacturer findByManufacturerName(String manufacturerName) {
		log.debug("findByManufacturerName(\"{}\")", manufacturerName);
		Query q = factory.getCurrentSession().createQuery("from Manufacturer m where m.name=:manufacturername");
		// Trimming means a null name throws before any query runs, and surrounding spaces in the
		// argument are ignored.
		q.setString("manufacturername", manufacturerName.trim());
		return (Manufacturer) q.setMaxResults(1).uniqueResult();
	}

}

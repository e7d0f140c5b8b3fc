/*
 * Looks up Model rows by name or by manufacturer, and counts the models of a manufacturer.
 * findByManufacturer and findByManufacturerPaged run the same HQL and both return a manufacturer's
 * models sorted by name. Each query runs on the current session of the inherited factory.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.ModelDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.Manufacturer;
import com.evvato.rms.model.asset.Model;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelDaoImpl extends GenericHibernateDao<Model, Long>
		implements ModelDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ModelDaoImpl() {
		log.trace("ModelDaoImpl constructed");
	}

	@Override
	public Model findByModelName(String modelName) {
		log.debug("findByModelName(\"{}\")", modelName);
		Query q = factory.getCurrentSession().createQuery(
				"from Model m where m.name=:modelname");
		// The name is trimmed, so a null argument throws. Limiting to one row lets duplicate names
		// return a single model instead of making uniqueResult throw.
		q.setString("modelname", modelName.trim());
		return (Model) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public List<Model> findByManufacturer(Manufacturer manufacturer) {
		log.debug("findByManufacturer(\"{}\")", manufacturer.getId());
		Query q = factory.getCurrentSession().createQuery(
				"from Model m where m.manufacturer=:manufacturer order by name");
		// Binding the manufacturer as an entity compares by its identifier, so a detached instance
		// with the right id still matches.
		q.setEntity("manufacturer", manufacturer);
		return q.list();
	}

	@Override
	public long getModelCountByManufacturer(Manufacturer manufacturer) {
		log.debug("getModelCountByManufacturer(\"{}\")", manufacturer);
		Query q = factory.getCurrentSession().createQuery(
				"select count(m) from Model m where m.manufacturer=:a ");
		q.setEntity("a", manufacturer);
		Number count = (Number) q.uniqueResult();
		// A null count is mapped to 0, so callers always receive a number.
		return count != null ? count.longValue() : 0L;
	}

	@Override
	public List<Model> findByManufacturerPaged(Manufacturer manufacturer) {
		log.debug("findByManufacturerPaged(\"{}\")", manufacturer.getId());
		Query q = factory.getCurrentSession().createQuery(
				"from Model m where m.manufacturer=:manufacturer order by name");
		q.setEntity("manufacturer", manufacturer);
		return q.list();
	}
}

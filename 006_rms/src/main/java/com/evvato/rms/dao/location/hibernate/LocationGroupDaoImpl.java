/*
 * Hibernate implementation of LocationGroupDao that queries the group tree through Criteria on the
 * current session of the inherited factory. Groups link to their parent through parentGroup.
 * findByParentIdAndName and exists share one filter, in which a null or -1 parent id means
 * top-level groups. findDefault loads the group whose id is LocationGroup.DEFAULT_GROUP_ID.
 */
package com.evvato.rms.dao.location.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.model.location.LocationGroup;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class LocationGroupDaoImpl extends GenericHibernateDao<LocationGroup, Long> implements LocationGroupDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	@Override
	public List<LocationGroup> findUnparentedGroups() {
		log.debug("findUnparentedGroups()");
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		crit.add(Restrictions.isNull("parentGroup"));
		return crit.list();
	}

	@Override
	public List<LocationGroup> findByParent(LocationGroup parent) {
		// The parent's name is read for logging, so a null parent throws before the query is
		// built.
		log.debug("findByParent({})", parent.getName());
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		crit.add(Restrictions.eq("parentGroup", parent));
		return crit.list();
	}

	@Override
	public LocationGroup findByParentIdAndName(Long parentId,
			String name) {
		log.debug("findByParentIdAndName({}) parentId={} name={}",
				parentId, name);
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		// Both null and -1 select groups with no parent. Any other value filters on the parent's
		// id through the association path.
		if (parentId == null || parentId.equals(-1L)) {
			crit.add(Restrictions.isNull("parentGroup"));
		} else {
			crit.add(Restrictions.eq("parentGroup.id", parentId));			
		}
		crit.add(Restrictions.eq("name", name));
		// Matching is on the exact name; more than one group with this name under the same parent
		// makes uniqueResult throw.
		return (LocationGroup) crit.uniqueResult();
	}

	@Override
	public boolean exists(Long parentId, String name) {
		log.debug("Exists parentId={} name={}", parentId, name);
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		// Same parent filter as findByParentIdAndName, so the two methods agree on what "no
		// parent" means.
		if (parentId == null || parentId.equals(-1L)) {
			crit.add(Restrictions.isNull("parentGroup"));
		} else {
			crit.add(Restrictions.eq("parentGroup.id", parentId));			
		}
		crit.add(Restrictions.eq("name", name));
		// This uses uniqueResult, so duplicate names under one parent raise an exception rather
		// than returning true.
		if (crit.uniqueResult() != null) {
			return true;
		} 
		return false;
	}

	@Override
	public LocationGroup findDefault() {
		// Looks up the group by the fixed id constant declared on LocationGroup.
		return findById(LocationGroup.DEFAULT_GROUP_ID, false);
	}

}

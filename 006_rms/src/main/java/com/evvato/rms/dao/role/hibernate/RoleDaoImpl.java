/*
 * Hibernate queries for roles in the current session. It overrides the inherited findAll to sort
 * by name, and lists roles flagged for all locations through a Criteria query also sorted by name.
 * It looks up single roles by name or by directory group DN, returning null when none match.
 */
package com.evvato.rms.dao.role.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.model.role.Role;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleDaoImpl extends GenericHibernateDao<Role, Long> implements RoleDao {
    private Logger log = LoggerFactory.getLogger(getClass());
    
    public RoleDaoImpl(){
        log.trace("RoleDaoImpl constructed");
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public List<Role> findAll() {
        // Overrides the inherited listing so roles come back in ascending name order, using the
        // base's findByCriteria with that order.
        return findByCriteria(Order.asc("name"));
    }

    @Override
    public Role findByRoleName(String name) {
        log.debug("findByRoleName(\"{}\")",name);
        Query q = factory.getCurrentSession().createQuery("from Role r where r.name=:name");
        q.setString("name", name);
        return (Role) q.setMaxResults(1).uniqueResult();
    }

    @Override
    public List<Role> findByAllLocations() {
        log.debug("findByAllLocations()");
        Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
        // Matches only roles whose allLocations property is true; ordering by name keeps the
        // listing stable.
        crit.add(Restrictions.eq("allLocations", true));
        crit.addOrder(Order.asc("name"));
        return (List<Role>) crit.list();
    }

    @Override
    public Role findByDirectoryGroupDn(String dn) {
        log.debug("findByDirectoryGroupDn(\"{}\")", dn);
        Query q = factory.getCurrentSession().createQuery("from Role r where r.directoryGroupDn =:dn");
        q.setString("dn", dn);
        // The one-row cap returns the first role for a DN shared by several roles, rather than
        // failing.
        return (Role) q.setMaxResults(1).uniqueResult();
    }
}

/*
 * Hibernate queries for permissions in the current session. The name and key lookups each return
 * at most one permission, or null when none match. The category lookup lists every permission
 * whose category matches.
 */
package com.evvato.rms.dao.role.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.role.PermissionDao;
import com.evvato.rms.enumeration.role.PermissionCategory;
import com.evvato.rms.model.role.Permission;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionDaoImpl extends GenericHibernateDao<Permission, Long> implements PermissionDao {

    private Logger log = LoggerFactory.getLogger(getClass());
    
    public PermissionDaoImpl(){
        log.debug("PermissionDaoImpl constructed");
    }
    
    @Override
    public Permission findByPermissionName(String name) {
        log.debug("findByPermissionName(\"{}\")",name);
        Query q = factory.getCurrentSession().createQuery("from Permission p where p.name=:name");
        q.setString("name", name);
        // Capping at one row returns the first of any duplicate names rather than failing.
        return (Permission) q.setMaxResults(1).uniqueResult();
    }
    
    @Override
    public Permission findByPermissionKey(String key) {
        log.debug("findByPermissionKey(\"{}\")",key);
        Query q = factory.getCurrentSession().createQuery("from Permission p where p.key=:key");
        q.setString("key", key);
        return (Permission) q.setMaxResults(1).uniqueResult();
    }

    @Override
    public List<Permission> findByPermissionCategory(PermissionCategory category) {
        log.debug("findByCategory(\"{}\")",category);
        Query q = factory.getCurrentSession().createQuery("from Permission p where p.permissionCategory=:cat");
        // The enum's ordinal is bound as a long, so the first constant matches 0. A null category
        // throws at this call, after the log line and before the query runs.
        q.setLong("cat", category.ordinal());
        return q.list();
        
    }

}

/*
 * Contract for permission lookups beyond generic persistence: one permission by name or by key, or
 * every permission in a category.
 */
package com.evvato.rms.dao.role;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.role.PermissionCategory;
import com.evvato.rms.model.role.Permission;

import java.util.List;

public interface PermissionDao extends GenericDao<Permission, Long>{
    Permission findByPermissionName(String name);
    Permission findByPermissionKey(String key);
    List<Permission> findByPermissionCategory(PermissionCategory category);
}

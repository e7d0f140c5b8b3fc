package com.evvato.rms.dao.location;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.location.LocationGroup;

import java.util.List;

public interface LocationGroupDao extends GenericDao<LocationGroup, Long> {

	/**
	 * Find all groups that do not have a parent group.
	 */
	public List<LocationGroup> findUnparentedGroups();

	/**
	 * Direct children of the given group only; parent must not be null.
	 */
	public List<LocationGroup> findByParent(LocationGroup parent);

	/**
	 * Find the LocationGroup within the parent of the specified ID having the specified name. If the specified ID is null (or -1), it will
	 * search LocationGroups having no parent.
	 * 
	 * @param parentId
	 *            the parent group ID to search within; or null for no parent
	 * @param name
	 *            the name to find
	 */
	public LocationGroup findByParentIdAndName(Long parentId, String name);

	/**
	 * Uses the same matching as findByParentIdAndName, including null or -1 for no parent.
	 */
	public boolean exists(Long parentId, String name);

	/**
	 * Returns the group whose ID is LocationGroup.DEFAULT_GROUP_ID.
	 */
	public LocationGroup findDefault();

}

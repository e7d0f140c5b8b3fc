package com.evvato.rms.dao.location;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Location data access by Long ID. Group lookups match only the direct group; the whole tree is
 * covered by findAllLocationIdsByGroupId.
 */
public interface LocationDao extends GenericDao<Location, Long> {

	/**
	 * Find all locations in the specified group. The list will be sorted
	 * by location name in ASC order.
	 * 
	 * @param locationGroup
	 *            the "parent" group to search within
	 * @return the list of all Location's in the specified group, or an empty list
	 */
	public List<Location> findByLocationGroup(LocationGroup locationGroup);

	/**
	 * Find the Location within the specified group having the specified name.
	 * 
	 * @param locationGroup
	 * @param name
	 * @return the Location or null if not found
	 */
	public Location findByLocationGroupAndName(LocationGroup locationGroup, String name);

	/**
	 * Find all Locations to which the specified ClientGateway is assigned.
	 * 
	 * @param clientGateway
	 *            the ClientGateway
	 * @return a list of zero or more Locations
	 */
	public List<Location> findByClientGateway(ClientGateway clientGateway);

	/**
	 * Finds the given number of locations
	 * 
	 * @param
	 *     numberOfLocations the maximum number of locations to query
	 *     minLocationId the identifier of the minimum location to query
	 * @return a list of zero or up to numberOfLocations
	 */
	public List<Location> findConsecutiveLocations(int numberOfLocations, Long minLocationId);

	/**
	 * Find all Locations that have a NULL timezone.
	 * 
	 * @return a list of zero or more Locations
	 */
	public List<Location> findByApplicationTimezone();

	/**
	 * Uses a database function to retrieve all Location IDs in the group tree
	 * of the specified groupId. The list returned may be empty.
	 * 
	 * @param groupId
	 * @return all IDs for unique Locations in the group tree
	 */
	public List<Long> findAllLocationIdsByGroupId(Long groupId);

	/**
	 * Gets the total number of Locations in the database.
	 */
	public Integer numberOfLocations();

	/**
	 * Counts the locations that have asset licenses.
	 *
	 * @return a count of locations with assets licenses
	 */
	@Transactional(readOnly = true)
	public Integer countAssetLicensedLocations();

	/**
	 * Counts the location if it has an asset with an enabled, tripped threshold where neither the asset nor the location
	 * is in maintenance mode.
	 * 
	 * @param location
	 */
	@Transactional(readOnly = true)
	public Integer countLocationTrippedThresholds(Location location);

	/**
	 * Find all Locations for which the specified LocationGroup is defined and that have Assets assigned.
	 * 
	 * @param locationGroup
	 * @return a list of zero or more Locations
	 */
	public List<Location> findByLocationGroupWithAssets(LocationGroup locationGroup);

	/**
	 * Changes the LocationGroup (parent) of each Location specified to the new Parent.
	 * 
	 * @param newParent
	 *            the new parent
	 * @param locationIds
	 *            an array of Location IDs to re-parent
	 */
	public Integer reparentLocations(LocationGroup newParent, Long[] locationIds);

	/**
	 * Re-Indexes each Location specified.
	 * 
	 * @param locationIds
	 *            an array of Location IDs to re-index
	 */
	public Integer reindexLocations(Long[] locationIds);

	/**
	 * Queries the database and returns a list of the distinct, non-blank Timezone ID's that were set against all Locations.
	 * 
	 * @return a list of zero or more Strings containing distinct timezone ID's
	 */
	public List<String> queryDistinctTimeZoneIds();

	/**
	 * Find the Locations by the specified set of IDs. Any IDs that are not found will be silently ignored.
	 * 
	 * @param ids
	 *            a collection of IDs
	 * @return a list of zero or more Locations
	 */
	public List<Location> findByLocationIds(Collection<Long> ids);

}

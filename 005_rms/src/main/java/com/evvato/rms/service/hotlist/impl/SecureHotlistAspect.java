package com.evvato.rms.service.hotlist.impl;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dto.hotlist.HotlistDto;
import com.evvato.rms.dto.hotlist.HotlistWrapper;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This SecureHotlistAspect class filters and checks hotlist records against the
 * authenticated user's roles and ACLs.
 */
public class SecureHotlistAspect {
	private Logger log = LoggerFactory.getLogger(getClass());	

	private AclUtil aclUtil;
	private AssetDao assetDao;
    private MessageSource messageSource;

	protected GrantedAuthoritiesLoader gaLoader;
	
    public SecureHotlistAspect() {
    	log.trace("SecureHotlistAspect() constructed");
    }

	/**
	 * Spring Security filter that excludes inappropriate hotlist items based on
	 * the user's granted authorities.
	 */
	public void secureHotlist(List<Hotlist> hotlist) {
		log.debug("secureHotlist() - entered");
		int filtered = 0;
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		// With no authentication, or a null or empty list, nothing is removed and the logged count
		// stays 0.
		if (auth != null && hotlist != null && hotlist.size() > 0) {
			Set<String> roles = gaLoader.getRolesForAuthenticatedUser();
			// Roles are read once per call and reused for every item rather than reloaded per
			// record.
			boolean manageClientsAndLocations = roles.contains("MANAGE_CLIENTS_AND_LOCATIONS");
			boolean manageConfiguration = roles.contains("MANAGE_CONFIGURATION");
			boolean manageUsers = roles.contains("MANAGE_USERS");
			// Removal goes through this iterator so the list can shrink while it is walked without
			// a ConcurrentModificationException.
			Iterator<Hotlist> i = hotlist.iterator();
			while (i.hasNext()) {
				Hotlist item = i.next();
				switch (item.getHotlistType()) {
					// Requires MANAGE_CLIENTS_AND_LOCATIONS role
					case CLIENT_GATEWAY : 
					case RESOURCE_PROFILE : 
					case SCHEDULING : 
					case TROLLER : 
					case TRANSPORTER : 
						if (! manageClientsAndLocations) {
							removeHotlistRecord(auth, i, item);
							filtered ++;
						}
						break;
					// Requires Asset ACLs and optionally markedForDeletion
					case LOCATION_MAINTENANCE :
						// Records marked for deletion are kept whatever the ACLs; only unmarked
						// ones need a viewable location, and a null location counts as not
						// viewable.
						if (! item.isMarkedForDeletion() && ! viewableLocation(item.getLocation())) {
							removeHotlistRecord(auth, i, item);
							filtered ++;
						}
						break;
					case ASSET_MAINTENANCE :
						if (! item.isMarkedForDeletion() && ! viewableAsset(item.getAsset())) {
							removeHotlistRecord(auth, i, item);
							filtered ++;
						}
						break;
					case PARAMETER_TRIP :
						if (! item.isMarkedForDeletion() && ! viewableAsset(item.getAssetParameter().getAsset())) {
							removeHotlistRecord(auth, i, item);
							filtered ++;
						}
						break;
					// Requires MANAGE_CONFIGURATION role
					case LOG_PROVIDER :
					case NOTIFICATION_PROVIDER :
						if (! manageConfiguration) {
							removeHotlistRecord(auth, i, item);
							filtered ++;
						}
						break;
					case SERVICE_PROVIDER :
						if (! item.isMarkedForDeletion() && ! viewableLocation(item.getServiceProviderRequest().getLocation())) {
							removeHotlistRecord(auth, i, item);
							filtered ++;
						}
						break;
					// Requires MANAGE_USERS role
					case USER_CONTACT :
						if (! manageUsers) {
							removeHotlistRecord(auth, i, item);
							filtered ++;
						}
						break;
					// Any type not listed above stays in the list unfiltered.
					default :
				}
			}
		}
		log.debug("Filtered out {} hotlist records.", filtered);
		log.debug("secureHotlist() - exited");
	}
	
	/**
	 *  Spring Security filter to determine if deleting a hotlist record is allowed or not.
	 * @param hotlist The candidate hotlist record for deletion
	 */
	public void deleteHotlistAllowed(Hotlist hotlist) {
		log.debug("deleteHotlistAllowed({}) - entered", hotlist != null ? hotlist.getId() : null);
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		boolean allowed = false;
		// With no authentication or a null record, allowed stays false and the delete is refused.
		if (auth != null && hotlist != null) {
			Set<String> roles = gaLoader.getRolesForAuthenticatedUser();
			boolean manageClientsAndLocations = roles.contains("MANAGE_CLIENTS_AND_LOCATIONS");
			boolean manageUsers = roles.contains("MANAGE_USERS");
			switch (hotlist.getHotlistType()) {
				case CLIENT_GATEWAY : 
					if (manageClientsAndLocations) { allowed = true; } // RESTRICTED
					break;
				case TROLLER : 
					allowed = true; // ALLOWED
					break;
				case PARAMETER_TRIP : 
					if (editableAsset(hotlist.getAssetParameter().getAsset().getId())) { allowed = true; } // RESTRICTED
					break;
				case SERVICE_PROVIDER :
					if (editableLocation(hotlist.getServiceProviderRequest().getLocation().getId())) { allowed = true; } // RESTRICTED
					break;
				case USER_CONTACT :
					if (manageUsers) { allowed = true; } // RESTRICTED
					break;
				// Every other type, including LOCATION_MAINTENANCE and ASSET_MAINTENANCE, leaves
				// allowed false, so the delete is refused.
				default : // NOOP
			}
		}
		// Refusal is signalled only by this exception; a normal return means the delete may go
		// ahead.
		if (! allowed) {
	        throw new AccessDeniedException(messageSource.getMessage("delete.hotlist", null, LocaleContextHolder.getLocale()));
		}
		log.debug("deleteHotlistAllowed() - exited");
	}
	
	/**
	 * Enables the caller to intelligently apply display formatting to those hotlist records
	 * that are editable by the user.
	 * @param wrapper the list of hotlist records to mark as editable if appropriate
	 */
	public void markHotlistAsEditable(HotlistWrapper wrapper) {
		log.debug("markHotlistAsEditable() entered");
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		// The wrapper must be non-null, as it is read before the authentication check.
		List<HotlistDto> dtos = wrapper.getHotlistItems();
		if (auth != null && dtos != null && dtos.size() > 0) {
			Set<String> roles = gaLoader.getRolesForAuthenticatedUser();
			boolean manageClientsAndLocations = roles.contains("MANAGE_CLIENTS_AND_LOCATIONS");
			for (HotlistDto dto : dtos) {
				// Records marked for deletion are skipped, so their editable flag keeps whatever
				// value the DTO already had.
				if (! dto.isMarkedForDeletion()) {
					// valueOf throws IllegalArgumentException if the stored type string is not an
					// exact HotlistType constant name.
					switch (HotlistType.valueOf(dto.getHotlistType())) {
						case CLIENT_GATEWAY : 
						case TROLLER : 
						case LOG_PROVIDER :
						case NOTIFICATION_PROVIDER :
						case USER_CONTACT :
							dto.setEditable(true);
							break;
						case LOCATION_MAINTENANCE :
							if (manageClientsAndLocations) { dto.setEditable(true); } // RESTRICTED
							break;
						case ASSET_MAINTENANCE :
						case PARAMETER_TRIP :
							// The DTO supplies the asset id, which is checked against the stored
							// asset.
							dto.setEditable(editableAsset(dto.getAsset())); // RESTRICTED
							break;
						case SERVICE_PROVIDER :
							dto.setEditable(editableLocation(dto.getLocation())); // RESTRICTED
							break;
						default : // NOOP
							break;
					}
				}
			}
		}
        log.debug("markHotlistAsEditable() exited");
	}

	// ----- Internal Method Implementations ------
	
	/** Removes the item from the result set. */
	void removeHotlistRecord(Authentication auth, Iterator<Hotlist> i, Hotlist item) {
		// auth must be non-null; both callers check this before any removal.
		log.debug("Removing Hotlist <{}> from result set for User <{}>.", item.getId(), auth.getName());
		i.remove();
	}
	
	/**
	 * An asset with no location is viewable by anyone; otherwise VIEW_ASSETS or MANAGE_ASSETS on
	 * that asset is needed. A null asset is never viewable.
	 */
	boolean viewableAsset(Asset asset) {
		boolean authorized = false;
		if (asset != null && asset.getLocation() == null) {
			authorized = true;
		} else if (asset != null && aclUtil.isGranted(
		        Asset.class, asset.getId(), RmsPermission.VIEW_ASSETS, RmsPermission.MANAGE_ASSETS)) {
			authorized = true;
		}
		return authorized;
	}
	
	boolean viewableLocation(Location location) {
		boolean authorized = false;
		if (location != null && aclUtil.isGranted(
		        Location.class, location.getId(), RmsPermission.VIEW_ASSETS, RmsPermission.MANAGE_ASSETS)) {
			authorized = true;
		}
		return authorized;
	}
	
	/**
	 * Loads the asset on each call. One with no location is editable by anyone; otherwise
	 * MANAGE_ASSETS on the asset is required. A null id is never editable.
	 */
	boolean editableAsset(Long assetId) {
		boolean authorized = false;
		if (assetId != null && assetDao.findById(assetId, false).getLocation() == null) {
			authorized = true;
		} else if (assetId != null && aclUtil.isGranted(Asset.class, assetId, RmsPermission.MANAGE_ASSETS)) {
			authorized = true;
		}
		return authorized;
	}
	
	/**
	 * A null id is never editable.
	 */
	boolean editableLocation(Long locationId) {
		// Editing a location requires MANAGE_ASSETS permission for the location
		boolean authorized = false;
		if (locationId != null && aclUtil.isGranted(Location.class, locationId, RmsPermission.MANAGE_ASSETS)) {
			authorized = true;
		}
		return authorized;
	}

	/**
	 * Gets the AclUtil object used to determine users' ACLs. 
	 * @return the AclUtil object used to determine users' ACLs
	 */
	public AclUtil getAclUtil() {
		return aclUtil;
	}

	/**
	 * Sets the AclUtil object used to determine user's ACLs.
	 * @param aclUtil the AclUtil object used to determine user's ACLs
	 */
	public void setAclUtil(AclUtil aclUtil) {
		this.aclUtil = aclUtil;
	}

	/**
	 * Gets the GrantedAuthoritiesLoader object that maps users to granted authorities.
	 * @return the GrantedAuthoritiesLoader object that maps users to granted authorities
	 */
	public GrantedAuthoritiesLoader getGrantedAuthoritiesLoader() {
		return gaLoader;
	}

	/**
	 * Sets the GrantedAuthoritiesLoader object that maps users to granted authorities.
	 * @param gaLoader the GrantedAuthoritiesLoader object that maps users to granted authorities
	 */
	public void setGrantedAuthoritiesLoader(GrantedAuthoritiesLoader gaLoader) {
		this.gaLoader = gaLoader;
	}

	/**
	 * @return the messageSource
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}

	/**
	 * @param messageSource the messageSource to set
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * @return the assetDao
	 */
	public AssetDao getAssetDao() {
		return assetDao;
	}

	/**
	 * @param assetDao the assetDao to set
	 */
	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}
}

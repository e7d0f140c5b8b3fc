package com.evvato.rms.service.user;

import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.user.ContactTypeDto;
import com.evvato.rms.dto.user.UserContactDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.dto.user.UserNotificationScheduleDto;
import com.evvato.rms.dto.user.UserSettingDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.security.access.prepost.PostFilter;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;
import org.xml.sax.SAXException;

/**
 * Tasks specific to managing User entities.
 * 
 */
@Transactional
public interface UserManager {
	
	/**
	 * Fetch user details for the given user by user name. 
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * <li>&#064;Transactional(readOnly=true)
	 * </ul>
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	@Transactional( readOnly=true )
	UserDto getUser(String userName);
    
	/**
	 * Fetch user details for the given user by user ID.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * <li>&#064;Transactional(readOnly=true)
	 * </ul>
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	@Transactional( readOnly=true )
	UserDto getUserById( Long userId);

	/**
	 * Obtains and refreshes the authentication information for the currently authenticated user.
	 * <ul>
	 * <li>&#064;Transactional(readOnly=true)
	 * </ul>
	 * @return an authenticated {@link UserDto} or {@code null}
	 *         if the user is not authenticated.
	 */
	@Transactional(readOnly=true)
	UserDto getAuthenticatedUser();
	
	/**
	 * Builds a "sitemap" object for the authenticated user
	 * @return the sitemap as string
	 */
	@Transactional(readOnly=true)
	String getSitemapForAuthenticatedUser();
	
	/**
	 * Builds a string with the xml-format definition of the enabled report definitions for the authenticated user
	 * @throws SAXException
	 */
	@Transactional(readOnly=true)
	String getReportDefinitionsForAuthenticatedUser() throws SAXException;
	
	/**
	 * Fetch the list of all users in the system.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * <li>&#064;Transactional(readOnly=true)
	 * <li>&#064;PostFilter("T(java.lang.Boolean).getBoolean('rms.hosted') ? filterObject?.userName !='amx' or authentication.name == filterObject.userName : true")
	 * </ul>
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	@PostFilter( "T(java.lang.Boolean).getBoolean('rms.hosted') ? filterObject?.userName !='amx' " +
		"or authentication.name == filterObject.userName : true" )
	@Transactional( readOnly=true )
	List<UserDto> getAllUsers();

	/**
	 * @return the number of users in the system
	 * <p>
	 * <ul>
	 * <li>&#064;Transactional(readOnly=true)
	 * </ul>
	 */
	@Transactional( readOnly=true )
	int getUserCount();
	
	/**
	 * Fetches the users sorted by the specified property
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * <li>&#064;Transactional(readOnly=true)
	 * </ul>
	 * @param firstResult index of the first record retrieved
	 * @param maxResults the maximum number of records to fetch
	 * @param sortBy the property to sort by
	 * @param ascending the sort direction
	 * @return Users sorted by the specified property
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	@Transactional( readOnly=true )
	List< UserDto > getUsers( int firstResult, int maxResults, String sortBy, boolean ascending );

	

	/**
	 * Adds a new or updates an existing user.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * <li>&#064;PreAuthorize("T(java.lang.Boolean).getBoolean('rms.hosted') ? authentication.name =='amx' or #userDto?.userName !='amx' : true")
	 * </ul>
	 * @param userDto the user to be persisted
	 * @param notificationSchedule
	 * @param roles the list of the roles to associate with the user
	 * @param userContacts
	 * @param userSettings
	 * @param notificationRules
	 * */
	@Secured( "ROLE_MANAGE_USERS" )
	@PreAuthorize("T(java.lang.Boolean).getBoolean('rms.hosted') ? authentication.name =='amx' or #userDto?.userName !='amx' : true") 
	UserDto saveUser( UserDto userDto,
		UserNotificationScheduleDto notificationSchedule,
		List<RoleDto> roles,
		List<UserContactDto> userContacts, 
		List<UserSettingDto> userSettings,
		List<NotificationRuleDto> notificationRules);

	/**
	 * Deletes the list of users.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * </ul>
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	void deleteUsers( List<UserDto> userDtos );
	
	/**
	 * Deletes the user with the given ID.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * </ul>
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	void deleteUserById( Long userId );

	/**
	 * Deletes the user with the given userName.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * </ul>
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	void deleteUserByName( String userName );
	
	/**
	 * Deletes the specified user.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * </ul>
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	void deleteUser(UserDto userDto);

	/**
	 * Enable or disable the guest user.  
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS", "ROLE_MANAGE_CONFIGURATION" } )
	 * </ul>
	 */
	@Secured( { "ROLE_MANAGE_USERS", "ROLE_MANAGE_CONFIGURATION" } )
	void enableGuestAccount(boolean enabled);

	/**
	 * Checks whether the guest user is enabled or disabled.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS", "ROLE_MANAGE_CONFIGURATION" } )
	 * </ul>
	 */
	@Secured( { "ROLE_MANAGE_USERS", "ROLE_MANAGE_CONFIGURATION" } )
	boolean isGuestAccountEnabled();
	
	/**
	 * @return the current granted authorities as an array of strings
	 * <p>
	 * <ul>
	 * <li>&#064;Transactional(readOnly=true)
	 * </ul>
	 */
	@Transactional( readOnly=true )
	String[] getGrantedAuthorities();
	
	/**
	 * Unlike getAllUsers, no hosted-mode filter on the 'amx' account applies. Any holder of
	 * ROLE_MANAGE_USERS can query any name.
	 */
	@Secured( "ROLE_MANAGE_USERS" )
	@Transactional(readOnly=true)
	boolean isUserEnabled(String userName);

	@Transactional(readOnly=true)
	List<ContactTypeDto> getAllContactTypes();

    /**
     * Looks up by raw id, and no hosted-mode rule for the 'amx' account is applied, unlike
     * getAllUsers and saveUser.
     */
    @Secured( "ROLE_MANAGE_USERS" )
	@Transactional(readOnly=true)
	List<UserContactDto> getUserContacts(Long userId);
    
    /**
     * Same access rule as the other per-user reads: ROLE_MANAGE_USERS only, read-only transaction,
     * keyed by user id.
     */
    @Secured( "ROLE_MANAGE_USERS" )
    @Transactional(readOnly=true)
    UserNotificationScheduleDto getUserNotificationSchedule(Long userId);
    
    /**
     * Returns every setting of the given user. A single named setting is fetched with
     * getUserSetting instead.
     */
    @Secured( "ROLE_MANAGE_USERS" )
    @Transactional(readOnly=true)
    List<UserSettingDto > getUserSettings(Long userId);
    
    @Secured( "ROLE_MANAGE_USERS" )
    @Transactional(readOnly=true)
    UserSettingDto getUserSetting(Long userId, String settingName);
    
    @Secured( "ROLE_MANAGE_USERS" )
    List<UserSettingDto> saveUserSettings(Long userId, List<UserSettingDto > userSettingsDto);
    
    /**
     * Single-setting counterpart of saveUserSettings, with the same ROLE_MANAGE_USERS rule and
     * read-write transaction.
     */
    @Secured( "ROLE_MANAGE_USERS" )
    UserSettingDto saveUserSetting(Long userId, UserSettingDto userSetting);

    /**
     * Removes all settings of the given user, not one named setting.
     */
    @Secured( "ROLE_MANAGE_USERS" )
    void deleteUserSettings( Long userId);

    @Transactional( readOnly=true )
    void refreshUserSession();
    
    /**
     * Obtains the list of roles associated with the supplied user.
     * <ul>
     * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
     * <li>&#064;Transactional(readOnly=true)
     * </ul>
     *
     * @param userId the user for which to obtain the roles
     * @return the roles granted
     */
    @Secured( "ROLE_MANAGE_USERS" )
	@Transactional(readOnly=true)
	List<RoleDto> getUserRoles(Long userId);
    
    
    /**
	 * Adds a new or updates an existing role membership.
	 * When saving a collection of role memberships 
	 * {@link #updateRoleMemberships(Long, List)} should be used.
	 * <ul>
	 * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
	 * </ul>
	 * @param userId user whose role membership to persist
	 * @param role the role membership to be persisted
     */
    @Secured( "ROLE_MANAGE_USERS" )
    void updateRoleMembership( Long userId, RoleDto role);
    
    /**
     * Saves a collection of role memberships for the specified user.
     * <ul>
     * <li>&#064;Secured( { "ROLE_MANAGE_USERS" } )
     * </ul>
     * @param userId user for which to update roles
     * @param roles user roles collection
     *
     */
    @Secured( "ROLE_MANAGE_USERS" )
    void updateRoleMemberships( Long  userId, List<RoleDto> roles );

}

package com.evvato.rms.service.user;

import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.model.user.UserNotificationSchedule;
import com.evvato.rms.model.user.UserSetting;
import com.evvato.rms.service.directory.DirectoryUserSync;

import java.util.List;

import org.springframework.security.ldap.search.LdapUserSearch;
import org.springframework.transaction.annotation.Transactional;

/**
 * Public API for managing users at an entity level.
 */
@Transactional
public interface UserService {

	/**
	 * Interface fields are implicitly public static final. The maxUserRecords parameter of
	 * purgeMissingDirectoryUsers is passed by callers and is not bound to this value by the
	 * signature.
	 */
	public static final int MAX_USER_RECORDS = 100;
	
    /**
	 * Removes all settings of the given user.
	 *
	 * @param userId User's unique ID
	 */
	void deleteUserSettings( Long userId );
    
	/**
	 * Adds a new {@link User} object into the database.
	 * 
	 * @param user the user to be created
	 * @return the added user
	 */
	User createUser(User user);
	
	/**
	 * Updates an existing {@link User} object.
	 * 
	 * @param user the user to be updated
	 * @return the updated user
	 */
	User updateUser(User user);
	
	/**
	 * Sets the Update Manager Badge flag for given user.
	 * @param user the user to be updated
	 * @param updateManagerBadgeEnabled the new flag value
	 * @return the updated user
	 */
	User setUpdateManagerBadgeEnabledFlag(User user, boolean updateManagerBadgeEnabled);
	
	/**
	 * For use when syncing users to an external directory.
	 * 
	 * @param user {@link User} object to persist
	 * @param roles List of {@link Role} objects to assign to the user
	 * @param contacts List of {@link UserContact} objects to assign to the user
	 */
	User syncUser(
		User user, List<Role> roles, List<UserContact> contacts);
	
	/**
	 * For use when syncing users to an external LDAP.  Deletes users from the RMS
	 * database if they are no longer found in the LDAP.
	 * 
	 * @param userSearch the LDAP user search
	 * @param batchSize the number of records to fetch from the DB at once
	 * @param maxUserRecords the maximum number of users to obtain from the DB
	 * @param dirUserSync the directory user sync
	 * @return the number of users deleted from the RMS database
	 */
	int purgeMissingDirectoryUsers(
		LdapUserSearch userSearch, 
		int batchSize,
		int maxUserRecords,
		DirectoryUserSync dirUserSync);
    
    
	
	/**
    * Updates the supplied list of user contacts for this user.
    *
    * @param user the user for which to update the contacts
    * @param contacts the list of contacts
    */
    void syncUserContacts(User user, List<UserContact> contacts);
    
    
    
    /**
     * Deletes the given user.
     */
    void deleteUser(User user);
    
    /**
     * Add the new {@link UserContact} to the user's list of {@link UserContact}s.
     *
     * @param userId User's ID
     * @param newContact {@link UserContact} for adding to the user's list of contacts
     * 
     * @return the new {@link UserContact} representing the new contact
     */
	UserContact addUserContact( Long userId, UserContact newContact );
    
    /**
     * Updates an existing {@link UserContact}.
     *
     * @param userId User's ID
     * @param newUserContact {@link UserContact} for update
     * 
     * @return the updated {@link UserContact} representing the updated contact
     */
    UserContact updateUserContact( Long userId, UserContact newUserContact );
    
    /** 
	 * Delete a {@link UserContact} from the userContact list for the specified user.
     *
     * @param userId User's ID
     * @param userContactId User's contact ID for delete
     */
    void removeUserContact( Long userId, Long userContactId );

    /**
     * Creates the new {@link UserNotificationSchedule} object in the database.
     *
     * @param userId User's ID
     * @param newUserNotificationSchedule UserNotificationSchedule object to create
     *
     * @return the new {@link UserNotificationSchedule} object
     */
	UserNotificationSchedule createUserNotificationSchedule( Long userId,
			UserNotificationSchedule newUserNotificationSchedule );
    
    /**
     * Updates the {@link UserNotificationSchedule} object in the database.
     *
     * @param userId User's ID
     * @param userNotificationSchedule UserNotificationSchedule object to update
     *
     * @return the updated {@link UserNotificationSchedule} object
     */
	UserNotificationSchedule updateUserNotificationSchedule( Long userId, 
			UserNotificationSchedule userNotificationSchedule );
	
    /**
	 * Adds a new {@link UserSetting} for the specified user.
	 *
     * @param userId User's ID
	 * @param userSettingToAdd UserSetting to add
	 *
	 * @return the added UserSetting 
	 */
    UserSetting addUserSetting(Long userId, UserSetting userSettingToAdd);
    
    /**
	 * Updates an existing {@link UserSetting}.
	 *
     * @param userId User's ID
	 * @param userSettingToUpdate UserSetting to update
	 *
	 * @return the updated UserSetting 
	 */
    UserSetting updateUserSetting(Long userId, UserSetting userSettingToUpdate);
    
	/**
	 * Removes given setting from the database.
	 *
	 * @param userId User's unique ID
	 * @param name Name of the setting to remove 
	 */
    void removeUserSetting(Long userId, String name);
    
    /**
     * Takes ids rather than entities. It runs in the interface-level read-write transaction, so
     * the role link is written along with the caller's other changes.
     */
    void addRole(Long userId, Long roleId);
    
    /**
     * Reverse of addRole, also by ids and in the same read-write transaction.
     */
    void removeRole(Long userId, Long roleId);
    
    /**
	 * Update the successful and failed login attempt counters and flags for the specified user.
	 * 
	 * @param username the username for the user
	 * @param successfulAttempt true for successful attempt otherwise false
	 */
    void updateLoginAttempts(String username, boolean successfulAttempt);
    
    /**
	 * Checks whether the guest user is enabled or disabled.
	 */
    Boolean isGuestEnabled();
    
    /**
	 * Checks whether the specified user is enabled or disabled.
	 */
    Boolean isUserEnabled(String username);
    
}

package com.evvato.rms.service.user;

import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.dto.user.UserContactDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.dto.user.UserNotificationScheduleDto;
import com.evvato.rms.dto.user.UserSettingDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * Tasks for the current authenticated user to manage themselves.
 */
@Transactional
public interface SelfManager 
{

	/**
	 * @return the user data for the current authenticated user
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	@Transactional( readOnly=true )
	UserDto getMyUser();
	
	/**
	 * Obtains and refreshes the authentication information for the currently
	 * authenticated user. This operation is anonymously allowed since typically
	 * it is used to determine whether a user is authenticated or not.
	 * 
	 * @return an authenticated {@link UserDto} or
	 *         {@code null} if the user is not authenticated.
	 */
	@Transactional( readOnly=true )
	UserDto getAuthenticatedUser();

	/**
	 * Method to save user details that can only be updated by the current user
	 * themself.
	 * 
	 * @param currentUserDto
	 *            the instance of {@link UserDto} to save
	 * @param currentUserNotificationSchedule
	 *            the associated user notification schedule
	 * @param currentUserContacts
	 *            the associated user contacts
	 * @param userSettings
	 *            the associated user settings
	 * @param notificationRules
	 *            the associated notification rules
	 * @return the updated instance of the current {@link UserDto}
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	UserDto saveMyUser(
			UserDto currentUserDto,
			UserNotificationScheduleDto currentUserNotificationSchedule,
			List< UserContactDto > currentUserContacts,
			List< UserSettingDto > userSettings,
			List< NotificationRuleDto> notificationRules );

	/**
	 * Changes the password for the current authenticated user.
	 * <p>
	 * This operation requires the user to be fully authenticated.
	 * 
	 * @param rawPassword
	 *            user's raw password
	 * @return the updated instance of the current {@link UserDto}
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	UserDto changeMyPassword( String rawPassword );

	/**
	 * @return the list of contacts of the current
	 *         authenticated user
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	@Transactional( readOnly=true )
	List< UserContactDto > getMyUserContacts();
	
	/**
	 * Updates the list of contacts for the current authenticated user.
	 * <p>
	 * This operation requires the user to be fully authenticated.
	 * @param userContacts the contacts to save
	 * @return updated list of contacts for the current authenticated user
	 */
	@Secured({ "IS_AUTHENTICATED_FULLY" })
	List< UserContactDto > saveMyUserContacts( List< UserContactDto > userContacts );
	
	/**
	 * Deletes the specified contacts of the current user.
	 * <p>
	 * This operation requires the user to be fully authenticated.
	 * @param contacts the contacts to delete
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	void deleteMyUserContacts( List< UserContactDto > contacts );
	
	/**
	 * @return the current user's notification schedule
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	@Transactional( readOnly=true )
	UserNotificationScheduleDto getMyUserNotificationSchedule();
	
	/**
	 * Updates the current authenticated user's notification schedule.
	 * <p>
	 * This operation requires the user to be fully authenticated.
	 * @param dto the notification schedule to save
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	UserNotificationScheduleDto saveMyUserNotificationSchedule( UserNotificationScheduleDto dto );
	
	/**
	 * Returns all user settings of the current user.
	 * @return the list of the user settings
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	@Transactional( readOnly=true )
	List< UserSettingDto > getMyUserSettings();
	
	/**
	 * Returns the current user's specified setting.
	 * @param settingName the setting name
	 * @return the user setting
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	@Transactional( readOnly=true )
	UserSettingDto getMyUserSetting( String settingName );
	
	/**
	 * Updates the list of settings of the current authenticated user.
	 * @param userSettings the list of settings to save
	 * @return updated list of settings of the current authenticated user
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	List< UserSettingDto > saveMyUserSettings( List< UserSettingDto > userSettings );
	
	/**
	 * Deletes all user settings of the current user.
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	void deleteMyUserSettings();
	
	/**
	 * Deletes specified user setting of the current user.
	 * @param settingName the setting name
	 * @return the UserDto object containing whole updated collection of user settings
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	UserDto deleteMyUserSetting( String settingName );
	
	/**
	 * @return the current granted authorities as an array of strings
	 */
	@Secured( { "IS_AUTHENTICATED_FULLY" } )
	@Transactional( readOnly=true )
	String[] getGrantedAuthorities();
	
}

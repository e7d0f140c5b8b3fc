package com.evvato.rms.service.notification;

import com.evvato.rms.dto.EnumDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.dto.notification.NotificationRuleDetailsDto;
import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.dto.notification.NotificationTemplateDto;
import com.evvato.rms.dto.notification.NotificationTemplateMessageFormatDto;
import com.evvato.rms.dto.notification.NotificationTemplateReplacementCategoryDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.mail.MessagingException;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * A service for notification template and rule management
 *
 */

@Transactional
public interface NotificationManager {

    /**
     * Gets all notification templates
     *
     * @return a list of all notification templates
     */
    @Transactional(readOnly = true)
    List<NotificationTemplateDto> getAllNotificationTemplates();

    /**
     * Gets all parameter trip notification templates
     *
     * @return a list of all parameter trip notification templates
     */
    @Transactional(readOnly = true)
    List<NotificationTemplateDto> getParameterTripNotificationTemplates();

    /**
     * Gets all parameter restore notification templates
     *
     * @return a list of all parameter restore notification templates
     */
    @Transactional(readOnly = true)
    List<NotificationTemplateDto> getParameterRestoreNotificationTemplates();

    @Transactional(readOnly = true)
    List<NotificationTemplateDto> getNotificationTemplatesByType(Integer type);

    /**
     * Deletes a notification template
     *
     * @param id the template id
     */
    void deleteNotificationTemplate(Long id);

    /**
     * Saves the changes to a notification template
     *
     * @param notificationTemplate the notification template from the UI
     * @param messageFormats       the message formats from the UI
     * @return an updated copy of the notification template
     */
    NotificationTemplateDto saveNotificationTemplate(NotificationTemplateDto notificationTemplate,
                                                     List<NotificationTemplateMessageFormatDto> messageFormats);

    /**
     * Gets a list of associated event type descriptions
     *
     * @return a list of associated event type descriptions
     */
    @Transactional(readOnly = true)
    List<EnumDto> getEventTypes();

    /**
     * Gets a list of message formats by notification template
     *
     * @param notificationTemplate the notification template from the UI
     * @return a list of message formats
     */
    List<NotificationTemplateMessageFormatDto> getNotificationTemplateMessageFormats(NotificationTemplateDto notificationTemplate);

    /**
     * Gets a notification template by id
     *
     * @param id the notification template id
     * @return a notification template
     */
    NotificationTemplateDto getNotificationTemplateById(Long id);

    /**
     * Copies a notification template by id
     *
     * @param id the notification template id
     * @return a notification template
     */
    NotificationTemplateDto copyNotificationTemplateById(Long id);

    /**
     * Generates and sends an immediate test email based on the SMTP settings and to the specified address
     *
     * @param smtpSettings the current SMTP notification provider settings from the UI (may be unsaved)
     * @throws MessagingException           if a SMTP error occurs during message composition
     * @throws UnsupportedEncodingException if text encoding is not supported
     */
    @Transactional(readOnly = true)
    void sendTestEmail(SmtpSettings smtpSettings, String to, String subject, String text) throws MessagingException, UnsupportedEncodingException;

    /**
     * Gets notification rules that are currently defined in the system
     *
     * @return the list of notification rules
     */
    @Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_USERS"})
    @Transactional(readOnly = true)
    List<NotificationRuleDto> getNotifications();

    /**
     * Gets the list of notification rules that only involve the user specified
     *
     * @param userId the user identifier
     * @return the list of notification rules
     */
    @Transactional(readOnly = true)
    List<NotificationRuleDto> getUserNotifications(Long userId);

    /**
     * Gets the notification rule details for viewing or editing
     *
     * @param id is the notification rule identifier
     * @return a subset of the details that represent this notification rule
     */
    @Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_USERS"})
    NotificationRuleDetailsDto getNotificationDetails(Long id);

    /**
     * Saves the notification rule that was edited in the UI
     *
     * @param notificationRule       the notification rule that contains the bulk of the information
     * @param selectedUsers          the list of users who should be notified
     * @param selectedRoles          the list of roles pointing to users who should be notified
     * @param selectedLocations      the list of locations where we want to trigger notifications
     * @param selectedLocationGroups the list of locations groups where we want to trigger notifications
     * @param statusTypes            the list of status types that will trigger notifications
     * @return the new instance of the rule
     */
    @Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_USERS"})
    NotificationRuleDto saveNotification(NotificationRuleDto notificationRule, List<UserDto> selectedUsers,
                                         List<RoleDto> selectedRoles, List<LocationDto> selectedLocations, List<LocationGroupDto> selectedLocationGroups,
                                         List<StatusTypeDto> statusTypes);

    /**
     * Deletes the notification rule specified
     *
     * @param id the notification rule identifier
     */
    @Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_USERS"})
    void deleteNotification(Long id);

    /**
     * Provides the ability to delete multiple notification rules with one call
     *
     * @param notifications the list of notification rules
     */
    @Secured({"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_USERS"})
    void deleteNotifications(List<NotificationRuleDto> notifications);

    /**
     * Gets a merged list of the replacement token categories associated with a specific notification template type and the generic replacement categories
     *
     * @param id the notification template id
     * @return a merged list of replacement token categories
     */
    @Transactional(readOnly = true)
    List<NotificationTemplateReplacementCategoryDto> getNotificationTemplateReplacementCategories(Integer id);

    /**
     * Creates the appropriate Location Group Hierarchy for use in Notifications 
     * @param parentLocationGroupId - If null, then this method just returns all the location groups in the full hierarchy for the user. If not null, 
     * then this method creates the hierarchy based on the starting id and the parents all the way up to the user's Hierarchy
     * @param includeNotifications - if we should include the notifications for a givn location group
     * @return - all the location groups in the correct hierarchy for a user
     */
    @Secured({"ROLE_VIEW_ASSETS","ROLE_MANAGE_ASSETS","ROLE_MANAGE_USERS",})
    @Transactional(readOnly=true)
    List<LocationGroupDto> getLocationGroupHierarchyForNotification(Long parentLocationGroupId, Boolean includeNotifications);

    /**
     * Gets the locations for a user either through the locationGroup's locations directly or through a location group for an edit of a notification
     * @param userId - user id of user wanting to get the locations -- we would only get the locations associated with this user
     * @param locationGroupId - the location group id being used to retrieve the locations
     * @param includeNotifications - if we should include the notifications for a location
     * @return - a list of locations responses for the people who work at the location group
     */
    @Secured({"ROLE_VIEW_ASSETS","ROLE_MANAGE_ASSETS","ROLE_MANAGE_USERS",})
    @Transactional(readOnly=true)
    List<LocationDto> getLocationsForNotification(Long userId, Long locationGroupId, Boolean includeNotifications);
    
    /**
     * Creates the appropriate Location Group Hierarchy for use in Notification Preview
     * @param parentLocationGroupId - If null, then this method just returns all the location groups in the full hierarchy for the user. If not null, 
     * then this method creates the hierarchy based on the starting id and the parents all the way up to the user's Hierarchy
     * @param includeNotifications - if we should include the notifications for a givn location group
     * @return - all the location groups in the correct hierarchy for a user
     */
    @Secured({"ROLE_VIEW_ASSETS","ROLE_MANAGE_ASSETS","ROLE_MANAGE_USERS",})
    @Transactional(readOnly=true)
    List<LocationGroupDto> getLocationGroupHierarchyForNotificationForPreview(Long parentLocationGroupId, Boolean includeNotifications);
    
    /**
     * Callers need one of the three listed roles, and the call runs read-only. It takes no parent
     * group id, unlike getLocationGroupHierarchyForNotification and its preview variant, so it
     * cannot start from a chosen group. includeNotifications is a Boolean object, so callers can
     * pass null.
     */
    @Secured({"ROLE_VIEW_ASSETS","ROLE_MANAGE_ASSETS","ROLE_MANAGE_USERS",})
	@Transactional(readOnly = true)
	List<LocationGroupDto> getLocationGroupHierarchy(Boolean includeNotifications);
	
    /**
     * Same roles and read-only transaction as above. It takes a group id but no user id, unlike
     * getLocationsForNotification. The signature gives no way to narrow the result to one user.
     */
    @Secured({"ROLE_VIEW_ASSETS","ROLE_MANAGE_ASSETS","ROLE_MANAGE_USERS",})
	@Transactional(readOnly = true)
	List<LocationDto> getLocationsByGroupId(Long id, Boolean includeNotifications);
}

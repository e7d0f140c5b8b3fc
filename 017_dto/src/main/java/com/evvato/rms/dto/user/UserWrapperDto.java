package com.evvato.rms.dto.user;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.dto.role.RoleDto;

import java.io.Serializable;
import java.util.List;

/**
 * Bundles one user with its schedule, roles, contacts, settings and notification rules so they
 * travel as a single object. Every field starts null and stays null until its setter is called.
 */
public class UserWrapperDto extends BaseDto implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8953506347762907538L;
	private UserDto user;
	private UserNotificationScheduleDto notificationSchedule;
	private List<RoleDto> roles;
	private List<UserContactDto> contacts;
	private List<UserSettingDto> userSettings;
	private List<NotificationRuleDto> notifications;
	/**
	 * @return the user
	 */
	public UserDto getUser() {
		return user;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(UserDto user) {
		this.user = user;
	}
	/**
	 * @return the notificationSchedule
	 */
	public UserNotificationScheduleDto getNotificationSchedule() {
		return notificationSchedule;
	}
	/**
	 * @param notificationSchedule the notificationSchedule to set
	 */
	public void setNotificationSchedule(UserNotificationScheduleDto notificationSchedule) {
		this.notificationSchedule = notificationSchedule;
	}
	/**
	 * @return the roles
	 */
	public List<RoleDto> getRoles() {
		return roles;
	}
	/**
	 * @param roles the roles to set
	 */
	public void setRoles(List<RoleDto> roles) {
		// The list is stored as passed, not copied, so later changes by the caller show through
		// the getter.
		this.roles = roles;
	}
	/**
	 * @return the contacts
	 */
	public List<UserContactDto> getContacts() {
		return contacts;
	}
	/**
	 * @param contacts the contacts to set
	 */
	public void setContacts(List<UserContactDto> contacts) {
		this.contacts = contacts;
	}
	/**
	 * @return the userSettings
	 */
	public List<UserSettingDto> getUserSettings() {
		return userSettings;
	}
	/**
	 * @param userSettings the userSettings to set
	 */
	public void setUserSettings(List<UserSettingDto> userSettings) {
		this.userSettings = userSettings;
	}
	/**
	 * @return the notifications
	 */
	public List<NotificationRuleDto> getNotifications() {
		return notifications;
	}
	/**
	 * @param notifications the notifications to set
	 */
	public void setNotifications(List<NotificationRuleDto> notifications) {
		this.notifications = notifications;
	}
	
	@Override
	public String toString() {
		// The labels userDto and notificationScheduleDto differ from the field names. Unset fields
		// print as null, and every element of each list is rendered, so the output grows with list
		// size.
		return "UserWrapperDto [userDto=" + user + ", notificationScheduleDto=" + notificationSchedule + ", roles=" + roles
				+ ", contacts=" + contacts + ", userSettings=" + userSettings + ", notifications=" + notifications + "]";
	}

	
	
}

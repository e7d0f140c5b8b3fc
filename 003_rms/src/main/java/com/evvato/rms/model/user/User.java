/*
 * Holds one account: its login and name fields, role-style flags, password bookkeeping and four
 * linked collections (contacts, roles, notification rules, and settings keyed by setting key). The
 * add and remove helpers keep both sides of each link in step. Contacts and settings get their
 * user back-pointer set or cleared, while roles and notification rules get this user added to or
 * removed from their own users set. allowNotificationsNow decides delivery from
 * notificationStateType and hands the certain-days case to the notification schedule.
 * syncUserRoles brings the role set to a target list by diffing it. Identity rests on userName
 * alone.
 */
package com.evvato.rms.model.user;

import com.evvato.rms.enumeration.notification.NotificationStateType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.notification.NotificationRule;
import com.evvato.rms.model.role.Role;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class User extends BaseEntity implements Serializable, AuditableEntity {

    private static final long serialVersionUID = -6874380083360870502L;
    
    // Because of the build in users
    public static final String ADMIN_USERNAME = "admin";
    public static final String GUEST_USERNAME = "guest";
    public static final String CLIENT_USERNAME = "client";
    public static final String SCHEDULER_USERNAME = "scheduler";
    public static final String TRANSPORTER_USERNAME = "transporter";
    public static final String AMX_USERNAME = "amx";

    /**
     * Per-instance logger, used only by removeUserContactById and syncUserRoles.
     */
    private Logger log = LoggerFactory.getLogger(getClass());

    private UserNotificationSchedule userNotificationSchedule;

    /**
     * Defaults to false and is changed only through setDirectoryUser.
     */
    private boolean directoryUser = false;

    // Newly created user are disabled.
    private boolean enabled;

    // whether to auto sign out user
    private boolean autoSignOut = true;

    private String userName;

    private String password;

    private String firstName;

    private String lastName;

    /**
     * These five flags have no setters here; in this class they are read only by the is-methods
     * and toString, so they stay false unless changed from outside this code.
     */
    private boolean admin = false;

    private boolean guest = false;

    private boolean client = false;

    private boolean scheduler = false;

    private boolean transporter = false;

    private boolean passwordReset = false;

    private Date passwordChanged;

    /**
     * Starts at 0 and is never incremented here; callers read it and write it back through the
     * getter and setter.
     */
    private int passwordInvalidAttempts = 0;

    /**
     * Kept as a plain String; allowNotificationsNow does not read it and takes both time zones as
     * arguments instead.
     */
    private String timezone;

    /**
     * The six-argument constructor overwrites this default with its argument, and a null there
     * makes the switch in allowNotificationsNow throw NullPointerException.
     */
    private NotificationStateType notificationStateType = NotificationStateType.ALWAYS_SEND_NOTIFICATION;

    /**
     * Membership depends on UserContact.hashCode, which includes the owning user, so a contact's
     * fields must not change while it sits in this set, or remove will miss it.
     */
    private Set<UserContact> userContacts = new HashSet<UserContact>(0);

    private Set<Role> roles = new HashSet<Role>(0);

    private Set<NotificationRule> notificationRules = new HashSet<NotificationRule>(0);

    /**
     * Keyed by UserSetting.getKey(); adding a setting whose key is already present replaces the
     * earlier entry.
     */
    private Map<String, UserSetting> userSettings = new HashMap<String, UserSetting>(0);

    /**
     * Leaves userName null, so equals and hashCode throw NullPointerException until setUserName is
     * called, and enabled stays false.
     */
    public User() {
        super();
    }

    /**
     * The flags, password bookkeeping and collections keep their field defaults; only the six
     * given values are set.
     */
    public User(boolean enabled, String userName, String password, String firstName, String lastName,
            NotificationStateType notificationStateType) {

        this.enabled = enabled;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.password = password;
        this.notificationStateType = notificationStateType;
    }

    /**
     * @return the user's notification schedule
     */
    public UserNotificationSchedule getUserNotificationSchedule() {
        return userNotificationSchedule;
    }

    /**
     * @param userNotificationSchedule the user's notification schedule
     */
    public void setUserNotificationSchedule(UserNotificationSchedule userNotificationSchedule) {
        this.userNotificationSchedule = userNotificationSchedule;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName to set
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return last name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName to set
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return user must change password
     */
    public boolean isPasswordReset() {
        return passwordReset;
    }

    /**
     * @param value True if user must change password
     */
    public void setPasswordReset(boolean value) {
        this.passwordReset = value;
    }

    /**
     * @return the date the user has changed their password.
     */
    public Date getPasswordChanged() {
        return passwordChanged;
    }

    /**
     * @param value the date the user has changed their password.
     */
    public void setPasswordChanged(Date value) {
        this.passwordChanged = value;
    }

    public int getPasswordInvalidAttempts() {
        return passwordInvalidAttempts;
    }

    public void setPasswordInvalidAttempts(int value) {
        this.passwordInvalidAttempts = value;
    }

    /**
     * @return the timeZone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * @param timeZone the timeZone to set
     */
    public void setTimezone(String timeZone) {
        this.timezone = timeZone;
    }

    public boolean isAdmin() {
        return admin;
    }
    public boolean isGuest() {
        return guest;
    }
    public boolean isClient() {
        return client;
    }
    public boolean isScheduler() {
        return scheduler;
    }
    public boolean isTransporter() {
        return transporter;
    }

    public NotificationStateType getNotificationStateType() {
        return notificationStateType;
    }
    public void setNotificationStateType(NotificationStateType notificationStateType) {
        this.notificationStateType = notificationStateType;
    }

    /**
     * Returns the live set, so callers who add to it directly skip the back-pointer upkeep done by
     * addUserContact.
     */
    public Set<UserContact> getUserContacts() {
        return userContacts;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public boolean isDirectoryUser() {
        return directoryUser;
    }

    public void setDirectoryUser(boolean directoryUser) {
        this.directoryUser = directoryUser;
    }

    public boolean isAutoSignOut() {
        return autoSignOut;
    }

    public void setAutoSignOut(boolean autoSignOut) {
        this.autoSignOut = autoSignOut;
    }

    public Set<NotificationRule> getNotificationRules() {
        return notificationRules;
    }

    /**
     * Live map; entries put here directly bypass the setUser call made in addUserSetting.
     */
    public Map<String, UserSetting> getUserSettings() {
        return userSettings;
    }

    // Reads the badge setting from the user's settings; enabled when not set.
    public boolean isUpdateManagerBadgeEnabled() {
        boolean result = true;      // default is enabled
        // Boolean.parseBoolean yields true only for "true" in any letter case, so a stored value
        // such as "yes", or a null value, turns the badge off.
        UserSetting us = userSettings.get("update.manager.badge.enabled");
        if (us != null) {
            result = Boolean.parseBoolean(us.getValue());
        }
        return result;
    }

    // For UserContact collection.

    public void addUserContacts(List<UserContact> moreUserContacts) {
        // The null check runs before any change, but a null element makes addUserContact throw
        // partway, leaving the earlier elements already added.
        if (moreUserContacts == null) {
            throw new IllegalArgumentException("Null UserContact list disallowed!");
        }

        for (UserContact uc : moreUserContacts) {
            addUserContact(uc);
        }
    }

    public void addUserContact(UserContact userContact) {
        if (userContact == null) {
            throw new IllegalArgumentException("Null UserContact disallowed!");
        }

        // The back-pointer is set before the add because UserContact.hashCode uses getUser(); with
        // a null user the add would throw NullPointerException.
        userContact.setUser(this);
        userContacts.add(userContact);
    }

    public void removeUserContacts(List<UserContact> moreUserContacts) {
        if (moreUserContacts == null) {
            throw new IllegalArgumentException("Null UserContact list disallowed!");
        }

        for (UserContact uc : moreUserContacts) {
            removeUserContact(uc);
        }
    }

    public void removeUserContact(UserContact userContact) {
        if (userContact == null) {
            throw new IllegalArgumentException("Null UserContact disallowed!");
        }

        // The removal runs while the user is still set, so the hash matches the one used on
        // insert; clearing the user first would make hashCode throw.
        userContacts.remove(userContact);
        userContact.setUser(null);
    }

    // For Role collection.

    public void addRoles(List<Role> moreRoles) {
        if (moreRoles == null) {
            throw new IllegalArgumentException("Null Role list disallowed!");
        }

        for (Role role : moreRoles) {
            addRole(role);
        }
    }

    public void addRole(Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Null Role disallowed!");
        }

        // Both sides are updated so the role's users set mirrors this user's roles.
        roles.add(role);
        role.getUsers().add(this);
    }

    public void removeRoles(List<Role> moreRoles) {
        if (moreRoles == null) {
            throw new IllegalArgumentException("Null Role list disallowed!");
        }

        for (Role role : moreRoles) {
            removeRole(role);
        }
    }

    public void removeRole(Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Null Role disallowed!");
        }

        roles.remove(role);
        role.getUsers().remove(this);
    }

    public void replaceAllRoles(List<Role> newRoles) {
        // Detaches this user from each old role before clearing; a null newRoles then throws
        // NullPointerException after the roles are already cleared.
        for (Role r : roles) {
            r.getUsers().remove(this);
        }

        this.roles.clear();

        for (Role r : newRoles) {
            addRole(r);
        }
    }

    // For NotificationRules collection.

    public void addNotificationRule(NotificationRule notificationRule) {
        if (notificationRule == null) {
            throw new IllegalArgumentException("Null NotificationRule disallowed!");
        }

        // Same two-sided upkeep as roles, through the rule's own users set.
        notificationRules.add(notificationRule);
        notificationRule.getUsers().add(this);
    }

    public void removeNotificationRule(NotificationRule notificationRule) {
        if (notificationRule == null) {
            throw new IllegalArgumentException("Null NotificationRule disallowed!");
        }

        notificationRules.remove(notificationRule);
        notificationRule.getUsers().remove(this);
    }

 
    /**
     * UserSetting.
     */
 
    // For UserSettings collection.

    public void addUserSettings(Map<String, UserSetting> moreUserSettings) {
        if (moreUserSettings == null) {
            throw new IllegalArgumentException("Null UserSetting list disallowed!");
        }

        // Only the values are used; each setting is stored under its own getKey(), whatever key
        // the caller's map gave it.
        for (UserSetting us : moreUserSettings.values()) {
            addUserSetting(us);
        }
    }

    public void addUserSetting(UserSetting userSetting) {
        if (userSetting == null) {
            throw new IllegalArgumentException("Null UserSetting disallowed!");
        }

        // Sets the owner first, then stores it, replacing any setting already held under that key.
        userSetting.setUser(this);
        userSettings.put(userSetting.getKey(), userSetting);
    }

    public void removeUserSettings(Map<String, UserSetting> moreUserSettings) {
        if (moreUserSettings == null) {
            throw new IllegalArgumentException("Null UserSetting list disallowed!");
        }

        for (UserSetting us : moreUserSettings.values()) {
            removeUserSetting(us);
        }
    }

    public void removeUserSetting(UserSetting userSetting) {
        if (userSetting == null) {
            throw new IllegalArgumentException("Null UserSetting disallowed!");
        }
        
        // Removes by key, so whatever setting currently holds that key is dropped even if it is a
        // different object from the argument.
        userSettings.remove(userSetting.getKey());
        userSetting.setUser(null);
    }

    /**
     * UserContact.
     */

    public UserContact findUserContactById(long contactId) {
        // Linear scan over the contacts; returns the first contact whose id matches, or null when
        // none does.
        UserContact found = null;

        for (UserContact uc : userContacts) {
            if (uc.getId() == contactId) {
                found = uc;
                break;
            }
        }

        return found;
    }

    public void removeUserContactById(long contactId) {
        UserContact uc = this.findUserContactById(contactId);
        if (uc != null) {
            this.removeUserContact(uc);
        } else {
            // An unknown id is logged as a warning and otherwise ignored; no exception is thrown.
            log.warn("Trying to remove, but could not find Contact {} for User {} <{}>", contactId, this.getUserName(), this.getId());
        }
    }

 
    /**
     * Business Logic.
     */

    public boolean allowNotificationsNow(Date now, TimeZone userTz, TimeZone appTz) {
        // Starts as true, so the certain-days case without a schedule, and any enum value not
        // listed, both allow sending.
        boolean allowed = true;

        switch (this.notificationStateType) {
            case DISABLE_NOTIFICATION:
                allowed = false;
                break;
            case ALWAYS_SEND_NOTIFICATION:
                allowed = true;
                break;

            case ONLY_SEND_NOTIFICATION_ON_CERTAIN_DAYS:
                if (this.userNotificationSchedule != null) {
                    // Delegates to the schedule, passing the caller's instant and both time zones
                    // unchanged.
                    allowed = this.userNotificationSchedule.allowNotificationsNow(now, userTz, appTz);
                }
                break;

            default:
                break;
        }

        return (allowed);
    }


 
    /**
     * Utils.
     */

    @Override
    public boolean equals(Object obj) {
        User user = null;
        
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof User)) {
            return false;
        }
        
        user = (User) obj;

        // Equality is by userName only; a null userName on this side throws NullPointerException.
        return (this.getUserName().equals(user.getUserName()));
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing userName alone, so changing userName while this user is in a
        // hash set or map loses it.
        return(this.getUserName().hashCode());
    }


    @Override
    public String toString() {
        // The Formatter writes into a StringBuilder with an initial capacity of 500, and its text
        // is read before try-with-resources closes it.
        try(Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("User.toString()\n");

            f.format(super.toString());

            f.format("%20s = %s\n", "User Name", this.getUserName());
            // The password field is masked and never printed.
            f.format("%20s = %s\n", "Password", "********");
            f.format("%20s = %s\n", "First Name", this.getFirstName());
            f.format("%20s = %s\n", "Last Name", this.getLastName());
            f.format("%20s = %s\n", "Enabled", this.isEnabled());
            f.format("%20s = %s\n", "Administrator", this.isAdmin());
            f.format("%20s = %s\n", "Guest", this.isGuest());
            f.format("%20s = %s\n", "Client", this.isClient());
            f.format("%20s = %s\n", "Scheduler", this.isScheduler());
            f.format("%20s = %s\n", "Transporter", this.isTransporter());

            return f.toString();
        }
    }

    @Override
    public String getEntityName() {
        return getUserName();
    }

    /**
     * Example: with current roles {A, B} and target [B, C], the removal pass collects A and
     * removes it, then the addition pass collects C and adds it. When exactly one side is empty,
     * replaceAllRoles is used instead. When both are empty, nothing changes.
     */
    public void syncUserRoles(List<Role> rolesToSync) {
        Set<Role> currentRoles = getRoles();
        List<Role> modifyList = new ArrayList<>();

        // Replace all
        if ((currentRoles.size() == 0 && rolesToSync.size() > 0) || (currentRoles.size() > 0 && rolesToSync.size() == 0)) {
            // Copies the target into a new list before handing it to replaceAllRoles.
            replaceAllRoles(new ArrayList<>(rolesToSync));
            return;
        }

        // -- Removal logic --

        // do have have a role that rolesToSync doesn't have? if so remove it from user
        for (Iterator<Role> iterator = currentRoles.iterator(); iterator.hasNext();) {
            // Roles are collected into modifyList rather than removed inside this loop, because
            // removing from the HashSet while iterating it would throw
            // ConcurrentModificationException.
            Role role = iterator.next();
            if (rolesToSync.contains(role) == false) {
                log.debug("syncUserRoles() removing role {}", role);
                modifyList.add(role);
            }
        }
        if (modifyList.size() > 0) {
            // modifies Role.users collection
            removeRoles(modifyList);
            // refresh currentRoles
            currentRoles = getRoles();
        }

        // -- Addition logic --

        modifyList = new ArrayList<>();
        // does rolesToSync have a role user does not have? if so add it to user
        for (Iterator<Role> iterator = rolesToSync.iterator(); iterator.hasNext();) {
            Role role = iterator.next();
            if (currentRoles.contains(role) == false) {
                log.debug("syncUserRoles() adding role {}", role);
                modifyList.add(role);
            }
        }
        if (modifyList.size() > 0) {
            // modifies Role.users collection
            addRoles(modifyList);
        }

    }


} // end pojo class

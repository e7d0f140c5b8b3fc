/*
 * Carries a user account across layers: login name and password, first and last name, timezone,
 * role flags, password-state values and notification settings, with id and version from BaseDto.
 * Both constructors fill the same core account fields. The flags guest, client, scheduler,
 * transporter, directoryUser, autoSignOut and updateManagerBadgeEnabled, and the
 * userNotificationSchedule value, are reached only through setters, so they keep their field
 * initializers until one is called. toString prints BaseDto's text and a short summary of names
 * plus one flag.
 */
package com.evvato.rms.dto.user;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

public class UserDto extends BaseDto implements Serializable {

    /**
     * Fixed value so serialized UserDto data keeps matching this class across recompiles. Changing
     * it makes earlier serialized streams fail to deserialize.
     */
    private static final long    serialVersionUID         = -6014873803528074129L;

    private boolean              directoryUser            = false;
    private boolean              enabled;
    /**
     * Starts true, like updateManagerBadgeEnabled; every other boolean field starts false.
     */
    private boolean              autoSignOut              = true;
    private String               userName;
    private String               password;
    private String               firstName;
    private String               lastName;
    private boolean              admin                    = false;
    private boolean              guest                    = false;
    private boolean              client                   = false;
    private boolean              scheduler                = false;
    private boolean              transporter              = false;
    /**
     * Plain int with no range check; 0 unless a constructor or setter supplies another value.
     */
    private int                  notificationStateType;
    private boolean              passwordReset;
    /**
     * Stored and returned as the same Date object the caller passed, with no copy made in either
     * direction.
     */
    private Date                 passwordChanged;
    /**
     * Nothing in this class increments or resets this counter; callers set it through a
     * constructor or setPasswordInvalidAttempts.
     */
    private int                  passwordInvalidAttempts;
    /**
     * Kept as a String; no parsing or validation of the zone id happens here.
     */
    private String               timezone;
    /**
     * Boxed Long, so it stays null until setUserNotificationSchedule is called; neither
     * constructor sets it.
     */
    private Long                 userNotificationSchedule;
    private boolean              updateManagerBadgeEnabled = true;

    public UserDto() {
        // empty
    }

    /**
     * Sets the account fields without id or version. admin is taken from the argument, while the
     * other role flags keep their initial false values.
     */
    public UserDto(boolean enabled, String userName, String password, String firstName, String lastName, boolean admin,
            int notificationStateType, boolean passwordReset, Date passwordChanged, int passwordInvalidAttempts,
            String timezone) {
        this.enabled = enabled;
        this.userName = userName;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.admin = admin;
        this.notificationStateType = notificationStateType;
        this.passwordReset = passwordReset;
        this.passwordChanged = passwordChanged;
        this.passwordInvalidAttempts = passwordInvalidAttempts;
        this.timezone = timezone;
    }

    /**
     * Same field set as the constructor above, after passing id and version to BaseDto.
     */
    public UserDto(long id, long version, boolean enabled, String userName, String password, String firstName,
            String lastName, boolean admin, int notificationStateType, boolean passwordReset, Date passwordChanged,
            int passwordInvalidAttempts, String timezone) {
        super(id, version);
        this.enabled = enabled;
        this.userName = userName;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.admin = admin;
        this.notificationStateType = notificationStateType;
        this.passwordReset = passwordReset;
        this.passwordChanged = passwordChanged;
        this.passwordInvalidAttempts = passwordInvalidAttempts;
        this.timezone = timezone;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String name) {
        this.firstName = name;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String name) {
        this.lastName = name;
    }

    public boolean isAdmin() {
        return this.admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isGuest() {
        return this.guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public boolean isClient() {
        return this.client;
    }

    public void setClient(boolean client) {
        this.client = client;
    }

    public int getNotificationStateType() {
        return this.notificationStateType;
    }

    public void setNotificationStateType(int notificationStateType) {
        this.notificationStateType = notificationStateType;
    }

    public boolean isPasswordReset() {
        return this.passwordReset;
    }

    public void setPasswordReset(boolean reset) {
        this.passwordReset = reset;
    }

    public Date getPasswordChanged() {
        return this.passwordChanged;
    }

    public void setPasswordChanged(Date timestamp) {
        this.passwordChanged = timestamp;
    }

    public int getPasswordInvalidAttempts() {
        return this.passwordInvalidAttempts;
    }

    public void setPasswordInvalidAttempts(int count) {
        this.passwordInvalidAttempts = count;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timeZone) {
        this.timezone = timeZone;
    }

    public Long getUserNotificationSchedule() {
        return this.userNotificationSchedule;
    }

    public void setUserNotificationSchedule(Long userNotificationSchedule) {
        this.userNotificationSchedule = userNotificationSchedule;
    }

    public boolean isDirectoryUser() {
        return this.directoryUser;
    }

    public void setDirectoryUser(boolean directoryUser) {
        this.directoryUser = directoryUser;
    }

    public boolean isAutoSignOut() {
        return this.autoSignOut;
    }

    public void setAutoSignOut(boolean autoSignOut) {
        this.autoSignOut = autoSignOut;
    }

    public boolean isScheduler() {
        return this.scheduler;
    }

    public void setScheduler(boolean scheduler) {
        this.scheduler = scheduler;
    }

    public boolean isTransporter() {
        return this.transporter;
    }

    public void setTransporter(boolean transporter) {
        this.transporter = transporter;
    }

    public boolean isUpdateManagerBadgeEnabled() {
        return updateManagerBadgeEnabled;
    }

    public void setUpdateManagerBadgeEnabled(boolean updateManagerBadgeEnabled) {
        this.updateManagerBadgeEnabled = updateManagerBadgeEnabled;
    }
    
    @Override
    public String toString() {
        // Output is built in a 500-character StringBuilder and read before the try closes the
        // Formatter, after which toString would throw.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("UserDto.toString()\n");
            // BaseDto's text sits between the heading line and the user fields.
            f.format(super.toString());
            f.format("%20s = %s\n", "User Name", this.getUserName());
            f.format("%20s = %s\n", "First Name", this.getFirstName());
            f.format("%20s = %s\n", "Last Name", this.getLastName());
            f.format("%20s = %s\n", "Upd Mgr Badge Enabled", this.isUpdateManagerBadgeEnabled());
            return f.toString();
        }
    }
}

/*
 * Lets the signed-in user read and change only their own user record, contacts, settings and
 * notification schedule. Most methods take the name from the Spring Security context, load the
 * matching User through the inherited userDao, and pass its id to the inherited UserManagerImpl
 * operation, so callers never supply a user id. Every method except the accessors needs an
 * authenticated context on the calling thread. The messageSource must be set before saveMyUser or
 * changeMyPassword can throw, and the auditor before deleteMyUserSettings runs.
 */
package com.evvato.rms.service.user.impl;

import com.evvato.rms.RmsException;
import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.dto.user.UserContactDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.dto.user.UserNotificationScheduleDto;
import com.evvato.rms.dto.user.UserSettingDto;
import com.evvato.rms.model.user.User;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.user.SelfManager;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This implementation of <code>SelfManager</code> provide the interface methods 
 * for the current/logged in user to manage his/her own data in the system.
 *
 */
public class SelfManagerImpl extends UserManagerImpl implements SelfManager {

    /**
     * Message key used when a caller tries to save a user record other than their own.
     */
    public final static String KEY = "self.manager.error";
    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Passed with an error key to each RmsException thrown here.
     */
    private MessageSource messageSource;
    /**
     * Records the reset of user preferences in deleteMyUserSettings.
     */
    private Auditor auditor;

    public SelfManagerImpl() {
        log.trace("SelfManagerImpl() constructed");
    }

    @Override
    public UserDto getMyUser() {
        return getAuthenticatedUser();
    }

    @Override
    public UserDto saveMyUser(
            UserDto user, UserNotificationScheduleDto notificationSchedule, 
            List<UserContactDto> contacts, List<UserSettingDto> userSettings, 
            List<NotificationRuleDto> notifications) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // The signed-in name must equal the DTO's user name exactly, so saving "bob" while "alice"
        // is logged in is refused.
        if (auth.getName().equals(user.getUserName())) {
            // The third argument is passed as null, while the schedule, contacts, settings and
            // notifications go through unchanged.
            return saveUser(user, notificationSchedule, null, contacts, userSettings, notifications);
        } else {
            throw new RmsException(messageSource, KEY);
        }
    }

    @Override
    public UserDto changeMyPassword(String password) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        UserDto result = null;
        // A null or empty password skips the update and returns null rather than raising an error.
        if (password != null && !password.equals("")) {
            User me = userDao.findByUserName(auth.getName());
            // The user name is passed as the salt, the same encoding the stored hash is compared
            // against below.
            String newPassword = encoder.encodeWithSalt(password, auth.getName());
            // Equal hashes mean the password did not change, which is logged and rejected before
            // anything is written.
            if (me.getPassword().equals(newPassword)) {
                log.info("User {} tried to change password to the same thing.", me.getUserName());
                throw new RmsException(messageSource, "same.password.error");
            }
            me.setPassword(newPassword);
            // Stamps the change time and clears the reset flag together with the new hash.
            me.setPasswordChanged(new Date());
            me.setPasswordReset(false);
            // The instance returned by makePersistent, not the one edited above, is assembled into
            // the result.
            me = userDao.makePersistent(me);
            result = userAssembler.assemble(me);
        }
        return result;
    }

    @Override
    public List<UserContactDto> getMyUserContacts() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        User user = userDao.findByUserName(auth.getName());
        // Contacts are read from the loaded entity and converted by the inherited assembler.
        return userContactAssembler.assemble(user.getUserContacts());
    }

    @Override
    public List<UserContactDto> saveMyUserContacts(List<UserContactDto> contacts) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        User user = userDao.findByUserName(auth.getName());
        return saveUserContacts(user.getId(), contacts);
    }

    @Override
    public void deleteMyUserContacts(List<UserContactDto> contacts) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        User user = userDao.findByUserName(auth.getName());
        // Each contact is removed separately against the signed-in user's id, so an empty list
        // removes nothing.
        for (UserContactDto dto : contacts) {
            removeUserContact(user.getId(), dto);
        }
    }

    @Override
    public List<UserSettingDto> getMyUserSettings() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        User user = userDao.findByUserName(auth.getName());
        return getUserSettings(user.getId());
    }

    @Override
    public UserSettingDto getMyUserSetting(String key) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        User user = userDao.findByUserName(auth.getName());
        return getUserSetting(user.getId(), key);
    }

    @Override
    public void deleteMyUserSettings() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        User user = userDao.findByUserName(auth.getName());
        deleteUserSettings(user.getId());
        // Only this bulk reset is audited; the single-setting delete and the saves do not call the
        // auditor.
        auditor.auditAuditable(new AuditableInfo("reset user preferences", "modify"));        
    }

    @Override
    public UserDto deleteMyUserSetting(String key) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        String userName = auth.getName();
        User user = userDao.findByUserName(userName);
        deleteUserSetting(user.getId(), key);
        // The user is loaded again after the delete so the returned DTO shows the settings as they
        // are now.
        return userAssembler.assemble(userDao.findByUserName(userName));
    }

    @Override
    public List<UserSettingDto> saveMyUserSettings(List<UserSettingDto> userSettings) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        User user = userDao.findByUserName(auth.getName());
        return saveUserSettings(user.getId(), userSettings);
    }    

    @Override
    public UserNotificationScheduleDto getMyUserNotificationSchedule() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();        
        User user = userDao.findByUserName(auth.getName());
        return getUserNotificationSchedule(user.getId());
    }

    @Override
    public UserNotificationScheduleDto saveMyUserNotificationSchedule(UserNotificationScheduleDto notificationSchedule) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();        
        User user = userDao.findByUserName(auth.getName());
        return saveUserNotificationSchedule(user.getId(), notificationSchedule);
    }

    @Override
    public MessageSource getMessageSource() {
        return this.messageSource;
    }

    @Override
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public Auditor getAuditor() {
        return auditor;
    }

    public void setAuditor(Auditor auditor) {
        this.auditor = auditor;
    }
}

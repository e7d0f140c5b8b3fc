package com.evvato.rms.service.user.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.RmsException;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dao.user.UserContactDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.dao.user.UserNotificationScheduleDao;
import com.evvato.rms.dao.user.UserSettingDao;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.ContactType;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.model.user.UserNotificationSchedule;
import com.evvato.rms.model.user.UserSetting;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.directory.DirectoryUserSync;
import com.evvato.rms.service.directory.DirectoryUserValidationException;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.notification.NotificationService;
import com.evvato.rms.service.report.SavedReportManager;
import com.evvato.rms.service.user.UserService;
import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.ldap.search.LdapUserSearch;

/**
 * The Class UserServiceImpl.
 */
public class UserServiceImpl implements UserService {

	/**
	 * A list of internal non-directory user names.
	 */
	public static List<String> nonDirectoryUsers = new ArrayList<String>() {
		private static final long serialVersionUID = 1161509061260439963L;

		{
			add("admin");
			add("guest");
			add("client");
			add("scheduler");
			add("transporter");
		}
	};

	/** The log. */
	private Logger log = LoggerFactory.getLogger(getClass());

	/** The message source. */
	private MessageSource messageSource;

	/** The password encoder. */
	protected Ha1DigestPasswordEncoder encoder;

	/** The auditor. */
	private Auditor auditor;

	/** The config service. */
	private ConfigurationService configurationService;

	/** The notification service. */
	private NotificationService notificationService;

	/** The user dao. */
	private UserDao userDao;

	/** The contact type dao. */
	private ContactTypeDao contactTypeDao;

	/** The user contact dao. */
	private UserContactDao userContactDao;

	/** The user notification schedule dao. */
	private UserNotificationScheduleDao userNotificationScheduleDao;

	/** The role dao. */
	private RoleDao roleDao;

	/** The user preference dao. */
	private UserSettingDao userSettingDao;
	
	/** The saved report manager. */
	private SavedReportManager savedReportManager;

	/**
	 * Instantiates a new user service impl.
	 */
	public UserServiceImpl() {
		log.trace("UserServiceImpl() constructed");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.user.UserService#deleteUserSettings(java.lang.
	 * Long)
	 */
	@Override
	public void deleteUserSettings(Long userId) {
		User user = userDao.findById(userId, false);
		userSettingDao.deleteByUser(user);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.user.UserService#createUser(com.evvato.rms.model.
	 * user.User)
	 */
	@Override
	public User createUser(User user) {
		if (user == null) {
			throw new MissingDataException(messageSource, "User");
		}

		user = userDao.makePersistent(user);
		userDao.flush();
		auditor.auditTargetByAuditableEntity(new AuditableInfo("add user",
				"rmsUserDao"), user);

		return user;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#updateUser(com.evvato.rms.model.user
	 * .User)
	 */
	@Override
	public User updateUser(User user) {
		if (user == null) {
			throw new MissingDataException(messageSource, "User");
		}
		user = userDao.makePersistent(user);
		userDao.flush();
		auditor.auditTargetByAuditableEntity(new AuditableInfo("modify user",
				"rmsUserDao"), user);
		return user;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#deleteUser(com.evvato.rms.model.user
	 * .User)
	 */
	@Override
	public void deleteUser(User user) {

		if (user == null) {
			throw new ObjectNotFoundException(messageSource, "User");
		}

		if (user.isAdmin())
			throw new RmsException(messageSource, "delete.admin.account");

		if (user.isClient())
			throw new RmsException(messageSource, "delete.client.account");

		if (user.isGuest())
			throw new RmsException(messageSource, "delete.guest.account");

		if (user.isScheduler())
			throw new RmsException(messageSource, "delete.scheduler.account");

		if (user.isTransporter())
			throw new RmsException(messageSource, "delete.transporter.account");

		try {
			// Delete users saved reports
			savedReportManager.deleteSavedReportsByUser(user);
			
			// Removes the user's notifications before removing the user
			notificationService.removeNotifications(user);
			userDao.delete(user);
		} catch (org.hibernate.ObjectNotFoundException ex) {
			log.warn("Unable to delete User because object not found", ex);
			throw new ObjectNotFoundException(messageSource, "User");
		}

		auditor.auditDeletedTargets(new AuditableInfo("delete user",
				"rmsUserDao"), user);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#addUserContact(java.lang.Long,
	 * com.evvato.rms.model.user.UserContact)
	 */
	@Override
	public UserContact addUserContact(Long userId, UserContact userContact) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User");
		}

		if (userContact == null) {
			throw new MissingDataException(messageSource, "UserContact");
		}
		User user = userDao.findById(userId, false);
		user.addUserContact(userContact);
		userContact = userContactDao.makePersistent(userContact);
		userDao.flush();
		auditor.auditTargetByAuditableEntity(new AuditableInfo(
				"add user contact", "rmsUserDao"), userContact);

		return userContact;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#updateUserContact(java.lang.Long,
	 * com.evvato.rms.model.user.UserContact)
	 */
	@Override
	public UserContact updateUserContact(Long userId, UserContact userContact) {
		if (userContact == null) {
			throw new MissingDataException(messageSource, "UserContact");
		}

		userContactDao.flush();

		auditor.auditTargetByAuditableEntity(new AuditableInfo(
				"modify user contact", "rmsUserDao"), userContact);

		return userContact;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#removeUserContact(java.lang.Long,
	 * java.lang.Long)
	 */
	@Override
	public void removeUserContact(Long userId, Long userContactId) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User");
		}

		if (userContactId == null) {
			throw new MissingDataException(messageSource, "UserContact");
		}

		User user = userDao.findById(userId, false);
		user.removeUserContactById(userContactId);
		auditor.auditTargetById(new AuditableInfo("delete user contact",
				"rmsUserDao"), userId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#createUserNotificationSchedule(java
	 * .lang.Long,
	 * com.evvato.rms.model.user.UserNotificationSchedule) Sets both sides of the
	 * user / schedule association.
	 */
	@Override
	public UserNotificationSchedule createUserNotificationSchedule(
			Long userId, UserNotificationSchedule userNotificationSchedule) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (userNotificationSchedule == null) {
			throw new MissingDataException(messageSource,
					"UserNotificationSchedule");
		}
		User user = userDao.findById(userId, false);

		userNotificationSchedule = userNotificationScheduleDao
				.makePersistent(userNotificationSchedule);
		user.setUserNotificationSchedule(userNotificationSchedule);
		userNotificationSchedule.setUser(user);
		user = userDao.makePersistent(user);
		userNotificationScheduleDao.flush();

		auditor.auditTargetById(new AuditableInfo(
				"add user notification schedule", "rmsUserDao"), userId);

		return userNotificationSchedule;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#updateUserNotificationSchedule(java
	 * .lang.Long,
	 * com.evvato.rms.model.user.UserNotificationSchedule)
	 */
	@Override
	public UserNotificationSchedule updateUserNotificationSchedule(
			Long userId, UserNotificationSchedule userNotificationSchedule) {
		if (userNotificationSchedule == null) {
			throw new MissingDataException(messageSource,
					"UserNotificationSchedule");
		}

		userNotificationSchedule = userNotificationScheduleDao
				.makePersistent(userNotificationSchedule);
		userNotificationScheduleDao.flush();

		auditor.auditTargetById(new AuditableInfo(
				"modify user notification schedule", "rmsUserDao"), userId);
		return userNotificationSchedule;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#addUserSetting(java.lang.Long,
	 * com.evvato.rms.model.user.UserSetting)
	 */
	@Override
	public UserSetting addUserSetting(Long userId, UserSetting userSetting) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (userSetting == null) {
			throw new MissingDataException(messageSource, "UserSetting");
		}
		User user = userDao.findById(userId, false);
		userSetting.setUser(user);
		userSetting = userSettingDao.makePersistent(userSetting);

		return userSetting;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#updateUserSetting(java.lang.Long,
	 * com.evvato.rms.model.user.UserSetting)
	 */
	@Override
	public UserSetting updateUserSetting(Long userId, UserSetting userSetting) {
		if (userSetting == null) {
			throw new MissingDataException(messageSource, "UserSetting");
		}

		return userSetting;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#removeUserSetting(java.lang.Long,
	 * java.lang.String)
	 */
	@Override
	public void removeUserSetting(Long userId, String userSettingKey) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (userSettingKey == null) {
			throw new MissingDataException(messageSource, "UserSetting Key");
		}

		User user = userDao.findById(userId, false);

		userSettingDao.deleteByUserAndKey(user, userSettingKey);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#addRole(java.lang.Long,
	 * java.lang.Long)
	 */
	@Override
	public void addRole(Long userId, Long roleId) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (roleId == null) {
			throw new MissingDataException(messageSource, "Role ID");
		}

		User user = userDao.findById(userId, false);
		user.addRole(roleDao.findById(roleId, false));
		userDao.makePersistent(user);
		auditor.auditTargetById(new AuditableInfo("add role", "rmsUserDao"),
				userId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.user.UserService#removeRole(java.lang.Long,
	 * java.lang.Long)
	 */
	@Override
	public void removeRole(Long userId, Long roleId) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (roleId == null) {
			throw new MissingDataException(messageSource, "Role ID");
		}

		User user = userDao.findById(userId, false);
		user.removeRole(roleDao.findById(roleId, false));
		userDao.makePersistent(user);
		auditor.auditTargetById(new AuditableInfo("remove role", "rmsUserDao"),
				userId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.user.UserService#updateLoginAttempts(java.lang.
	 * String, boolean)
	 */
	@Override
	public void updateLoginAttempts(String userName, boolean loginSuccess) {
		if (configurationService.isMaxLoginAttemptEnabled()) {

			if (userName != null && userName.equals("admin"))
				return;

			if (userName != null && userName.equals("client"))
				return;
			if (userName != null && userName.equals("scheduler"))
				return;
			if (userName != null && userName.equals("transporter"))
				return;
			if (loginSuccess) {
				log.debug("User <{}> sucessfully logged in.  Resetting login attempt count.",
						userName);
				User user = userDao.findByUserName(userName);
				if (user.getPasswordInvalidAttempts() > 0) {
					user.setPasswordInvalidAttempts(0);
					userDao.makePersistent(user);
				}
			} else {
				log.debug("Login failed for {} due to bad credentials.",
						userName);
				User user = userDao.findByUserName(userName);
				if (user == null) {
					log.error("The User {} does not exist in the RMS system.",
							userName);

				} else {
					int attempts = user.getPasswordInvalidAttempts() + 1;
					user.setPasswordInvalidAttempts(attempts);
					log.debug("User {} has {} failed login attempts.",
							userName, attempts);
					if (attempts >= configurationService.getMaxLoginAttempts()) {
						// Disable the account.
						log.info(
								"User {} has exceeded max attempts.  Disabling the account.",
								userName);
						user.setEnabled(false);
					}
					userDao.makePersistent(user);
				}

			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.user.UserService#
	 * setUpdateManagerBadgeEnabledFlag(com.evvato.rms.model.user.User,
	 * boolean)
	 */
	@Override
	public User setUpdateManagerBadgeEnabledFlag(User user, boolean value) {

		UserSetting us = user.getUserSettings().get(
				"update.manager.badge.enabled");

		if (us != null) {
			us.setValue(Boolean.toString(value));
		} else {
			us = new UserSetting(user, "update.manager.badge.enabled",
					Boolean.toString(value));
			user.addUserSetting(us);
			us = userSettingDao.makePersistent(us);
		}

		return user;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.user.UserService#isGuestEnabled()
	 */
	@Override
	public Boolean isGuestEnabled() {
		User guest = userDao.findByUserName("guest");
		return guest.isEnabled();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evvato.rms.service.user.UserService#isUserEnabled(java.lang.String)
	 */
	@Override
	public Boolean isUserEnabled(String userName) {
		User user = userDao.findByUserName(userName);
		if (user != null) {
			return user.isEnabled();
		} else {
			return false;
		}

	}

	/**
	 * Gets the user dao.
	 * 
	 * @return the user dao
	 */
	public UserDao getUserDao() {
		return userDao;
	}

	/**
	 * Sets the user dao.
	 * 
	 * @param userDao
	 *            the new user dao
	 */
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	/**
	 * Gets the config service.
	 * 
	 * @return the config service
	 */
	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	/**
	 * Sets the config service.
	 * 
	 * @param configurationService
	 *            the new config service
	 */
	public void setConfigurationService(
			ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * Gets the notification service.
	 * 
	 * @return the notification service
	 */
	public NotificationService getNotificationService() {
		return notificationService;
	}

	/**
	 * Sets the notification service.
	 * 
	 * @param notificationService
	 *            the new notification service
	 */
	public void setNotificationService(
			NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	/**
	 * Gets the message source.
	 * 
	 * @return the message source
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}

	/**
	 * Sets the message source.
	 * 
	 * @param messageSource
	 *            the new message source
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * Gets the user contact dao.
	 * 
	 * @return the user contact dao
	 */
	public UserContactDao getUserContactDao() {
		return userContactDao;
	}

	/**
	 * Sets the user contact dao.
	 * 
	 * @param userContactDao
	 *            the new user contact dao
	 */
	public void setUserContactDao(UserContactDao userContactDao) {
		this.userContactDao = userContactDao;
	}

	/**
	 * Gets the user notification schedule dao.
	 * 
	 * @return the user notification schedule dao
	 */
	public UserNotificationScheduleDao getUserNotificationScheduleDao() {
		return userNotificationScheduleDao;
	}

	/**
	 * Sets the user notification schedule dao.
	 * 
	 * @param userNotificationScheduleDao
	 *            the new user notification schedule dao
	 */
	public void setUserNotificationScheduleDao(
			UserNotificationScheduleDao userNotificationScheduleDao) {
		this.userNotificationScheduleDao = userNotificationScheduleDao;
	}

	/**
	 * Gets the role dao.
	 * 
	 * @return the role dao
	 */
	public RoleDao getRoleDao() {
		return roleDao;
	}

	/**
	 * Sets the role dao.
	 * 
	 * @param roleDao
	 *            the new role dao
	 */
	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * Gets the user preference dao.
	 * 
	 * @return the user preference dao
	 */
	public UserSettingDao getUserSettingDao() {
		return userSettingDao;
	}

	/**
	 * Sets the user preference dao.
	 * 
	 * @param userSettingDao
	 *            the new user preference dao
	 */
	public void setUserSettingDao(UserSettingDao userSettingDao) {
		this.userSettingDao = userSettingDao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#syncUser(com.evvato.rms.model.user.User
	 * , java.util.List, java.util.List)
	 */
	@Override
	public User syncUser(User user, List<Role> roles,
			List<UserContact> contacts)
					throws org.hibernate.ObjectNotFoundException,
					MissingDataException {
		User rmsUser = null;
		log.debug("syncUser() user {}", user);
		String userName = user.getUserName();

		if (isNonDirectoryUserName(userName)) {
			log.info(
					"syncUser() user {} is a non-directory user, returning without further processing",
					userName);
			return rmsUser;
		}

		if (user.getFirstName() == null || user.getFirstName().equals("")
				|| user.getLastName() == null || user.getLastName().equals("")) {
			throw new MissingDataException(messageSource, "User");
		}

		if (userDao.exists(userName)) {
			log.debug("syncUser() user {} exists, calling findByUserName()",
					userName);
			rmsUser = userDao.findByUserName(userName);
			log.debug("syncUser()  findByUserName() returned with {}", rmsUser);
		}
		log.debug("syncUser() findByUserName() returned rmsUser {}", rmsUser);
		if (rmsUser == null) {
			// User does not exist in RMS
			log.info(
					"syncUser(): unable to find user: {}, creating user from directory information",
					userName);
			if (user != null) {
				rmsUser = createUser(user);
				log.debug("syncUser()  createUser() returned with {}", rmsUser);
			}

		}
		// Synchronize the user's roles.
		rmsUser.syncUserRoles(roles);

		// Update or create the user's contact.
		log.debug(
				"syncUser() for rmsUser name {}, calling syncUserContacts()",
				userName);

		log.debug("syncUser() contacts {}", contacts);
		log.debug("syncUser() contacts.size() {}", contacts.size());

		syncUserContacts(rmsUser, contacts);

		// Get user's timezone, default if needed.
		String timezone = rmsUser.getTimezone();
		if (timezone == null) {
			timezone = configurationService.getApplicationTimeZone().getID();
			rmsUser.setTimezone(timezone);
		}

		// All users authenticating against LDAP should have at least a random
		// password set
		if (rmsUser.getPassword() == null
				|| rmsUser.getPassword().equals("")) {
			log.debug(
					"syncUser() password empty for rmsUser {}, setting random password value",
					rmsUser);
			rmsUser.setPassword(encoder.encodeWithSalt(
					getPseudoRandomPassword(userName), userName));
		}

		// sync. user manage attributes (e.g. first,last names, enabled flags,
		// etc ...)

		// sync. attributes only if name or value changed

		// sync. first name
		if (user.getFirstName() != null && !"".equals(user.getFirstName())
				&& !user.getFirstName().equals(rmsUser.getFirstName())) {
			rmsUser.setFirstName(user.getFirstName());
		}

		// sync. last name
		if (user.getLastName() != null && !"".equals(user.getLastName())
				&& !user.getLastName().equals(rmsUser.getLastName())) {
			rmsUser.setLastName(user.getLastName());
		}
		// sync. enabled flag
		if (user.isEnabled() != rmsUser.isEnabled()) {
			rmsUser.setEnabled(user.isEnabled());
		}
		// sync. directory user flag
		if (rmsUser.isDirectoryUser() != true) {
			rmsUser.setDirectoryUser(true);
		}

		return rmsUser;
	}

	/**
	 * Constructs a random string of upper case, lower case and special
	 * characters. This random string is intended to keep Directory users from
	 * logging in against this system until their password is explicitly
	 * changed.
	 * 
	 * @param userName
	 *            the user name
	 * 
	 * @return a random password
	 */

	protected String getPseudoRandomPassword(String userName) {
		String password = "";

		SecureRandom random = new SecureRandom();
		String letters = "23TUV45+@abcdefghjkmnp6789"
				+ "qrstuvwxyz#ABCDEFGH,J_KMNPQRSWXYZ";

		for (int i = 0; i < 16; i++) {
			int index = (int) (random.nextDouble() * letters.length());
			password = password + letters.substring(index, index + 1);
		}

		return password;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#purgeMissingDirectoryUsers(org
	 * .springframework .security.ldap.search.LdapUserSearch, int, int,
	 * com.evvato.rms.service.directory.DirectoryUserSync)
	 */
	@Override
	public int purgeMissingDirectoryUsers(LdapUserSearch directoryUserSearch,
			int maxPercentUsersToPurgeThreshold,
			int maxUsersToPurgeThreshold,
			DirectoryUserSync directoryUserSync) {

		int usersPurgedCount = 0;

		if (!configurationService.isDirectoryEnabled()) {
			log.info(
					"purgeMissingDirectoryUsers(): NOT in directory enabled "
							+ "mode, NO missing directory users will be purged");
			return usersPurgedCount;
		}

		log.debug(
				"purgeMissingDirectoryUsers): maxPercentUsersToPurgeThreshold {}",
				maxPercentUsersToPurgeThreshold);
		log.debug("purgeMissingDirectoryUsers): maxUsersToPurgeThreshold {}",
				maxUsersToPurgeThreshold);

		// Create a list of users that will be removed from the system once
		// all users have been checked.
		ArrayList<User> usersToPurge = new ArrayList<User>();
		String sortColumn = "userName";
		boolean assending = true;
		int numberOfRecords = 100;
		int percentUsersToPurge = 100;
		int totalUserCount = 0;
		int processedUsers = 0;
		// Loop through all record sets until there are no more records to be
		// processed
		List<User> userList;
		while ((userList = userDao.getUsers(processedUsers, numberOfRecords,
				sortColumn, assending)).size() > 0) {

			log.debug("purgeMissingDirectoryUsers(): totalUserCount {}",
					totalUserCount);
			log.debug("purgeMissingDirectoryUsers(): numberOfRecords {}",
					numberOfRecords);
			log.debug("purgeMissingDirectoryUsers(): sortColumn {}", sortColumn);

			for (int userListNdx = 0; userListNdx < userList.size(); userListNdx++) {

				totalUserCount++;
				processedUsers++;
				// Get DB user
				User rmsUser = userList.get(userListNdx);

				log.debug("purgeMissingDirectoryUsers(): rmsUser {}", rmsUser);

				DirContextOperations dirUser = null;

				if (rmsUser != null) {

					String userName = rmsUser.getUserName();

					log.debug(
							"purgeMissingDirectoryUsers(): checking {} for non-directory status",
							userName);

					if (isNonDirectoryUserName(userName)) {

						log.debug(
								"purgeMissingDirectoryUsers(): userName {} is a NON-directory users, it will be skipped",
								userName);
						totalUserCount--;
					} else {

						// Only sync DB user if it is a directory user
						log.debug(
								"purgeMissingDirectoryUsers(): user {} is a directory user",
								userName);

						// Query the directory for the user

						try {
							dirUser = directoryUserSearch
									.searchForUser(userName);
						} catch (UsernameNotFoundException e) {
						}

						if (dirUser != null) {
							// Found the user
							log.debug(
									"purgeMissingDirectoryUsers(): userName {} was found in the "
											+ "directory,it will NOT be purged. Syncing RMS with directory.",
											userName);

							try {
								directoryUserSync.syncUserWithDirectory(
										dirUser, userName);
							} catch (DirectoryUserValidationException usrValExec) {
								// A failed sync is only logged, the user is kept
								log.warn(
										"purgeMissingDirectoryUsers(): Some of the data for user {} "
												+ "cannot be read",
												userName);
							}

						} else {

							log.debug(
									"purgeMissingDirectoryUsers(): userName {} was NOT found in the "
											+ "directory, it will be added to a purge list",
											userName);
							usersToPurge.add(rmsUser);
						}
					}
				} else {
					log.error("purgeMissingDirectoryUsers(): rmsUser is null and cannot be");
				}

			} // end of for loop through user set
		} // end of while

		// Get the build count of users to purge.
		int usersToPurgeCount = usersToPurge.size();

		log.info("purgeMissingDirectoryUsers(): usersToPurgeCount {}",
				usersToPurgeCount);

		log.info("purgeMissingDirectoryUsers(): totalUserCount {}",
				totalUserCount);

		// Calculate percent of users to purge
		try {
			Double doublePercentVal = new Double(usersToPurgeCount)
					/ new Double(totalUserCount) * 100;
			percentUsersToPurge = doublePercentVal.intValue();
		} catch (ArithmeticException arithExe) {
			// handled in default declaration
			log.error(
					"purgeMissingDirectoryUsers(): ArithmeticException {}",
					arithExe.toString());
		}

		log.info(
				"purgeMissingDirectoryUsers(): percentUsersToPurge {}",
				percentUsersToPurge);

		log.info(
				"purgeMissingDirectoryUsers(): maxUsersToPurgeThreshold {}",
				maxUsersToPurgeThreshold);
		log.info(
				"purgeMissingDirectoryUsers(): maxPercentUsersToPurgeThreshold {}",
				maxPercentUsersToPurgeThreshold);

		// Check if any users need to be purged
		if (usersToPurge.size() > 0) {

			// Check against the thresholds

			if ((usersToPurgeCount >= maxUsersToPurgeThreshold)
					|| (percentUsersToPurge >= maxPercentUsersToPurgeThreshold)) {
				// Log a warning and purge nobody
				log.warn(
						"purgeMissingDirectoryUsers(): users will not be purged because the number of users to purge exceeds a threshold");
				log.warn(
						"purgeMissingDirectoryUsers(): usersToPurgeCount {} must be less than maxUsersToPurgeThreshold {} ",
						usersToPurgeCount, maxUsersToPurgeThreshold);
				log.warn(
						"purgeMissingDirectoryUsers(): percentUsersToPurge {} must be less than maxPercentUsersToPurgeThreshold {} ",
						percentUsersToPurge, maxPercentUsersToPurgeThreshold);
			} else {

				// Loop through the users to purge and delete them.
				for (User userToPurge : usersToPurge) {
					log.info(
							"purgeMissingDirectoryUsers(): purging user name {}",
							userToPurge.getUserName());

					// Copy the roles and contacts sets so they are not
					// modified while being removed
					List<UserContact> contactList = new ArrayList<UserContact>(
							userToPurge.getUserContacts());
					userToPurge.removeUserContacts(contactList);

					List<Role> roleList = new ArrayList<Role>(
							userToPurge.getRoles());
					userToPurge.removeRoles(roleList);

					// Delete the user from the DB
					deleteUser(userToPurge);
					userDao.flush();
					usersPurgedCount++;

				}

			}

		}

		log.info(
				"purgeMissingDirectoryUsers(): usersPurgedCount {}",
				usersPurgedCount);
		return usersPurgedCount;
	}

	/**
	 * Returns true if the user name is one of those predefined in the
	 * {@link #nonDirectoryUsers non-directory} users list.
	 * 
	 * @param userName
	 *            the user name to check
	 * 
	 * @return true if the user name is one of those predefined in the
	 *         {@link #nonDirectoryUsers non-directory} users list.
	 */
	public static boolean isNonDirectoryUserName(String userName) {

		boolean isNonDirectoryUser = false;
		for (String nonDirectoryUser : nonDirectoryUsers) {
			if (userName.equalsIgnoreCase(nonDirectoryUser)) {
				isNonDirectoryUser = true;
				break;
			}

		}
		return isNonDirectoryUser;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evvato.rms.service.user.UserService#syncUserContacts(com.evvato.rms.model
	 * .user.User, java.util.List)
	 */
	@Override
	public void syncUserContacts(User user,
			List<UserContact> syncContacts) {

		if (syncContacts == null)
			return;
		
		/*
		 * Types that have had at least 1 value to sync
		 */
		List<ContactType> syncContactTypes = 
				new ArrayList<ContactType>();
		/*
		 * A copy of the contacts to sync, compared against the user's contacts.
		 */
		List<UserContact> contactsToSync = new ArrayList<UserContact>(
				syncContacts);
		/*
		 * UserContact that are required to be added to the user
		 */
		List<UserContact> syncContactsToAddToUser = new ArrayList<UserContact>(
				syncContacts);

		Set<UserContact> userContacts = user.getUserContacts();
		long userId = user.getId();
		/*
		 * Only need to do updates if user has 1 value to update and it already exists.
		 */
		if (userContacts.size() == 1 && syncContacts.size() == 1) {
			UserContact syncContact = syncContacts.get(0);
			ContactType syncContactType = syncContact.getContactType();
			String syncContactValue = syncContact.getValue();
			String syncTypeName = syncContactType.getName();

			// Assume the user has 1 and only 1 contact, since they match the
			// directory contact,
			// update it
			UserContact userContact = (UserContact)user.getUserContacts().toArray()[0];
			ContactType userContactType = userContact.getContactType();
			String userContactValue = userContact.getValue();
			/*
			 * If the sync contact has an invalid contactTypeId
			 * this looks up the correct type by name.
			 */
			if (syncContactType.getId() == -1) {
				ContactType validContactType = contactTypeDao.findByContactTypeName(syncTypeName);
				if (validContactType != null) {
					syncContact.setContactType(validContactType);
				}
			}
			if (syncContactType.equals(userContactType)
					&& syncContactValue != null
					&& !syncContactValue
							.equalsIgnoreCase(userContactValue)) {
				// The user already has a contact with the sync type.
				// Update the new contact with data from the directory.
				userContact.setValue(syncContactValue);
				userContact.setDirectoryContact(true);
				updateUserContact(userId, userContact);
			}

			
			return;

		} else if (userContacts.size() == 0 && syncContacts.size() == 1) {			
			user.addUserContact(syncContacts.get(0));
			return;
			
		} else if (userContacts.size() == 1 && syncContacts.size() == 0) {
			UserContact usrContact = (UserContact)user.getUserContacts().toArray()[0];
			if (usrContact.isDirectoryContact()) {
				user.removeUserContact(usrContact);
			}	
				return;
			}
		
		
			boolean userHasSyncContactValue = false;
			// First resolve the contact types of the contacts to sync
			for (UserContact contactToSync : syncContacts) {
				
				// Skip null contacts
				if(contactToSync == null){
					continue;
				}
				
				ContactType contactToSyncType = contactToSync
						.getContactType();
				String contactToSyncTypeName = contactToSyncType.getName();
				UserContact contact = contactToSync;
				UserContact currentUserContact = null;
				long contactToSyncId = contactToSync.getId();
				
				/*
				 * If the sync contact has an invalid contactTypeId
				 * this looks up the correct type by name.
				 */
				if (contactToSyncType.getId() == -1) {
					ContactType foundContactType = contactTypeDao
							.findByContactTypeName(contactToSyncTypeName);
					if (foundContactType != null) {
						contact.setContactType(foundContactType);
					}
				}
				
				if(!syncContactTypes.contains(contact.getContactType())){
					syncContactTypes.add(contact.getContactType());
				}

				if (contactToSyncId != -1) { 
					// If this has a valid Id there probably should be a contact with this id already.
					currentUserContact = user.findUserContactById(contactToSyncId);					
					if (currentUserContact != null) {
						contact = currentUserContact;
					}
				}
				}		
			
	
		for (UserContact userContact : user.getUserContacts()) {
			ContactType userContactType = userContact.getContactType();
			String userContactValue = userContact.getValue();

			userHasSyncContactValue = false;
			for (UserContact syncContact : contactsToSync) {
				if (syncContact == null) {
					continue;
				}
				ContactType contactToSyncContactType = syncContact
						.getContactType();
				String syncContactValue = syncContact.getValue();
				if (userContactType.equals(contactToSyncContactType)
						&& userContactValue.equalsIgnoreCase(syncContactValue)) {
					// The user already has this contact
					userHasSyncContactValue = true;
					syncContactsToAddToUser.remove(syncContact);
				}
			}

			if (!userHasSyncContactValue && userContact.isDirectoryContact()) {
				userContact.setDirectoryContact(false);
				updateUserContact(userId, userContact);
			} else if (userHasSyncContactValue && !userContact.isDirectoryContact()) {
				userContact.setDirectoryContact(true);
				updateUserContact(userId, userContact);
			}
		}

		// Any contact in syncContactsToAddToUser now do not exist and should be added.
		for (UserContact syncContact : syncContactsToAddToUser) {
			if (syncContact == null) {
				continue;
			}
			addUserContact(userId, syncContact);
		}

		for (ContactType contactType : syncContactTypes) {
			reconcileContactTypes(user, contactType);
		}
	}
	
	/**
	 * Ensures that a user has at most 1 contact for a given type and value.
	 * 
	 * @param user
	 * @param contactType
	 */
	private void reconcileContactTypes(User user, ContactType contactType) {
		// Get all the user's contact of the specifies type to determine which
		// of same type are needed to be removed.
		// Only 1 contact per contact type and value is kept.
		List<UserContact> contactsForType = new ArrayList<UserContact>();	
		//Get list of values to ensure only have 1
		Map<String, List<UserContact>> contactsForValue = new Hashtable<String, List<UserContact>>();
		
		/*
		 * Comparator to sort contacts, should give enabled, all status and
		 * non-work contacts priority when deciding which to keep.
		 *
		 */
		int enabled = 16; // IsEnabled is the highest priority 
		int allStatusTypes = 8; //Then all status types
		int notDefaultType = 4; //Then any type that isn't the default
		Comparator<Object> contactPriorityComparator = 
			new Comparator<Object>() {
				@Override
				public int compare(Object firstContact,
						   Object secondContact) {
					int firstPriority = getPriority((UserContact)firstContact);
					int secondPriority = getPriority((UserContact)secondContact);
					if (firstPriority  < secondPriority) {
						return -1;
					}
					
					if (firstPriority  > secondPriority) {
						return 1;
					}
					return 0;		
					
				}
				@Override
				public boolean equals(Object compareObject) {
					 if (this == compareObject) {
					     return true;
					 }
					 return false;
				}
				
				/*
				 * Kinda of a hack to give higher integer value to more important contact
				 */
				private int getPriority(UserContact userContact) {
					int priority = 0;				
					if (userContact.isEnabled()) {
						priority += enabled;
					}
					if (userContact.isAllStatusTypes()) {
						priority += allStatusTypes;
					}					
					if (!userContact.getContactTypeName().equalsIgnoreCase("work")){
						priority += notDefaultType;
					}					
					return priority;
				}
			};
			
			
		for (UserContact userContact : user.getUserContacts()) {
			if (userContact.getContactType().equals(contactType)) {
				contactsForType.add(userContact);
			}
		}
			
		// Create list of all same value contacts
		for (UserContact userContact :  contactsForType) {
			String contactValue = userContact.getValue().toLowerCase();
			List<UserContact> duplicateContacts = contactsForValue.get(contactValue);
			if (duplicateContacts == null){
				duplicateContacts = new ArrayList<UserContact>();
			}
			duplicateContacts.add(userContact);
			contactsForValue.put(contactValue, duplicateContacts);
		}

		for (String contactValue: contactsForValue.keySet()) {
			List<UserContact> dupContacts = contactsForValue.get(contactValue);
			if (dupContacts.size() <= 1) {
				continue;
			}
			
			//Sort by priority: enabled, all status types, non-work type
			Collections.sort(dupContacts, contactPriorityComparator);
		    //Take the highest priority (last) item out of the list to keep it, the rest are removed.
			dupContacts.remove(dupContacts.size() - 1);
			if (log.isInfoEnabled()) {
				// The message is only built when info logging is enabled.
				log.info("reconcileContactTypes(): User name: " + user.getUserName() + " , removing: " + dupContacts.size() + " duplicate entries");
			}
			// The individual deletes are not audited
			user.removeUserContacts(dupContacts);
		}	
	}

	/**
	 * Gets the contact type dao.
	 * 
	 * @return the contact type dao
	 */
	public ContactTypeDao getContactTypeDao() {
		return contactTypeDao;
	}

	/**
	 * Sets the contact type dao.
	 * 
	 * @param contactTypeDao
	 *            the new contact type dao
	 */
	public void setContactTypeDao(ContactTypeDao contactTypeDao) {
		this.contactTypeDao = contactTypeDao;
	}

	/**
	 * Gets the password encoder.
	 * 
	 * @return the password encoder
	 */
	public PasswordEncoder getPasswordEncoder() {
		return encoder;
	}

	/**
	 * Sets the password encoder.
	 * 
	 * @param encoder
	 *            the new password encoder
	 */
	public void setPasswordEncoder(Ha1DigestPasswordEncoder encoder) {
		this.encoder = encoder;
	}

	/**
	 * Gets the auditor.
	 * 
	 * @return the auditor
	 */
	public Auditor getAuditor() {
		return auditor;
	}

	/**
	 * Sets the auditor.
	 * 
	 * @param auditor
	 *            the new auditor
	 */
	public void setAuditor(Auditor auditor) {
		this.auditor = auditor;
	}

	/**
	 * Gets the saved report manager.
	 * 
	 * @return the saved report manager
	 */
	public SavedReportManager getSavedReportManager() {
		return savedReportManager;
	}

	/**
	 * Sets the saved report manager.
	 * 
	 * @param savedReportManager the new saved report manager
	 */
	public void setSavedReportManager(SavedReportManager savedReportManager) {
		this.savedReportManager = savedReportManager;
	}
}

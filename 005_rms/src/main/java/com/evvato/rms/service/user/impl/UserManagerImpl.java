/*
 * Turns DTOs into stored User, contact, notification schedule, setting and role records, and turns
 * those records back into DTOs. Each incoming DTO names an operation (CREATE, UPDATE or DELETE),
 * and every save method switches on it. Writes go through UserService, reads go through the DAOs,
 * and conversion goes through the assemblers. The composite saveUser saves the user first, then
 * uses its id for the schedule, roles, contacts, settings and notification rules, flushes, and
 * reads the user back. All collaborators are injected through setters and must be set before any
 * call; the menu and report XML are rebuilt on each call from the authenticated user's roles.
 */
package com.evvato.rms.service.user.impl;

import com.evvato.rms.DuplicateNameException;
import com.evvato.rms.MissingDataException;
import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.RmsException;
import com.evvato.rms.assembler.role.RoleAssembler;
import com.evvato.rms.assembler.user.ContactTypeAssembler;
import com.evvato.rms.assembler.user.UserAssembler;
import com.evvato.rms.assembler.user.UserContactAssembler;
import com.evvato.rms.assembler.user.UserNotificationScheduleAssembler;
import com.evvato.rms.assembler.user.UserSettingAssembler;
import com.evvato.rms.dao.logging.SmsProviderDao;
import com.evvato.rms.dao.logging.SnppProviderDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dao.user.UserContactDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.dao.user.UserNotificationScheduleDao;
import com.evvato.rms.dao.user.UserSettingDao;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.user.ContactTypeDto;
import com.evvato.rms.dto.user.UserContactDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.dto.user.UserNotificationScheduleDto;
import com.evvato.rms.dto.user.UserSettingDto;
import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.user.ContactType;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.model.user.UserNotificationSchedule;
import com.evvato.rms.model.user.UserSetting;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.notification.NotificationManager;
import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;
import com.evvato.rms.service.user.UserManager;
import com.evvato.rms.service.user.UserService;
import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.hibernate.exception.ConstraintViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.xml.sax.SAXException;

public class UserManagerImpl implements UserManager {
	/**
	 * Message key for the error raised when an admin account is targeted by deleteUser or by any
	 * of the id, name or list delete paths.
	 */
	public static final String KEY = "delete.admin.account";

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Every password hash here is made by encodeWithSalt with the user name as salt, so a stored
	 * hash is tied to the name it was encoded with; updateUser depends on this.
	 */
	protected Ha1DigestPasswordEncoder encoder;
	protected String rolePrefix;

	protected GrantedAuthoritiesLoader gaLoader;
	protected MessageSource messageSource;

	protected String sitemapFileName;

	/**
	 * Handed to Sitemap on every call; it stays false unless setClassicReports changes it.
	 */
	private boolean classicReports = false;
	protected String reportDefinitionsFileName;

	private LicenseService licenseService;
	private UserService userService;
	private NotificationManager notificationManager;

	private ConfigurationService configurationService;

	protected UserDao userDao;
	protected UserContactDao userContactDao;
	protected UserNotificationScheduleDao userNotificationScheduleDao;
	protected ContactTypeDao contactTypeDao;
	protected UserSettingDao userSettingDao;
	protected SmsProviderDao smsProviderDao;
	protected SnppProviderDao snppProviderDao;
	protected RoleDao roleDao;
	protected StatusTypeDao statusTypeDao;

	protected UserAssembler userAssembler;
	protected UserContactAssembler userContactAssembler;
	protected ContactTypeAssembler contactTypeAssembler;
	protected UserNotificationScheduleAssembler userNotificationScheduleAssembler;
	protected UserSettingAssembler userSettingAssembler;
	protected RoleAssembler roleAssembler;

	public UserManagerImpl() {
		log.trace("UserManagerImpl() constructed");
	}

	/* Users */

	@Override
	public UserDto getUser(final String userName) {
		// A name made only of whitespace counts as missing, so "  " throws just as null does.
		if ((userName == null) || (userName.trim().length() == 0)) {
			throw new MissingDataException(messageSource, "User Name");
		}

		return userAssembler.assemble(userDao.findByUserName(userName));
	}

	@Override
	public UserDto getUserById(final Long id) {
		if (id == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		// Read lookups pass false as the second findById argument; updateUser is the one lookup in
		// this class that passes true.
		return userAssembler.assemble(userDao.findById(id, false));
	}

	@Override
	public UserDto getAuthenticatedUser() {
		// With no authentication, or with an anonymous token, the method returns null instead of
		// throwing; otherwise the principal's name goes through getUser.
		final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		final boolean anonymous = auth instanceof AnonymousAuthenticationToken;
		if ((auth != null) && !anonymous) {
			log.debug("Looking up User {}", auth.getName());
			return getUser(auth.getName());
		}
		return null;
	}

	@Override
	public String getSitemapForAuthenticatedUser() {
		// Roles are fetched fresh on each call and filter the sitemap file's content. The hosted
		// flag, the scheduling-license flag and classicReports are also passed in, so the same
		// roles can produce different XML on different deployments.
		final Set<String> roles = gaLoader.getRolesForAuthenticatedUser();
		final Sitemap sitemap = new Sitemap(this.sitemapFileName, roles, configurationService.isHosted(),
				licenseService.isSchedulingLicensed(), classicReports);
		return sitemap.asXML();
	}

	@Override
	public String getReportDefinitionsForAuthenticatedUser() throws SAXException {
		final Set<String> roles = gaLoader.getRolesForAuthenticatedUser();
		// Uses the same role filtering as the sitemap, but is driven only by the report
		// definitions file and the roles; parse problems surface as SAXException.
		final ReportDefinitions reportDefinitions = new ReportDefinitions(this.reportDefinitionsFileName, roles);
		return reportDefinitions.asXML();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<UserDto> getAllUsers() {
		return userAssembler.assemble(userDao.findAll());

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getUserCount() {
		return userDao.count();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<UserDto> getUsers(int rowStart, int numOfRecords, String sort, boolean asc) {
		// Paging and sorting arguments go to the DAO unchanged, and only the returned page is
		// assembled into DTOs.
		return userAssembler.assemble(userDao.getUsers(rowStart, numOfRecords, sort, asc));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserDto saveUser(UserDto userDto, UserNotificationScheduleDto notificationScheduleDto, List<RoleDto> roles,
			List<UserContactDto> contacts, List<UserSettingDto> userSettings,
			List<NotificationRuleDto> notifications) {
		// Only the user DTO is required. A child argument left null is skipped, and an empty list
		// simply runs its loop zero times.
		if (userDto == null) {
			throw new MissingDataException(messageSource, "User DTO");
		}

		// The user is saved first because every child save below needs its id; for a CREATE, the
		// returned DTO carries the newly assigned id.
		userDto = saveUser(userDto);
		// A DELETE makes saveUser(dto) return null, so a delete never touches the child lists and
		// this method also returns null.
		if (userDto == null) {
			return null;
		}

		// Children are saved in a fixed order: the schedule, then roles, contacts, settings, and
		// finally notification rules.
		if (notificationScheduleDto != null) {
			saveUserNotificationSchedule(userDto.getId(), notificationScheduleDto);
		}
		if (roles != null) {
			updateRoleMemberships(userDto.getId(), roles);
		}
		if (contacts != null) {
			saveUserContacts(userDto.getId(), contacts);
		}
		if (userSettings != null) {
			saveUserSettings(userDto.getId(), userSettings);
		}
		if (notifications != null) {
			saveUserNotifications(userDto.getId(), notifications);
		}

		// Flush so all changes are written before the user is read back
		userDao.flush();

		// Reading the user again after the flush returns it as stored, with the child changes
		// above included, rather than returning the intermediate DTO.
		return userAssembler.assemble(userDao.findById(userDto.getId(), false));

	}

	/**
	 * Each rule's operation name picks the action. A name that is not an Operation constant makes
	 * valueOf throw IllegalArgumentException and stops the loop, and the rules before it have
	 * already been processed.
	 */
	private void saveUserNotifications(Long userId, List<NotificationRuleDto> notifications) {
		for (NotificationRuleDto rule : notifications) {
			Operation op = Operation.valueOf(rule.getOperation());
			switch (op) {
			case DELETE:
				log.debug("Deleting user notification: {} ({})", rule.getName(), rule.getId());
				// A rule id of -1 is passed over, so no delete is requested for it.
				if (rule.getId() != -1) {
					notificationManager.deleteNotification(rule.getId());
				}
				break;

			case CREATE:
				log.debug("Creating user notification: {} ({})", rule.getName(), rule.getId());
				// CREATE and UPDATE make the same saveNotification call with the details' users,
				// roles, locations, location groups and status types; a rule without a details DTO
				// is skipped.
				if (rule.getNotificationRuleDetailsDto() != null) {
					notificationManager.saveNotification(rule, rule.getNotificationRuleDetailsDto().getUsers(),
							rule.getNotificationRuleDetailsDto().getRoles(), rule
									.getNotificationRuleDetailsDto().getLocations(),
							rule.getNotificationRuleDetailsDto().getLocationGroups(), rule.getNotificationRuleDetailsDto()
									.getStatusTypes());
				}
				break;

			case UPDATE:
				log.debug("Updating user notification: {} ({})", rule.getName(), rule.getId());
				if (rule.getNotificationRuleDetailsDto() != null) {
					notificationManager.saveNotification(rule,
							rule.getNotificationRuleDetailsDto().getUsers(), rule
									.getNotificationRuleDetailsDto().getRoles(), rule
									.getNotificationRuleDetailsDto().getLocations(), rule
									.getNotificationRuleDetailsDto().getLocationGroups(), rule
									.getNotificationRuleDetailsDto().getStatusTypes());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Dispatches on the DTO's operation. It returns the saved user for CREATE or UPDATE, null
	 * after a DELETE, and the DTO unchanged for any other operation.
	 */
	protected UserDto saveUser(UserDto dto) {
		if (dto == null) {
			throw new MissingDataException(messageSource, "User DTO");
		}

		try {
			Operation op = Operation.valueOf(dto.getOperation());
			switch (op) {
			case DELETE:
				deleteUser(dto);
				dto = null;
				break;

			case CREATE:
				dto = createUser(dto);
				break;

			case UPDATE:
				dto = updateUser(dto);
				break;
			default:
				break;
			}
		} catch (ConstraintViolationException e) {
			// A database constraint violation from any branch is reported as a duplicate user
			// name, using the name on the DTO passed in.
			throw new DuplicateNameException(messageSource, "duplicate.user.name",
					dto.getUserName());
		}

		return dto;
	}

	protected UserDto createUser(UserDto userDto) {
		if ((userDto == null) || (userDto.getId() == 0L)) {
			throw new MissingDataException(messageSource, "User");
		}
		log.debug("Creating User {}", userDto.getUserName());

		// The assembled entity gets its password hashed with the user name as salt, and its change
		// date set to now, before UserService creates it.
		User user = userAssembler.assemble(userDto);
		user.setPassword(encoder.encodeWithSalt(userDto.getPassword(), userDto.getUserName()));
		user.setPasswordChanged(new Date());
		user = userService.createUser(user);
		// The badge flag is applied in a second service call after creation, and the entity that
		// call returns is the one converted back to a DTO.
		user = userService.setUpdateManagerBadgeEnabledFlag(user, userDto.isUpdateManagerBadgeEnabled());
		return userAssembler.assemble(user);
	}

	protected UserDto updateUser(UserDto userDto) {
		if ((userDto == null) || (userDto.getId() == 0L)) {
			throw new MissingDataException(messageSource, "User");
		}
		log.debug("Updating User {}", userDto.getUserName());

		// The stored entity is loaded and compared with the DTO before the merge, because the
		// merge overwrites the name and password fields the comparisons read.
		User user = userDao.findById(userDto.getId(), true);
		boolean passwordChanged = false;
		boolean usernameChanged = false;
		if (!user.getUserName().equals(userDto.getUserName())) {
			usernameChanged = true;
		}

		// The DTO's password is compared with the stored hash. A DTO that echoes the stored value
		// counts as unchanged; any other value is treated as a new plain password.
		if (!userDto.getPassword().equals(user.getPassword())) {
			passwordChanged = true;
		}

		// If we're making the account enabled now and it had been disabled
		// before, reset the login attempts to 0
		if (!user.isEnabled() && userDto.isEnabled()) {
			// Only the switch from disabled to enabled resets the counter; saving an account that
			// is already enabled leaves its count as it was.
			if (user.getPasswordInvalidAttempts() > 0) {
				user.setPasswordInvalidAttempts(0);
			}
		}

		// The merge runs after both comparisons and before hashing, so the hash below is salted
		// with the name as merged from the DTO.
		userAssembler.merge(userDto, user);

		// Both branches of this condition reduce to passwordChanged. Example: name kept and
		// password changed gives a rehash; name changed and password kept throws, because the
		// stored hash was salted with the old name and there is no plain password to rehash it
		// with the new one.
		if ((usernameChanged && passwordChanged) || (!usernameChanged && passwordChanged)) {
			user.setPassword(encoder.encodeWithSalt(userDto.getPassword(), user.getUserName()));
			user.setPasswordChanged(new Date());
		} else if (usernameChanged && !passwordChanged) {
			throw new RuntimeException("Changing the username requires a password change!");
		}

		user = userService.updateUser(user);
		// As in createUser, the badge flag is set in a separate call after the update, and its
		// result is what gets assembled.
		user = userService.setUpdateManagerBadgeEnabledFlag(user, userDto.isUpdateManagerBadgeEnabled());
		return userAssembler.assemble(user);
	}

	@Override
	public void deleteUser(final UserDto dto) {
		// The user is looked up by the DTO's id and must exist, since isAdmin is called on it
		// directly.
		if ((dto == null) || (dto.getId() == 0L)) {
			throw new MissingDataException(messageSource, "User");
		}
		User user = userDao.findById(dto.getId(), false);

		// Don't allow admin to be deleted
		if (user.isAdmin()) {
			throw new RmsException(messageSource, KEY);
		}

		userService.deleteUser(user);
	}

	@Override
	public void deleteUsers(List<UserDto> userDtos) {
		// Each DTO is resolved by id and checked in list order. An admin entry throws at that
		// point, after the users before it have already been passed to UserService.deleteUser.
		if (userDtos == null) {
			throw new MissingDataException(messageSource, "User DTOs");
		}

		for (UserDto userDto : userDtos) {
			deleteNonAdminUser(userDao.findById(userDto.getId(), false));
		}
	}

	@Override
	public void deleteUserById(final Long id) {
		if ((id == null) || (id == 0L)) {
			throw new MissingDataException(messageSource, "User ID");
		}

		deleteNonAdminUser(userDao.findById(id, false));
	}

	@Override
	public void deleteUserByName(final String userName) {
		if ((userName == null) || (userName.trim().length() == 0)) {
			throw new MissingDataException(messageSource, "User Name");
		}

		deleteNonAdminUser(userDao.findByUserName(userName));
	}

	/**
	 * Shared admin guard for the id, name and list deletes; a null user skips the guard and is
	 * handed to UserService as it is.
	 */
	private void deleteNonAdminUser(final User user) {
		// Don't allow admin to be deleted
		if ((user != null) && user.isAdmin()) {
			throw new RmsException(messageSource, KEY);
		}

		userService.deleteUser(user);
	}

	@Override
	public void enableGuestAccount(final boolean enabled) {
		// The guest account is found by the fixed name "guest". This method and
		// isGuestAccountEnabled call methods on the result directly, so that user is expected to
		// exist.
		User guest = userDao.findByUserName("guest");
		guest.setEnabled(enabled);
		guest = userService.updateUser(guest);
	}

	@Override
	public boolean isGuestAccountEnabled() {
		User guest = userDao.findByUserName("guest");
		return guest.isEnabled();
	}

	/**
	 * @return list of ContactType
	 */
	@Override
	public List<ContactTypeDto> getAllContactTypes() {
		return contactTypeAssembler.assemble(contactTypeDao.findAll());
	}

	/* User Contacts */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<UserContactDto> getUserContacts(final Long userId) {
		// The id is used as given, with no missing-data check, and the user's contacts are
		// assembled straight from the entity's collection.
		final User user = userDao.findById(userId, false);
		return userContactAssembler.assemble(user.getUserContacts());
	}

	/**
	 * Only created or updated contacts are collected. A DELETE yields null from saveUserContact
	 * and is left out, so the result can be shorter than the input.
	 */
	protected List<UserContactDto> saveUserContacts(Long userId, List<UserContactDto> contacts) {
		final List<UserContactDto> results = new ArrayList<UserContactDto>();

		for (UserContactDto contact : contacts) {
			contact = saveUserContact(userId, contact);
			if (contact != null) {
				results.add(contact);
			}
		}

		return results;
	}

	/**
	 * Returns the saved contact for CREATE and UPDATE, and null for DELETE or any other operation.
	 */
	protected UserContactDto saveUserContact(Long userId, UserContactDto dto) {
		if (dto == null) {
			throw new MissingDataException(messageSource, "UserContact DTO");
		}

		UserContactDto result = null;

		Operation op = Operation.valueOf(dto.getOperation());
		switch (op) {
		case DELETE:
			removeUserContact(userId, dto);
			break;

		case CREATE:
			result = addUserContact(userId, dto);
			break;

		case UPDATE:
			result = updateUserContact(userId, dto);
			break;
		default:
			break;
		}
		return result;
	}

	protected UserContactDto addUserContact(Long userId,
			UserContactDto userContactDto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if ((userContactDto == null) || (userContactDto.getId() == 0L)) {
			throw new MissingDataException(messageSource, "UserContact DTO");
		}

		log.debug("Adding UserContact {}", userContactDto.getContactTypeName());

		// The contact type is resolved to a stored entity by the id on the DTO, and the message
		// format is set, before UserService attaches the contact to the user.
		UserContact uc = userContactAssembler.assemble(userContactDto);
		ContactType type = contactTypeDao.findById(userContactDto.getContactType(), false);
		uc.setContactType(type);
		updateNotificationMessageFormat(userContactDto, uc);

		// Specific status types are attached only when the contact is not marked for all status
		// types and the list is non-empty; when allStatusTypes is set, the list is ignored.
		if (!userContactDto.isAllStatusTypes()
				&& (userContactDto.getStatusTypes().size() > 0)) {
			for (StatusTypeDto stDto : userContactDto.getStatusTypes()) {
				uc.addStatusType(statusTypeDao.findById(stDto.getId(), false));
			}
		}

		uc = userService.addUserContact(userId, uc);

		return userContactAssembler.assemble(uc);
	}

	protected UserContactDto updateUserContact(Long userId,
			UserContactDto userContactDto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if ((userContactDto == null) || (userContactDto.getId() == 0L)) {
			throw new MissingDataException(messageSource, "UserContact DTO");
		}

		log.debug("Updating UserContact {}", userContactDto.getContactTypeName());

		User user = userDao.findById(userId, false);
		// The contact is searched within the given user's own contacts, so an id that belongs to
		// another user is reported as not found.
		UserContact uc = user.findUserContactById(userContactDto.getId());
		if (uc == null) {
			log.error("Contact {} not found for User {} <{}>", userContactDto
					.getId(), user.getUserName(), user.getId());
			throw new ObjectNotFoundException(messageSource, "UserContact");
		}

		userContactAssembler.merge(userContactDto, uc);
		// After the merge, the entity's allStatusTypes flag decides. When set, any specific types
		// are cleared; otherwise each status-type DTO is applied by its own operation, and UPDATE
		// or other operations are ignored. Example: entries {CREATE 3, DELETE 5} add type 3,
		// remove type 5, and leave the rest.
		if (uc.isAllStatusTypes()) {
			uc.getStatusTypes().clear();
		} else {
			for (StatusTypeDto stDto : userContactDto.getStatusTypes()) {
				Operation op = Operation.valueOf(stDto.getOperation());
				switch (op) {
				case DELETE:
					uc.removeStatusType(statusTypeDao.findById(stDto.getId(), false));
					break;

				case CREATE:
					uc.addStatusType(statusTypeDao.findById(stDto.getId(), false));
					break;

				default:
					break;
				}
			}
		}

		// Need to set the ContactType to the updated one from the DB
		if (uc.getContactType().getId() != userContactDto.getContactType()) {
			ContactType newType = contactTypeDao.findById(userContactDto.getContactType(), false);
			log.debug("ContactType has changed from {} to {}", uc.getContactType().getName(),
					newType.getName());
			uc.setContactType(newType);
		}

		// This runs after the contact type is settled and writes only when the stored format
		// differs from the DTO's.
		updateNotificationMessageFormat(userContactDto, uc);

		uc = userService.updateUserContact(userId, uc);

		return userContactAssembler.assemble(uc);
	}

	protected void removeUserContact(final Long userId, final UserContactDto userContactDto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (userContactDto == null) {
			throw new MissingDataException(messageSource, "UserContact DTO");
		}

		log.debug("Removing UserContact {}", userContactDto.getContactTypeName());

		// Removal goes by the contact's id alone; the two null checks above are its only guards.
		userService.removeUserContact(userId, userContactDto.getId());

	}

	/* UserNotificationSchedule */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserNotificationScheduleDto getUserNotificationSchedule(final Long userId) {
		final User user = userDao.findById(userId, false);
		return userNotificationScheduleAssembler.assemble(user.getUserNotificationSchedule());
	}

	protected UserNotificationScheduleDto saveUserNotificationSchedule(Long userId,
			UserNotificationScheduleDto dto) {
		if (dto == null) {
			throw new MissingDataException(messageSource, "UserNotificationSchedule DTO");
		}

		// Only CREATE and UPDATE act; DELETE and any other operation leave the schedule alone, and
		// the DTO comes back untouched.
		Operation op = Operation.valueOf(dto.getOperation());
		switch (op) {
		case CREATE:
			createUserNotificationSchedule(userId, dto);
			break;

		case UPDATE:
			updateUserNotificationSchedule(userId, dto);
			break;
		default:
			break;
		}

		// The same DTO instance is returned, because the create and update helpers write the id
		// and version into it in place.
		return dto;
	}

	protected UserNotificationScheduleDto createUserNotificationSchedule(Long userId,
			UserNotificationScheduleDto dto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (dto == null) {
			throw new MissingDataException(messageSource, "UserNotificationSchedule DTO");
		}

		log.debug("Creating UserNotificationSchedule ID: {}", dto.getId());

		UserNotificationSchedule uns = userNotificationScheduleAssembler.assemble(dto);
		uns = userService.createUserNotificationSchedule(userId, uns);
		// The stored id and version are copied back, so the caller's DTO matches the persisted
		// schedule and can be sent in a later UPDATE.
		dto.setId(uns.getId());
		dto.setVersion(uns.getVersion());

		return dto;
	}

	protected UserNotificationScheduleDto updateUserNotificationSchedule(Long userId,
			UserNotificationScheduleDto dto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (dto == null) {
			throw new MissingDataException(messageSource, "UserNotificationSchedule DTO");
		}

		log.debug("Updating UserNotificationSchedule ID: {}", dto.getId());

		User user = userDao.findById(userId, false);
		// The DTO is merged into the user's existing schedule, so the user is expected to already
		// have one; the new version is then copied back to the DTO.
		UserNotificationSchedule uns = user.getUserNotificationSchedule();
		userNotificationScheduleAssembler.merge(dto, uns);

		uns = userService.updateUserNotificationSchedule(userId, uns);
		dto.setVersion(uns.getVersion());

		return dto;
	}

	/* UserSetting management */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<UserSettingDto> getUserSettings(final Long userId) {
		User user = userDao.findById(userId, false);
		return userSettingAssembler.assemble(userSettingDao.findByUser(user));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserSettingDto getUserSetting(final Long userId, final String key) {
		User user = userDao.findById(userId, false);
		// The setting is found by the pair of user and key, and the assembled result of that
		// lookup is returned.
		return userSettingAssembler.assemble(userSettingDao.findByUserAndKey(user, key));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<UserSettingDto> saveUserSettings(Long userId, List<UserSettingDto> userSettings) {
		// DELETE results come back null and are left out of the list, as in saveUserContacts.
		List<UserSettingDto> results = new ArrayList<UserSettingDto>();

		for (UserSettingDto setting : userSettings) {
			setting = saveUserSetting(userId, setting);
			if (setting != null) {
				results.add(setting);
			}
		}

		return results;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserSettingDto saveUserSetting(Long userId, UserSettingDto dto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (dto == null) {
			throw new MissingDataException(messageSource, "UserSetting DTO");
		}

		UserSetting setting = null;

		Operation op = Operation.valueOf(dto.getOperation());
		switch (op) {
		case DELETE:
			removeUserSetting(userId, dto);
			break;

		case CREATE:
			setting = addUserSetting(userId, dto);
			break;

		case UPDATE:
			setting = updateUserSetting(userId, dto);
			break;

		default:
			break;
		}

		// The flush runs after every single operation, so a list save writes each setting before
		// the next one is processed.
		userSettingDao.flush();

		if (setting != null) {
			return userSettingAssembler.assemble(setting);
		} else {
			return null;
		}
	}

	protected UserSetting addUserSetting(Long userId, UserSettingDto dto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (dto == null) {
			throw new MissingDataException(messageSource, "UserSetting DTO");
		}

		log.debug("Adding UserSetting {}/{}.", dto.getKey(), dto.getValue());

		UserSetting us = userSettingAssembler.assemble(dto);
		us = userService.addUserSetting(userId, us);

		return us;
	}

	protected UserSetting updateUserSetting(Long userId, UserSettingDto dto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (dto == null) {
			throw new MissingDataException(messageSource, "UserSetting DTO");
		}

		log.debug("Updating UserSetting {}/{}.", dto.getKey(), dto.getValue());

		// The setting is located by its own id rather than by user and key; an id with no match is
		// logged and throws ObjectNotFoundException.
		UserSetting us = userSettingDao.findById(dto.getId(), false);
		if (us == null) {
			log.error("User Setting {} not found for User <{}>", dto.getId(), userId);
			throw new ObjectNotFoundException(messageSource, "UserSetting");
		}

		userSettingAssembler.merge(dto, us);

		us = userService.updateUserSetting(userId, us);

		return us;
	}

	protected void removeUserSetting(Long userId, UserSettingDto dto) {
		if (dto == null) {
			throw new MissingDataException(messageSource, "UserSetting DTO");
		}

		log.debug("Deleting UserSetting {}/{}.", dto.getKey(), dto.getValue());

		// Deletion goes by key, while update goes by id, so the DTO needs a key here and its id is
		// not read.
		userService.removeUserSetting(userId, dto.getKey());
	}

	// Removes the setting and flushes the change right away
	protected void deleteUserSetting(Long userId, String key) {
		userService.removeUserSetting(userId, key);
		userDao.flush();
	}

	@Override
	public void deleteUserSettings(final Long userId) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		userService.deleteUserSettings(userId);
	}

	/* System */

	@Override
	public void refreshUserSession() {
	}

	/* Roles */

	@Override
	public List<RoleDto> getUserRoles(final Long userId) {
		User user = userDao.findById(userId, false);
		return roleAssembler.assemble(user.getRoles());
	}

	@Override
	public void updateRoleMembership(Long userId, RoleDto dto) {
		if (dto == null) {
			throw new MissingDataException(messageSource, "Role DTO");
		}

		// Role changes are only additions or removals; an UPDATE is logged and changes nothing.
		Operation op = Operation.valueOf(dto.getOperation());
		switch (op) {
		case DELETE:
			removeRole(userId, dto);
			break;

		case CREATE:
			addRole(userId, dto);
			break;

		case UPDATE:
			log.debug("UPDATE Role {}", dto.getName());
			break;
		default:
			break;
		}
	}

	protected void addRole(Long userId, RoleDto dto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (dto == null) {
			throw new MissingDataException(messageSource, "Role DTO");
		}

		log.debug("Adding Role {}", dto.getName());

		// Only the role's id reaches the service; the name is used just for the log line.
		userService.addRole(userId, dto.getId());
	}

	protected void removeRole(Long userId, RoleDto dto) {
		if (userId == null) {
			throw new MissingDataException(messageSource, "User ID");
		}

		if (dto == null) {
			throw new MissingDataException(messageSource, "Role DTO");
		}

		log.debug("Removing Role {}", dto.getName());

		userService.removeRole(userId, dto.getId());
	}

	@Override
	public void updateRoleMemberships(Long userId, List<RoleDto> roles) {
		// Roles are applied one at a time in list order; a failing entry stops the loop after the
		// earlier changes were already passed to UserService.
		for (RoleDto role : roles) {
			updateRoleMembership(userId, role);
		}
	}

	/* Spring Security support methods */

	/**
	 * Returns the user's granted authorities.
	 */
	@Override
	public String[] getGrantedAuthorities() {
		return gaLoader.getGrantedAuthoritiesForAuthenticatedUser();
	}

	/**
	 * Returns the user's enabled status.
	 */
	@Override
	public boolean isUserEnabled(String userName) {
		return gaLoader.isUserEnabled(userName);
	}

	/* Properties */

	/**
	 * @return PasswordEncoder
	 */
	public PasswordEncoder getPasswordEncoder() {
		// Returned as Spring's PasswordEncoder type, while the setter requires the HA1 digest
		// encoder, whose encodeWithSalt the create and update paths call.
		return this.encoder;
	}

	/**
	 * @param encoder
	 */
	public void setPasswordEncoder(final Ha1DigestPasswordEncoder encoder) {
		this.encoder = encoder;
	}

	/**
	 * @return GrantedAuthoritiesLoader
	 */
	public GrantedAuthoritiesLoader getGrantedAuthoritiesLoader() {
		return this.gaLoader;
	}

	/**
	 * @param gaLoader
	 */
	public void setGrantedAuthoritiesLoader(final GrantedAuthoritiesLoader gaLoader) {
		this.gaLoader = gaLoader;
	}

	/**
	 * @return MessageSource
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}

	/**
	 * @param messageSource
	 */
	public void setMessageSource(final MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * @param userDao
	 */
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	/**
	 * @return UserDao
	 */
	public UserDao getUserDao() {
		return this.userDao;
	}

	/**
	 * @return UserContactDao
	 */
	public UserContactDao getUserContactDao() {
		return userContactDao;
	}

	/**
	 * @param userContactDao
	 */
	public void setUserContactDao(UserContactDao userContactDao) {
		this.userContactDao = userContactDao;
	}

	/**
	 * @return UserNotificationScheduleDao
	 */
	public UserNotificationScheduleDao getUserNotificationScheduleDao() {
		return userNotificationScheduleDao;
	}

	/**
	 * @param userNotificationScheduleDao
	 */
	public void setUserNotificationScheduleDao(UserNotificationScheduleDao userNotificationScheduleDao) {
		this.userNotificationScheduleDao = userNotificationScheduleDao;
	}

	/**
	 * @param contactTypeDao
	 */
	public void setContactTypeDao(ContactTypeDao contactTypeDao) {
		this.contactTypeDao = contactTypeDao;
	}

	/**
	 * @return ContactTypeDao
	 */
	public ContactTypeDao getContactTypeDao() {
		return this.contactTypeDao;
	}

	/**
	 * @return UserSettingDao
	 */
	public UserSettingDao getUserSettingDao() {
		return userSettingDao;
	}

	/**
	 * @param userSettingDao
	 */
	public void setUserSettingDao(UserSettingDao userSettingDao) {
		this.userSettingDao = userSettingDao;
	}

	public SmsProviderDao getSmsProviderDao() {
		return smsProviderDao;
	}

	public void setSmsProviderDao(SmsProviderDao smsProviderDao) {
		this.smsProviderDao = smsProviderDao;
	}

	public SnppProviderDao getSnppProviderDao() {
		return snppProviderDao;
	}

	public void setSnppProviderDao(SnppProviderDao snppProviderDao) {
		this.snppProviderDao = snppProviderDao;
	}

	/**
	 * @return RoleDao
	 */
	public RoleDao getRoleDao() {
		return this.roleDao;
	}

	/**
	 * @param roleDao
	 */
	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * @return UserAssembler
	 */
	public UserAssembler getUserAssembler() {
		return this.userAssembler;
	}

	/**
	 * @param userAssembler
	 */
	public void setUserAssembler(final UserAssembler userAssembler) {
		this.userAssembler = userAssembler;
	}

	/**
	 * @return UserContactAssembler
	 */
	public UserContactAssembler getUserContactAssembler() {
		return this.userContactAssembler;
	}

	/**
	 * @param userContactAssembler
	 */
	public void setUserContactAssembler(final UserContactAssembler userContactAssembler) {
		this.userContactAssembler = userContactAssembler;
	}

	/**
	 * @return ContactTypeAssembler
	 */
	public ContactTypeAssembler getContactTypeAssembler() {
		return this.contactTypeAssembler;
	}

	/**
	 * @param contactTypeAssembler
	 */
	public void setContactTypeAssembler(final ContactTypeAssembler contactTypeAssembler) {
		this.contactTypeAssembler = contactTypeAssembler;
	}

	/**
	 * @return UserNotificationScheduleAssembler
	 */
	public UserNotificationScheduleAssembler getUserNotificationScheduleAssembler() {
		return this.userNotificationScheduleAssembler;
	}

	/**
	 * @param userNotificationScheduleAssembler
	 */
	public void setUserNotificationScheduleAssembler(
			final UserNotificationScheduleAssembler userNotificationScheduleAssembler) {
		this.userNotificationScheduleAssembler = userNotificationScheduleAssembler;
	}

	/**
	 * @return UserSettingAssembler
	 */
	public UserSettingAssembler getUserSettingAssembler() {
		return this.userSettingAssembler;
	}

	/**
	 * @param userSettingAssembler
	 */
	public void setUserSettingAssembler(final UserSettingAssembler userSettingAssembler) {
		this.userSettingAssembler = userSettingAssembler;
	}

	/**
	 * @return RoleAssembler
	 */
	public RoleAssembler getRoleAssembler() {
		return this.roleAssembler;
	}

	/**
	 * @param roleAssembler
	 */
	public void setRoleAssembler(final RoleAssembler roleAssembler) {
		this.roleAssembler = roleAssembler;
	}

	/**
	 * @return String
	 */
	public String getRolePrefix() {
		return rolePrefix;
	}

	/**
	 * @param rolePrefix
	 */
	public void setRolePrefix(String rolePrefix) {
		this.rolePrefix = rolePrefix;
	}

	/**
	 * @return String
	 */
	public String getSitemapFileName() {
		return this.sitemapFileName;
	}

	/**
	 * File containing site flow details. File contents used in logic for the
	 * menu. Only menu items for roles associated with the authenticated user
	 * are returned to the client.
	 *
	 * @param sitemap
	 */
	public void setSitemapFileName(final String sitemap) {
		this.sitemapFileName = sitemap;
	}

	/**
	 * @return String
	 */
	public String getReportDefinitionsFileName() {
		return this.reportDefinitionsFileName;
	}

	/**
	 * File containing report definition details. File contents used in logic for the
	 * menu. Only menu items for roles associated with the authenticated user
	 * are returned to the client.
	 *
	 * @param reportDefinitionsFile
	 */
	public void setReportDefinitionsFileName(final String reportDefinitionsFile) {
		this.reportDefinitionsFileName = reportDefinitionsFile;
	}

	/**
	 * Get the UserService handle.
	 *
	 * @return UserService
	 */
	public UserService getUserService() {
		return this.userService;
	}

	/**
	 * Set the UserService handle.
	 *
	 * @param userService
	 */
	public void setUserService(final UserService userService) {
		this.userService = userService;
	}

	/**
	 * Get the Configuration service handle.
	 *
	 * @return ConfigurationService
	 */
	public ConfigurationService getConfigurationService() {
		return this.configurationService;
	}

	/**
	 * Set the configuration service handle.
	 *
	 * @param configurationService
	 */
	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * @return StatusTypeDao
	 */
	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}

	/**
	 * @param statusTypeDao
	 */
	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}

	/**
	 * @return LicenseService
	 */
	public LicenseService getLicenseService() {
		return licenseService;
	}

	/**
	 * @param licenseService
	 */
	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}

	/**
	 * @param notificationManager
	 */
	public void setNotificationManager(NotificationManager notificationManager) {
		this.notificationManager = notificationManager;
	}

	/**
	 * @return NotificationManager
	 */
	public NotificationManager getNotificationManager() {
		return this.notificationManager;
	}

	/**
	 * @return the classicReports
	 */
	public boolean isClassicReports() {
		return classicReports;
	}

	/**
	 * @param classicReports
	 *            the classicReports to set
	 */
	public void setClassicReports(final boolean classicReports) {
		this.classicReports = classicReports;
	}

	/* Helper Methods */

	/**
	 * Sets the contact's notification message format from the DTO when the
	 * contact has none or a different one.
	 * 
	 * @param dto
	 * @param uc
	 */
	protected void updateNotificationMessageFormat(UserContactDto dto, UserContact uc) {
		// The DTO holds the format as a number, which is compared with the enum's ordinal and
		// converted back through NotificationMessageFormat.valueOf. Example: stored ordinal 1 and
		// DTO 1 leave it as is; stored ordinal 1 with DTO 2, or a contact with no format yet, gets
		// replaced and logged.
		if ((uc.getNotificationMessageFormat() == null)
				|| (uc.getNotificationMessageFormat().ordinal() != dto
						.getNotificationMessageFormat())) {
			// Kept only for the log line, which prints null for a contact that had no format
			// before.
			NotificationMessageFormat oldFormat = uc.getNotificationMessageFormat();
			NotificationMessageFormat nmf = NotificationMessageFormat.valueOf(dto
					.getNotificationMessageFormat());
			uc.setNotificationMessageFormat(nmf);
			log.debug(
					"NotificationMessageFormat has changed from {} to {}",
					oldFormat, nmf.name());
		}
	}
}

/*
 * Manages notification templates and notification rules. It converts between DTOs and persisted
 * entities through the assemblers and DAOs, and hands some template work to NotificationService.
 * Deletes and saves are recorded through the Auditor: for a delete, an audit record is created
 * before the entity is removed and persisted after. An id of -1 on an incoming DTO means "not yet
 * saved". The class also builds location-group trees whose nodes carry notification indicators, so
 * a rule editor can show which groups and locations a rule covers. All collaborators arrive
 * through setters and stay null until wired.
 */
package com.evvato.rms.service.notification.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.location.LocationGroupAssembler;
import com.evvato.rms.assembler.notification.NotificationRuleAssembler;
import com.evvato.rms.assembler.notification.NotificationRuleDetailsAssembler;
import com.evvato.rms.assembler.notification.NotificationTemplateAssembler;
import com.evvato.rms.assembler.notification.NotificationTemplateMessageFormatAssembler;
import com.evvato.rms.assembler.notification.NotificationTemplateReplacementAssembler;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.notification.NotificationRuleDao;
import com.evvato.rms.dao.notification.NotificationTemplateDao;
import com.evvato.rms.dao.notification.NotificationTemplateMessageFormatDao;
import com.evvato.rms.dao.notification.NotificationTemplateReplacementDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.dto.EnumDto;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.dto.notification.NotificationRuleDetailsDto;
import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.dto.notification.NotificationTemplateDto;
import com.evvato.rms.dto.notification.NotificationTemplateMessageFormatDto;
import com.evvato.rms.dto.notification.NotificationTemplateReplacementCategoryDto;
import com.evvato.rms.dto.notification.NotificationTemplateReplacementDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.user.UserDto;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.enumeration.notification.NotificationTemplateReplacementCategory;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationRule;
import com.evvato.rms.model.notification.NotificationTemplate;
import com.evvato.rms.model.notification.NotificationTemplateMessageFormat;
import com.evvato.rms.model.notification.NotificationTemplateReplacement;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.enumeration.EnumManager;
import com.evvato.rms.service.messaging.MessagingManager;
import com.evvato.rms.service.misc.SmtpSettings;
import com.evvato.rms.service.notification.NotificationManager;
import com.evvato.rms.service.notification.NotificationService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.mail.MessagingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class NotificationManagerImpl implements NotificationManager {
	
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Used for the missing-id exceptions, the event type labels in getEventTypes and the
	 * replacement category names in createCategory.
	 */
	private MessageSource messageSource;
	private MessagingManager messagingManager;
	private EnumManager enumManager;
	private AssetManager assetManager;
	private Auditor auditor;
	
	private NotificationService notificationService;
	private NotificationRuleAssembler notificationRuleAssembler;
	private NotificationTemplateAssembler notificationTemplateAssembler;
	private NotificationTemplateMessageFormatAssembler notificationTemplateMessageFormatAssembler;
	private NotificationTemplateReplacementAssembler notificationTemplateReplacementAssembler;
	private NotificationRuleDetailsAssembler notificationRuleDetailsAssembler;
	/**
	 * Despite its name, this DAO loads, saves and deletes NotificationRule entities.
	 */
	private NotificationRuleDao notificationDao;
	private ContactTypeDao contactTypeDao;
	private NotificationTemplateDao notificationTemplateDao;
	private NotificationTemplateReplacementDao notificationTemplateReplacementDao;
	private NotificationTemplateMessageFormatDao notificationTemplateMessageFormatDao;
	private RoleDao roleDao;
	private UserDao userDao;
	private LocationGroupDao locationGroupDao;
	private LocationDao locationDao;
	private StatusTypeDao statusTypeDao;
	private LocationGroupAssembler locationGroupAssembler;
	private LocationAssembler locationAssembler;
	
	/**
	 * The constructor takes no arguments, so every DAO, assembler and manager must be injected
	 * through the setters below before any other method is called.
	 */
	public NotificationManagerImpl() {
		log.trace("NotificationManagerImpl() constructed");
	}
	
	
	
		
	@Override
	public List<NotificationTemplateDto> getAllNotificationTemplates() {
        // The DAO supplies the ordering by type; the assembler only converts each entity to a DTO
        // and keeps the list order.
        return notificationTemplateAssembler.assemble(notificationTemplateDao.findAllOrderedByType());
	}


	@Override
	public List<NotificationTemplateDto> getParameterTripNotificationTemplates() {
        // Same as getNotificationTemplatesByType, with the event type fixed to
        // ASSET_PARAMETER_TRIP.
        return notificationTemplateAssembler.assemble(notificationTemplateDao.findByEventType(EventType.ASSET_PARAMETER_TRIP));
	}
	
	
	@Override
	public List<NotificationTemplateDto> getParameterRestoreNotificationTemplates() {
        // Same as getNotificationTemplatesByType, with the event type fixed to
        // ASSET_PARAMETER_RESTORE.
        return notificationTemplateAssembler.assemble(notificationTemplateDao.findByEventType(EventType.ASSET_PARAMETER_RESTORE));
	}
	
	
	@Override
	public List<NotificationTemplateDto> getNotificationTemplatesByType(Integer templateTypeId) {
        // The numeric type id is mapped to an EventType through EventType.valueOf(Integer), so ids
        // that enum does not define depend on that method.
        return notificationTemplateAssembler.assemble(notificationTemplateDao.findByEventType(EventType.valueOf(templateTypeId)));
	}

	

	@Override
	public void deleteNotificationTemplate(Long notificationTemplateId) {
		// A null id is rejected before any audit record is created, so a bad request leaves no
		// audit trace.
		if (notificationTemplateId == null) {
			throw new MissingDataException(messageSource, "NotificationTemplate ID");
		}
		// The audit record is built before the template is removed and persisted only after the
		// service call returns, so a delete that throws leaves no persisted audit record.
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete notification template", "rmsNotificationTemplateDao"), notificationTemplateId);
		notificationService.deleteNotificationTemplate(notificationTemplateDao.findById(notificationTemplateId, false));		
		auditor.persistAuditRecord(auditRecord);
	}
	
	@Override
	public NotificationTemplateDto saveNotificationTemplate(NotificationTemplateDto notificationTemplateDto, List<NotificationTemplateMessageFormatDto> messageFormats) {
		NotificationTemplate notificationTemplate = null;
		NotificationTemplate defaultTemplateForType = null;
		
		// The current default for the event type is looked up before the DTO is merged or
		// assembled. It is only needed when the incoming DTO asks to be the default.
		if (notificationTemplateDto.isDefaultTemplate()) {
			defaultTemplateForType = notificationTemplateDao.findDefaultTemplateByEventType(EventType.valueOf(notificationTemplateDto.getEventType()));
		}	
		
		// An id of -1 builds a new entity from the DTO. Any other id loads the stored template and
		// merges the DTO's values into it.
		if (notificationTemplateDto.getId() != -1L) {
			notificationTemplate = notificationTemplateDao.findById(notificationTemplateDto.getId(), false);
			notificationTemplateAssembler.merge(notificationTemplateDto, notificationTemplate);
		} else {
			notificationTemplate = notificationTemplateAssembler.assemble(notificationTemplateDto);
		}
		
		// Every save stamps the template with the current time, whether it is new or existing.
		notificationTemplate.setModified(Calendar.getInstance().getTime());
		
		// Example: template A is the stored default for an event type and template B is saved with
		// the default flag. A's flag is cleared and A is persisted before B is saved, so the type
		// ends with one default. If the DTO is not marked default, the lookup is skipped and
		// nothing is cleared.
		if (notificationTemplate.isDefaultTemplate() && defaultTemplateForType != null) {
			// only one default template per event type: clear the flag on the previous default
			if (defaultTemplateForType.getId() != notificationTemplate.getId()) {
				defaultTemplateForType.setDefaultTemplate(false);
				notificationTemplateDao.makePersistent(defaultTemplateForType);
			}
		}
		// The saved instance returned by the service replaces the local reference, so the message
		// formats below are linked to the persisted template.
		notificationTemplate = notificationService.saveNotificationTemplate(notificationTemplate);
		
		// go through the message formats of the notification and apply addition changes
		// for this assembly, Dto => Entity
		for (NotificationTemplateMessageFormatDto messageFormat: messageFormats) {
			// Only UNCHANGED is skipped, compared by ordinal. Every other operation value, DELETE
			// included, goes through the same assemble-or-merge and makePersistent path below.
			if (messageFormat.getOperation() != Operation.UNCHANGED.ordinal()) {
				NotificationTemplateMessageFormat format = null;
				// As with templates, an id of -1 means a new format entity; otherwise the stored
				// one is loaded and merged.
				if (messageFormat.getId() == -1L) {
					format = notificationTemplateMessageFormatAssembler.assemble(messageFormat);
				} else {
					format = notificationTemplateMessageFormatDao.findById(messageFormat.getId(), false);
					notificationTemplateMessageFormatAssembler.merge(messageFormat, format);
				}
				
				// The format enum is set from the DTO's integer after the merge, so this value is
				// what gets stored.
				format.setNotificationMessageFormat(NotificationMessageFormat.valueOf(messageFormat.getNotificationMessageFormat()));
				format.setNotificationTemplate(notificationTemplate);
				notificationTemplateMessageFormatDao.makePersistent(format);
			}
		}
		
        // The returned DTO is built from the saved entity. The auditor gets both that DTO and the
        // incoming one.
        NotificationTemplateDto returnDto = notificationTemplateAssembler.assemble(notificationTemplate);
        auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("notification template", "rmsNotificationTemplateDao"), notificationTemplateDto);
		return returnDto;
	}

	
	@Override
	public List<EnumDto> getEventTypes() {
		// Every EventType constant is converted, with labels resolved through messageSource.
		return enumManager.convertEnum(EventType.values(), messageSource);
	}


	@Override
	public NotificationTemplateDto getNotificationTemplateById(Long notificationTemplateId) {
		// Loading is left to NotificationService; the result is only converted to a DTO.
		return notificationTemplateAssembler.assemble(notificationService.getNotificationTemplate(notificationTemplateId));
	}



	@Override
	public NotificationTemplateDto copyNotificationTemplateById(Long notificationTemplateId) {
		// The copy itself is made by NotificationService; this method converts the returned
		// template.
		return notificationTemplateAssembler.assemble(notificationService.copyNotificationTemplateById(notificationTemplateId));
	}



	@Override
	public List<NotificationTemplateMessageFormatDto> getNotificationTemplateMessageFormats(NotificationTemplateDto notificationTemplateDto) {
		
		// The template entity is built with the same new-or-merge rule as
		// saveNotificationTemplate, but only to look up its formats. This method makes no
		// makePersistent or service save call.
		NotificationTemplate notificationTemplate = null;
		if (notificationTemplateDto.getId() != -1L) {
			notificationTemplate = notificationTemplateDao.findById(notificationTemplateDto.getId(), false);
			notificationTemplateAssembler.merge(notificationTemplateDto, notificationTemplate);
		} else {
			notificationTemplate = notificationTemplateAssembler.assemble(notificationTemplateDto);
		}
		return notificationTemplateMessageFormatAssembler.assemble(notificationService.getNotificationTemplateMessageFormats(notificationTemplate));
	}

	
	@Override
	public void sendTestEmail(SmtpSettings smtpSettings, String to, String subject, String messageBody) throws MessagingException, UnsupportedEncodingException {
		// Passes the SMTP settings and message straight to the messaging manager; its checked
		// exceptions propagate unchanged.
		messagingManager.sendTestEmail(smtpSettings, to, subject, messageBody);
	}

	@Override
	public List<NotificationRuleDto> getNotifications() {
		// A null user is passed to findByUser here, where getUserNotifications passes a loaded
		// User. Which rules that selects is decided by the DAO.
		List<NotificationRule> list = notificationDao.findByUser(null);
		return notificationRuleAssembler.assemble(list);
	}
	
	@Override
	public List<NotificationRuleDto> getUserNotifications(Long userId) {
		// The user is loaded by id first, and that entity is handed to the rule DAO's user query.
		User user = userDao.findById(userId, false);
		List<NotificationRule> list = notificationDao.findByUser(user);
		return notificationRuleAssembler.assemble(list);
	}


	@Override	
	public NotificationRuleDetailsDto getNotificationDetails(Long notificationId) {
		// A null id is rejected before any lookup.
		if (notificationId == null) {
			throw new MissingDataException(messageSource, "Notification ID");
		}
		NotificationRule notification = notificationDao.findById(notificationId, false);
		NotificationRuleDetailsDto notificationDetailsDto = notificationRuleDetailsAssembler.assemble(notification);
		
		// remove the amx user details if we aren't actually logged in as amx
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Boolean.getBoolean reads the JVM system property "rms.hosted" and is true only when it
		// equals "true", ignoring case. The "amx" user is filtered out only when that property is
		// set, someone is authenticated, and the caller's name is not "amx". With no
		// authentication the list is returned unchanged.
		if (Boolean.getBoolean("rms.hosted") && authentication != null && !"amx".equals(authentication.getName())) {
			List<UserDto> users = notificationDetailsDto.getUsers();			
			UserDto amxUser = null;
			// If several entries share the name, the last one seen is kept, and
			// List.remove(Object) then removes a single matching entry.
			for (UserDto userDto: users) {
				if ("amx".equals(userDto.getUserName())) {
					amxUser = userDto;
				}
			}
			if (amxUser != null && users != null) {
				users.remove(amxUser);
			}
		}
		
		return notificationDetailsDto;
	}

	@Override
	public void deleteNotification(Long notificationId) {
		if (notificationId == null) {
			throw new MissingDataException(messageSource, "Notification ID");
		}
		// Same order as deleteNotificationTemplate: the audit record is created, the rule is
		// deleted, and the record is persisted only if the delete returns.
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete notification rule", "rmsNotificationRuleDao"), notificationId);
		notificationDao.delete(notificationDao.findById(notificationId, false));
		auditor.persistAuditRecord(auditRecord);
		
	}

	@Override
	public void deleteNotifications(List<NotificationRuleDto> notifications) {
		for (NotificationRuleDto rule: notifications) {
			// Rules still carrying id -1 were never saved and are skipped. Each other rule goes
			// through deleteNotification, so each gets its own null check and audit record. An
			// empty list does nothing.
			if (rule.getId() != -1L) {
				deleteNotification(rule.getId());
			}
		}
	}
	
	@Override
	public NotificationRuleDto saveNotification(NotificationRuleDto notificationDto, List<UserDto> userDtos, List<RoleDto> roleDtos, 
			List<LocationDto> locationDtos, List<LocationGroupDto> locationGroupDtos, List<StatusTypeDto> statusTypeDtos) {
		NotificationRule notification = null;
		Role role = null;
		User user = null;
		Location location = null;
		LocationGroup locationGroup = null;
		StatusType statusType = null;
		// The owning user is set only for a new rule. A user id of null or -1 leaves the rule
		// without an owner. For an existing rule the owner is not touched in this method.
		if (notificationDto.getId() == -1L) {
			notification = notificationRuleAssembler.assemble(notificationDto);
			if (notificationDto.getUser() != null && notificationDto.getUser() != -1L) {
				user = userDao.findById(notificationDto.getUser(), false);
				notification.setUser(user);
			} else {
				notification.setUser(null);
			}
		} else {
			notification = notificationDao.findById(notificationDto.getId(), false);
			notificationRuleAssembler.merge(notificationDto, notification);
		}

		// All five lists below follow the same rules. A null list is skipped. For each entry, the
		// operation integer is decoded with Operation.valueOf and the entity is loaded by the
		// DTO's id before the switch, even for no-op entries. CREATE adds the entity to the rule,
		// DELETE removes it, and UPDATE and UNCHANGED change nothing. The default branch only logs
		// a warning.
		if (locationDtos != null) {
			log.debug("Notification: {} --  Individual Locations: {}", notification.getName(), locationDtos.size());
			for (LocationDto locationDto: locationDtos) {	
				log.debug("{} Location {}", Operation.valueOf(locationDto.getOperation()), locationDto.getName());
				location = locationDao.findById(locationDto.getId(), false);
				switch (Operation.valueOf(locationDto.getOperation())) {
					case CREATE:
						notification.addLocation(location);
						break;
					case UPDATE: 
						break;
					case DELETE:
						notification.removeLocation(location);
						break;
					case UNCHANGED: 
						break;
					default: 
						log.warn("Unexpected Location operation ({}) in saveNotification", Operation.valueOf(locationDto.getOperation()));
				}
			}
		}
		
		
		// Location groups attached directly to the rule, handled with the same operation rules as
		// locations.
		if (locationGroupDtos != null) {
			log.debug("Notification: {} --  Individual LocationGroups: {}", notification.getName(), locationGroupDtos.size());
			for (LocationGroupDto locationGroupDto: locationGroupDtos) {	
				log.debug("{} LocationGroup {}", Operation.valueOf(locationGroupDto.getOperation()), locationGroupDto.getName());
				locationGroup = locationGroupDao.findById(locationGroupDto.getId(), false);
				switch (Operation.valueOf(locationGroupDto.getOperation())) {
					case CREATE:
						notification.addLocationGroup(locationGroup);
						break;
					case UPDATE: 
						break;
					case DELETE:
						notification.removeLocationGroup(locationGroup);
						break;
					case UNCHANGED: 
						break;
					default: 
						log.warn("Unexpected LocationGroup operation ({}) in saveNotification", Operation.valueOf(locationGroupDto.getOperation()));
				}
			}
		}
		
		// The rule's owner was already set above, so reusing the user variable here does not
		// change the owner.
		if (userDtos != null) {
			log.debug("Notification: {} --  Individual Users: {}", notification.getName(), userDtos.size());
			for (UserDto userDto: userDtos) {	
				log.debug("{} User {}", Operation.valueOf(userDto.getOperation()), userDto.getUserName());
				user = userDao.findById(userDto.getId(), false);
				switch (Operation.valueOf(userDto.getOperation())) {
					case CREATE:
						notification.addUser(user);
						break;
					case UPDATE: 
						break;
					case DELETE:
						notification.removeUser(user);
						break;
					case UNCHANGED: 
						break;
					default: 
						log.warn("Unexpected user operation ({}) in saveNotification", Operation.valueOf(userDto.getOperation()));
				}
			}
		}
		
		// Roles use the same add and remove handling as the other lists.
		if (roleDtos != null) {
			log.debug("Notification: {} --  Individual Roles: {}", notification.getName(), roleDtos.size());
			for (RoleDto roleDto: roleDtos) {	
				log.debug("{} Role {}", Operation.valueOf(roleDto.getOperation()), roleDto.getName());
				role = roleDao.findById(roleDto.getId(), false);
				switch (Operation.valueOf(roleDto.getOperation())) {
					case CREATE:
						notification.addRole(role);
						break;
					case UPDATE: 
						break;
					case DELETE:
						notification.removeRole(role);
						break;
					case UNCHANGED: 
						break;
					default: 
						log.warn("Unexpected operation ({}) in saveNotification", Operation.valueOf(roleDto.getOperation()));
				}
			}
		}

		// Status types are added and removed with the same operation rules as the other lists.
		if (statusTypeDtos != null) {
			log.debug("Notification: {} --  Individual StatusTypeDtos: {}", notification.getName(), statusTypeDtos.size());
			for (StatusTypeDto statusTypeDto: statusTypeDtos) {	
				log.debug("{} StatusType {}", Operation.valueOf(statusTypeDto.getOperation()), statusTypeDto.getName());
				statusType = statusTypeDao.findById(statusTypeDto.getId(), false);
				switch (Operation.valueOf(statusTypeDto.getOperation())) {
					case CREATE:
						notification.addStatusType(statusType);
						break;
					case UPDATE: 
						break;
					case DELETE:
						notification.removeStatusType(statusType);
						break;
					case UNCHANGED: 
						break;
					default: 
						log.warn("Unexpected operation ({}) in saveNotification", Operation.valueOf(statusTypeDto.getOperation()));
				}
			}
		}

		
		// The rule is persisted once, after all collection changes have been applied. Pending
		// changes are then flushed before the DTO is built and audited.
		notification = notificationDao.makePersistent(notification);		
		notificationDao.flush();
		NotificationRuleDto returnDto = notificationRuleAssembler.assemble(notification);
        auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("notification rule", "rmsNotificationRuleDao"), notificationDto);
		
		return returnDto;
	}
	
	/**
	 * Walks the subtree depth first and sets every descendant group's indicator to 1. Example: for
	 * G with child C and grandchild D, both C and D become 1. G itself is set by the caller.
	 */
	private void selfIndicateChildren(LocationGroupDto group) {
		for (LocationGroupDto child : group.getChildren()) {			
			child.setNotificationIndicator(1);
			if (child.getChildren().size() > 0) {
				selfIndicateChildren(child);
			}			
		}
	}

	// indicator values: 0 = not indicated, 1 = indicated itself, 2 = has indicated children
	private LocationGroupDto setGroupNotificationIndicator(LocationGroupDto group, long groupId, int indicator, Boolean limitLocations) {
		LocationGroupDto effectedGroup = null;
		if (group.getId() == groupId) {
			group.setNotificationIndicator(indicator);
			if (group.getNotificationIndicator() == 1) { // a whole group is highlighted
				selfIndicateChildren(group);
			}
			return group;
		}
		// The search stops at the first child subtree that contains the id, so only one path is
		// updated per call.
		for (LocationGroupDto child : group.getChildren()) {			
			effectedGroup = setGroupNotificationIndicator(child, groupId, indicator, limitLocations);
			if (effectedGroup != null) {
				if (group.getNotificationIndicator() == 0) {
					group.setNotificationIndicator(2);
					group.setChildLocations(getLocationsByGroupId(group.getId(), limitLocations));
				}
				return effectedGroup;
			}
		}
		return effectedGroup;
	}
	
	@Override
	public List<LocationGroupDto> getLocationGroupHierarchyForNotification(Long notificationId, Boolean limitLocations) {
		// An empty hierarchy is returned at once, before the rule is loaded.
		List<LocationGroupDto> groups = getLocationGroupHierarchy(limitLocations);
		if (groups.size() == 0) {
			return groups;
		}
		
		//warn if there's more than one top level group
		if (groups.size() > 1) {
			// Only the first top-level group is searched below, so groups under any other root are
			// never marked.
			log.error("Unexpected number of top level groups! Should be 1, is {}", groups.size());
		}
		
		NotificationRule notification = notificationDao.findById(notificationId, false);
		
		// Locations are processed before groups. Each location's own group is marked 2 first.
		// Groups chosen directly on the rule are then marked 1, which overrides any 2 they got
		// from a location and sets their whole subtree to 1. Example: if the rule has location L
		// in group A and also group A itself, A ends at 1.
		for (Location location: notification.getLocations()) {
			setGroupNotificationIndicator(groups.get(0), location.getLocationGroup().getId(), 2, limitLocations);
		}
		for (LocationGroup group: notification.getLocationGroups()) {
			setGroupNotificationIndicator(groups.get(0), group.getId(), 1, limitLocations);
		}
		return groups;
	}
	
	// like getLocationGroupHierarchyForNotification, but also marks the individual notifying locations
	@Override
	public List<LocationGroupDto> getLocationGroupHierarchyForNotificationForPreview(Long notificationId, Boolean limitLocations) {
		List<LocationGroupDto> groups = getLocationGroupHierarchy(limitLocations);
		if (groups.size() == 0) {
			return groups;
		}
		
		//warn if there's more than one top level group
		if (groups.size() > 1) {
			log.error("Unexpected number of top level groups! Should be 1, is {}", groups.size());
		}
		
		NotificationRule notification = notificationDao.findById(notificationId, false);
		LocationGroupDto locationGroupDto = null;
		for (Location location: notification.getLocations()) {
			// The returned DTO is the location's own group. Its child locations are filled in if
			// needed, and the entry with the same id as the rule's location is marked 1, so
			// individual locations show in the preview as well as their groups.
			locationGroupDto = setGroupNotificationIndicator(groups.get(0), location.getLocationGroup().getId(), 2, limitLocations);
			if (locationGroupDto != null) {			
				if (locationGroupDto.getChildLocations() == null) {
					// if we didn't get anything from db.
					// try to populate the locations
					locationGroupDto.setChildLocations(getLocationsByGroupId(locationGroupDto.getId(), limitLocations));
				}
				for (LocationDto loc: locationGroupDto.getChildLocations()) {
					if (loc.getId() == location.getId()) {
						loc.setNotificationIndicator(1);
					}
				}
			}
		}
		// Groups are applied last, as in getLocationGroupHierarchyForNotification, so a directly
		// chosen group ends at 1. selfIndicateChildren marks only child groups, so location flags
		// set above are kept.
		for (LocationGroup group: notification.getLocationGroups()) {
			setGroupNotificationIndicator(groups.get(0), group.getId(), 1, limitLocations);
		}
		return groups;
	}

	@Override
	public List<LocationDto> getLocationsForNotification(Long notificationId, Long parentGroupId, Boolean limitLocations) {
		// Returns the group's locations with indicator 1 on those that belong to the rule. The
		// break ends the inner scan after the first match. Other entries keep whatever indicator
		// the assembler gave them.
		List<LocationDto> locationDtos = getLocationsByGroupId(parentGroupId, limitLocations);
		NotificationRule notification = notificationDao.findById(notificationId, false);
		for (LocationDto locationDto: locationDtos) {
			for (Location nloc: notification.getLocations()) {
				if (nloc.getId() == locationDto.getId()) {
					locationDto.setNotificationIndicator(1);
					break;
				}
			}
		}
		
		return locationDtos;
	}
	
	

	private NotificationTemplateReplacementCategoryDto createCategory(NotificationTemplateReplacementCategory cat) {
		// The message key is the enum class's simple name, a dot and the ordinal; for example,
		// ordinal 2 gives "NotificationTemplateReplacementCategory.2". Spring's getMessage without
		// a default throws NoSuchMessageException when the key is missing.
		String key = cat.getClass().getSimpleName() + "." + cat.ordinal();
		String localizedName = messageSource.getMessage(key, null, LocaleContextHolder.getLocale());
		NotificationTemplateReplacementCategoryDto dto = new NotificationTemplateReplacementCategoryDto();
		dto.setName(localizedName);
		dto.setOrdinal(cat.ordinal());
		return dto;
	}
	
	
	@Override
	public List<NotificationTemplateReplacementCategoryDto> getNotificationTemplateReplacementCategories(Integer templateTypeId) {
		// Filled in enum declaration order, and only with categories that have at least one
		// replacement for this event type.
		List<NotificationTemplateReplacementCategoryDto> categories = new ArrayList<NotificationTemplateReplacementCategoryDto>(0);
		EventType ntt = EventType.valueOf(templateTypeId);	
		List<NotificationTemplateReplacement> notificationTemplateReplacements = notificationTemplateReplacementDao.findByEventType(ntt);

		List<NotificationTemplateReplacementDto> notificationTemplateReplacementDtos = notificationTemplateReplacementAssembler.assemble(notificationTemplateReplacements);

		// createCategory runs for every category, even those left out of the result, so every
		// category needs a message key. A category DTO is added to the result just before its
		// first replacement is attached.
		for (NotificationTemplateReplacementCategory replacementCategory: NotificationTemplateReplacementCategory.values()) {
			NotificationTemplateReplacementCategoryDto replacementCategoryDto = createCategory(replacementCategory);
			int categoryId = replacementCategory.ordinal();
			
			for (NotificationTemplateReplacementDto replacement: notificationTemplateReplacementDtos) {
				// Replacements are matched to a category by ordinal. Example: a replacement whose
				// category value is 1 goes under the constant with ordinal 1, in the DTO order
				// returned by the DAO.
				if (replacement.getNotificationTemplateReplacementCategory() == categoryId) {
					if (replacementCategoryDto.getChildren().size() == 0) {
						categories.add(replacementCategoryDto);
					}
					replacementCategoryDto.addChild(replacement);
				}
			}
		}
		return categories;
	}
	
	
	
	@Override
	public List<LocationGroupDto> getLocationGroupHierarchy(Boolean limitLocations) {
		List<LocationGroupDto> groups = null;

		// limitLocations is unboxed here, so callers must pass a non-null value. True takes the
		// hierarchy from the asset manager; false assembles all groups that have no parent, in
		// "hierarchy" form.
		if (limitLocations) {
			groups = assetManager.getLocationGroupHierarchy();
		} else {
			groups = locationGroupAssembler.assemble(locationGroupDao.findUnparentedGroups(), "hierarchy");
		}
		return groups;
	}
	
	@Override
	public List<LocationDto> getLocationsByGroupId(Long groupId, Boolean limitLocations) {
		List<LocationDto> locationDtos = null;

		// Chooses its source with the same flag as getLocationGroupHierarchy, so callers should
		// pass matching values to both methods.
		if (limitLocations) {
			locationDtos = assetManager.getLocationsByGroupId(groupId);
		} else {
			// On the false branch, every location of the group is returned, assembled from the
			// group entity's own collection.
			LocationGroup group = locationGroupDao.findById(groupId, false);       	
			locationDtos = locationAssembler.assemble(group.getLocations());
		} 
		
		return locationDtos;
	}
	

	/**
	 * @return the messageSource
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}



	/**
	 * @param messageSource the messageSource to set
	 */
	public void setMessageSource(MessageSource messageSource) {
		// Read by both delete methods, getNotificationDetails, getEventTypes and createCategory;
		// none of them check it for null.
		this.messageSource = messageSource;
	}

	

	/**
	 * @return the contactTypeDao
	 */
	public ContactTypeDao getContactTypeDao() {
		return contactTypeDao;
	}

	/**
	 * @param contactTypeDao the contactTypeDao to set
	 */
	public void setContactTypeDao(ContactTypeDao contactTypeDao) {
		this.contactTypeDao = contactTypeDao;
	}
	/**
	 * @param notificationTemplateAssembler the notificationTemplateAssembler to set
	 */
	public void setNotificationTemplateAssembler(NotificationTemplateAssembler notificationTemplateAssembler) {
		this.notificationTemplateAssembler = notificationTemplateAssembler;
	}
	
	
	/**
	 * @return the notificationTemplateAssembler
	 */
	public NotificationTemplateAssembler getNotificationTemplateAssembler() {
		return notificationTemplateAssembler;
	}



	/**
	 * @param notificationTemplateDao the notificationTemplateDao to set
	 */
	public void setNotificationTemplateDao(NotificationTemplateDao notificationTemplateDao) {
		this.notificationTemplateDao = notificationTemplateDao;
	}
	
	
	public NotificationTemplateDao getNotificationTemplateDao() {
		return notificationTemplateDao;
	}




	/**
	 * @return the notificationService
	 */
	public NotificationService getNotificationService() {
		return notificationService;
	}

	/**
	 * @param notificationService the notificationService to set
	 */
	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}



	/**
	 * @return the notificationTemplateMessageFormatAssembler
	 */
	public NotificationTemplateMessageFormatAssembler getNotificationTemplateMessageFormatAssembler() {
		return notificationTemplateMessageFormatAssembler;
	}



	/**
	 * @param notificationTemplateMessageFormatAssembler the notificationTemplateMessageFormatAssembler to set
	 */
	public void setNotificationTemplateMessageFormatAssembler(NotificationTemplateMessageFormatAssembler notificationTemplateMessageFormatAssembler) {
		this.notificationTemplateMessageFormatAssembler = notificationTemplateMessageFormatAssembler;
	}



	/**
	 * @return the notificationDao
	 */
	public NotificationRuleDao getNotificationDao() {
		return notificationDao;
	}


	/**
	 * @param notificationDao the notificationDao to set
	 */
	public void setNotificationDao(NotificationRuleDao notificationDao) {
		this.notificationDao = notificationDao;
	}
	
	public void setNotificationRuleAssembler(NotificationRuleAssembler notificationRuleAssembler) {
		this.notificationRuleAssembler = notificationRuleAssembler;
	}




	/**
	 * @return the notificationRuleAssembler
	 */
	public NotificationRuleAssembler getNotificationRuleAssembler() {
		return notificationRuleAssembler;
	}




	/**
	 * @return the notificationTemplateReplacementAssembler
	 */
	public NotificationTemplateReplacementAssembler getNotificationTemplateReplacementAssembler() {
		return notificationTemplateReplacementAssembler;
	}
	/**
	 * @param notificationTemplateReplacementAssembler the notificationTemplateReplacementAssembler to set
	 */
	public void setNotificationTemplateReplacementAssembler(NotificationTemplateReplacementAssembler notificationTemplateReplacementAssembler) {
		this.notificationTemplateReplacementAssembler = notificationTemplateReplacementAssembler;
	}






	/**
	 * @return the notificationTemplateReplacementDao
	 */
	public NotificationTemplateReplacementDao getNotificationTemplateReplacementDao() {
		return notificationTemplateReplacementDao;
	}
	/**
	 * @param notificationTemplateReplacementDao the notificationTemplateReplacementDao to set
	 */
	public void setNotificationTemplateReplacementDao(NotificationTemplateReplacementDao notificationTemplateReplacementDao) {
		this.notificationTemplateReplacementDao = notificationTemplateReplacementDao;
	}






	/**
	 * @return the roleDao
	 */
	public RoleDao getRoleDao() {
		return roleDao;
	}
	/**
	 * @param roleDao the roleDao to set
	 */
	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}
	/**
	 * @return the userDao
	 */
	public UserDao getUserDao() {
		return userDao;
	}
	/**
	 * @param userDao the userDao to set
	 */
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}






	/**
	 * @return the locationGroupDao
	 */
	public LocationGroupDao getLocationGroupDao() {
		return locationGroupDao;
	}






	/**
	 * @param locationGroupDao the locationGroupDao to set
	 */
	public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
		this.locationGroupDao = locationGroupDao;
	}






	/**
	 * @return the locationDao
	 */
	public LocationDao getLocationDao() {
		return locationDao;
	}






	/**
	 * @param locationDao the locationDao to set
	 */
	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}






	/**
	 * @return the locationGroupAssembler
	 */
	public LocationGroupAssembler getLocationGroupAssembler() {
		return locationGroupAssembler;
	}






	/**
	 * @param locationGroupAssembler the locationGroupAssembler to set
	 */
	public void setLocationGroupAssembler(LocationGroupAssembler locationGroupAssembler) {
		// Used only by getLocationGroupHierarchy when limitLocations is false.
		this.locationGroupAssembler = locationGroupAssembler;
	}






	/**
	 * @return the locationAssembler
	 */
	public LocationAssembler getLocationAssembler() {
		return locationAssembler;
	}






	/**
	 * @param locationAssembler the locationAssembler to set
	 */
	public void setLocationAssembler(LocationAssembler locationAssembler) {
		// Used only by getLocationsByGroupId when limitLocations is false.
		this.locationAssembler = locationAssembler;
	}






	/**
	 * @return the notificationRuleDetailsAssembler
	 */
	public NotificationRuleDetailsAssembler getNotificationRuleDetailsAssembler() {
		return notificationRuleDetailsAssembler;
	}






	/**
	 * @param notificationRuleDetailsAssembler the notificationRuleDetailsAssembler to set
	 */
	public void setNotificationRuleDetailsAssembler(NotificationRuleDetailsAssembler notificationRuleDetailsAssembler) {
		this.notificationRuleDetailsAssembler = notificationRuleDetailsAssembler;
	}






	/**
	 * @param statusTypeDao the statusTypeDao to set
	 */
	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		// Used only to load status types in saveNotification.
		this.statusTypeDao = statusTypeDao;
	}






	/**
	 * @return the statusTypeDao
	 */
	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}





	/**
	 * @param notificationTemplateMessageFormatDao the notificationTemplateMessageFormatDao to set
	 */
	public void setNotificationTemplateMessageFormatDao(NotificationTemplateMessageFormatDao notificationTemplateMessageFormatDao) {
		this.notificationTemplateMessageFormatDao = notificationTemplateMessageFormatDao;
	}
	
	
	public NotificationTemplateMessageFormatDao getNotificationTemplateMessageFormatDao() {
		return notificationTemplateMessageFormatDao;
	}




	/**
	 * @param messagingManager the messagingManager to set
	 */
	public void setMessagingManager(MessagingManager messagingManager) {
		// Used only by sendTestEmail.
		this.messagingManager = messagingManager;
	}




	/**
	 * @return the messagingManager
	 */
	public MessagingManager getMessagingManager() {
		return messagingManager;
	}




	/**
	 * @param assetManager the assetManager to set
	 */
	public void setAssetManager(AssetManager assetManager) {
		// Used only on the limitLocations true branches of getLocationGroupHierarchy and
		// getLocationsByGroupId.
		this.assetManager = assetManager;
	}




	/**
	 * @return the assetManager
	 */
	public AssetManager getAssetManager() {
		return assetManager;
	}
	

	/**
	 * @param auditor the auditor to set
	 */
	public void setAuditor(Auditor auditor) {
		// Required by deleteNotificationTemplate, saveNotificationTemplate, deleteNotification and
		// saveNotification, which call it without a null check.
		this.auditor = auditor;
	}



	/**
	 * @return the auditor
	 */
	public Auditor getAuditor() {
		return auditor;
	}
	
	/**
	 * @return the enumManager
	 */
	public EnumManager getEnumManager() {
		return enumManager;
	}

	/**
	 * @param enumManager the enumManager to set
	 */
	public void setEnumManager(EnumManager enumManager) {
		// Used only by getEventTypes.
		this.enumManager = enumManager;
	}
	
}

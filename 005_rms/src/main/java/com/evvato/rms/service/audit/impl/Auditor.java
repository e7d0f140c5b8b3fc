/*
 * Records audit entries for service operations. Each public entry point takes an Auditable
 * annotation or an AuditableInfo, which gives the action and the DAO name. It also takes the
 * operation's DTOs, ids, entities or result, and reduces them to a target name with an optional
 * location and description. These then pass through the private audit overloads to
 * createAuditRecord and persistAuditRecord, which writes through AuditDao. Targets given by id are
 * loaded from the targetDaos map by DAO name. The name comes from AuditableEntity, the location
 * from Oriented, and the user from the Spring Security context. The auditing flag from
 * ConfigurationService is checked both when a record is built and when it is written, so nothing
 * is written while auditing is off.
 */
package com.evvato.rms.service.audit.impl;

import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.dao.audit.AuditDao;
import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.misc.ApplicationSettingDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.Oriented;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.notification.NotificationRule;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.user.User;
import com.evvato.rms.model.user.UserContact;
import com.evvato.rms.service.misc.ConfigurationService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class Auditor 
{
	private Logger log =  LoggerFactory.getLogger(this.getClass());
	private ConfigurationService configurationService;
	private AuditDao auditDao;
	/**
	 * Maps each DAO name, as returned by daoName(), to the DAO that loads the audited entity.
	 * auditUserRoleMembership also reads it with the fixed keys "rmsRoleDao" and "rmsUserDao".
	 */
	private Map<String, GenericDao<BaseEntity,Serializable>> targetDaos;
	/**
	 * Used only to build the application's ObjectNotFoundException when an audited entity cannot
	 * be loaded.
	 */
	private MessageSource messageSource;

	public Auditor() 
	{
		log.trace("Auditor() constructed");
	}
	
	/**
	 * Audits a target known only by name, with an empty location and description. No record is
	 * made while auditing is disabled.
	 */
	public void auditNamedTarget(AuditableInfo auditable, String name) 
	{
		log.debug("auditNamedTarget():  audit action={}, target={}", auditable.action(), name);
		audit(auditable, name, "", "");	
	}
	/**
	 * Records only the action, with an empty target name.
	 */
	public void auditAuditable(AuditableInfo auditable)
	{
		log.debug("auditAuditable():  audit action={}", auditable.action());
		audit(auditable, "", "", "");
	}	
	/**
	 * A record is made only when the result is a LocationDto, AssetDto, Asset or Location. Any
	 * other type is ignored without a log entry. The description holds the new flag, for example
	 * "maintenance mode = true".
	 */
	public void auditEnableMaintenanceMode(AuditableInfo auditable, Object result)
	{
		if (result == null)
		{
			log.error("auditEnableMaintenanceMode: Attempting to log a null maintenance result: {}", auditable);
			return;
		}
		log.debug("auditEnableMaintenanceMode():  audit action={}, target={}", auditable.action(), result.getClass().getName());
		if (configurationService.isAuditingEnabled()) 
		{
			if (result instanceof LocationDto) 
			{
				LocationDto location = (LocationDto)result;
				// Target name and location come from the entity reloaded by id through the DAO
				// named in auditable, not from the DTO. That DAO must therefore be registered
				// under that name.
				Audit audit = createAuditRecord(auditable, location.getId());
				audit.setDescription("maintenance mode = " + location.isMaintenanceModeEnabled());
				persistAuditRecord(audit);
			}
			else if (result instanceof AssetDto) 
			{
				AssetDto asset = (AssetDto) result;
				Audit audit = createAuditRecord(auditable, asset.getId());
				audit.setDescription("maintenance mode = " + asset.isMaintenanceModeEnabled());
				persistAuditRecord(audit);
			}
			else if (result instanceof Asset) 
			{
				Asset assetEntity = (Asset) result;
				Audit audit = createAuditRecord(auditable, assetEntity.getId());
				audit.setDescription("maintenance mode = " + assetEntity.isMaintenanceModeEnabled());
				persistAuditRecord(audit);
			}
			else if (result instanceof Location) 
			{
				Location locationEntity = (Location) result;
				Audit audit = createAuditRecord(auditable, locationEntity.getId());
				audit.setDescription("maintenance mode = " + locationEntity.isMaintenanceModeEnabled());
				persistAuditRecord(audit);
			}
		}	
	}

	/**
	 * param may be one BaseDto, a List of BaseDto, or an AuditableEntity. DTOs are audited by id
	 * through a DAO lookup. An AuditableEntity is audited from its own name and, if it is
	 * Oriented, its location's name, without any lookup.
	 */
	public void auditDeletedTargets(AuditableInfo auditable,final Object param)
	{
		log.debug("auditDeletedTargets():  audit action={}, dtos", auditable.action());
		if (param != null)
		{
			// A com.evvato.rms ObjectNotFoundException ends the whole call for a single target and
			// is logged. For a list, an entry that cannot be found is logged and skipped, and the
			// remaining entries are still audited.
			try
			{
				if (param instanceof BaseDto) 
				{
					BaseDto dto = (BaseDto) param;
					audit(auditable, dto.getId());
				}
				else if (param instanceof List<?>) 
				{
					List<?> dtos = (List<?>) param;
					for (Object o : dtos) 
					{
						// Every list element is cast to BaseDto, so the list may hold only DTOs.
						BaseDto dto = (BaseDto) o;
						try
						{
							audit(auditable, dto.getId());
						}
						catch (ObjectNotFoundException e)
						{
							log.warn("auditDeletedTargets(): target {} not found, not audited", dto.getId(), e);
						}
					}	
				}
				else if (param instanceof AuditableEntity) 
				{
					AuditableEntity auditableEntity = (AuditableEntity) param;
					String name = auditableEntity.getEntityName();
					// location stays null, not empty, when the entity is not Oriented or has no
					// location.
					String location = null;
					if (auditableEntity instanceof Oriented && ((Oriented) auditableEntity).getLocation() != null) 
					{
						location = ((Oriented) auditableEntity).getLocation().getName();
					}
					audit(auditable, name, location, "");
				}
				else 
				{
					// A non-null param of any other type writes nothing.
					log.warn("Unsupported parameter type {}", param.getClass().getName());
				}
			}
			catch (ObjectNotFoundException e)
			{
				// a target that cannot be found is not audited
				log.warn("auditDeletedTargets(): target not found, not audited", e);
			}
		}
	}

	/**
	 * Audits the entity behind the returned DTO's id. The incoming dataTransferObject is not read.
	 * A null result is logged and not audited.
	 */
	public void auditTargetByDto(BaseDto returnedDto, Auditable auditable, BaseDto dataTransferObject) throws Throwable 
	{
		if (returnedDto == null) 
		{
			log.error("auditTargetByDto: Attempting to log a null dto: {}", auditable);
			return;
		}
		log.debug("auditTargetByDto():  audit action={}, dto={}", auditable.action(), returnedDto.getId());
		audit(auditable, returnedDto);
	}

	/**
	 * Returns returnedDto unchanged in every case. The action gets the prefix "add " when the
	 * submitted DTO's id is -1 and "modify " otherwise, so action "modified" on a new object gives
	 * "add modified". dataTransferObject must be non-null, because its id is read before any
	 * check.
	 */
	public BaseDto auditSaveTargetByDto(BaseDto returnedDto, AuditableInfo auditable, BaseDto dataTransferObject)
	{
		String actionQualifier = "modify ";
		if (dataTransferObject.getId() == -1L) 
		{
			actionQualifier = "add ";
		}
		
		// A null returned DTO or disabled auditing skips the record, but the DTO is still
		// returned.
		if (returnedDto != null && configurationService.isAuditingEnabled())
		{
			log.debug("auditSaveTargetByDto(): audit action={}, dto={}", auditable.action(), returnedDto.getId());
			log.debug("auditSaveTargetByDto(): action qualifier={}", actionQualifier);
			GenericDao<BaseEntity, Serializable> dao = targetDaos.get(auditable.daoName());
			log.debug("Lookup up entity {} with DAO {}", returnedDto.getId(), auditable.daoName());
			// Name and location come from the stored entity loaded by the returned id, not from
			// the DTO's fields.
			BaseEntity domainObject = dao.findById(returnedDto.getId(), false);
			String description = "";
			try
			{
				String target = ((AuditableEntity)domainObject).getEntityName();
				String location = null;
				if (domainObject instanceof Oriented && ((Oriented) domainObject).getLocation() != null) 
				{
					location = ((Oriented) domainObject).getLocation().getName();
				}
				// For a notification rule the description holds its enabled flag and, when a user
				// is set, that user's name, as in "enabled = true, user = " followed by the user
				// name.
				if (domainObject instanceof NotificationRule)
				{
					NotificationRule notificationRule = (NotificationRule)domainObject;
					description = "enabled = " + notificationRule.isEnabled();
					if (notificationRule.getUser() != null)
					{
						description += ", user = " + notificationRule.getUser().getUserName();
					}
				}
				// Augment the audit if the system maintenance mode setting is being changed
				if (returnedDto instanceof ApplicationSettingDto) 
				{
					ApplicationSettingDto appSettingDto = (ApplicationSettingDto)returnedDto;
					// When the setting is the system maintenance mode one, this description
					// replaces anything set above.
					if (configurationService.isSystemMaintenanceMode(appSettingDto.getName())) 
					{
						description = "maintenance mode = " + appSettingDto.getValue();
					}
				}
				// The Audit is built directly here, not through createAuditRecord, so that it can
				// carry the description.
				Audit auditRecord = new Audit(actionQualifier + auditable.action(), getPrincipal(), target, description, location);
				persistAuditRecord(auditRecord);
			}
			catch (org.hibernate.ObjectNotFoundException ex)
			{
				log.warn("Unable to get entity name because object not found", ex);
				throw new ObjectNotFoundException(messageSource, domainObject.getClass().getSimpleName());
			}
		}
		return returnedDto;
	}

	/**
	 * Each DTO is audited by id. An exception from one lookup ends the loop for the DTOs after it.
	 */
	public void auditTargetsByDto(Auditable auditable, List<BaseDto> dataTransferObjects) throws Throwable 
	{
		log.debug("auditTargetsByDto():  audit action={}, dtos", auditable.action());
		for (BaseDto dto : dataTransferObjects) 
		{
			audit(auditable, dto);
		}	
	}

	/**
	 * Same as auditTargetsByDto but driven by an AuditableInfo, so it declares no checked
	 * exception.
	 */
	public void auditReparentedTargetsByDto(AuditableInfo auditable, List<BaseDto> dataTransferObjects)
	{
		log.debug("auditReparentedTargetsByDtos():  audit action={}, dtos", auditable.action());
		for (BaseDto dto : dataTransferObjects) 
		{
			audit(auditable, dto);
		}	
	}

	public void auditReparentedTargetByDto(AuditableInfo auditable, BaseDto dataTransferObject) throws Throwable 
	{
		log.debug("auditReparentedTargetByDto():  audit action={}, dto", auditable.action());
		audit(auditable, dataTransferObject);
	}

	/**
	 * A null id is logged and ignored. Otherwise the entity is loaded by id through the
	 * auditable's DAO.
	 */
	public void auditTargetById(AuditableInfo auditable, Long id)
	{
		if (id == null) 
		{
			log.error("auditTargetById: Attempting to log a null maintenance result: {}", auditable);
			return;
		}
		log.debug("auditTargetById():  audit action={}, id={}", auditable.action(), id);
		audit(auditable, id.longValue());
	}

	/**
	 * ids must not contain null, because each one is unboxed with longValue().
	 */
	public void auditTargetByIds(Auditable auditable, List<Long> ids) throws Throwable 
	{
		for (Long id : ids) 
		{
			log.debug("auditTargetByIds():  audit action={}, id={}", auditable.action(), id);
			audit(auditable, id.longValue());
		}			
	}

	/**
	 * Without a DAO name the id is audited, and id must then be non-null. With a DAO name the
	 * DTO's id is used, and a null DTO is logged and skipped.
	 */
	public void auditTargetByDtoOrId(Auditable auditable, Long id, BaseDto dataTransferObject) throws Throwable 
	{
		if (auditable.daoName() == null || auditable.daoName().isEmpty()) 
		{
			log.debug("auditTargetByDtoOrId():  audit action={}, id={}", auditable.action(), id);
			audit(auditable, id.longValue());
		}
		else 
		{
			if (dataTransferObject == null) 
			{
				log.error("auditTargetByDtoOrId: Attempting to log a null dto: {}", auditable);
				return;
			}
			log.debug("auditTargetByDtoOrId():  audit action={}, dto={}", auditable.action(), dataTransferObject.getId());
			audit(auditable, dataTransferObject);
		}
	}

	/**
	 * userId is not read. Each DTO is audited by its own id.
	 */
	public void auditUserTargetsByDto(Auditable auditable,  Long userId, List<BaseDto> dataTransferObjects) throws Throwable 
	{
		log.debug("auditUserTargetsByDto():  audit action={}, dtos", auditable.action());
		for (BaseDto dataTransferObject : dataTransferObjects) 
		{
			audit(auditable, dataTransferObject);
		}		
	}

	/**
	 * Builds a description that lists role names, each followed by two spaces. A RoleDto named
	 * "Admin" and an id whose Role is "Viewer" give "roles:  Admin  Viewer  ". Ids are loaded
	 * through "rmsRoleDao" and the user through "rmsUserDao", and the record's target is the user
	 * name. Elements of any other type are logged and left out.
	 */
	public void auditUserRoleMembership(Auditable auditable, Long userId, List<Object> roles) throws Throwable 
	{
		log.debug("auditUserRoleMembership():  audit action={}", auditable.action());
		StringBuilder description = new StringBuilder("roles:  ");
		GenericDao<BaseEntity, Serializable> roleDao = targetDaos.get("rmsRoleDao");
		GenericDao<BaseEntity, Serializable> userDao = targetDaos.get("rmsUserDao");
		for (Object role : roles) 
		{
			if (role instanceof RoleDto) 
			{
				description.append(((RoleDto) role).getName()).append("  ");
			}
			else if (role instanceof Long) 
			{
				Role r = (Role)roleDao.getById((Long) role);
				description.append(r.getName()).append("  ");
			}
			else 
			{
				log.error("Unsupported type of role:  {}", role.getClass().getName());
			}
		}
		// The lookups above run whether or not auditing is enabled; only the write below checks
		// the flag.
		User user = (User)userDao.getById(userId);
		audit(auditable, user.getUserName(), "", description.toString());	
	}

	/**
	 * Location and description stay null unless the entity is Oriented with a location, or is a
	 * User or a UserContact. An enabled user with no pending reset gives "enabled = true, password
	 * reset = false".
	 */
	public void auditTargetByAuditableEntity(AuditableInfo auditable, AuditableEntity auditableEntity) 
	{
		if (auditableEntity == null) 
		{
			log.error("auditTargetByAuditableEntity: Attempting to log a null entity: {}", auditable);
			return;
		}
		log.debug("auditTargetByAuditableEntityWithDesc(): audit action={}, target={}", auditable.action(), auditableEntity.getClass().getName());
		if (configurationService.isAuditingEnabled())
		{
			String location = null;
			String description = null;
			String name = auditableEntity.getEntityName();

			if (auditableEntity instanceof Oriented && ((Oriented) auditableEntity).getLocation() != null) 
			{
				location = ((Oriented) auditableEntity).getLocation().getName();
			}
			if (auditableEntity instanceof User) 
			{
				User user = (User)auditableEntity;
				description = "enabled = " + user.isEnabled() + ", password reset = " + user.isPasswordReset();
			}
			else if (auditableEntity instanceof UserContact) 
			{
				UserContact contact = (UserContact)auditableEntity;
				description = "enabled = " + contact.isEnabled();
			}
			log.debug("auditTargetByAuditableEntityWithDesc(): description={}", description);
			audit(auditable, name, location, description);
		}
	}

	/**
	 * Wraps the action in an AuditableInfo with a null DAO name, which is enough because the
	 * name-based path never reads targetDaos. A null target becomes an empty string. Location and
	 * description pass through as given.
	 */
	public void auditGenericAction(String action, String target, String location, String description)
	{
		AuditableInfo auditable = new AuditableInfo(action, null);
		if (target == null) 
		{
			target = "";
		}
		audit(auditable, target, location, description);	
	}

	/**
	 * Audits the role by name. The description joins the names of the entities with the given ids,
	 * separated by commas with no spaces, as in "a,b,c". The entities are loaded through the DAO
	 * named in auditable. A null or empty id list writes no record.
	 */
	public void auditChangesToRole(AuditableInfo auditable, Role role, List<Long> ids)
	{
		if (role == null) 
		{
			log.error("auditChangesToRole: Attempting to log a null role: {}", auditable);
			return;
		}
		log.debug("auditChangesToRole():  audit action={}, role={}", auditable.action(), role.getName());
		if (ids != null && ids.size() > 0) 
		{
			StringBuilder description = new StringBuilder(500);
			GenericDao<BaseEntity, Serializable> dao = targetDaos.get(auditable.daoName());
			boolean first = true;
			for (Long id : ids) 
			{
				// The first flag puts the comma before every name except the first.
				if (!first)
				{
					description.append(",");
				}
				else
				{
					first = false;
				}
				BaseEntity domainObject = dao.findById(id, false);
				try
				{
					String name = ((AuditableEntity)domainObject).getEntityName();
					description.append(name);
				}
				catch (org.hibernate.ObjectNotFoundException ex)
				{
					log.warn("Unable to get entity name because object not found", ex);
					// One missing entity abandons the whole record for the role, including names
					// already collected.
					throw new ObjectNotFoundException(messageSource, domainObject.getClass().getSimpleName());
				}
			}
			// The role name is the target, and location is an empty string rather than null.
			audit(auditable, role.getName(), "", description.toString());
		}
	}
	
	/**
	 * Audits the entity identified by the id of the supplied DTO.
	 * 
	 * @param auditable
	 * @param dataTransferObject
	 * @throws Throwable
	 */
	private void audit(Auditable auditable, BaseDto dataTransferObject) throws Throwable 
	{
		audit(auditable, dataTransferObject.getId());
	}
	/**
	 * Each Auditable overload here has an AuditableInfo twin that does the same work. Only the
	 * Auditable versions declare Throwable.
	 */
	private void audit(AuditableInfo auditable, BaseDto dataTransferObject) 
	{
		audit(auditable, dataTransferObject.getId());
	}

	/**
	 * Audits the entity with the supplied id.
	 * 
	 * @param auditable
	 * @param id
	 * @throws Throwable
	 */
	private void audit(Auditable auditable, long id) throws Throwable 
	{
		Audit auditRecord = createAuditRecord(auditable, id);
		persistAuditRecord(auditRecord);
	}
	/**
	 * There is no auditing check here because createAuditRecord returns null when auditing is
	 * disabled, and persistAuditRecord skips null. The DAO lookup is skipped in that case as well.
	 */
	private void audit(AuditableInfo auditable, long id) 
	{
		Audit auditRecord = createAuditRecord(auditable, id);
		persistAuditRecord(auditRecord);
	}

	private void audit(Auditable auditable, String target, String location, String description) 
	{
		if (configurationService.isAuditingEnabled()) 
		{
			Audit auditRecord = createAuditRecord(auditable, target, location, description);
			persistAuditRecord(auditRecord);
		}
	}
	/**
	 * The flag is checked here before the record is built, and again inside createAuditRecord and
	 * persistAuditRecord.
	 */
	private void audit(AuditableInfo auditable, String target, String location, String description) 
	{
		if (configurationService.isAuditingEnabled()) 
		{
			Audit auditRecord = createAuditRecord(auditable, target, location, description);
			persistAuditRecord(auditRecord);
		}
	}
	
    /**
     * Creates an audit record for the entity with the supplied id, looked up with the auditable's DAO.
     * 
     * @param auditable
     * @param qualifier
     * @param id
     * @return an audit record corresponding to the specified parameters or null if auditing is not enabled
     * @throws Throwable
     */
    private Audit createAuditRecord(Auditable auditable, String qualifier, long id) throws Throwable 
    {
        Audit auditRecord = null;
		if (configurationService.isAuditingEnabled()) 
		{
			GenericDao<BaseEntity, Serializable> dao = targetDaos.get(auditable.daoName());
			log.debug("Lookup up entity {} with DAO {}", id, auditable.daoName());
			BaseEntity domainObject = dao.findById(id, false);
			try
			{
	            // The loaded entity must implement AuditableEntity. Its name becomes the target.
	            String target = ((AuditableEntity)domainObject).getEntityName();
	            String location = null;
	            if (domainObject instanceof Oriented && ((Oriented) domainObject).getLocation() != null) 
	            {
	                location = ((Oriented) domainObject).getLocation().getName();
	            }
				auditRecord = new Audit(qualifier + auditable.action(), getPrincipal(), target, "", location);
			}
			catch (org.hibernate.ObjectNotFoundException ex)
			{
				log.warn("Unable to get entity name because object not found", ex);
				throw new ObjectNotFoundException(messageSource, domainObject.getClass().getSimpleName());
			}
        }
        return auditRecord;
    }
    /**
     * qualifier is prepended directly to the action, so "add " with "modified" gives "add
     * modified". The description is always empty, and location is null unless the entity is
     * Oriented with a location. daoName must match a key in targetDaos for the lookup to find a
     * DAO.
     */
    public Audit createAuditRecord(AuditableInfo auditable, String qualifier, long id) 
    {
        Audit auditRecord = null;
		if (configurationService.isAuditingEnabled()) 
		{
			GenericDao<BaseEntity, Serializable> dao = targetDaos.get(auditable.daoName());
			log.debug("Lookup up entity {} with DAO {}", id, auditable.daoName());
			BaseEntity domainObject = dao.findById(id, false);
			try
			{
	            String target = ((AuditableEntity)domainObject).getEntityName();
	            String location = null;
	            if (domainObject instanceof Oriented && ((Oriented) domainObject).getLocation() != null) 
	            {
	                location = ((Oriented) domainObject).getLocation().getName();
	            }
				auditRecord = new Audit(qualifier + auditable.action(), getPrincipal(), target, "", location);
			}
			catch (org.hibernate.ObjectNotFoundException ex)
			{
				log.warn("Unable to get entity name because object not found", ex);
				throw new ObjectNotFoundException(messageSource, domainObject.getClass().getSimpleName());
			}
        }
        return auditRecord;
    }

    /**
     * Creates an audit record for the entity with the supplied id without an action qualifier.
     * 
     * @param auditable
     * @param id
     * @return an audit record corresponding to the specified parameters or null if auditing is not enabled
     * @throws Throwable
     */
    private Audit createAuditRecord(Auditable auditable, long id) throws Throwable 
    {
        return createAuditRecord(auditable, "", id);
    }
    /**
     * Returns null when auditing is disabled; persistAuditRecord and persistAuditRecords both
     * accept that value.
     */
    public Audit createAuditRecord(AuditableInfo auditable, long id) 
    {
        return createAuditRecord(auditable, "", id);
    }

    /**
     * Creates an audit record for the named target.
     * 
     * @param auditable
     * @param target
     * @param location
     * @param description
     * @return an audit record corresponding to the specified parameters or null if auditing is not enabled
     */
    public Audit createAuditRecord(Auditable auditable, String target, String location, String description) 
    {
        Audit auditRecord = null;
        if (configurationService.isAuditingEnabled()) 
        {
			auditRecord = new Audit(auditable.action(), getPrincipal(), target, description, location);
        }
        return auditRecord;
    }
    /**
     * Builds the record without any entity lookup, storing the target, description and location as
     * given and the current principal.
     */
    public Audit createAuditRecord(AuditableInfo auditable, String target, String location, String description) 
    {
        Audit auditRecord = null;
        if (configurationService.isAuditingEnabled()) 
        {
			auditRecord = new Audit(auditable.action(), getPrincipal(), target, description, location);
        }
        return auditRecord;
    }

    /**
     * Persists the audit record if it is not null and auditing is enabled.
     * 
     * @param auditRecord
     */
    public void persistAuditRecord(Audit auditRecord) 
    {
        // The flag is read again at write time, so a record built earlier is dropped if auditing
        // has been disabled since.
        if (auditRecord != null && configurationService.isAuditingEnabled()) 
        {
            auditRecord = auditDao.makePersistent(auditRecord);
            log.debug("new audit record = {}", auditRecord);
        }
    }
    
    /**
     * This method writes all of the supplied audit records.
     * 
     * @param auditRecords
     */
    public void persistAuditRecords(List<Audit> auditRecords)
    {
        // Null entries are skipped by persistAuditRecord, but the list itself must be non-null.
        for (Audit auditRecord: auditRecords)
        {
            persistAuditRecord(auditRecord);
        }
    }

	/**
	 * With no authentication the result is "not authenticated", and with an anonymous token it is
	 * "anonymous". Otherwise it is the UserDetails user name. Web logins append "@" and the remote
	 * address from WebAuthenticationDetails. A principal that is not anonymous must be a
	 * UserDetails, or the cast fails.
	 */
	private String getPrincipal() 
	{
		String principal = "";
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		if (auth == null) 
		{
			log.debug("Not authenticated yet");
			principal = "not authenticated";
		}
		else 
		{
			log.debug("{}", auth.getClass().getName());
			Object detail = auth.getDetails();
			String ipaddress = "";
			if (detail instanceof WebAuthenticationDetails) 
			{
				ipaddress = "@"+((WebAuthenticationDetails)detail).getRemoteAddress();
			}
			log.debug("auth Details=" + detail);
			if (auth instanceof AnonymousAuthenticationToken)
			{
				principal = "anonymous" + ipaddress;
			} 
			else 
			{
				principal = ((UserDetails)SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getUsername() + ipaddress;
			}
		}
		return principal;
	}
	
	/**
	 * Must be set before any audit that loads an entity by id. The keys are the DAO names that
	 * callers put in Auditable or AuditableInfo.
	 */
	public void setTargetDaos(Map<String, GenericDao<BaseEntity,Serializable>> targetDaos)
	{
		this.targetDaos = targetDaos;
	}

	public ConfigurationService getConfigurationService() 
	{
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) 
	{
		this.configurationService = configurationService;
	}

	public AuditDao getAuditDao() 
	{
		return auditDao;
	}

	public void setAuditDao(AuditDao auditDao) 
	{
		this.auditDao = auditDao;
	}
	public MessageSource getMessageSource() 
	{
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) 
	{
		this.messageSource = messageSource;
	}
}

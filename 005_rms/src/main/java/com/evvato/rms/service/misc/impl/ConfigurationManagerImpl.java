/*
 * Acts as the service-layer entry point for application settings and status types, converting
 * stored entities to DTOs and back. Setting reads go through the assembler, fill an empty default
 * time zone value, drop the mobile scheduling setting when scheduling is unlicensed, and decrypt
 * encrypted values in place. Setting saves encrypt first, persist through configurationService,
 * then trigger side effects: a server change event for client-related settings, rescheduling jobs
 * after a time zone change, and maintenance-mode hotlist updates. A batch save also runs SMTP
 * processing and an SNMP agent restart. Status type saves link notification templates and an
 * image, then flush and audit; deletes are refused while other records still refer to the status
 * type.
 */
package com.evvato.rms.service.misc.impl;

import com.evvato.rms.DuplicateNameException;
import com.evvato.rms.RmsException;
import com.evvato.rms.assembler.misc.ApplicationSettingAssembler;
import com.evvato.rms.assembler.misc.StatusTypeAssembler;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.dao.image.ImageDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.logging.InternalLogDao;
import com.evvato.rms.dao.logging.InternalLogQoSDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dto.image.ImageDictionaryDto;
import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.dto.misc.ApplicationSettingDto;
import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.dto.misc.StatusTypesDto;
import com.evvato.rms.model.image.Image;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationTemplate;
import com.evvato.rms.model.user.User;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.image.ImageManager;
import com.evvato.rms.service.jobs.JobManager;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.misc.RestConfigurationManager;
import com.evvato.rms.service.misc.SmtpSettings;
import com.evvato.rms.service.misc.Versions;
import com.evvato.rms.service.notification.NotificationService;
import com.evvato.rms.snmp.SnmpAgent;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.hibernate.exception.ConstraintViolationException;
import org.jasypt.encryption.StringEncryptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.util.StringUtils;

public class ConfigurationManagerImpl implements ConfigurationManager, RestConfigurationManager {

	/**
	 * Setting name whose value saveApplicationSetting always marks as encrypted before storing,
	 * whatever flag the caller sent.
	 */
	public final static String SMTP_AUTHENTICATION_CREDENTIAL = "communication.smtp.authentication.password";
	
	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Collaborators are injected through the setters below after the no-argument constructor runs,
	 * so every field stays null until wiring is finished.
	 */
	private MessageSource messageSource;
	private Auditor auditor;
	private AssetParameterThresholdDao assetParameterThresholdDao;
	private HotlistDao hotlistDao;
	private ImageDao imageDao;
	private InternalLogDao internalLogDao;
	private InternalLogQoSDao internalLogQoSDao;
	private StatusTypeDao statusTypeDao;
	private LocationDao locationDao;

	private ApplicationSettingAssembler applicationSettingAssembler;
	private StatusTypeAssembler statusTypeAssembler;
	
	private ImageManager imageManager;
	
	private JobManager jobManager;
	private ClientService clientService;

    private ConfigurationService configurationService;
    private NotificationService notificationService;
    private HotlistService hotlistService;
    private LicenseService licenseService;
    private SnmpAgent snmpAgent;
    
    /**
     * Encryption on save and decryption on read both go through this one encryptor, so a stored
     * ciphertext reads back only with the same encryptor configuration.
     */
    private StringEncryptor  stringEncryptor;
    
    private EventFacade eventFacade;
    
	public ConfigurationManagerImpl() {
		log.trace("ConfigurationManagerImpl() constructed");
	}

	
	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getAllApplicationSettings()
	 **/
	@Override
	public List<ApplicationSettingDto> getAllApplicationSettings() {
		// Order matters: the time zone fill and the license filter work on assembled DTOs, and
		// decryption comes last so the returned values are plain text.
		List<ApplicationSetting> settings = this.configurationService.getAllApplicationSettings();
		List<ApplicationSettingDto> settingDtos = applicationSettingAssembler.assemble(settings);
		this.checkForTimezone(settingDtos);
		this.checkSchedulingLicenseForMobile(settingDtos);
		return decryptData(settingDtos);
	}
	

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getApplicationSettings(java.util.List)
	 **/
	@Override
	public List<ApplicationSettingDto> getApplicationSettings(List<String> names) {
		List<ApplicationSetting> settings = this.configurationService.getApplicationSettings(names);
		List<ApplicationSettingDto> settingDtos = applicationSettingAssembler.assemble(settings);
		this.checkForTimezone(settingDtos);
		this.checkSchedulingLicenseForMobile(settingDtos);
		return decryptData(settingDtos);
	}
	

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getApplicationSetting(java.lang.String)
	 **/
	@Override
	public ApplicationSettingDto getApplicationSetting(String name) {
		// A missing setting is logged and returned as null, before any assembly or decryption.
		ApplicationSetting setting = this.configurationService.getApplicationSetting(name);
		if (setting == null) {
			log.warn("Setting: {} not found.  Returning null", name);
			return null;
		}
		ApplicationSettingDto settingDto = applicationSettingAssembler.assemble(setting);
		// The helpers take lists, so the single DTO is wrapped to reuse them.
		this.checkForTimezone(Collections.singletonList(settingDto));
		this.checkSchedulingLicenseForMobile(Collections.singletonList(settingDto));
		return decryptData(settingDto);
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getAllSmtpSettings()
	 **/
	@Override
	public SmtpSettings getAllSmtpSettings() {
		return this.configurationService.getAllSmtpSettings();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getApplicationTimeZone()
	 **/
	@Override
	public TimeZone getApplicationTimeZone() {
		// This and most of the getters below pass straight through to configurationService and add
		// no logic of their own.
		return this.configurationService.getApplicationTimeZone();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getApplicationLocale()
	 **/
	@Override
	public String getApplicationLocale() {
		return this.configurationService.getApplicationLocale();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getUserTimeZone(com.evvato.rms.model.user.User)
	 **/
	@Override
	public TimeZone getUserTimeZone(User user) {
		return this.configurationService.getUserTimeZone(user);
	}
	

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getApplicationCalendar()
	 **/
	@Override
	public Calendar getApplicationCalendar() {
		return this.configurationService.getApplicationCalendar();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getApplicationDate()
	 **/
	@Override
	public Date getApplicationDate() {
		return this.configurationService.getApplicationDate();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getApplicationTitle()
	 **/
	@Override
	public String getApplicationTitle() {
		return this.configurationService.getApplicationTitle();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getApplicationUrl()
	 **/
	@Override
	public String getApplicationUrl() {
		return this.configurationService.getApplicationUrl();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#isAuditingEnabled()
	 **/
	@Override
	public boolean isAuditingEnabled() {
		return this.configurationService.isAuditingEnabled();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#isMaxLoginAttemptEnabled()
	 **/
	@Override
	public boolean isMaxLoginAttemptEnabled() {
		return this.configurationService.isMaxLoginAttemptEnabled();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getMaxLoginAttempts()
	 **/
	@Override
	public int getMaxLoginAttempts() {
		return this.configurationService.getMaxLoginAttempts();
	}

    @Override
    public boolean isClientTimeSyncEnabled() {
        return this.configurationService.isClientTimeSyncEnabled();
    }

    /**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#isCustomizedLogo()
	 **/
	@Override
	public boolean isCustomizedLogo() {
		return this.configurationService.isCustomizedLogo();
	}
	
	@Override
	public boolean isSystemMaintenanceModeEnabled() {
		return this.configurationService.isSystemMaintenanceModeEnabled();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#saveApplicationSetting(com.evvato.rms.dto.misc.ApplicationSettingDto)
	 **/
	@Override
	public ApplicationSettingDto saveApplicationSetting(ApplicationSettingDto dto) {
		
		// A null name skips the encryption check; only the SMTP password name forces the encrypted
		// flag on.
		if (dto.getName() != null) {
			if (SMTP_AUTHENTICATION_CREDENTIAL.equals(dto.getName())) {
				dto.setEncrypted(true);
			}
		}
		ApplicationSettingDto returnDto = null;
		try {
			// For a statically defined setting, the DTO is returned as given, without encrypting
			// or saving, but the attempt is still audited.
			if (configurationService.isStaticallyDefined(dto.getName())) {
				// If setting is statically defined, do not allow updates
				returnDto = dto;
				this.auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("application setting", "rmsApplicationSettingDao"), dto);
				return returnDto;
			}
			String oldValue = null;
			TimeZone previousTimeZone = null;
			ApplicationSetting as = null;
			
			// Encrypts the DTO's value in place, so both the assembled new entity and the merged
			// existing one carry ciphertext; the value is decrypted again before returning.
			encryptData(dto);
			// An id of -1 marks a new setting; any other id loads the stored entity and merges the
			// DTO into it.
			if (dto.getId() == -1) {
			    
                as = applicationSettingAssembler.assemble(dto);
                // The time zone is read before the new setting is saved, so it can serve as the
                // old zone below when no previous value exists.
                previousTimeZone = this.getApplicationTimeZone();
                as = this.configurationService.saveApplicationSetting(as, oldValue);
                dto.setId(as.getId());
                dto.setVersion(as.getVersion());
			} else {
			    as = this.configurationService.getApplicationSettingById(dto.getId());
	            // The stored value from before the merge is passed to the save and is used as the
	            // old time zone if this setting is the application time zone.
	            oldValue = as.getValue();
	            applicationSettingAssembler.merge(dto, as);
	            as = this.configurationService.saveApplicationSetting(as, oldValue);
	            dto.setVersion(as.getVersion() + 1);
			}
			
			// Raises a server change event only for settings that configurationService reports as
			// client related.
			informClients(as.getName());
			
			if (configurationService.isApplicationTimeZone(dto.getName())) {
				// Example: an existing time zone setting changing from "UTC" gives oldValue "UTC";
				// a newly created one has a null oldValue and uses the zone captured before the
				// save.
				TimeZone oldTimeZone = (oldValue != null) ? TimeZone.getTimeZone( oldValue ) : previousTimeZone;
				jobManager.changeTimeZoneOnScheduledJobs(oldTimeZone, this.getApplicationTimeZone());
				this.clientService.applicationTimeZoneChange();
				
			} else if (configurationService.isSystemMaintenanceMode(dto.getName())) {
				// Passes the maintenance flag as read back after the save, not the raw DTO value,
				// so the hotlist follows the stored state.
				this.enableSystemMaintenanceMode(this.isSystemMaintenanceModeEnabled());
			}

			
			// Decrypts the caller's DTO in place, so the returned object and the argument hold the
			// same plain value.
			returnDto = decryptData(dto);	// return decrypted value
			this.auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("application setting", "rmsApplicationSettingDao"), dto);
			return returnDto;
			
		} catch (ConstraintViolationException cve) {
			// A database unique constraint violation on save is reported as a duplicate setting
			// name.
			throw new DuplicateNameException(messageSource, "duplicate.appsetting.name", dto.getName());
		}
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#saveApplicationSettings(java.util.List)
	 **/
	@Override
	public List<ApplicationSettingDto> saveApplicationSettings(List<ApplicationSettingDto> settings) {
		// SMTP and SNMP follow-up work runs at most once per batch, after every setting in the
		// list has been saved.
		boolean smtpChanges = false;
		boolean snmpChanges = false;
		for(ApplicationSettingDto dto : settings) {
			// The return value is ignored because saveApplicationSetting updates each DTO in place
			// (id, version, value), so the list returned below reflects the saves.
			saveApplicationSetting(dto);
			// Matches "smtp" anywhere in the name; for example "communication.smtp.host" sets the
			// flag.
			if (dto.getName().indexOf("smtp") != -1) {
				smtpChanges = true;
			}
			// Unlike the SMTP check, SNMP changes are detected only by the "communication.snmp."
			// prefix.
			snmpChanges |= dto.getName().startsWith("communication.snmp.");
		}
		if (smtpChanges) {
			configurationService.processSmtpChanges();
		}
		// The SNMP agent reads its settings only when it starts, so it restarts to take them on.
		if (snmpChanges) {
			snmpAgent.restartSnmpAgent();
		}
		
		return settings;
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getStatusTypeById(java.lang.Long)
	 **/
	@Override
	public StatusTypeDto getStatusTypeById(Long statusTypeId) {
		return statusTypeAssembler.assemble(statusTypeDao.findById(statusTypeId, false));
	}
	
	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getStatusTypes()
	 **/
	@Override
	public List<StatusTypeDto> getStatusTypes() {
		return statusTypeAssembler.assemble(statusTypeDao.findAll());
	}
	
	/**
	 * Sets the restore and trip notification templates on the entity from the DTO's template ids,
	 * where -1 means no template. With merge false, as for a new entity, the templates are always
	 * looked up; with merge true, the rest of the DTO is merged into the entity and a template is
	 * looked up only when its id differs from the entity's current one.
	 */
	private StatusType updateStatusTypeTemplates(StatusTypeDto dto, StatusType st, boolean merge) {
		Long existingTemplateId = null;
		boolean restoreChange = false;
		NotificationTemplate notificationRestore = null;
		if (st.getNotificationTemplateIdRestore() != null) {
			existingTemplateId = st.getNotificationTemplateIdRestore().getId();
		}
		// The entity's current restore template id is null when it has none; a difference from the
		// DTO's id counts as a change.
		if (dto.getNotificationTemplateIdRestore() != existingTemplateId) {
			restoreChange = true;
		}
		// An id of -1 skips the lookup, so a changed restore template with id -1 clears the
		// entity's template.
		if ((merge == false || restoreChange == true)  && dto.getNotificationTemplateIdRestore() != -1) {
			notificationRestore = notificationService.getNotificationTemplate(dto.getNotificationTemplateIdRestore());
		}
		
		existingTemplateId = null;
		boolean tripChange = false;
		NotificationTemplate notificationTrip = null;
		if (st.getNotificationTemplateIdTrip() != null) {
			existingTemplateId = st.getNotificationTemplateIdTrip().getId();
		}
		if (dto.getNotificationTemplateIdTrip() != existingTemplateId) {
			tripChange = true;
		}
		// Same rule as the restore template, applied to the trip template.
		if ((merge == false || tripChange == true)  && dto.getNotificationTemplateIdTrip() != -1) {
			notificationTrip = notificationService.getNotificationTemplate(dto.getNotificationTemplateIdTrip());
		}
		
		if (merge == true) {
			// The merge runs before the templates are assigned, so the template values set below
			// are the ones that remain.
			statusTypeAssembler.merge(dto, st);
		}
		
		if (restoreChange == true) {
			st.setNotificationTemplateIdRestore(notificationRestore);
		}
		if (tripChange == true) {
			st.setNotificationTemplateIdTrip(notificationTrip);
		}

		return st;
	}
	
	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#saveStatusType(com.evvato.rms.dto.misc.StatusTypeDto,
	 *      com.evvato.rms.dto.image.ImageDto)
	 **/
	@Override
	public StatusTypeDto saveStatusType(StatusTypeDto statusTypeDto, ImageDto imageDto) {
		
		// The image is saved first so that its id is available for the entity lookups below.
		if(imageDto != null) {
			imageDto = imageManager.saveImage(imageDto);
		}
		try {
			
			// An id of -1 means a new status type; any other id updates the stored one.
			boolean create = (statusTypeDto.getId() == -1);
			
			StatusType statusType = null;
			if (create) {
				statusType = statusTypeAssembler.assemble(statusTypeDto);
				statusType = updateStatusTypeTemplates(statusTypeDto, statusType, false);
				
				if(imageDto != null) {
					Image image = imageDao.findById(imageDto.getId(), false);
					// For a new status type, the link is made from the image side before the
					// status type is persisted.
					image.addStatusType(statusType);
				}
				statusType = statusTypeDao.makePersistent(statusType);
			} else {
				
				statusType = statusTypeDao.findById(statusTypeDto.getId(), true);
				statusType = updateStatusTypeTemplates(statusTypeDto, statusType, true);

				// On update, a null imageDto means no image: any image currently attached is
				// detached and deleted.
				if (imageDto != null) {
					statusType.setImage(imageDao.findById(imageDto.getId(), false));
				} else {
					Image savedImage = statusType.getImage();
					if (savedImage != null) {
						statusType.setImage(null);
						imageDao.delete(savedImage);
					}
				}
			}
			// Flushing runs the pending SQL here, so a unique-name violation surfaces inside the
			// try and is turned into a DuplicateNameException.
			statusTypeDao.flush();
			
			if (imageDto != null) {
				Image image = imageDao.findById(imageDto.getId(), false);
				// An image with no dictionary entries gets one named from the entity class and id,
				// for example "StatusType.42".
				if (image.getImageDictionary().size() == 0) {
					ImageDictionaryDto dict = new ImageDictionaryDto(statusType.getClass().getSimpleName() + "." + statusType.getId());
					dict = imageManager.saveImageDictionary(image.getId(), dict);
				}
			}
			
			StatusTypeDto newDto = statusTypeAssembler.assemble(statusType);
			// The audit receives both the assembled result and the caller's original DTO.
			this.auditor.auditSaveTargetByDto(newDto, new AuditableInfo("status type", "rmsStatusTypeDao"), statusTypeDto);
			return newDto;
		} catch (ConstraintViolationException cve) {
			throw new DuplicateNameException(messageSource, "duplicate.statustype.name", statusTypeDto.getName());
		}
	}


    /**
     * @see com.evvato.rms.service.misc.ConfigurationManager#deleteStatusType(com.evvato.rms.dto.misc.StatusTypeDto)
     **/
    @Override
    public void deleteStatusType(StatusTypeDto statusTypeDto) {
        
        // The system-defined check uses the flag on the incoming DTO, before anything is loaded.
        if (statusTypeDto.isSystemDefined()) {
            throw new RmsException(messageSource, "delete.systemdefined.data");
        }
        
        StatusType statusType = statusTypeDao.findById(statusTypeDto.getId(), false);
        
        // Four reference counts are checked in turn: internal logs, QoS logs, asset parameter
        // thresholds and hotlists. The first non-zero count logs a warning and aborts with the
        // same message.
        int count = internalLogDao.countByStatusType(statusType);
        if (count > 0) {
            log.warn("Cannot delete status type {}.  Found {} associated internal log records.", statusType.getName(), count);
            throw new RmsException(messageSource, "delete.statustype", statusType.getName());
        }
        
        count = internalLogQoSDao.countByStatusType(statusType);
        if (count > 0) {
            log.warn("Cannot delete status type {}.  Found {} associated internal log QOS records.", statusType.getName(), count);
            throw new RmsException(messageSource, "delete.statustype", statusType.getName());
        }
        
        count = assetParameterThresholdDao.countByStatusType(statusType);
        if (count > 0) {
            log.warn("Cannot delete status type {}.  Found {} associated asset parameter threshold records.", statusType.getName(), count);
            throw new RmsException(messageSource, "delete.statustype", statusType.getName());
        }
        
        count = hotlistDao.countByStatusType(statusType);
        if (count > 0) {
            log.warn("Cannot delete status type {}.  Found {} associated hotlist records.", statusType.getName(), count);
            throw new RmsException(messageSource, "delete.statustype", statusType.getName());
        }
        
        // Auditing happens before the delete, using the caller's DTO.
        this.auditor.auditDeletedTargets(new AuditableInfo("delete status type", "rmsStatusTypeDao"), statusTypeDto);
        
        // The entity is fetched again by id and the fresh instance is the one deleted.
        statusTypeDao.delete( statusTypeDao.findById(statusType.getId(), false) );
        
    }
	
	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getVersions()
	 **/
	@Override
	public Versions getVersions() {
		return this.configurationService.getVersions();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#isDirectoryEnabled()
	 **/
	@Override
	public boolean isDirectoryEnabled() {
		return this.configurationService.isDirectoryEnabled();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#isRfidEnabled()
	 **/
	@Override
	public boolean isRfidEnabled() {
		return this.configurationService.isRfidEnabled();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#isSmtpEnabled()
	 **/
	@Override
	public boolean isSmtpEnabled() {
		return this.configurationService.isSmtpEnabled();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#isSnmpEnabled()
	 **/
	@Override
	public boolean isSnmpEnabled() {
		return this.configurationService.isSnmpEnabled();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getClientOfflineAgingSeconds()
	 **/
	@Override
	public int getClientOfflineAgingSeconds() {
		return this.configurationService.getClientOfflineAgingSeconds();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getReportingCleanupAgingDays()
	 **/
	@Override
	public int getReportingCleanupAgingDays() {
		return this.configurationService.getReportingCleanupAgingDays();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getTransporterOfflineAgingSeconds()
	 **/
	@Override
	public int getTransporterOfflineAgingSeconds() {
		return this.configurationService.getTransporterOfflineAgingSeconds();
	}

	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#getTrollerOfflineAgingSeconds()
	 **/
	@Override
	public int getTrollerOfflineAgingSeconds() {
		return this.configurationService.getTrollerOfflineAgingSeconds();
	}


	@Override
	public int getClientMinimumPollTime() {
		return this.configurationService.getClientMinimumPollTime();
	}
	
	/**
	 * @see com.evvato.rms.service.misc.ConfigurationManager#refreshCache()
	 **/
	@Override
	public void refreshCache() {
		this.configurationService.refreshCache();
	}
	
	
	@Override
    public StatusTypeDto getStatusTypeByKey( String key ) {
	    // Uses the "restStatusType" variant of the assembler, as the key-based save does.
	    return statusTypeAssembler.assemble(statusTypeDao.findByStatusTypeKey(key), "restStatusType");
	}


	@Override
    public StatusTypesDto getAllStatusTypes() {
	    // Each entity is assembled with the default variant, not the REST one used by the
	    // key-based lookup.
	    StatusTypesDto results = new StatusTypesDto();
	    for(StatusType st : statusTypeDao.findAll()) {
	        results.getStatusTypeList().add(statusTypeAssembler.assemble(st));
	    }
        return results;
	}


	/**
	 * Creates a status type only: a null key or a key already in use returns null and changes
	 * nothing.
	 */
	@Override
    public StatusTypeDto saveStatusTypeByKey( StatusTypeDto statusType, String key ) {
	    
	    if (key == null) {
	        return null;
	    }
	    
	    
	    StatusType st = statusTypeDao.findByStatusTypeKey(key);
	    if (st == null) {
	        
	        st = statusTypeAssembler.assemble(statusType, "restStatusType");
	        
	        // The key comes from the argument and the new type is always user defined, whatever
	        // the DTO held.
	        st.setKey(key);
	        st.setSystemDefined(false);
	        st = statusTypeDao.makePersistent(st);
            // Flushing before assembling makes the persisted state, including the generated id,
            // visible in the returned DTO.
            statusTypeDao.flush();
            
	        return statusTypeAssembler.assemble(st, "restStatusType");
	    }
	    
	    // a status type with this key already exists
	    return null;
	}
	
	/**
	 * Adds or removes the maintenance entry on the hotlist, sets the maintenance hotlist's
	 * visibility to match, then publishes a maintenance-mode event.
	 */
	private void enableSystemMaintenanceMode(boolean enabled) {
		log.debug("Setting system maintenance mode to {}", enabled);
		if (enabled) {
			this.hotlistService.addSystemMaintenanceModeToHotlist();
		} else {
			this.hotlistService.removeSystemMaintenanceModeFromHotlist();
		}
		this.hotlistService.hideHotlistsForSystemMaintenance(enabled); // hides/unhides system maintenance hotlist
		
		this.eventFacade.generateSystemMaintenanceModeEvent();
		
	}
	
	
	/**
	 * Replaces the value in place with its ciphertext only when the DTO is flagged encrypted; a
	 * null DTO is returned unchanged.
	 */
	private ApplicationSettingDto encryptData(ApplicationSettingDto applicationSettingDto) {
		if(applicationSettingDto!=null && applicationSettingDto.isEncrypted() ) {
			applicationSettingDto.setValue(stringEncryptor.encrypt( applicationSettingDto.getValue()) );
		}
		return applicationSettingDto;
	}
	
	
	/**
	 * The reverse of encryptData: decrypts in place only for DTOs flagged encrypted.
	 */
	private ApplicationSettingDto decryptData(ApplicationSettingDto applicationSettingDto) {
		if(applicationSettingDto!=null && applicationSettingDto.isEncrypted() ) {
			applicationSettingDto.setValue(stringEncryptor.decrypt( applicationSettingDto.getValue()) );
		}
		return applicationSettingDto;
	}
	
	/**
	 * Decrypts every DTO in the list in place and returns the same list.
	 */
	private List<ApplicationSettingDto> decryptData(List<ApplicationSettingDto>  applicationSettingDtos) {
		for(ApplicationSettingDto applicationSettingDto : applicationSettingDtos) {
			decryptData(applicationSettingDto);
		}
		return applicationSettingDtos;
		
	}

	/**
	 * Settings that are not client related produce no event.
	 */
	private void informClients(String settingName) {
		if (this.configurationService.isSettingClientRelated(settingName)) {
			log.debug("Inform clients of server config change for:  {}", settingName);
			this.eventFacade.generateServerChangeEvent(settingName);
		}

	}
	
	/**
	 * Plain getters and setters used for dependency injection; they hold no logic.
	 */
	public MessageSource getMessageSource() {
		return messageSource;
	}
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public ImageDao getImageDao() {
		return imageDao;
	}


	public void setImageDao(ImageDao imageDao) {
		this.imageDao = imageDao;
	}


	public ApplicationSettingAssembler getApplicationSettingAssembler() {
		return applicationSettingAssembler;
	}
	public void setApplicationSettingAssembler(ApplicationSettingAssembler applicationSettingAssembler) {
		this.applicationSettingAssembler = applicationSettingAssembler;
	}
	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}
	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}
	public StatusTypeAssembler getStatusTypeAssembler() {
		return statusTypeAssembler;
	}
	public void setStatusTypeAssembler(StatusTypeAssembler statusTypeAssembler) {
		this.statusTypeAssembler = statusTypeAssembler;
	}

	public NotificationService getNotificationService() {
		return notificationService;
	}
	public void setNotificationService(NotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public ImageManager getImageManager() {
		return imageManager;
	}
	public void setImageManager(ImageManager imageManager) {
		this.imageManager = imageManager;
	}

	
	public StringEncryptor getStringEncryptor() {
		return stringEncryptor;
	}

	public void setStringEncryptor(StringEncryptor stringEncryptor) {
		this.stringEncryptor = stringEncryptor;
	}


    @Override
    public String getApplicationVersion() {
        return this.configurationService.getApplicationVersion();
    }


    @Override
    public String getDatabaseVersion() {
        return this.configurationService.getDatabaseVersion();
    }


    public EventFacade getEventFacade() {
        return eventFacade;
    }


    public void setEventFacade(EventFacade eventFacade) {
        this.eventFacade = eventFacade;
    }


    public InternalLogDao getInternalLogDao() {
        return internalLogDao;
    }


    public void setInternalLogDao(InternalLogDao internalLogDao) {
        this.internalLogDao = internalLogDao;
    }


    public InternalLogQoSDao getInternalLogQoSDao() {
        return internalLogQoSDao;
    }


    public void setInternalLogQoSDao(InternalLogQoSDao internalLogQoSDao) {
        this.internalLogQoSDao = internalLogQoSDao;
    }


    public AssetParameterThresholdDao getAssetParameterThresholdDao() {
        return assetParameterThresholdDao;
    }


    public void setAssetParameterThresholdDao(AssetParameterThresholdDao assetParameterThresholdDao) {
        this.assetParameterThresholdDao = assetParameterThresholdDao;
    }


    public HotlistDao getHotlistDao() {
        return hotlistDao;
    }


    public void setHotlistDao(HotlistDao hotlistDao) {
        this.hotlistDao = hotlistDao;
    }


    public Auditor getAuditor() {
        return auditor;
    }


    public void setAuditor(Auditor auditor) {
        this.auditor = auditor;
    }


    public JobManager getJobManager() {
        return jobManager;
    }


    public void setJobManager(JobManager jobManager) {
        this.jobManager = jobManager;
    }


    public ClientService getClientService() {
        return clientService;
    }


    public void setClientService(ClientService clientService) {
        this.clientService = clientService;
    }


    public ConfigurationService getConfigurationService() {
        return configurationService;
    }


    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }


    public HotlistService getHotlistService() {
        return hotlistService;
    }


    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }


    public LocationDao getLocationDao() {
        return locationDao;
    }


    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }


    public LicenseService getLicenseService() {
        return licenseService;
    }


    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }


    /**
     * The SNMP agent is only injected, with no getter, and is used only when a batch save touches
     * SNMP settings.
     */
    public void setSnmpAgent(SnmpAgent snmpAgent) {
        this.snmpAgent = snmpAgent;
    }


    /**
     * Only the first "application.default.timezone" entry is examined. An empty or null value is
     * replaced with the current application zone id, for example "UTC", so callers never see a
     * blank zone.
     */
    private void checkForTimezone(List<ApplicationSettingDto> settingDtos)
    {
        for (ApplicationSettingDto dto : settingDtos) {
            if (!"application.default.timezone".equals(dto.getName())) continue;
            // default to the application time zone if setting is empty
            if (StringUtils.isEmpty(dto.getValue()))
                dto.setValue(this.configurationService.getApplicationTimeZone().getID());
            break;
        }
    }
    
    /**
     * When scheduling is not licensed, removes the first entry whose name matches
     * "mobile.scheduling.enabled" regardless of case. This changes the caller's list and leaves it
     * untouched when licensed.
     */
    private void checkSchedulingLicenseForMobile(List<ApplicationSettingDto> settingDtos) {
        int index = -1;
        if (!licenseService.isSchedulingLicensed()) {
             //remove the mobile.scheduling.enabled from the list
            for (int i =0; i< settingDtos.size(); i++) {
                ApplicationSettingDto  setting = settingDtos.get(i);
                if (setting.getName().equalsIgnoreCase("mobile.scheduling.enabled")) {
                    index=i;
                    break;
                }
            }
            
            // An index of -1 means no match, so nothing is removed.
            if (index > - 1) {
                settingDtos.remove(index);
            }
           
        }
        
    }

	@Override
	public boolean isAutoStagingEnabled() {
		return this.configurationService.isAutoStagingEnabled();
	}

    @Override
    public DateTimeDto saveAutoStagingSchedule(DateTimeDto schedule) throws Exception {
        // Saving and reading the auto-staging schedule are handled entirely by jobManager, and any
        // exception it raises is passed on to the caller.
        return this.jobManager.saveAutoStagingSchedule(schedule);
    }

    @Override
    public DateTimeDto getAutoStagingSchedule() throws Exception {
        return this.jobManager.getAutoStagingSchedule();
    }		
}

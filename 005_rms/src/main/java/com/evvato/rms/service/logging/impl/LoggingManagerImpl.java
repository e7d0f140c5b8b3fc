/*
 * Carries out the logging manager by loading entities through DAOs and converting between entities
 * and DTOs with assemblers. It covers SMS and SNPP providers, SNMP trap recipients, and internal
 * logs with their annotations. Every collaborator is injected through a setter and must be set
 * before the methods that use it run; apart from its logger the class keeps no other state. Saves
 * follow one path: build a new entity when the DTO id is -1, otherwise load the stored one and
 * merge the DTO into it, then persist, flush and assemble the result back. The purge deletes
 * internal log and QoS records older than a configured number of years.
 */
package com.evvato.rms.service.logging.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.assembler.logging.InternalLogAnnotationAssembler;
import com.evvato.rms.assembler.logging.InternalLogAssembler;
import com.evvato.rms.assembler.logging.SmsProviderAssembler;
import com.evvato.rms.assembler.logging.SnmpTrapRecipientAssembler;
import com.evvato.rms.assembler.logging.SnppProviderAssembler;
import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.logging.InternalLogAnnotationDao;
import com.evvato.rms.dao.logging.InternalLogDao;
import com.evvato.rms.dao.logging.InternalLogQoSDao;
import com.evvato.rms.dao.logging.SmsProviderDao;
import com.evvato.rms.dao.logging.SnmpTrapRecipientDao;
import com.evvato.rms.dao.logging.SnppProviderDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.logging.InternalLogAnnotationDto;
import com.evvato.rms.dto.logging.InternalLogDto;
import com.evvato.rms.dto.logging.SmsProviderDto;
import com.evvato.rms.dto.logging.SnmpTrapRecipientDto;
import com.evvato.rms.dto.logging.SnppProviderDto;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.logging.InternalLog;
import com.evvato.rms.model.logging.InternalLogAnnotation;
import com.evvato.rms.model.logging.SnmpTrapRecipient;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.service.logging.LoggingManager;
import com.evvato.rms.service.misc.ConfigurationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * Transaction boundaries come from the annotations on LoggingManager, not from this class.
 */
public class LoggingManagerImpl implements LoggingManager {
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Used only to build the text of MissingDataException when a required id is null.
	 */
	private MessageSource messageSource;

	/**
	 * Read only by the purge, for the aging setting and the application time zone.
	 */
	private ConfigurationService configurationService;

	private SmsProviderDao smsProviderDao;
	private SnppProviderDao snppProviderDao;
	private SmsProviderAssembler smsProviderAssembler;
	private SnppProviderAssembler snppProviderAssembler;

	private SnmpTrapRecipientDao snmpTrapRecipientDao;
	private SnmpTrapRecipientAssembler snmpTrapRecipientAssembler;

	private InternalLogDao internalLogDao;
	/**
	 * Used here only by the purge, which deletes QoS records with the same cutoff as internal
	 * logs.
	 */
	private InternalLogQoSDao internalLogQoSDao;
	private InternalLogAssembler internalLogAssembler;

	private InternalLogAnnotationDao internalLogAnnotationDao;
	private InternalLogAnnotationAssembler internalLogAnnotationAssembler;

	private AssetDao assetDao;
	/**
	 * Needed only when a new internal log is saved, to resolve the threshold named by the DTO.
	 */
	private AssetParameterThresholdDao assetParameterThresholdDao;
	private LocationDao locationDao;

	/**
	 * Resolves the user id on each newly created annotation.
	 */
	private UserDao userDao;
	
	
	public LoggingManagerImpl() {
		log.trace("LoggingManagerImpl() constructed");
	}

	@Override
	public List<SmsProviderDto> getAllSmsProviders() {
		return smsProviderAssembler.assemble(smsProviderDao.findAll());
	}

	@Override
	public List<SnppProviderDto> getAllSnppProviders() {
		return snppProviderAssembler.assemble(snppProviderDao.findAll());
	}
	
	@Override
	public List<SnmpTrapRecipientDto> getAllSnmpTrapRecipients() {
		return snmpTrapRecipientAssembler.assemble(snmpTrapRecipientDao.findAll());
	}
	
	/**
	 * Each element goes through saveSnmpTrapRecipient by a direct call inside this object, so the
	 * whole batch shares the caller's single transaction. An empty list returns an empty list.
	 */
	@Override
	public List<SnmpTrapRecipientDto> saveSnmpTrapRecipients(List<SnmpTrapRecipientDto> snmpTrapRecipients) {
		List<SnmpTrapRecipientDto> updated = new ArrayList<SnmpTrapRecipientDto>();
		for (SnmpTrapRecipientDto recipient : snmpTrapRecipients) {
			updated.add(saveSnmpTrapRecipient(recipient));
		}
		return updated;
	}

	@Override
	public SnmpTrapRecipientDto saveSnmpTrapRecipient(SnmpTrapRecipientDto snmpTrapRecipient) {
		SnmpTrapRecipient snmpTrapRecipientEntity = null;
		// An id of -1 marks a recipient that is not stored yet, so it is assembled fresh; any
		// other id loads the stored entity and copies the DTO onto it.
		if (snmpTrapRecipient.getId() == -1) {
			snmpTrapRecipientEntity = snmpTrapRecipientAssembler.assemble(snmpTrapRecipient);
		} else {
			snmpTrapRecipientEntity = snmpTrapRecipientDao.findById(snmpTrapRecipient.getId(), true);
			snmpTrapRecipientAssembler.merge(snmpTrapRecipient, snmpTrapRecipientEntity);
		}
		// The entity returned by makePersistent is kept and used from here on, rather than the one
		// passed in.
		snmpTrapRecipientEntity = snmpTrapRecipientDao.makePersistent(snmpTrapRecipientEntity);
		// Flushing sends the pending write now, so database errors surface inside this call before
		// the DTO is built.
		snmpTrapRecipientDao.flush();
		return snmpTrapRecipientAssembler.assemble(snmpTrapRecipientEntity);
	}

	@Override
	public void deleteSnmpTrapRecipient(Long snmpTrapRecipientId) {
		// A null id is rejected before any lookup, with a message resolved through messageSource.
		if (snmpTrapRecipientId == null) {
			throw new MissingDataException(messageSource, "SNMPTrapRecipient ID");
		}
		snmpTrapRecipientDao.delete(snmpTrapRecipientDao.findById(snmpTrapRecipientId, false));
	}

	@Override
	public List<InternalLogDto> getAssetInternalLogs(Long assetId) {
		// Same null guard as the other id-based methods.
		if (assetId == null) {
			throw new MissingDataException(messageSource, "AssetInternalLogs Asset ID");
		}

		// The asset is loaded first and then used as the key for its logs.
		return internalLogAssembler.assemble(internalLogDao.findByAsset(assetDao.findById(assetId, false)));
	}

	@Override
	public PagedResultDto<InternalLogDto> getPagedAssetInternalLogs(Long assetId, int rowStart, int numOfRecords, String sortField, boolean reverse) {
		// Paging and sorting arguments pass straight to the DAO; the result DTO pairs the DAO's
		// total count with the assembled entries of this page.
		PagedResult<InternalLog> logs = internalLogDao.findPagedResultByAsset(assetDao.findById(assetId, false),rowStart, numOfRecords, sortField, reverse);

		return new PagedResultDto<InternalLogDto>(logs.getTotalCount(), internalLogAssembler.assemble(logs.getResults()));


	}

	@Override
	public List<InternalLogDto> getLocationInternalLogs(Long locationId) {
		if (locationId == null) {
			throw new MissingDataException(messageSource, "LocationInternalLogs Location ID");
		}

		// Location logs are found the same way as asset logs, keyed by the loaded location.
		return internalLogAssembler.assemble(internalLogDao.findByLocation(locationDao.findById(locationId, false)));
	}

	@Override
	public InternalLogDto saveInternalLog(InternalLogDto internalLogDto) {
		InternalLog internalLog = null;
		// The id -1 means a new log; only the threshold id, tripped flag, value, message and
		// annotations are read from the DTO in this branch.
		if (internalLogDto.getId() == -1) {
			// Dozer applies the class-level converter both ways and it maps only from the entity, so
			// a new log is made here as the logging service makes one: for its threshold's asset.
			AssetParameterThreshold threshold = assetParameterThresholdDao.findById(internalLogDto.getAssetParameterThreshold(), false);
			// The asset is reached through the threshold's parameter, and the log's location is
			// taken from that asset.
			Asset asset = threshold.getAssetParameter().getAsset();
			// Boolean.TRUE.equals makes a null tripped flag count as not tripped. The status type
			// comes from the threshold, not from the DTO.
			internalLog = new InternalLog(threshold, asset.getLocation(), threshold.getStatusType(),
					Boolean.TRUE.equals(internalLogDto.getParameterThresholdIdTripped()));
			internalLog.setAsset(asset);
			internalLog.setParameterValue(internalLogDto.getParameterValue());
			internalLog.setMessage(internalLogDto.getMessage());
			// New logs are stamped with the server's current time.
			internalLog.setTimestamp(Calendar.getInstance().getTime());
		} else {
			// Existing logs are loaded and the DTO is merged into them through the assembler.
			internalLog = internalLogDao.findById(internalLogDto.getId(), true);
			internalLogAssembler.merge(internalLogDto, internalLog);
		}

		// A null annotation list means no annotation changes; the log itself is still saved.
		if (internalLogDto.getInternalLogAnnotations() != null) {
			for (InternalLogAnnotationDto internalLogAnnotationDto : internalLogDto.getInternalLogAnnotations()) {
				log.debug("{} InternalLogAnnotation {}", Operation.valueOf(internalLogAnnotationDto.getOperation()),
						internalLogAnnotationDto.getAnnotation());
				InternalLogAnnotation internalLogAnnotation = null;

				// Each annotation DTO carries its own operation, which decides whether it is
				// added, removed or skipped.
				switch (Operation.valueOf(internalLogAnnotationDto.getOperation())) {
					case UNCHANGED:
						break;
					case CREATE:
						// internalLogAnnotation is created by filling in the fields,
						// not by merging in a DTO
						internalLogAnnotation = internalLogAnnotationAssembler.assemble(internalLogAnnotationDto);
						internalLogAnnotation.setInternalLog(internalLog);
						// The author is looked up by the user id in the DTO, and the annotation
						// gets the current time.
						internalLogAnnotation.setUser(userDao.findById(internalLogAnnotationDto.getUser(), false));
						internalLogAnnotation.setTimestamp(Calendar.getInstance().getTime());
						// The link is set on both sides, the annotation to its log and the log to
						// its annotation, so the in-memory relationship agrees before the log is
						// persisted.
						internalLog.addInternalLogAnnotation(internalLogAnnotation);
						break;
					case UPDATE:
						// there is no updating annotations
						break;
					case DELETE:
						// find the annotation and remove it from the log
						internalLogAnnotation = internalLogAnnotationDao.findById(
								internalLogAnnotationDto.getId(), false);
						// Deletion loads the stored annotation by its id and takes it out of the
						// log's collection.
						internalLog.removeInternalLogAnnotation(internalLogAnnotation);
						break;
					default:
						log.warn("Unexpected InternalLogAnnotationDto operation ({}) in saveInternalLog",
								Operation.valueOf(internalLogAnnotationDto.getOperation()));
				}
			}
		}
		// The log is persisted and flushed together with its annotation changes, and the stored
		// state is assembled back into the returned DTO.
		internalLog = internalLogDao.makePersistent(internalLog);
		internalLogDao.flush();
		return internalLogAssembler.assemble(internalLog);
	}

	@Override
	public void deleteInternalLog(Long internalLogId) {
		if (internalLogId == null) {
			throw new MissingDataException(messageSource, "InternalLogId ID");
		}
		// The record is loaded and then deleted inside the interface's read-write transaction.
		internalLogDao.delete(internalLogDao.findById(internalLogId, false));
	}
	
	@Override
	public void deleteInternalLogs(List<InternalLogDto> logs) {
		// Each DTO is used only for its id; the matching record is loaded and deleted. An empty
		// list deletes nothing.
		for(InternalLogDto log : logs){
		  internalLogDao.delete(internalLogDao.findById(log.getId(), false));
			
		}

	}
	
	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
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

	public SmsProviderAssembler getSmsProviderAssembler() {
		return smsProviderAssembler;
	}

	public void setSmsProviderAssembler(SmsProviderAssembler smsProviderAssembler) {
		this.smsProviderAssembler = smsProviderAssembler;
	}

	public SnppProviderAssembler getSnppProviderAssembler() {
		return snppProviderAssembler;
	}

	public void setSnppProviderAssembler(SnppProviderAssembler snppProviderAssembler) {
		this.snppProviderAssembler = snppProviderAssembler;
	}
	
	public void setSnmpTrapRecipientDao(SnmpTrapRecipientDao snmpTrapRecipientDao) {
		this.snmpTrapRecipientDao = snmpTrapRecipientDao;
	}

	public SnmpTrapRecipientDao getSnmpTrapRecipientDao() {
		return snmpTrapRecipientDao;
	}

	public void setSnmpTrapRecipientAssembler(SnmpTrapRecipientAssembler snmpTrapRecipientAssembler) {
		this.snmpTrapRecipientAssembler = snmpTrapRecipientAssembler;
	}

	public SnmpTrapRecipientAssembler getSnmpTrapRecipientAssembler() {
		return snmpTrapRecipientAssembler;
	}

	public InternalLogAssembler getInternalLogAssembler() {
		return internalLogAssembler;
	}

	public InternalLogDao getInternalLogDao() {
		return internalLogDao;
	}

	public void setInternalLogDao(InternalLogDao internalLogDao) {
		this.internalLogDao = internalLogDao;
	}

	public void setInternalLogAssembler(InternalLogAssembler internalLogAssembler) {
		this.internalLogAssembler = internalLogAssembler;
	}

	public AssetDao getAssetDao() {
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}

	public InternalLogAnnotationAssembler getInternalLogAnnotationAssembler() {
		return internalLogAnnotationAssembler;
	}

	public InternalLogAnnotationDao getInternalLogAnnotationDao() {
		return internalLogAnnotationDao;
	}

	public void setInternalLogAnnotationDao(InternalLogAnnotationDao internalLogAnnotationDao) {
		this.internalLogAnnotationDao = internalLogAnnotationDao;
	}

	public void setInternalLogAnnotationAssembler(InternalLogAnnotationAssembler internalLogAnnotationAssembler) {
		this.internalLogAnnotationAssembler = internalLogAnnotationAssembler;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	@Override
	public void purgeAgedInternalLogRecords() {
		log.debug("Internal Log Purge Job is enabled");

		// The setting's value is read as a whole number of years; a value that is not an integer
		// makes parseInt throw NumberFormatException before anything is deleted.
		ApplicationSetting setting = configurationService.getApplicationSetting("reporting.cleanup.summary.period");
		int agingYears = Integer.parseInt(setting.getValue());
		TimeZone tz = configurationService.getApplicationTimeZone();
		// The cutoff is computed in the application time zone. For example, an aging value of 2
		// moves it back two years from the current moment.
		Calendar cal = Calendar.getInstance(tz);
		cal.add(Calendar.YEAR, agingYears * -1);

		// deleteBefore returns the number of records it removed, and that count is logged.
		int deletedRecords = internalLogDao.deleteBefore(cal.getTime());

		log.debug("Purged {} Internal Log records", deletedRecords);

		log.debug("Internal Log QoS Purge also...");
		// The same cutoff is reused, so QoS records are purged over the same window as internal
		// logs.
		deletedRecords = internalLogQoSDao.deleteBefore(cal.getTime());

		log.debug("Purged {} Internal Log QoS records", deletedRecords);
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public InternalLogQoSDao getInternalLogQoSDao() {
		return internalLogQoSDao;
	}

	public void setInternalLogQoSDao(InternalLogQoSDao internalLogQoSDao) {
		this.internalLogQoSDao = internalLogQoSDao;
	}

	public void setAssetParameterThresholdDao(AssetParameterThresholdDao assetParameterThresholdDao) {
		this.assetParameterThresholdDao = assetParameterThresholdDao;
	}
}

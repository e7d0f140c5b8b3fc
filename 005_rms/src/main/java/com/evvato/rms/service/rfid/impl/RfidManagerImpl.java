/*
 * Serves two front ends: the tag-management API for assigning, swapping, updating and deleting
 * tags, and the REST API through which reader and tag events arrive. The tag-management methods
 * look a tag up by its tag id string, apply the DTO's flags, move the four RFID asset parameters
 * from the old asset to the new one, persist and flush, and return a DTO built by the tag
 * assembler. The event methods pass straight through to RfidService and convert any returned
 * reader entities with the reader assembler. All collaborators arrive through setters, and
 * transaction and role rules come from the annotations on the interfaces it implements.
 */
package com.evvato.rms.service.rfid.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.assembler.rfid.RfidReaderAssembler;
import com.evvato.rms.assembler.rfid.RfidTagAssembler;
import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetLocationHistoryDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.rfid.RfidReaderDao;
import com.evvato.rms.dao.rfid.RfidTagDao;
import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.rfid.RfidReaderDto;
import com.evvato.rms.dto.rfid.RfidReadersDto;
import com.evvato.rms.dto.rfid.RfidTagDto;
import com.evvato.rms.dto.rfid.clientdata.RfidClientTagData;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.model.rfid.RfidTag;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.rfid.RestRfidManager;
import com.evvato.rms.service.rfid.RfidManager;
import com.evvato.rms.service.rfid.RfidService;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class RfidManagerImpl implements RfidManager, RestRfidManager {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Used only to build the message of the MissingDataException thrown by deleteTagById.
	 */
	private MessageSource messageSource;
	private RfidTagDao rfidTagDao;
	/**
	 * Read only by getReadersByClientUid; all other reader work goes through rfidService.
	 */
	private RfidReaderDao rfidReaderDao;
	private AssetDao assetDao;
	private LocationDao locationDao;
	private ClientGatewayDao clientGatewayDao;
	private StatusTypeDao statusTypeDao;
	private RfidService rfidService;
	private AssetService assetService;
	private ConfigurationService configurationService;
	private AssetLocationHistoryDao assetLocationHistoryDao;
	private RfidTagAssembler rfidTagAssembler;
	private RfidReaderAssembler rfidReaderAssembler;

	public RfidManagerImpl() {
		log.trace("RfidManagerImpl() constructed");
	}

	/**
	 * Deletes, through assetService, each RFID parameter the asset currently has, looked up by
	 * name, then clears the asset's tag link and saves the asset. The four names must match those
	 * created in addRfidParameters exactly, or a parameter would be left behind on reassignment.
	 */
	private void removeRfidParameters(Asset asset, RfidTag tag) {
		AssetParameter assetParameter = asset.findAssetParameterByName("RFID Tag Signal Strength");
		if (assetParameter != null) {
			assetService.deleteAssetParameter(assetParameter);
		}
		
		assetParameter = asset.findAssetParameterByName("RFID Tag Battery Level");
		if (assetParameter != null) {
			assetService.deleteAssetParameter(assetParameter);
		}
		
		assetParameter = asset.findAssetParameterByName("RFID Tag Detected Location");
		if (assetParameter != null) {
			assetService.deleteAssetParameter(assetParameter);
		}
		
		assetParameter = asset.findAssetParameterByName("RFID Tag Online");
		if (assetParameter != null) {
			assetService.deleteAssetParameter(assetParameter);
		}
		asset.setRfidTag(null);
		asset = assetDao.makePersistent(asset);
	}
	
	/**
	 * Creates the four RFID parameters from the tag's current readings and appends them without
	 * looking for existing ones of the same name, so callers remove any earlier set first. Numbers
	 * are stored as decimal text: a signal strength of 87 becomes "87" within the 0 to 255 range,
	 * and a battery level of 40 becomes "40" within 0 to 100.
	 */
	private Asset addRfidParameters(Asset asset, RfidTag tag) {
		AssetParameter parameter = new AssetParameter(ParameterDataType.NUMBER, asset, "RFID Tag Signal Strength", false, Calendar.getInstance().getTime(), true, false);
		parameter.setMax(255);
		parameter.setMin(0);
		parameter.setValue(String.format("%d", tag.getSignalStrength()));
		parameter.setAssetParameterType(AssetParameterType.SIGNAL_STRENGTH);
		asset.addAssetParameter(parameter);
		
		parameter = new AssetParameter(ParameterDataType.NUMBER, asset, "RFID Tag Battery Level", true, Calendar.getInstance().getTime(), true, false);
		parameter.setMax(100);
		parameter.setMin(0);
		parameter.setValue(String.format("%d", tag.getBatteryLevel()));
		parameter.setAssetParameterType(AssetParameterType.BATTERY_LEVEL);
		asset.addAssetParameter(parameter);

		parameter = new AssetParameter(ParameterDataType.STRING, asset, "RFID Tag Detected Location", true, Calendar.getInstance().getTime(), true, false);
		// Stays empty when the tag has no active status; the location name is filled in only for
		// an active tag.
		parameter.setValue("");
		if (tag.getActiveStatus() != null) {
			log.debug("Rfid Detected Location: {}", tag.getLocation().getName());
			parameter.setValue(tag.getLocation().getName());
		}
		parameter.setAssetParameterType(AssetParameterType.RFID_LOCATION);
		asset.addAssetParameter(parameter);
		

		parameter = new AssetParameter(ParameterDataType.ENUMERATION, asset, "RFID Tag Online", false, Calendar.getInstance().getTime(), true, false);
		// Entry 1 is the default and entry 0 is chosen when the tag has an active status; the
		// threshold below also compares against entry 1, so the order of the two words in this
		// string governs both the value and when the threshold fires.
		parameter.setEnumerationString("Online|Offline");
		String onlineOffline = parameter.getAssetParameterEnumerations().get(1);
		if (tag.getActiveStatus() != null) {
			onlineOffline = parameter.getAssetParameterEnumerations().get(0);
		}
		log.debug("Rfid Online: {}", tag.getActiveStatus() != null);
		parameter.setValue(onlineOffline);
		parameter.setAssetParameterType(AssetParameterType.NONE);
		// The threshold fires when the value equals the second enumeration entry, and maps that
		// case to the NOT_ASSIGNED status type.
		AssetParameterThreshold parameterThreshold = new AssetParameterThreshold();
		parameterThreshold.setAssetParameter(parameter);
		parameterThreshold.setAssetParameterThresholdCompareOperator(AssetParameterThresholdCompareOperator.EQUAL_TO);
		parameterThreshold.setName("Rfid Tag Online Status");
		parameterThreshold.setThreshold(parameter.getAssetParameterEnumerations().get(1));
		StatusType statusType = statusTypeDao.findByStatusTypeKey("NOT_ASSIGNED");
		parameterThreshold.setStatusType(statusType);
		parameter.addAssetParameterThreshold(parameterThreshold);
		asset.addAssetParameter(parameter);
		
		// Only the asset side of the link is set here; assignTag sets the tag side after this
		// returns.
		asset.setRfidTag(tag);
		asset = assetDao.makePersistent(asset);
		return asset;
	}
	
	/**
	 * The DTO's asset field holds the id of the tag's current asset, with -1 meaning none.
	 * Parameters are removed from that asset before being added to the target, so assigning a tag
	 * on asset 5 to asset 5 again drops the old set and adds a fresh one with the current readings
	 * rather than leaving two sets.
	 */
	@Override
	public RfidTagDto assignTag(RfidTagDto tagDto, Long assetId) {
		Asset existingAsset = assetDao.findById(tagDto.getAsset(), false);
		RfidTag tag = rfidTagDao.findByTagID(tagDto.getTagId());
		tag.setEnabled(tagDto.isEnabled());
		tag.setAutoRelocate(tagDto.isAutoRelocate());
		if (existingAsset != null && existingAsset.getId() != -1) {
			removeRfidParameters(existingAsset, tag);
		}
		Asset asset = assetDao.findById(assetId, false);
		asset = addRfidParameters(asset, tag);
		tag.setAsset(asset);
		tag = rfidTagDao.makePersistent(tag);
		// Pushes the pending parameter and tag changes to the store before the returned DTO is
		// built from the tag.
		rfidTagDao.flush();
		return rfidTagAssembler.assemble(tag);
	}

	@Override
	public RfidTagDto updateTag(RfidTagDto tagDto) {
		RfidTag tag = rfidTagDao.findByTagID(tagDto.getTagId());
		tag.setEnabled(tagDto.isEnabled());
		tag.setAutoRelocate(tagDto.isAutoRelocate());
		tag = rfidTagDao.makePersistent(tag);
		rfidTagDao.flush();
		return rfidTagAssembler.assemble(tag);
	}
		
	/**
	 * The old tag is disabled, loses auto-relocate and is detached, while the new tag takes the
	 * DTO's fields and the asset. Unlike assignTag, no RFID parameters are removed or added here,
	 * so the asset keeps the parameter set it already has.
	 */
	@Override
	public RfidTagDto swapTagAssignment(RfidTagDto oldTagDto, RfidTagDto newTagDto,
			Long assetId) {
		Asset asset = assetDao.findById(assetId, false);
		RfidTag oldTag = rfidTagDao.findByTagID(oldTagDto.getTagId());
		oldTag.setEnabled(false);
		oldTag.setAutoRelocate(false);
		oldTag.setAsset(null);
		rfidTagDao.makePersistent(oldTag);

		RfidTag newTag = rfidTagDao.findByTagID(newTagDto.getTagId());
		// The merge comes first so that the explicit flag settings below always come from the DTO.
		rfidTagAssembler.merge(newTagDto, newTag);
		newTag.setEnabled(newTagDto.isEnabled());
		newTag.setAutoRelocate(newTagDto.isAutoRelocate());
		newTag.setAsset(asset);
		// Both sides of the link are set so the loaded asset and the new tag agree within this
		// transaction.
		asset.setRfidTag(newTag);
		newTag = rfidTagDao.makePersistent(newTag);
		rfidTagDao.flush();
		return rfidTagAssembler.assemble(newTag);
	}

	@Override
	public List<RfidTagDto> getTags() {
		return rfidTagAssembler.assemble(rfidTagDao.findAll());
	}

	@Override
	public List<RfidTagDto> getUnassignedTags() {
		return rfidTagAssembler.assemble(rfidTagDao.findAllUnassigned());
	}

	@Override
	public RfidTagDto unassignTag(RfidTagDto tagDto) {
		Asset existingAsset = assetDao.findById(tagDto.getAsset(), false);
		RfidTag tag = rfidTagDao.findByTagID(tagDto.getTagId());
		if (existingAsset != null) {
			removeRfidParameters(existingAsset, tag);
		}
		
		tag.setAsset(null);
		rfidTagDao.makePersistent(tag);
		rfidTagDao.flush();
		return rfidTagAssembler.assemble(tag);
	}

	@Override
	public RfidTagDto getTagByTagId(String tagId) {
		return rfidTagAssembler.assemble(rfidTagDao.findByTagID(tagId));
	}

	@Override
	public RfidTagDto getTagById(Long id) {
		return rfidTagAssembler.assemble(rfidTagDao.findById(id, false));
	}

	@Override
	public void deleteTagById(Long id) {
		// A null id is rejected with a message built from messageSource before any lookup is made.
		if (id == null) {
			throw new MissingDataException(messageSource, "RfidTag ID");
		}
		rfidTagDao.delete(rfidTagDao.findById(id, false));
	}
	
	/**
	 * Each reader-id event below returns RfidService's answer unchanged; this class adds no checks
	 * of its own.
	 */
	@Override
	public boolean syncTagsOnReader(long readerId, List<RfidClientTagData> syncList) {
		return rfidService.syncTagsOnReader(readerId, syncList);
	}
	
	@Override
	public boolean tagAcquired(long readerId, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo) {
		return rfidService.tagAcquired(readerId, tagId, signalStrength, batteryLevel, tagName, tagInfo);
	}
	
	@Override
	public boolean tagLost(long readerId, String tagId) {
		return rfidService.tagLost(readerId, tagId);
	}
	
	@Override
	public boolean tagSignalUpdate(long readerId, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo) {
		return rfidService.tagSignalUpdate(readerId, tagId, signalStrength, batteryLevel, tagName, tagInfo);
	}
	
	@Override
	public RfidReaderDto readerStatusChange(long readerId, String readerStatus) {
		// The reader entity from RfidService is converted to a DTO for the REST caller.
		return rfidReaderAssembler.assemble(rfidService.readerStatusChange(readerId, readerStatus));
	}
	
	@Override
	public RfidReaderDto readerStatusChange(String readerAddress, String readerStatus, String clientUid) {
		return rfidReaderAssembler.assemble(rfidService.readerStatusChange(readerAddress, readerStatus, clientUid));
	}
	
	@Override
	public RfidReadersDto syncReaders(List<String> readers, String clientUid) {
		List<RfidReader> knownReaders = rfidService.syncReaders(readers, clientUid);
		// A null from RfidService is passed on as null rather than wrapped in an empty readers
		// DTO.
		if (knownReaders == null) {
			return null;
		}
		return new RfidReadersDto(rfidReaderAssembler.assemble(knownReaders));
	}

	/**
	 * The setting value must parse as an integer or parseInt throws before anything is deleted.
	 * The cutoff is "now" in the application time zone moved back by that many years: with a value
	 * of 2, every history row dated before the same instant two years earlier is removed, and a
	 * negative value would move the cutoff into the future.
	 */
	@Override
	public void purgeAgedRfidTrackingHistoryRecords() {
		log.debug("RFID Cleanup Job is enabled");

		// Get the value of the summary period setting
		ApplicationSetting setting = configurationService.getApplicationSetting("reporting.cleanup.summary.period");
		int agingDays = Integer.parseInt(setting.getValue());

		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar cal = Calendar.getInstance(tz);

		// Move the calendar back by the configured period, counted in years
		cal.add(Calendar.YEAR, agingDays  * -1);

		// Now perform the deletion
		int deletedRecords = assetLocationHistoryDao.deleteBefore(cal.getTime());
		log.debug("Purged {} asset location history records", deletedRecords);
	}

	@Override
	public PagedResultDto<RfidTagDto> getPagedRfidTags(int rowStart, int numOfRecords, 
			String sortField, boolean reverse, boolean unassignedOnly) {
		PagedResult<RfidTag> tags = rfidTagDao.findPagedResult(rowStart, numOfRecords, sortField, reverse, unassignedOnly);
		// The total count covers all matching tags, while the result list holds only the requested
		// page, so callers can compute the page count from one call.
		return new PagedResultDto<RfidTagDto>(tags.getTotalCount(), 
				rfidTagAssembler.assemble(tags.getResults()));
	}
	
	/**
	 * All collaborators are injected through these setters with no null check; each must be set
	 * before the method that uses it is called.
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setRfidTagDao(RfidTagDao rfidTagDao) {
		this.rfidTagDao = rfidTagDao;
	}

	public RfidTagDao getRfidTagDao() {
		return rfidTagDao;
	}

	public void setRfidReaderDao(RfidReaderDao rfidReaderDao) {
		this.rfidReaderDao = rfidReaderDao;
	}

	public RfidReaderDao getRfidReaderDao() {
		return rfidReaderDao;
	}

	public void setRfidTagAssembler(RfidTagAssembler rfidTagAssembler) {
		this.rfidTagAssembler = rfidTagAssembler;
	}

	public RfidTagAssembler getRfidTagAssembler() {
		return rfidTagAssembler;
	}

	public void setRfidReaderAssembler(RfidReaderAssembler rfidReaderAssembler) {
		this.rfidReaderAssembler = rfidReaderAssembler;
	}

	public RfidReaderAssembler getRfidReaderAssembler() {
		return rfidReaderAssembler;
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

	public RfidService getRfidService() {
		return rfidService;
	}

	public void setRfidService(RfidService rfidService) {
		this.rfidService = rfidService;
	}

	public ClientGatewayDao getClientGatewayDao() {
		return clientGatewayDao;
	}

	public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
		this.clientGatewayDao = clientGatewayDao;
	}

	public void setAssetService(AssetService assetService) {
		this.assetService = assetService;
	}

	public AssetService getAssetService() {
		return assetService;
	}

	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}

	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}
	
	@Override
	public RfidReadersDto getReadersByClientUid(String clientUid) {
		// Resolves the gateway from the client uid first and then lists the readers attached to
		// that gateway.
		ClientGateway cg = clientGatewayDao.findByClientUid(clientUid);
		List<RfidReaderDto> readers = rfidReaderAssembler.assemble(rfidReaderDao.findReadersByClientGateway(cg));
		return new RfidReadersDto(readers);
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public AssetLocationHistoryDao getAssetLocationHistoryDao() {
		return assetLocationHistoryDao;
	}

	public void setAssetLocationHistoryDao(
			AssetLocationHistoryDao assetLocationHistoryDao) {
		this.assetLocationHistoryDao = assetLocationHistoryDao;
	}

}

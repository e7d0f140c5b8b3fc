/*
 * Serves asset, asset type, model, manufacturer, NetlinxDeviceType, parameter, threshold,
 * bargraph, metadata and reporting requests. It loads entities through the DAOs and leaves rules
 * such as permission checks, reparenting, deletion, threshold evaluation and history roll-up to
 * AssetService. Results go back as DTOs built by the assemblers. Most save methods follow one
 * pattern: an id of -1 creates the entity from the DTO, any other id loads the stored entity and
 * merges the DTO into it, and the entity is then persisted, flushed, assembled into the returned
 * DTO and audited against the incoming DTO. Most single-entity deletes build an audit record
 * before the delete and persist it afterwards. Consumption-rate changes on models and asset types
 * are handed to the TaskScheduler as the Runnables defined near the end of the class.
 */
package com.evvato.rms.service.asset.impl;

import com.evvato.rms.DuplicateNameException;
import com.evvato.rms.MissingDataException;
import com.evvato.rms.RmsException;
import com.evvato.rms.assembler.asset.AssetAssembler;
import com.evvato.rms.assembler.asset.AssetFirmwareHistoryAssembler;
import com.evvato.rms.assembler.asset.AssetLocationHistoryAssembler;
import com.evvato.rms.assembler.asset.AssetParameterAssembler;
import com.evvato.rms.assembler.asset.AssetParameterBargraphAssembler;
import com.evvato.rms.assembler.asset.AssetParameterBargraphDataAssembler;
import com.evvato.rms.assembler.asset.AssetParameterThresholdAssembler;
import com.evvato.rms.assembler.asset.AssetTypeAssembler;
import com.evvato.rms.assembler.asset.ManufacturerAssembler;
import com.evvato.rms.assembler.asset.ModelAssembler;
import com.evvato.rms.assembler.asset.NetlinxDeviceAssembler;
import com.evvato.rms.assembler.asset.NetlinxDeviceTypeAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMacroMethodMemberAssembler;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.location.LocationGroupAssembler;
import com.evvato.rms.assembler.metadata.MetadataDefinitionToValueAssembler;
import com.evvato.rms.assembler.metadata.MetadataValueAssembler;
import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetFirmwareHistoryDao;
import com.evvato.rms.dao.asset.AssetLocationHistoryDao;
import com.evvato.rms.dao.asset.AssetParameterBargraphDao;
import com.evvato.rms.dao.asset.AssetParameterBargraphDataDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.asset.AssetParameterHistoryDao;
import com.evvato.rms.dao.asset.AssetParameterHistorySummaryDao;
import com.evvato.rms.dao.asset.AssetParameterHistorySummaryStateDao;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.ManufacturerDao;
import com.evvato.rms.dao.asset.ModelDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.controlmacro.ControlMacroDao;
import com.evvato.rms.dao.controlmacro.ControlMethodDao;
import com.evvato.rms.dao.energy.EnergyConsumptionHistorySummaryDao;
import com.evvato.rms.dao.image.ImageDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.logging.InternalLogDao;
import com.evvato.rms.dao.logging.InternalLogQoSDao;
import com.evvato.rms.dao.metadata.MetadataDefinitionDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.notification.NotificationTemplateDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderRequestDao;
import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.EnumDto;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.AssetFirmwareHistoryDto;
import com.evvato.rms.dto.asset.AssetLocationHistoryDto;
import com.evvato.rms.dto.asset.AssetParameterBargraphDataDto;
import com.evvato.rms.dto.asset.AssetParameterBargraphDto;
import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdWrapperDto;
import com.evvato.rms.dto.asset.AssetParameterTrippedDto;
import com.evvato.rms.dto.asset.AssetParameterTypeDto;
import com.evvato.rms.dto.asset.AssetTypeDto;
import com.evvato.rms.dto.asset.ManufacturerDto;
import com.evvato.rms.dto.asset.ModelDto;
import com.evvato.rms.dto.asset.NetlinxDeviceDto;
import com.evvato.rms.dto.asset.NetlinxDeviceTypeDto;
import com.evvato.rms.dto.asset.SystemStatusDto;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodMemberDto;
import com.evvato.rms.dto.image.ImageDictionaryDto;
import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.metadata.HyperlinkDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.dto.rfid.RfidTagDto;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetFirmwareHistory;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterBargraph;
import com.evvato.rms.model.asset.AssetParameterBargraphData;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Manufacturer;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.image.Image;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.metadata.MetadataDefinition;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.asset.SecureAssetSearcher;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.image.ImageManager;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.metadata.MetadataManager;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.rfid.RfidManager;
import com.evvato.rms.snmp.SnmpTraps;
import com.evvato.rms.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.hibernate.exception.ConstraintViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.scheduling.TaskScheduler;

/**
 * The implementation of an AssetManager interface.
 */
public class AssetManagerImpl implements AssetManager {

	/**
	 * Logger named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * Passed to each MissingDataException, RmsException and DuplicateNameException this class
	 * constructs, so their messages can be resolved.
	 */
	private MessageSource messageSource;
	/**
	 * Records audits after saves and around deletes; wherever createAuditRecord is called here,
	 * persistAuditRecord follows it for the same record.
	 */
	private Auditor auditor;
	private ImageManager imageManager;
	private MetadataManager metadataManager;
	private RfidManager rfidManager;
	/**
	 * Holds the rules this manager defers to: permission checks, asset lookups, reparenting,
	 * deletion, threshold evaluation, parameter resets and history roll-up.
	 */
	private AssetService assetService;
	private ConfigurationService configurationService;
	private LicenseService licenseService;
	private SnmpTraps snmpTraps;

	/**
	 * Entity DAOs; loaded entities are changed in place, then written back through makePersistent
	 * and flush before being assembled.
	 */
	private AssetDao assetDao;
	private AssetParameterDao assetParameterDao;
	private AssetParameterBargraphDao assetParameterBargraphDao;
	private AssetParameterBargraphDataDao assetParameterBargraphDataDao;
	private AssetParameterThresholdDao assetParameterThresholdDao;
	private AssetTypeDao assetTypeDao;
	private ClientGatewayDao clientGatewayDao;
	private ImageDao imageDao;
	private LocationDao locationDao;
	private LocationGroupDao locationGroupDao;
	private ManufacturerDao manufacturerDao;
	private MetadataDefinitionDao metadataDefinitionDao;
	private MetadataValueDao metadataValueDao;
	private ModelDao modelDao;
	private NetlinxDeviceTypeDao netlinxDeviceTypeDao;
	private StatusTypeDao statusTypeDao;
	private NotificationTemplateDao notificationTemplateDao;
	private ControlMacroDao controlMacroDao;
	/**
	 * assetParameterHistoryDao, assetParameterHistorySummaryDao, internalLogDao,
	 * internalLogQoSDao, serviceProviderRequestDao and energyConsumptionHistorySummaryDao are used
	 * only by the reporting purge methods.
	 */
	private AssetParameterHistoryDao assetParameterHistoryDao;
	private AssetParameterHistorySummaryDao assetParameterHistorySummaryDao;
	private AssetParameterHistorySummaryStateDao assetParameterHistorySummaryStateDao;
	private AssetLocationHistoryDao assetLocationHistoryDao;
	private InternalLogDao internalLogDao;
	private InternalLogQoSDao internalLogQoSDao;
	private ControlMethodDao controlMethodDao;
	private ServiceProviderRequestDao serviceProviderRequestDao;
	private EnergyConsumptionHistorySummaryDao energyConsumptionHistorySummaryDao;
	private AssetFirmwareHistoryDao assetFirmwareHistoryDao;

	/**
	 * Assemblers turn entities into DTOs through assemble and copy DTO fields onto existing
	 * entities through merge; the threshold and location group assemblers take an extra string
	 * argument.
	 */
	private AssetAssembler assetAssembler;
	private AssetParameterAssembler assetParameterAssembler;
	private AssetParameterBargraphAssembler assetParameterBargraphAssembler;
	private AssetParameterBargraphDataAssembler assetParameterBargraphDataAssembler;
	private AssetParameterThresholdAssembler assetParameterThresholdAssembler;
	private AssetTypeAssembler assetTypeAssembler;
	private LocationAssembler locationAssembler;
	private LocationGroupAssembler locationGroupAssembler;
	private ManufacturerAssembler manufacturerAssembler;
	private MetadataDefinitionToValueAssembler metadataDefinitionToValueAssembler;
	private MetadataValueAssembler metadataValueAssembler;
	private ModelAssembler modelAssembler;
	private NetlinxDeviceAssembler netlinxDeviceAssembler;
	private NetlinxDeviceTypeAssembler netlinxDeviceTypeAssembler;
	private AssetLocationHistoryAssembler assetLocationHistoryAssembler;
	private ControlMacroMethodMemberAssembler controlMacroMethodMemberAssembler;
	private AssetFirmwareHistoryAssembler assetFirmwareHistoryAssembler;

	/**
	 * Runs the paged queries behind pagedSearchAssets and pagedSearchAssetsAndParameters; the
	 * manager only assembles what it returns and passes its total count through.
	 */
	private SecureAssetSearcher secureAssetSearcher;

	/**
	 * Runs the consumption-rate change tasks that the model and asset type saves schedule for the
	 * current time, rather than running them inside the save.
	 */
	private TaskScheduler taskScheduler;

	/**
	 * Instantiates a new AssetManagerImpl instance.
	 */
	public AssetManagerImpl() {
		// Only logs; every collaborator is injected afterwards through the setters, so no method
		// can be used until that wiring is done.
		log.trace("AssetManagerImpl() constructed");
	}

	@Override
	public AssetDto getAssetById(Long assetId) {
		// The lookup goes through AssetService rather than the DAO, and the returned DTO carries
		// no parameters.
		return assetAssembler.assemble(assetService.getAssetById(assetId));
	}

	@Override
	public AssetDto getAssetAndParametersById(Long assetId) {
		// Same lookup as getAssetById; populateAssetWithAssetParameters then reloads the asset by
		// id and attaches its parameter DTOs and tripped summary.
		AssetDto assetDto = assetAssembler.assemble(assetService
				.getAssetById(assetId));
		populateAssetWithAssetParameters(assetDto);
		return assetDto;
	}

	@Override
	public List<AssetDto> getAssetsByLocationId(Long locationId) {
		// The location is loaded first because AssetService selects assets by entity, not by id.
		Location location = locationDao.findById(locationId, false);
		return assetAssembler.assemble(assetService
				.getAssetsByLocation(location));
	}

	@Override
	public List<AssetDto> getAssetsWithControlMethodsByLocationId(Long locationId) {
		Location location = locationDao.findById(locationId, false);
		List<AssetDto> assetDtos = new ArrayList<AssetDto>(0);
		Collection<Asset> assets = assetService.getAssetsByLocation(location);
		// Keeps only assets with at least one control method; a null or empty collection excludes
		// the asset.
		for (Asset asset : assets) {
			if (asset.getControlMethods() != null && asset.getControlMethods().size() > 0) {
				assetDtos.add(assetAssembler.assemble(asset));
			}
		}
		return assetDtos;
	}

	@Override
	public List<AssetDto> getAssetsByClientGatewayId(Long clientGatewayId) {
		ClientGateway cg = clientGatewayDao.findById(
				clientGatewayId, false);
		return assetAssembler.assemble(assetService
				.getAssetsByClientGateway(cg));
	}

	@Override
	public List<AssetDto> getAssets() {
		return assetAssembler.assemble(assetService.getAssets());
	}

	@Override
	public List<AssetDto> getAssetsByTypes(List<AssetTypeDto> assetTypes) {
		// Resolves each type DTO id to its entity in order; a null list throws
		// NullPointerException at size().
		List<AssetType> types = new ArrayList<AssetType>(assetTypes.size());
		for (AssetTypeDto dto : assetTypes) {
			AssetType at = assetTypeDao.findById(dto.getId(), false);
			types.add(at);
		}
		return assetAssembler.assemble(assetService.getAssetsByTypes(types));
	}

	@Override
	public List<AssetDto> getAssetsByTypesAndLocations(
			List<AssetTypeDto> assetTypeDtos, List<LocationDto> locationDtos,
			List<LocationGroupDto> locationGroupDtos) {
		// When the caller sends as many type DTOs as there are asset types in total, types stays
		// null and no type list reaches the service; otherwise each DTO id is resolved. Example:
		// 12 types exist and 12 are sent, so null is passed; 3 are sent, so a list of 3 entities
		// is passed. Only the counts are compared, not the ids.
		Integer assetTypeCount = assetTypeDao.getCount();
		List<AssetType> types = null;
		if (assetTypeCount != assetTypeDtos.size()) {
			types = new ArrayList<AssetType>(assetTypeDtos.size());
			for (AssetTypeDto dto : assetTypeDtos) {
				AssetType at = assetTypeDao.findById(dto.getId(),
						false);
				types.add(at);
			}
		}
		// A null location list gives an empty list; the inner loop only writes a debug line per
		// asset with its type name.
		List<Location> locations = new ArrayList<Location>(0);
		if (locationDtos != null) {
			for (LocationDto dto : locationDtos) {
				Location loc = locationDao.findById(dto.getId(),
						false);
				locations.add(loc);
				for (Asset asset : loc.getAssets()) {
					log.debug("Asset: {}  Type: {})", new Object[] {
							asset.getName(), asset.getAssetType().getName() });
				}
			}
		}
		// If any selected group is the default group, the list is emptied and the loop stops, so
		// the service receives an empty group list. Example: groups [4, default, 9] end up as [],
		// and 9 is never loaded.
		List<LocationGroup> groups = new ArrayList<LocationGroup>(0);
		if (locationGroupDtos != null) {
			for (LocationGroupDto groupDto : locationGroupDtos) {
				LocationGroup group = locationGroupDao
						.findById(groupDto.getId(), false);
				groups.add(group);
				if (group.getId() == LocationGroup.DEFAULT_GROUP_ID) {
					groups.clear();
					break;
				}
			}
		}
		return assetAssembler.assemble(assetService.getAssetsByTypesAndLocations(
				types, locations, groups));
	}

	@Override
	public List<AssetDto> getAssetsAndParametersByLocationId(Long locationId) {
		Location location = locationDao.findById(locationId, false);
		// Assets are assembled first, then each DTO is filled by populateAssetWithAssetParameters,
		// which reloads its asset by id, so there is one extra lookup per asset.
		List<AssetDto> assets = assetAssembler.assemble(assetService
				.getAssetsByLocation(location));
		for (AssetDto assetDto : assets) {
			log.debug("ASSET: {}", assetDto);
			populateAssetWithAssetParameters(assetDto);
		}
		return assets;
	}

	@Override
	public List<AssetDto> getAssetsAndParametersByTypes(
			List<AssetTypeDto> assetTypes) {
		List<AssetType> types = new ArrayList<AssetType>(assetTypes.size());
		for (AssetTypeDto dto : assetTypes) {
			AssetType at = assetTypeDao.findById(dto.getId(), false);
			types.add(at);
		}
		List<AssetDto> assets = assetAssembler.assemble(assetService
				.getAssetsByTypes(types));
		for (AssetDto assetDto : assets) {
			populateAssetWithAssetParameters(assetDto);
		}
		return assets;
	}

	@Override
	public List<AssetDto> getAssetsAndParametersByParameterTypesAndLocationId(
			List<Integer> assetParameterTypes, Long locationId) {
		Location location = locationDao.findById(locationId, false);
		List<AssetDto> assets = new ArrayList<AssetDto>();
		// Integer type ids become enum constants in order through AssetParameterType.valueOf;
		// filterAssetsByParameterType then keeps only assets with a parameter of one of those
		// types, carrying just the matching parameters as children.
		AssetParameterType[] apts = new AssetParameterType[assetParameterTypes
				.size()];
		int i = 0;
		for (Integer typeId : assetParameterTypes) {
			apts[i++] = AssetParameterType.valueOf(typeId);
		}
		assets = filterAssetsByParameterType(location, apts);
		return assets;
	}

	@Override
	public List<AssetDto> getOrphanedAssetsAndParameters() {
		// Orphaned assets come from the service's own query; each DTO is then filled with its
		// parameters and tripped summary.
		List<AssetDto> assets = assetAssembler.assemble(assetService
				.getOrphanedAssets());
		for (AssetDto assetDto : assets) {
			populateAssetWithAssetParameters(assetDto);
		}
		return assets;
	}

    @Override
    public List<AssetDto> getUntaggedAssetsForLocation(Long locationId) {
	Location location = locationDao.findById(locationId, false);
	return assetAssembler.assemble(assetService.getUntaggedAssetsForLocation(location));
    }

	@Override
	public int getOrphanedAssetCount() {
		return assetService.getOrphanedAssetCount();
	}

	@Override
	public List<AssetDto> searchAssets(String queryString, String[] defaultFields) {
		return assetAssembler.assemble(assetService.searchAssets(queryString,
				defaultFields));
	}
	
	@Override
    public PagedResultDto<AssetDto> pagedSearchAssets(int rowStart, int numOfRecords, String queryString, String sortField, boolean reverse) {
	    // The searcher returns one page of entities plus the total count of matches; the total is
	    // passed through unchanged so callers can page while only one page of DTOs is built.
	    PagedResult<Asset> result = secureAssetSearcher.pagedSearch(rowStart, numOfRecords, queryString, sortField, reverse);
	    List<AssetDto> securedAssets = assetAssembler.assemble(result.getResults());
	    return new PagedResultDto<AssetDto>(result.getTotalCount(), securedAssets);
	}

	@Override
	public PagedResultDto<AssetDto> pagedSearchAssetsAndParameters(int rowStart, int numOfRecords, String queryString, String[] defaultFields, String sortField, boolean reverse) {
		// Same as pagedSearchAssets but with default search fields, and each DTO on the page is
		// filled with its parameters and tripped status before returning.
		PagedResult<Asset> result = secureAssetSearcher.pagedSearch(rowStart, numOfRecords, queryString, defaultFields, sortField, reverse);
		List<AssetDto> securedAssets = assetAssembler.assemble(result.getResults());
		for (AssetDto assetDto : securedAssets) {
		populateAssetWithAssetParameters(assetDto);
		}
		return new PagedResultDto<AssetDto>(result.getTotalCount(), securedAssets);
	}


	@Override
	public List<LocationDto> searchLocations(String queryString, String[] defaultFields) {
		return locationAssembler.assemble(assetService.searchLocations(queryString, defaultFields));
	}

	@Override
	public AssetDto saveAsset(AssetDto assetDto) {
		// An id of -1 marks a new asset built from the DTO; any other id loads the stored asset
		// and merges the DTO into it. Both paths then share the RFID handling, save, trap, flush
		// and audit below.
		Asset asset = null;
		if (assetDto.getId() == -1) {
			log.debug("Creating brand new Asset from UI.");
			asset = assetAssembler.assemble(assetDto);
			// provided() with required set throws MissingDataException for a null or -1 id, so a
			// new asset must name an asset type and a location; the model is optional.
			if (provided(assetDto.getAssetType(), true, "Asset Type")) {
				asset.setAssetType(assetTypeDao.findById(
						assetDto.getAssetType(), false));
			}
			if (provided(assetDto.getModel(), false, "")) {
				asset.setModel(modelDao
						.findById(assetDto.getModel(), false));
			}
			if (provided(assetDto.getLocation(), true, "Location")) {
				Location location = locationDao.findById(
						assetDto.getLocation(), false);
				// Manage permission is checked on the target location before the asset is attached
				// to it.
				assetService.verifyManageablePermission(location);
				asset.setLocation(location);
			}
		} else {
			log.debug("Updating an existing asset({}) with changes from UI.",
					assetDto.getId());
			asset = assetDao.findById(assetDto.getId(), true);
			// Manage permission is checked on the asset as stored, before any DTO value is merged
			// into it.
			assetService.verifyManageablePermission(asset);
			assetAssembler.merge(assetDto, asset);
			if (provided(assetDto.getAssetType(), true, "Asset Type")) {
				// Changing the asset type first deletes the metadata overridden for the old type's
				// category, then addAsset on the new type re-links the asset.
				if (asset.getAssetType() != null
						&& asset.getAssetType().getId() != assetDto
								.getAssetType()) {
					assetService.deleteOverriddenMetadataForAssetTypeCategory(asset);
					assetTypeDao.findById(assetDto.getAssetType(),
							false).addAsset(asset);
					log.debug("The asset type has changed to {}", asset
							.getAssetType().getName());
				}
			}
			// A provided model id that differs from the current one, or any provided id when there
			// is no current model, re-links the asset via addAsset; an absent id (null or -1)
			// detaches the asset from its current model.
			if (provided(assetDto.getModel(), false, "")) {
				Model model = asset.getModel();
				if (model == null
						|| (model != null && model.getId() != assetDto.getModel())) {
					modelDao.findById(assetDto.getModel(), false)
							.addAsset(asset);
					log.debug("The model has changed to {}", asset.getModel()
							.getName());
				}
			} else {
				if (asset.getModel() != null) {
					asset.getModel().removeAsset(asset);
				}
			}
			// The location is not passed through provided(); reparentAsset runs whenever the asset
			// has no location or its location id differs from the DTO's.
			if (asset.getLocation() == null
					|| asset.getLocation().getId() != assetDto.getLocation()) {
				assetService
						.reparentAsset(
								asset,
								locationDao.findById(
										assetDto.getLocation(), false));
			}
		}
		// The currently assigned tag is captured before saveAsset so it can be compared afterwards
		// with the tag the DTO names.
		RfidTagDto existingTagDto = null;
		if (asset.getRfidTag() != null) {
		    existingTagDto = rfidManager.getTagByTagId(asset.getRfidTag().getTagId());
		}
		asset = assetService.saveAsset(asset);
		// assetDto still holds -1 here because its id is only overwritten at the end, which lets
		// this check send the new-asset trap once, after the save.
		if(assetDto.getId() == -1){		
		    snmpTraps.sendNewAssetTrap(asset);
		}
		RfidTagDto newTagDto = null;
		// A blank or whitespace-only tag id means no tag is wanted; otherwise the tag is looked up
		// and, if found, takes the DTO's auto-relocate and enabled flags. An unknown tag id leaves
		// newTagDto null, which below is handled like no tag.
		if (assetDto.getRfidTagId() != null && ! assetDto.getRfidTagId().trim().isEmpty()) {
		        newTagDto = rfidManager.getTagByTagId(assetDto.getRfidTagId());
		        if (newTagDto != null) {
		            newTagDto.setAutoRelocate(assetDto.isRfidTagAutoRelocate());
		            newTagDto.setEnabled(assetDto.isRfidTagEnabled());
		        }
		        
		}
		// Four outcomes: no old tag and a new one assigns it; an old tag and none unassigns it;
		// the same tag id ignoring case, e.g. "ab12" and "AB12", updates its flags; a different
		// tag swaps the assignment to this asset. No old and no new tag does nothing.
		if (existingTagDto == null && newTagDto != null) {
		    newTagDto = rfidManager.assignTag(newTagDto, asset.getId());
		} else if (existingTagDto != null) {
		    if (newTagDto == null) { //user disassociated the tag
			rfidManager.unassignTag(existingTagDto);
		    } else if (newTagDto.getTagId().compareToIgnoreCase(existingTagDto.getTagId()) ==0 ) {
			newTagDto = rfidManager.updateTag(newTagDto);
		    } else {
			newTagDto = rfidManager.swapTagAssignment(existingTagDto, newTagDto, asset.getId());
		    }
		}
		// Flushing before assembly makes the returned DTO, and the id and version copied back
		// below, come from the written asset.
		assetDao.flush();
		AssetDto returnDto = populateAssetWithAssetParameters(assetAssembler.assemble(asset));
		// The audit compares the assembled result with the caller's DTO while it still holds its
		// original values, so the id and version are copied back only after auditing; the caller's
		// DTO is changed as a side effect.
		auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("asset", "rmsAssetDao"), assetDto);
		assetDto.setId(asset.getId());
		assetDto.setVersion(asset.getVersion());
		return returnDto;
	}

	@Override
	public void reparentAssets(Long newParentId, List<AssetDto> assets) {
		// A null or negative parent id is rejected, so 0 passes; a null asset list is rejected,
		// while an empty one moves nothing and is still audited.
		if (newParentId == null || newParentId < 0) {
			throw new MissingDataException(messageSource, "parent Location ID");
		}
		if (assets == null) {
			throw new MissingDataException(messageSource, "Assets");
		}
		Location newLocation = (Location) locationDao
				.findById(newParentId, false);
		// Without an asset license nothing is moved and an RmsException naming the target location
		// is thrown; with one, the caller needs manage permission on the target.
		if (licenseService.isAssetLicensed()) {
			assetService.verifyManageablePermission(newLocation);

			for (AssetDto asset : assets) {
				Asset a = (Asset) assetDao.findById(asset.getId(), false);
				// Assets that already have a location go through reparentAsset; the no-ACL variant
				// is used only for assets with no location yet.
				if (a.getLocation() != null) {
					assetService.reparentAsset(a, newLocation);
				} else {
					assetService.reparentAssetNoAcl(a, newLocation);
				}
			}
		} else {
			throw new RmsException(messageSource,
					"location.asset.licensed", new Object[] { newLocation.getName() });
		}
		// One audit covers the whole list and is written only after every asset has moved; an
		// exception mid-loop skips it.
		auditor.auditReparentedTargetsByDto(new AuditableInfo("relocate asset", "rmsAssetDao"), new ArrayList<BaseDto>(assets));
	}

	@Override
	public AssetDto enableMaintenanceModeById(Long assetId, boolean enabled) {
		if (assetId == null) {
			throw new MissingDataException(messageSource, "Asset ID");
		}
		// The entity returned by enableMaintenanceMode replaces the loaded one, and the DTO is
		// filled with parameters before the maintenance audit.
		Asset asset = assetService.getAssetById(assetId);
		asset = assetService.enableMaintenanceMode(asset, enabled);
		AssetDto returnDto = populateAssetWithAssetParameters(assetAssembler.assemble(asset));
		auditor.auditEnableMaintenanceMode(new AuditableInfo("set asset maintenance mode", "rmsAssetDao"), returnDto);
		return returnDto;
	}

	@Override
	public List<AssetDto> enableMaintenanceModeByIds(Long[] assetIds,
			boolean enabled) {
		if (assetIds == null) {
			throw new MissingDataException(messageSource, "Asset ID List");
		}
		List<AssetDto> results = new ArrayList<AssetDto>(assetIds.length);
		// Each id goes through enableMaintenanceModeById, so each is audited on its own; a null
		// element throws MissingDataException and stops the loop, with earlier ids already
		// handled.
		for (Long id : assetIds) {
			results.add(enableMaintenanceModeById(id, enabled));
		}
		return results;
	}

	@Override
	public void deleteAssetById(Long assetId) {
		if (assetId == null) {
			throw new MissingDataException(messageSource, "Asset ID");
		}
		// The audit record is built while the asset still exists and persisted only after the
		// delete returns, so a failed delete leaves no persisted record.
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete asset", "rmsAssetDao"), assetId);
		assetService.deleteAsset(assetDao.findById(assetId, false));
		auditor.persistAuditRecord(auditRecord);
	}

	@Override
	public void deleteAssets(List<AssetDto> assets) {
		if (assets == null) {
			throw new MissingDataException(messageSource, "Asset list");
		}
		// Delegates per DTO, so each deletion is audited separately and the first failure stops
		// the rest.
		for (AssetDto asset : assets) {
			deleteAssetById(asset.getId());
		}
	}

	///////////////////////////////////////////////////////////////////////
	// ASSET TYPES
	///////////////////////////////////////////////////////////////////////

	@Override
	public List<AssetTypeDto> getAssetTypes() {
		return assetTypeAssembler.assemble(assetTypeDao.findAll());
	}

	@Override
	public List<AssetTypeDto> getAssetTypesInUse() {
		return assetTypeAssembler.assemble(assetTypeDao.findAllInUse());
	}

	@Override
	public List<AssetTypeDto> getAssetTypesForLocations(
			List<LocationDto> locations) {
		// A null or empty location list falls back to the asset types in use anywhere.
		if (locations == null || locations.size() == 0) {
			return getAssetTypesInUse();
		}
		// Builds a comma-separated id list for the DAO query by prefixing each id with a comma and
		// dropping the first one. Example: ids 3 and 7 give ",3,7", then "3,7".
		String locationList = "";
		for (LocationDto location : locations) {
			locationList += "," + location.getId();
		}
		locationList = locationList.substring(1);
		return assetTypeAssembler.assemble(assetTypeDao
				.findAssetTypesForLocations(locationList));
	}

	@Override
	public void deleteAssetTypeById(Long assetTypeId) {
		if (assetTypeId == null) {
			throw new MissingDataException(messageSource, "AssetType ID");
		}
		AssetType assetType = assetTypeDao.findById(assetTypeId,
				false);
		// Deletion is refused while any asset has this type and while any NetlinxDeviceType maps
		// to it; only then is the audit record built, the type's metadata definitions removed and
		// the type deleted.
		List<AssetType> assetTypes = new ArrayList<AssetType>();
		assetTypes.add(assetType);
		List<Asset> assets = assetService.getAssetsByTypes(assetTypes);
		if (assets != null && assets.size() > 0) {
			throw new RmsException(messageSource, "delete.assetTypeByAsset");
		}
		List<NetlinxDeviceType> netlinxDeviceTypes = netlinxDeviceTypeDao.findByAssetType(assetType);
		if (netlinxDeviceTypes != null && netlinxDeviceTypes.size() > 0) {
			throw new RmsException(messageSource, "delete.assetTypeByNetLinxDeviceType");
		}
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete asset type", "rmsAssetTypeDao"), assetTypeId);
		assetService.deleteMetadataDefinitionForAssetType(assetType);
		assetTypeDao.delete(assetType);
		auditor.persistAuditRecord(auditRecord);
	}

	@Override
	public AssetTypeDto saveAssetTypeAndImage(AssetTypeDto assetTypeDto,
			ImageDto imageDto) {
		// The image is saved first so the returned DTO carries the id used to attach it below.
		if (imageDto != null) {
			imageDto = imageManager.saveImage(imageDto);
		}
		try {
			AssetType assetType = null;
			// create is fixed from the incoming id; powerChange can only become true on the update
			// path.
			boolean create = assetTypeDto.getId() == -1;
			boolean powerChange = false;
			if (create) {
				log.debug("Creating brand new Asset from UI.");
				assetType = assetTypeAssembler.assemble(assetTypeDto);
				if (imageDto != null) {
					Image image = imageDao.findById(imageDto.getId(),
							false);
					assetType.setImage(image);
				}
			} else {
				log.debug("Updating an existing AssetType with changes from UI.");
				assetType = assetTypeDao.findById(
						assetTypeDto.getId(), true);
				// Runtime and standby consumption are read before the merge so they can be
				// compared with the merged values afterwards.
				Double runtime = assetType.getPowerConsumptionRuntime();
				Double standby = assetType.getPowerConsumptionStandby();
				assetTypeAssembler.merge(assetTypeDto, assetType);
				if (imageDto != null) {
					Image image = imageDao.findById(imageDto.getId(),
							false);
					assetType.setImage(image);
				} else {
					// On update, a null image DTO removes the stored image: it is detached from
					// the type and then deleted.
					Image savedImage = assetType.getImage();
					if (savedImage != null) {
						assetType.setImage(null);
						imageDao.delete(savedImage);
					}
				}
				if(runtime !=assetType.getPowerConsumptionRuntime()
				    || standby !=assetType.getPowerConsumptionStandby()){
				    powerChange = true;
				}
			}
			// Persisting and flushing give a new type its id, which the image dictionary name
			// below needs.
			assetType = assetTypeDao.makePersistent(assetType);
			assetTypeDao.flush();
			if (imageDto != null) {
				Image image = imageDao.findById(imageDto.getId(), false);
				// A dictionary entry is created only if the image has none yet; its name is the
				// entity's simple class name, a dot and the type id, e.g. "<SimpleName>.12" for id
				// 12.
				if (image.getImageDictionary().size() == 0) {
					ImageDictionaryDto dict = new ImageDictionaryDto(
							assetType.getClass().getSimpleName() + "."
							+ assetType.getId());
					dict = imageManager.saveImageDictionary(image.getId(), dict);
				}
			}
			if(powerChange && assetType.getId() == -11) {
			    // The task is a Runnable holding the type id and the service; scheduling it for
			    // the current time hands the recalculation to the scheduler instead of running it
			    // in this call.
			    AssetTypeConsumptionRateChangeTask task = new AssetTypeConsumptionRateChangeTask();
			    task.setAssetTypeId(assetType.getId());
			    task.setAssetService(assetService);  
			    taskScheduler.schedule(task, Calendar.getInstance().getTime());
			}
			AssetTypeDto returnDto = assetTypeAssembler.assemble(assetType);
			auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("asset type", "rmsAssetTypeDao"), assetTypeDto);
			return assetTypeAssembler.assemble(assetType);
		} catch (ConstraintViolationException e) {
			throw new DuplicateNameException(messageSource,
					"duplicate.assettype.name", assetTypeDto.getName());
		}

	}

	///////////////////////////////////////////////////////////////////////
	// Asset

	@Override
	public List<MetadataValueDto> getMetadataByAssetId(Long assetId) {
		// Definitions the asset has not overridden are assembled as values first, then the asset's
		// own values are appended, so each item comes from either a definition default or the
		// asset itself.
		Asset asset = assetService.getAssetById(assetId);
		List<MetadataDefinition> defs = metadataDefinitionDao
				.findNotOverriddenForAsset(asset);
		log.debug(
				"Found {} MetadataDefinition(s) that aren't overridden for Asset {}",
				defs.size(), assetId);
		Set<MetadataValue> instances = asset.getMetadataValues();
		log.debug("Asset <{}> has {} MetadataValue(s)", assetId,
				instances.size());
		List<MetadataValueDto> results = metadataDefinitionToValueAssembler
				.assemble(defs);
		results.addAll(metadataValueAssembler.assemble(instances));
		return results;
	}

	@Override
	public List<HyperlinkDto> getHyperlinkMetadataByAssetId(Long assetId) {
		List<HyperlinkDto> results = new ArrayList<HyperlinkDto>();
		Asset asset = assetService.getAssetById(assetId);
		List<MetadataDefinition> defs = metadataDefinitionDao
				.findNotOverriddenForAsset(asset);
		// Hyperlinks from definition defaults come first, followed by those the asset holds
		// itself; each becomes a name and URL pair.
		for (MetadataDefinition md : defs) {
			if (MetadataDataType.HYPERLINK.equals(md.getMetadataDataType())) {
				log.debug("Found hyperlink for MD {}", md.getName());
				results.add(new HyperlinkDto(md.getDefaultHyperlinkName(), md
						.getDefaultHyperlinkUrl()));
			}
		}
		Set<MetadataValue> instances = asset.getMetadataValues();
		for (MetadataValue mv : instances) {
			if (MetadataDataType.HYPERLINK.equals(mv.getMetadataDataType())) {
				log.debug("Found hyperlink for MV {}", mv.getName());
				results.add(new HyperlinkDto(
						mv.getHyperlinkNameValue(),
						mv.getHyperlinkUrlValue()));
			}
		}
		return results;
	}

	@Override
	public MetadataValueDto getMetadataById(Long metadataValueId) {
		return metadataValueAssembler.assemble(metadataValueDao.findById(metadataValueId, false));
	}

	@Override
	public MetadataValueDto saveAssetMetadata(Long assetId, MetadataValueDto dto) {
		// -1 is rejected like null, so metadata cannot be saved for an asset that has not been
		// created; the third argument to saveMetadataValue is always null here.
		if (assetId == null || assetId == -1L) {
			throw new MissingDataException(messageSource, "Asset ID");
		}
		return metadataManager.saveMetadataValue(dto, assetId, null);
	}

	@Override
	public List<MetadataValueDto> saveAssetMetadataList(Long assetId,
			List<MetadataValueDto> metadata) {
		List<MetadataValueDto> results = new ArrayList<MetadataValueDto>();
		// Each item goes through saveAssetMetadata; null results are dropped, so the returned list
		// can be shorter than the input.
		for (MetadataValueDto dto : metadata) {
			dto = saveAssetMetadata(assetId, dto);
			if (dto != null) {
				results.add(dto);
			}
		}
		return results;
	}

	///////////////////////////////////////////////////////////////////////
	// NETLINX DEVICE TYPES
	///////////////////////////////////////////////////////////////////////
	@Override
	public List<NetlinxDeviceTypeDto> getNetlinxDeviceTypes() {
		return netlinxDeviceTypeAssembler.assemble(netlinxDeviceTypeDao
				.findAll());
	}

	@Override
	public List<NetlinxDeviceTypeDto> saveNetlinxDeviceTypes(
			List<NetlinxDeviceTypeDto> netlinxDeviceTypes) {
		// An explicit Iterator lets DELETE entries be removed in place; the same list, minus
		// deleted entries, is returned.
		Iterator<NetlinxDeviceTypeDto> i = netlinxDeviceTypes.iterator();
		while (i.hasNext()) {
			NetlinxDeviceTypeDto dto = i.next();
			NetlinxDeviceType worker = null;
			Operation op = Operation.valueOf(dto.getOperation());
			switch (op) {
			case UNCHANGED:
				log.debug("No change to NetlinxDeviceType ({})", dto.getName());
				break;
			// CREATE is only logged, so no new NetlinxDeviceType is created by this method.
			case CREATE:
				log.debug(" operation not allowed for NetlinxDeviceType {}",
						dto.getName());
				break;
			case UPDATE:
				log.debug("Updating an existing NetlinxDeviceType ({})",
						dto.getName());
				worker = netlinxDeviceTypeDao.findById(
						dto.getId(), false);
				// The new asset type is resolved only when the DTO's type differs from the current
				// one, and it is applied after the merge so it is the type the entity ends up
				// with.
				AssetType newAssetType = null;
				if (dto.getAssetType() != worker.getAssetType().getId()) {
					newAssetType = assetTypeDao.findById(
							dto.getAssetType(), false);
				}
				netlinxDeviceTypeAssembler.merge(dto, worker);
				if (newAssetType != null) {
					worker.setAssetType(newAssetType);
				}
				worker = netlinxDeviceTypeDao
						.makePersistent(worker);
				// The DTO's version is bumped by one locally rather than read back from the
				// entity.
				dto.setVersion(dto.getVersion() + 1);
				break;
			case DELETE:
				log.debug("Deleting an existing NetlinxDeviceType ({})",
						dto.getName());
				worker = netlinxDeviceTypeDao.findById(
						dto.getId(), false);
				netlinxDeviceTypeDao.delete(worker);
				i.remove();
				break;
			default:
				log.debug("Unknown operation {}", dto.getOperation());
			}
		}
		return netlinxDeviceTypes;
	}

	@Override
	public NetlinxDeviceTypeDto saveNetlinxDeviceType(
			NetlinxDeviceTypeDto netlinxDeviceType) {
		NetlinxDeviceType worker = null;
		// Update only: the entity must already exist. The asset type is swapped by the same rule
		// as the UPDATE case above, then the entity is persisted, flushed and audited.
		worker = netlinxDeviceTypeDao.findById(
				netlinxDeviceType.getId(), false);
		AssetType newAssetType = null;
		if (netlinxDeviceType.getAssetType() != worker.getAssetType().getId()) {
			newAssetType = assetTypeDao.findById(
					netlinxDeviceType.getAssetType(), false);
		}
		netlinxDeviceTypeAssembler.merge(netlinxDeviceType, worker);
		if (newAssetType != null) {
			worker.setAssetType(newAssetType);
		}
		worker = netlinxDeviceTypeDao.makePersistent(worker);
		netlinxDeviceTypeDao.flush();
		NetlinxDeviceTypeDto returnDto = netlinxDeviceTypeAssembler.assemble(worker);
		auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("netlinx device type", "rmsNetlinxDeviceTypeDao"), netlinxDeviceType);
		return netlinxDeviceTypeAssembler.assemble(worker);
	}

	@Override
	public NetlinxDeviceDto getNetlinxDeviceByAssetId(Long assetId) {
		// Assets without a location skip the view permission check; assets with one must be
		// viewable.
		Asset asset = assetDao.findById(assetId, false);
		if(asset.getLocation() != null) {
		    assetService.verifyViewablePermission(asset);
		}
		return netlinxDeviceAssembler.assemble(assetService
				.getNetlinxDeviceByAsset(asset));
	}

	@Override
	public AssetDto disconnectAssetFromClientGateway(AssetDto assetDto) {
		AssetDto returnDto = null;
		// A DTO with id -1 does not refer to a stored asset, so nothing happens and null is
		// returned.
		if (assetDto.getId() != -1) {
			log.debug(
					"Disconnected an existing asset({}) from its client gateway.",
					assetDto.getId());
			Asset asset = assetDao.findById(assetDto.getId(), true);
			assetService.verifyManageablePermission(asset);
			// The ASSET_ONLINE parameter, if present, is set to "Offline" before the gateway link
			// is removed.
			AssetParameter onlineParam = assetParameterDao.findByAssetAndParameterType(asset, AssetParameterType.ASSET_ONLINE);
			if(onlineParam != null){
				assetService.updateAssetParameterValue(onlineParam, "Offline", ParameterOperator.SET_VALUE);
			}
			ClientGateway clientGateway = asset.getClientGateway();
			// Non-legacy gateways are queued an asset_removal message built from the asset while
			// it is still attached; legacy gateways get no message, but any gateway then drops the
			// asset.
			if (clientGateway != null
					&& ! clientGateway.isLegacy()) {
				clientGateway.addClientMessage(new ClientMessage("asset_removal",
						ClientMessage.generateAssetRemovalData(asset)));
			}
			if(clientGateway !=null){
				asset.getClientGateway().removeAsset(asset);
			}
			assetDao.flush();
			returnDto = populateAssetWithAssetParameters(assetAssembler.assemble(asset));
			Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("disconnect asset from gateway", "rmsAssetDao"), asset.getId());
			auditor.persistAuditRecord(auditRecord);
		}
		return returnDto;
	}

	@Override
	public List<AssetDto> disconnectAssetsFromClientGateway(
			List<AssetDto> assets) {
		List<AssetDto> results = new ArrayList<AssetDto>();
		// Entries with id -1 produce null and are left out of the result.
		for (AssetDto asset : assets) {
			asset = disconnectAssetFromClientGateway(asset);
			if (asset != null) {
				results.add(asset);
			}
		}
		return results;
	}

	///////////////////////////////////////////////////////////////////////
	// MANUFACTURERS
	///////////////////////////////////////////////////////////////////////
	@Override
	public List<ManufacturerDto> getManufacturers() {
		return manufacturerAssembler.assemble(manufacturerDao.findAll());
	}

	@Override
	public List<ModelDto> getModelsByManufacturer(long manufacturerId) {
		// The manufacturer is resolved first because the model DAO queries by entity.
		Manufacturer m = manufacturerDao.findById(manufacturerId, false);
		return modelAssembler
				.assemble(modelDao.findByManufacturer(m));
	}
	
	@Override
	public long getModelsCountByManufacturerId(long manufacturerId) {
		Manufacturer m = manufacturerDao.findById(manufacturerId, false);
		return modelDao.getModelCountByManufacturer(m);
	}
	
	@Override
	public List<ModelDto> getPagedModelsByManufacturer(long manufacturerId) {
		Manufacturer m = manufacturerDao.findById(manufacturerId, false);
		return modelAssembler.assemble(modelDao.findByManufacturerPaged(m));
	}

	@Override
	public ManufacturerDto saveManufacturer(ManufacturerDto manufacturerDto) {
		Manufacturer manufacturer;
		// -1 creates from the DTO; otherwise the stored manufacturer is merged. After the flush
		// the result is audited and the caller's DTO receives the id and version.
		if (manufacturerDto.getId() == -1) {
			log.debug("Creating brand new Manufacturer from UI.");
			manufacturer = manufacturerAssembler.assemble(manufacturerDto);
		} else {
			log.debug("Updating an existing manufacturer with changes from UI.");
			manufacturer = manufacturerDao.findById(
					manufacturerDto.getId(), true);
			manufacturerAssembler.merge(manufacturerDto, manufacturer);
		}
		manufacturer = manufacturerDao
				.makePersistent(manufacturer);
		manufacturerDao.flush();
		ManufacturerDto returnDto = manufacturerAssembler.assemble(manufacturer);
		auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("manufacturer", "rmsManufacturerDao"), manufacturerDto);
		manufacturerDto.setId(manufacturer.getId());
		manufacturerDto.setVersion(manufacturer.getVersion());
		return returnDto;
	}

	@Override
	public void deleteManufacturerById(Long manufacturerId) {
		if (manufacturerId == null) {
			throw new MissingDataException(messageSource, "Manufacturer ID");
		}
		// The audit record is built before the delete and persisted only after it returns.
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete manufacturer", "rmsManufacturerDao"), manufacturerId);
		manufacturerDao.delete(manufacturerDao.findById(
				manufacturerId, false));
		auditor.persistAuditRecord(auditRecord);
	}

	@Override
	public ModelDto saveModelAndImage(ModelDto modelDto, ImageDto imageDto) {
		// The image is saved first so its id is known when it is attached to the model.
		if (imageDto != null) {
			imageDto = imageManager.saveImage(imageDto);
		}
		boolean create = modelDto.getId() == -1;
		boolean powerChange = false;
		Model model = null;
		Manufacturer manufacturer = null;
		if (create) {
			log.debug("Creating brand new Model from UI.");
			model = modelAssembler.assemble(modelDto);
			// A new model must name a manufacturer; provided() throws MissingDataException when it
			// is null or -1.
			if (provided(modelDto.getManufacturer(), true, "Manufacturer")) {
				model.setManufacturer(manufacturerDao.findById(
						modelDto.getManufacturer(), false));
			}
			if (imageDto != null) {
				Image image = imageDao.findById(imageDto.getId(), false);
				model.setImage(image);
			}
		} else {
			log.debug("Updating an existing model with changes from UI.");
			model = modelDao.findById(modelDto.getId(), true);
			// Consumption values are captured before the merge for the comparison that sets
			// powerChange.
			Double runtime = model.getPowerConsumptionRuntime();
            Double standby = model.getPowerConsumptionStandby();
			Long manufacturerId = modelDto.getManufacturer();
			// On update the manufacturer is reloaded from the DTO's id and set before the merge.
			manufacturer = manufacturerDao.findById(manufacturerId, true);
			model.setManufacturer(manufacturer);
			modelAssembler.merge(modelDto, model);
			if (imageDto != null) {
				Image image = imageDao.findById(imageDto.getId(), false);
				model.setImage(image);
			} else {
				Image savedImage = model.getImage();
				if (savedImage != null) {
					model.setImage(null);
					imageDao.delete(savedImage);
				}
			}
			if(runtime !=model.getPowerConsumptionRuntime()
                || standby !=model.getPowerConsumptionStandby()){
                powerChange = true;
            }
		}
		// The flush comes before the audit and before the image dictionary step, which names the
		// entry after the model id.
		model = modelDao.makePersistent(model);
		modelDao.flush();
		ModelDto returnDto = modelAssembler.assemble(model);
		auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("model", "rmsModelDao"), modelDto);
		if (imageDto != null) {
			Image image = imageDao.findById(imageDto.getId(), false);
			if (image.getImageDictionary().size() == 0) {
				ImageDictionaryDto dict = new ImageDictionaryDto(model
						.getClass().getSimpleName()
						+ "." + model.getId());
				dict = imageManager.saveImageDictionary(image.getId(), dict);
			}
		}
		// A consumption change hands the recalculation for this model id to the task scheduler, to
		// run as soon as the scheduler picks it up.
		if(powerChange) {
		    ModelConsumptionRateChangeTask task = new ModelConsumptionRateChangeTask();
		    task.setModelId(model.getId());
		    task.setAssetService(assetService);
		    taskScheduler.schedule(task, Calendar.getInstance().getTime());

		}
		return returnDto;
	}

	@Override
	public void deleteModelById(Long modelId) {
		if (modelId == null) {
			throw new MissingDataException(messageSource, "Model ID");
		}
		Model model = modelDao.findById(modelId, false);
		// Deletion is refused while any asset still uses the model; the warning carries that
		// count.
		int count = assetDao.countByModel(model);
		if (count > 0) {
			log.warn(
					"Cannot delete model {}.  Found {} associated asset records.",
					model.getName(), count);
			throw new RmsException(messageSource, "delete.model",
					new Object[] { model.getName() });
		}
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete model", "rmsModelDao"), modelId);
		modelDao.delete(modelDao.findById(modelId, false));
		auditor.persistAuditRecord(auditRecord);
	}

	///////////////////////////////////////////////////////////////////////
	// ASSET PARAMETERS
	///////////////////////////////////////////////////////////////////////
	@Override
	public AssetParameterDto getAssetParameterById(Long assetParameterId) {
		if (assetParameterId == null) {
			throw new MissingDataException(messageSource, "Asset ID");
		}
		// The view permission is checked on the owning asset; the tripped flag and status type ids
		// come from the entity, not the assembler.
		AssetParameter param = assetParameterDao.findById(
				assetParameterId, false);
		assetService.verifyViewablePermission(param.getAsset());
		AssetParameterDto dto = assetParameterAssembler.assemble(param);
		dto.setThresholdTripped(param.determineTrippedThreshold());
		dto.setTrippedStatusTypeIds(new ArrayList<Long>(param.determineTrippedStatusTypeIds()));
		return dto;
	}

	@Override
	public List<AssetParameterDto> getAssetParameters(Long assetId) {
		if (assetId == null) {
			throw new MissingDataException(messageSource, "Asset ID");
		}
		Asset asset = assetDao.findById(assetId, false);
		// As in getNetlinxDeviceByAssetId, only assets with a location are permission-checked.
		if(asset.getLocation() != null) {
		    assetService.verifyViewablePermission(asset);
		}
		return getAssetParametersInternal(asset);
	}

	/**
	 * Shared by getAssetParameters and populateAssetWithAssetParameters and checks no permissions
	 * itself. Each DTO gets the parameter's tripped flag and its tripped status type ids, copied
	 * from a Set into a list in the set's iteration order.
	 */
	private List<AssetParameterDto> getAssetParametersInternal(Asset asset) {
		List<AssetParameter> assetParameters = assetParameterDao
				.findByAsset(asset);
		List<AssetParameterDto> assetParameterDtos = new ArrayList<AssetParameterDto>();
		for (AssetParameter assetParameter : assetParameters) {
			AssetParameterDto assetParameterDto = assetParameterAssembler
					.assemble(assetParameter);
			assetParameterDto.setThresholdTripped(assetParameter
					.determineTrippedThreshold());
			// Set the trip status for thresholds
			Set<Long> trippedStatusTypeIds = assetParameter
					.determineTrippedStatusTypeIds();
			assetParameterDto.setTrippedStatusTypeIds(new ArrayList<Long>(
					trippedStatusTypeIds));

			assetParameterDtos.add(assetParameterDto);
		}
		return assetParameterDtos;
	}

	@Override
	public void deleteAssetParameterById(Long assetParameterId) {
		if (assetParameterId == null) {
			throw new MissingDataException(messageSource, "Asset Parameter ID");
		}
		// Permission is checked before the audit record is built, so a refused delete leaves no
		// audit record.
		AssetParameter param = assetParameterDao.findById(assetParameterId, false);
		assetService.verifyManageablePermission(param.getAsset());
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete asset parameter", "rmsAssetParameterDao"), assetParameterId);
		assetService.deleteAssetParameter(param);
		auditor.persistAuditRecord(auditRecord);
	}

	@Override
	public void deleteAssetParameter(AssetParameterDto assetParameter) {
		if (assetParameter == null) {
			throw new MissingDataException(messageSource, "Asset Parameter");
		}
		// Only the DTO's id is used.
		deleteAssetParameterById(assetParameter.getId());
	}

	@Override
	public void deleteAssetParameters(List<AssetParameterDto> assetParameters) {
		if (assetParameters == null) {
			throw new MissingDataException(messageSource,
					"Asset Parameter list");
		}
		for (AssetParameterDto assetParameter : assetParameters) {
			deleteAssetParameterById(assetParameter.getId());
		}
	}

	///////////////////////////////////////////////////////////////////////
	// ASSET PARAMETER THRESHOLDS
	///////////////////////////////////////////////////////////////////////

	@Override
	public List<AssetParameterThresholdDto> getAssetParameterThresholds(
			Long assetParameterId) {
		if (assetParameterId == null) {
			throw new MissingDataException(messageSource,
					"Asset Parameter ID");
		}
		// The view check uses the parameter's asset; thresholds come from AssetService and are
		// assembled with the same "assetParameterThreshold" argument used when saving.
		AssetParameter parameter = assetParameterDao.findById(
				assetParameterId, false);
		assetService.verifyViewablePermission(parameter.getAsset());
		log.debug("getAssetParameterThresholds: {} -- AssetParameter: {}",
				assetParameterId, parameter);
		return assetParameterThresholdAssembler.assemble(
				assetService.getAssetParameterThresholds(parameter), "assetParameterThreshold");
	}

	@Override
	public AssetParameterThresholdDto getAssetParameterThresholdById(
			Long thresholdId) {
		if (thresholdId == null) {
			throw new MissingDataException(messageSource,
					"Asset Parameter Threshold ID");
		}
		// The threshold's parameter and asset must be reachable, since the view check walks from
		// the threshold to its asset.
		AssetParameterThreshold threshold = assetService.getAssetParameterThreshold(thresholdId);
		assetService.verifyViewablePermission(threshold.getAssetParameter().getAsset());
		return assetParameterThresholdAssembler.assemble(threshold, "assetParameterThreshold");
	}

	@Override
	public AssetParameterThresholdDto saveAssetParameterThreshold(
			AssetParameterThresholdDto thresholdDto) {
		AssetParameterThreshold threshold;
		// Create path: the threshold must name a parameter, a status type and a compare operator,
		// each checked by provided() with required set; trip and restore templates and macros are
		// optional and stay unset when null or -1.
		if (thresholdDto.getId() == -1) {
			log.debug("Creating brand new AssetParameterThreshold from UI.");
			threshold = assetParameterThresholdAssembler.assemble(thresholdDto, "assetParameterThreshold");
			if (provided(thresholdDto.getAssetParameter(), true,
					"Asset Parameter")) {
				// The threshold is attached to its parameter through addAssetParameterThreshold,
				// then manage permission on the parameter's asset is checked.
				AssetParameter param = assetParameterDao
						.findById(thresholdDto.getAssetParameter(), true);
				param.addAssetParameterThreshold(threshold);
				assetService.verifyManageablePermission(param.getAsset());
			}
			if (provided(thresholdDto.getStatusType(), true, "Status Type")) {
				threshold.setStatusType(statusTypeDao.findById(
						thresholdDto.getStatusType(), false));
			}
			// The int operator ordinal is widened to long only for provided(), so -1 counts as
			// missing; the stored operator is AssetParameterThresholdCompareOperator.valueOf of
			// that ordinal.
			if (provided((long) thresholdDto
					.getAssetParameterThresholdCompareOperator(), true,
					"Threshold Compare Operator")) {
				threshold
						.setAssetParameterThresholdCompareOperator(AssetParameterThresholdCompareOperator
								.valueOf(thresholdDto
										.getAssetParameterThresholdCompareOperator()));
			}
			if (provided(thresholdDto.getNotificationTemplateTrip(), false,
					"")) {
				threshold
						.setNotificationTemplateTrip(notificationTemplateDao
								.findById(
										thresholdDto
												.getNotificationTemplateTrip(),
										false));
			}
			if (provided(thresholdDto.getNotificationTemplateRestore(), false,
					"")) {
				threshold
						.setNotificationTemplateRestore(notificationTemplateDao
								.findById(
										thresholdDto
												.getNotificationTemplateRestore(),
										false));
			}
			if (provided(thresholdDto.getControlMacroTrip(), false, "")) {
				threshold
						.setControlMacroTrip(controlMacroDao
								.findById(thresholdDto.getControlMacroTrip(),
										false));
			}
			if (provided(thresholdDto.getControlMacroRestore(), false, "")) {
				threshold
						.setControlMacroRestore(controlMacroDao
								.findById(thresholdDto.getControlMacroRestore(),
										false));
			}
		} else {
			log.debug("Updating an existing AssetParameterThreshold with changes from UI.");
			threshold = assetParameterThresholdDao.findById(thresholdDto
					.getId(), true);
			// Update path: manage permission is checked on the stored threshold's asset before
			// merging.
			assetService.verifyManageablePermission(threshold.getAssetParameter().getAsset());
			assetParameterThresholdAssembler.merge(thresholdDto, threshold, "assetParameterThreshold");
			// The status type and operator are replaced only when the DTO value differs from the
			// current one.
			if (provided(thresholdDto.getStatusType(), true, "Status Type")) {
				if (threshold.getStatusType().getId() != thresholdDto
						.getStatusType()) {
					threshold.setStatusType(statusTypeDao.findById(
							thresholdDto.getStatusType(), false));
				}
			}
			if(provided((long) thresholdDto.getAssetParameterThresholdCompareOperator(), true, "Threshold Compare Operator")) {
				if(threshold.getAssetParameterThresholdCompareOperator().ordinal()!= thresholdDto
						.getAssetParameterThresholdCompareOperator()){
					threshold.setAssetParameterThresholdCompareOperator(AssetParameterThresholdCompareOperator
									.valueOf(thresholdDto
											.getAssetParameterThresholdCompareOperator()));				}
			}
			// The trip and restore templates and macros follow one rule: null in the DTO leaves
			// the reference alone, -1 clears it, and another id that differs from the current one
			// loads and sets that entity. Example: current trip template 5; DTO -1 clears it, DTO
			// 8 loads template 8, DTO null keeps 5.
			Long previousId = null;
			if (thresholdDto.getNotificationTemplateTrip() != null) {
				if(threshold.getNotificationTemplateTrip() != null) {
					previousId = threshold.getNotificationTemplateTrip().getId();
				}
				if(previousId != thresholdDto.getNotificationTemplateTrip()) {
					if(thresholdDto.getNotificationTemplateTrip() == -1) {
						threshold.setNotificationTemplateTrip(null);
					} else {
						threshold
						.setNotificationTemplateTrip(notificationTemplateDao
								.findById(
										thresholdDto
												.getNotificationTemplateTrip(),
										false));
					}
				}
			}
			// previousId is reset before each block so no earlier reference's id is compared.
			previousId = null;
			if (thresholdDto.getNotificationTemplateRestore() != null) {
				if(threshold.getNotificationTemplateRestore() != null) {
					previousId = threshold.getNotificationTemplateRestore().getId();
				}
				if(previousId != thresholdDto.getNotificationTemplateRestore()) {
					if(thresholdDto.getNotificationTemplateRestore() == -1) {
						threshold.setNotificationTemplateRestore(null);
					} else {
						threshold
						.setNotificationTemplateRestore(notificationTemplateDao
								.findById(
										thresholdDto
												.getNotificationTemplateRestore(),
										false));
					}
				}
			}
			previousId = null;
			if (thresholdDto.getControlMacroTrip() != null) {
				if(threshold.getControlMacroTrip() != null) {
					previousId = threshold.getControlMacroTrip().getId();
				}
				if(previousId != thresholdDto.getControlMacroTrip()) {
					if(thresholdDto.getControlMacroTrip() == -1) {
						threshold.setControlMacroTrip(null);
					} else {
						threshold
						.setControlMacroTrip(controlMacroDao
								.findById(thresholdDto.getControlMacroTrip(),
										false));
					}
				}
			}
			previousId = null;
			if (thresholdDto.getControlMacroRestore() != null) {
				if(threshold.getControlMacroRestore() != null) {
					previousId = threshold.getControlMacroRestore().getId();
				}
				if(previousId != thresholdDto.getControlMacroRestore()) {
					if(thresholdDto.getControlMacroRestore() == -1) {
						threshold.setControlMacroRestore(null);
					} else {
						threshold
						.setControlMacroRestore(controlMacroDao
								.findById(thresholdDto
										.getControlMacroRestore(), false));
					}
				}
			}
		}
		threshold = assetParameterThresholdDao
				.makePersistent(threshold);
		assetParameterThresholdDao.flush();
		// The threshold is flushed before evaluateThreshold runs, and the returned DTO is
		// assembled after evaluation, so it shows the threshold as evaluation leaves it.
		assetService.evaluateThreshold(threshold);
		AssetParameterThresholdDto returnDto = assetParameterThresholdAssembler.assemble(threshold, "assetParameterThreshold");
		auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("asset parameter threshold", "rmsAssetParameterThresholdDao"), thresholdDto);
		return returnDto;
	}

	@Override
	public void deleteAssetParameterThresholdById(Long thresholdId) {
		if (thresholdId == null) {
			throw new MissingDataException(messageSource,
					"Asset Parameter Threshold ID");
		}
		AssetParameterThreshold threshold = assetParameterThresholdDao
				.findById(thresholdId, false);
		// Manage permission on the owning asset is required; the audit record is built only after
		// that check passes.
		assetService.verifyManageablePermission(threshold.getAssetParameter().getAsset());
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete asset parameter threshold", "rmsAssetParameterThresholdDao"), thresholdId);
		assetService.deleteAssetParameterThreshold(threshold);
		auditor.persistAuditRecord(auditRecord);
	}

	@Override
	public void deleteAssetParameterThresholds(
			List<AssetParameterThresholdDto> thresholds) {
		if (thresholds == null) {
			throw new MissingDataException(messageSource,
					"Asset Parameter Threshold list");
		}
		for (AssetParameterThresholdDto threshold : thresholds) {
			deleteAssetParameterThresholdById(threshold.getId());
		}
	}

	@Override
	public AssetParameterDto saveAssetParameter(
			AssetParameterDto assetParameterDto) {
		AssetParameter assetParameter;
		// -1 creates from the DTO; otherwise the stored parameter is loaded and updated through
		// unsafeMerge.
		if (assetParameterDto.getId() == -1) {
			log.debug("Creating brand new AssetParameter from UI.");
			assetParameter = assetParameterAssembler.assemble(assetParameterDto);
		} else {
			log.debug("Updating an existing AssetParameter with changes from UI.");
			assetParameter = assetParameterDao.findById(assetParameterDto.getId(), true);
			assetParameterAssembler.unsafeMerge(assetParameterDto, assetParameter);
		}

		// With the bargraph enabled the DTO must carry a bargraph DTO, whose id is loaded; the
		// link changes only if none is set or the ids differ. Disabled clears any existing link.
		if (assetParameterDto.isBargraphEnabled()) {
			AssetParameterBargraph assetParameterBargraph = assetParameterBargraphDao
					.findById(assetParameterDto.getAssetParameterBargraph().getId(), false);
			if (assetParameter.getAssetParameterBargraph() == null || assetParameterBargraph.getId() != assetParameter.getAssetParameterBargraph().getId()) {
				assetParameter
						.setAssetParameterBargraph(assetParameterBargraph);
			}
		} else  {
			if (assetParameter.getAssetParameterBargraph()!= null) {
			assetParameter.setAssetParameterBargraph(null);
			}
			
		}
		assetParameter = assetParameterDao
				.makePersistent(assetParameter);
		assetParameterDao.flush();
		AssetParameterDto returnDto = assetParameterAssembler.assemble(assetParameter);
		auditor.auditSaveTargetByDto(returnDto, new AuditableInfo("asset parameter", "rmsAssetParameterDao"), assetParameterDto);
		// The caller's DTO receives the saved id and version after the audit, as in saveAsset.
		assetParameterDto.setId(assetParameter.getId());
		assetParameterDto.setVersion(assetParameter.getVersion());
		return returnDto;
	}
    
    @Override
    public AssetParameterDto resetAssetParameterValue(Long parameterId, String resetValue) {
        if (parameterId == null) {
            throw new MissingDataException(messageSource, "Asset Parameter ID");
        }
        // Manage permission on the owning asset is checked before AssetService resets the value;
        // resetAssetParameter and resetAssetParameters pass null as resetValue.
        AssetParameter parameter = assetParameterDao.findById(parameterId, false);
        assetService.verifyManageablePermission(parameter.getAsset());
        parameter = assetService.resetAssetParameter(parameter, resetValue);
        return assetParameterAssembler.assemble(parameter);
    }
	
	@Override
	public AssetParameterDto resetAssetParameter(Long parameterId) {
	    return resetAssetParameterValue(parameterId, null);
	}

	@Override
	public List<AssetParameterDto> resetAssetParameters(
			List<AssetParameterDto> parameterDtos) {
		if (parameterDtos == null) {
			throw new MissingDataException(messageSource, "Asset Parameter List missing");
		}
		List<AssetParameterDto> results = new ArrayList<AssetParameterDto>(parameterDtos.size());
		for (AssetParameterDto parameter : parameterDtos) {
			// Each reset is permission-checked on its own; the first failure stops the loop with
			// earlier parameters already reset.
			results.add(resetAssetParameterValue(parameter.getId(), null));
		}
		return results;
	}
	
	@Override
	public void resetAllTrippedParametersById(Long assetId) {
		if (assetId == null) {
			throw new MissingDataException(messageSource, "Asset ID");
		}
		// The asset is loaded by id and AssetService resets its tripped parameters.
		Asset asset = assetDao.findById(assetId, false);
		assetService.resetAllTrippedParameters(asset);
	}

	@Override
	public void resetAllTrippedParameters(List<AssetDto> assets) {
		if (assets == null) {
			throw new MissingDataException(messageSource, "Asset list");
		}
		for (AssetDto asset : assets) {
			resetAllTrippedParametersById(asset.getId());
		}
	}
	
	@Override
	public void resetParametersByType(Long locationId, int parameterType) {
		if (locationId == null) {
			throw new MissingDataException(messageSource, "Location ID");
		}
		// An int that valueOf maps to null, or to NONE, is rejected as a missing parameter type
		// before the location is loaded.
		AssetParameterType assetParameterType = AssetParameterType.valueOf(parameterType);
		if (assetParameterType == null || AssetParameterType.NONE.equals(assetParameterType)) {
			throw new MissingDataException(messageSource, "Parameter Type");
		}
		Location location = locationDao.findById(locationId, false);
		// Walks every asset of the location and resets each parameter whose type matches, passing
		// null as the reset value.
		for (Asset asset : location.getAssets()) {
			for (AssetParameter assetParameter : asset.getAssetParameters()) {
				if (assetParameterType.equals(assetParameter.getAssetParameterType())) {
					assetService.resetAssetParameter(assetParameter, null);
				}
			}
		}
		
	}

	@Override
	public void deleteAssetParameterBargraph(
			AssetParameterBargraphDto assetParameterBargraphDto) {
		// The DTO is used only for its id; the deletion itself is handed to AssetService.
		AssetParameterBargraph assetParameterBargraph = assetParameterBargraphDao
				.findById(assetParameterBargraphDto.getId(), false);
		assetService.deleteAssetParameterBargraph(assetParameterBargraph);
	}

	@Override
	public AssetParameterBargraphDto getAssetParameterBargraphById(
			Long bargraphId) {
		AssetParameterBargraph assetParameterBargraph = assetParameterBargraphDao
				.findById(bargraphId, false);
		return assetParameterBargraphAssembler
				.assemble(assetParameterBargraph);
	}

	@Override
	public List<AssetParameterBargraphDto> getAssetParameterBargraphs() {
		return assetParameterBargraphAssembler
				.assemble(assetParameterBargraphDao.findAll());
	}
    @Override
    public AssetParameterBargraphDto saveAssetParameterBargraph(AssetParameterBargraphDto assetParameterBargraphDto) {
        AssetParameterBargraph assetParameterBargraph = null;
        // Create path: every data row in the DTO is assembled and added, whatever its operation
        // value.
        if (assetParameterBargraphDto.getId() == -1) {
			assetParameterBargraph = assetParameterBargraphAssembler.assemble(assetParameterBargraphDto);
			Iterator<AssetParameterBargraphDataDto> i = assetParameterBargraphDto
					.getAssetParameterBargraphData().iterator();
			while (i.hasNext()) {
				AssetParameterBargraphDataDto dto = i.next();
				AssetParameterBargraphData worker = null;
				worker = assetParameterBargraphDataAssembler.assemble(dto);
				assetParameterBargraph.addAssetParameterBargraphData(worker);
			}
        } else {
        	assetParameterBargraph = assetParameterBargraphDao.findById(assetParameterBargraphDto.getId(), false);
			assetParameterBargraphAssembler.merge(assetParameterBargraphDto, assetParameterBargraph);
			// Update path: each row's operation decides its fate. UPDATE merges into the stored
			// row, DELETE detaches the row from the bargraph, deletes it and removes it from the
			// DTO list, and CREATE assembles and attaches a new row; UNCHANGED and anything else
			// are only logged.
			Iterator<AssetParameterBargraphDataDto> i = assetParameterBargraphDto
					.getAssetParameterBargraphData().iterator();
			while (i.hasNext()) {
				AssetParameterBargraphDataDto dto = i.next();
				AssetParameterBargraphData worker = null;
				Operation op = Operation.valueOf(dto.getOperation());
				switch (op) {
				case UNCHANGED:
					log.debug("No change to AssetParameterBargraphData ({}-{})",
							dto.getLow(), dto.getHigh());
					break;
				case UPDATE:
					log.debug("Updating an existing AssetParameterBargraphData ({}-{})",
							dto.getLow(), dto.getHigh());
					worker = assetParameterBargraphDataDao
							.findById(dto.getId(), false);
					assetParameterBargraphDataAssembler.merge(dto, worker);
					break;
				case DELETE:
					log.debug("Deleting an existing AssetParameterBargraphData ({}-{})",
							dto.getLow(), dto.getHigh());
					worker = assetParameterBargraphDataDao
							.findById(dto.getId(), false);
					assetParameterBargraph.removeAssetParameterBargraphData(worker);
					assetParameterBargraphDataDao.delete(worker);
					i.remove();
					break;
				case CREATE:
					log.debug("Create new AssetParameterBargraphData ({}-{})",
							dto.getLow(), dto.getHigh());
					worker = assetParameterBargraphDataAssembler.assemble(dto);
					assetParameterBargraph.addAssetParameterBargraphData(worker);
					break;
				default:
					log.debug("Unknown operation {}", dto.getOperation());
				}
			}
        }
        // Persisting and flushing come before assembly so the returned DTO carries the stored
        // state.
        if (assetParameterBargraph != null) {
	        assetParameterBargraph = assetParameterBargraphDao.makePersistent(assetParameterBargraph);
	        assetParameterBargraphDao.flush();
        }
        return assetParameterBargraphAssembler.assemble(assetParameterBargraph);
    }

	@Override
	public List<LocationGroupDto> getLocationGroupHierarchy() {
		// Starts from groups that have no parent and assembles them with the "hierarchy" argument.
		return locationGroupAssembler.assemble(
				locationGroupDao.findUnparentedGroups(), "hierarchy");
	}

	@Override
	public List<LocationDto> getLocationsByGroupId(Long locationGroupId) {
		LocationGroup parent = locationGroupDao.findById(
				locationGroupId, false);
		return locationAssembler.assemble(assetService
				.getLocationsByGroup(parent));
	}

	@Override
	public LocationDto getLocationById(Long locationId) {
		// The location comes from AssetService and must be viewable before it is assembled.
		Location location = assetService.getLocationById(locationId);
		assetService.verifyViewablePermission(location);
		return locationAssembler.assemble(location);
	}

	@Override
	public Long deleteAllReportingHistoryRecords() {
		// Sums the rows removed from each table; service provider requests are limited to
		// fulfilled ones. Example: 10 history rows, 2 summary rows and nothing else returns 12.
		// One generic audit entry covers the whole purge.
		Long count = 0L;
		count += assetParameterHistoryDao.deleteAll();
		count += assetParameterHistorySummaryDao.deleteAll();
		count += assetLocationHistoryDao.deleteAll();
    count += internalLogDao.deleteAll();
    count += internalLogQoSDao.deleteAll();
    count += serviceProviderRequestDao.deleteAllFulfilled();
    count += energyConsumptionHistorySummaryDao.deleteAll();
    auditor.auditGenericAction("purge reporting data", "all data", null, null);
		return count;
	}

	@Override
	public Long deleteReportingHistoryRecordsBefore(String dateString) {
		Long count = 0L;
		// The date string is read in the application time zone, and the same cutoff applies to
		// every reporting table; the audit records the original string.
		TimeZone tz = configurationService.getApplicationTimeZone();
		Date deleteDate = DateTimeUtils.calculateDate(dateString, tz);
		count += assetParameterHistoryDao.deleteBefore(deleteDate);
    count += assetParameterHistorySummaryDao.deleteBefore(deleteDate);
    count += assetLocationHistoryDao.deleteBefore(deleteDate);
    count += internalLogDao.deleteBefore(deleteDate);
    count += internalLogQoSDao.deleteBefore(deleteDate);
    count += serviceProviderRequestDao.deleteBefore(deleteDate);
    count += energyConsumptionHistorySummaryDao.deleteBefore(deleteDate);
    auditor.auditGenericAction("purge reporting data", "prior to " + dateString, null, null);
		return count;
	}

	@Override
	public void purgeAgedAssetParameterHistoryRecords() {
		log.debug("Reporting Cleanup Job is enabled");
		// The setting holds a day count, and a non-integer value makes parseInt throw
		// NumberFormatException. Example: 30 sets the cutoff to now minus 30 days in the
		// application time zone, and only raw parameter history older than that is deleted here.
		ApplicationSetting as = configurationService.getApplicationSetting("reporting.cleanup.aging.days");
		int agingDays = Integer.parseInt(as.getValue());
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar cal = Calendar.getInstance(tz);
		cal.add(Calendar.DAY_OF_YEAR, (agingDays * -1));
		int deletedRecords = assetParameterHistoryDao.deleteBefore(cal.getTime());
		log.debug("Purged {} reporting records", deletedRecords);
		// Summary and energy records have their own retention, applied by purgeLongTermItems.
		purgeLongTermItems();
	}
	
	/**
	 * Reads reporting.cleanup.summary.period and subtracts it as a number of years: a value of 2
	 * removes parameter history summaries and energy consumption summaries older than two years.
	 */
	private void purgeLongTermItems(){
		ApplicationSetting as = configurationService.getApplicationSetting("reporting.cleanup.summary.period");
		int agingDays = Integer.parseInt(as.getValue());
		TimeZone tz = configurationService.getApplicationTimeZone();
		Calendar cal = Calendar.getInstance(tz);
		cal.add(Calendar.YEAR, (agingDays * -1));
		int deletedRecords = assetParameterHistorySummaryDao.deleteBefore(cal.getTime());
		log.debug("Purged {} summary reporting records", deletedRecords);
		deletedRecords = energyConsumptionHistorySummaryDao.deleteBefore(cal.getTime());
		log.debug("Purged {} energy consumption summary records", deletedRecords);
	}

	@Override
	public PagedResultDto<SystemStatusDto> getPagedSystemStatus(
			Long locationGroupId, int rowStart, int numOfRecords) {
		log.trace("getPagedSystemStatus  rowStart: {} -- numberOfRecs: {}", rowStart, numOfRecords);
		List<SystemStatusDto> results = new ArrayList<SystemStatusDto>();
		LocationGroup parent = locationGroupDao.findById(locationGroupId, false);
		// Read once: while system maintenance mode is on, locationTripped stays false and the
		// tripped-threshold count is not queried.
		boolean systemMaintenanceModeEnabled = configurationService.isSystemMaintenanceModeEnabled();
		List<Location> locations = assetService.getLocationsWithAssetsByGroup(parent);
		// Pages over locations, not assets: rowCount counts each location in the list, locations
		// before rowStart are skipped, and numOfRecords counts down the rows still to build.
		// Example: rowStart 10 and numOfRecords 5 build rows for the locations at positions 10 to
		// 14, then stop.
		int rowCount = 0;
		for (Location location : locations) {
			log.trace("Location: {} --  rowCount: {} ", location.getName(), rowCount);
			if (rowCount >= rowStart && numOfRecords > 0 ) { 
				log.trace(" rowCount: {} -- numberOfRecs: {}", rowCount, numOfRecords);
				// Each row groups three filtered views of the location's assets: those with
				// SYSTEM_ONLINE or SYSTEM_POWER parameters, those with lamp or display usage, and
				// those with SOURCE_USAGE.
				List<AssetDto> systemAssets = filterAssetsByParameterType(
						location, AssetParameterType.SYSTEM_ONLINE,
						AssetParameterType.SYSTEM_POWER);
				List<AssetDto> lampAssets = filterAssetsByLampUsage(location);
				List<AssetDto> sourceAssets = filterAssetsByParameterType(location,	AssetParameterType.SOURCE_USAGE);
				Boolean locationTripped = false;
				if (!systemMaintenanceModeEnabled) {
					locationTripped = locationDao.countLocationTrippedThresholds(location).intValue() > 0;
				}
				SystemStatusDto dto = new SystemStatusDto(location.getId(), location.getName(), location.getLocationGroup().getId(), location.getLocationGroup().getName());
				dto.setLocationTripped(locationTripped);
				dto.setSystemAssets(systemAssets);
				dto.setLampAssets(lampAssets);
				dto.setSourceAssets(sourceAssets);
				results.add(dto);
				numOfRecords--;
			}	
			rowCount++;
			// A page size of 0 builds no row and stops after the first location; a negative size
			// never reaches 0, so every location is walked and no row is built.
			if (numOfRecords == 0) {
				break;
			}
		}
		// The total is the number of locations with assets in the group, independent of the page.
		return new PagedResultDto<SystemStatusDto>(locations.size(), results);
	}
	
	@Override
	public void createAssetParameterHistorySummariesBefore(Date date) {
		log.debug("createAssetParameterHistorySummariesBefore {}", date.toString());
		// Assets are read in batches of 100 ordered by id: findConsecutiveAssets returns up to
		// batchSize assets starting from assetId, and afterwards assetId becomes the last asset's
		// id plus one. A batch shorter than 100 ends the loop once it is processed. Example: a
		// batch whose last id is 250 makes the next one start at 251.
		int batchSize = 100;
		long assetCount = 0;
		long assetId = 0;
		boolean haveAssets = true;

		while (haveAssets) {
			List<Asset> assets = assetDao.findConsecutiveAssets(batchSize,assetId);  //Process the assets in batches.
			if (assets.size() < batchSize) {
				haveAssets = false;
			}
			log.debug("Processing: {} Assets", assets.size());
			for (Asset asset : assets) {
				assetCount++;
				log.debug("    Asset<{}>: {}", asset.getId(), asset.getName());
				List<AssetParameter> assetParameters = assetParameterDao.findByAsset(asset);
				// Each parameter that tracks changes gets up to three roll-up attempts; after a
				// failed attempt the parameter is refreshed before retrying, and after the third
				// failure an error is logged and the next parameter is processed.
				int retry = 3;
				for (AssetParameter assetParameter : assetParameters) {
				    retry = 3;
					if (assetParameter.isTrackChanges()) {
						while(retry > 0) {
						try {
							assetService.createAssetParameterHistorySummaryForAssetParameter(assetParameter, date);
							break;
						} catch (Exception ex) {
							retry--; 
							if (retry > 0) {
								log.warn("Exception rolling up parameter: {}--{} (param ID = {}) Exception {}", asset.getName(), assetParameter.getName(), assetParameter.getId(), ex.getLocalizedMessage());
							} else {
								log.error("Roll-up retries exceeded (param ID = {}).  Exception {}", assetParameter.getId(), ex.getLocalizedMessage());
							}
							assetParameterDao.refresh(assetParameter); //Reload the AssetParameter from the database.
							}
						}
					} 
				// Every parameter, tracked or not, is refreshed and evicted, and then so is its
				// asset, so each processed batch is released from the session.
				assetParameterDao.refresh(assetParameter);  //Reload the AssetParameter from the database.
				assetParameterDao.evict(assetParameter);    //Evict the AssetParameter from the hibernate session.
			}
			assetId = asset.getId();                       //Move onto the next asset in the following batch.
			assetDao.evict(asset); 	                       //Evict the Asset from the hibernate session.
		   }
				assetId++;	
		}
			
		log.debug("Processed: {} Assets", assetCount);
	}

	/**
	 * Returns true for any id other than null and -1. For an absent id it throws
	 * MissingDataException naming field when required is true and returns false otherwise, which
	 * is why optional calls pass an empty label. Example: provided(-1L, true, "Location") throws;
	 * provided(null, false, "") returns false.
	 */
	private boolean provided(Long id, boolean required, String field) {
		if ((id != null && id != -1)) {
			return true;
		}
		if (required) {
			throw new MissingDataException(messageSource, field);
		}
		return false;
	}

	/**
	 * Reloads the asset by the DTO's id and attaches all its parameter DTOs as children. The asset
	 * is marked tripped if any parameter is, and the flag is never set back to false here. The
	 * tripped status type ids of all parameters are merged without duplicates. The same DTO that
	 * was passed in is returned.
	 */
	private AssetDto populateAssetWithAssetParameters(AssetDto assetDto) {
		Set<Long> trippedStatusTypeIds = new HashSet<Long>();
		Asset asset = assetDao.findById(assetDto.getId(), false);
		List<AssetParameterDto> parameters = getAssetParametersInternal(asset);
		for (AssetParameterDto parameterDto : parameters) {
			if (parameterDto.isThresholdTripped()) {
				assetDto.setThresholdTripped(true);
			}
			trippedStatusTypeIds.addAll(parameterDto.getTrippedStatusTypeIds());
		}
		assetDto.setChildren(parameters);
		assetDto.setTrippedStatusTypeIds(new ArrayList<Long>(
				trippedStatusTypeIds));
		return assetDto;
	}

	/**
	 * For each asset in the location, collects the parameters whose type is one of paramTypes; the
	 * break adds a parameter at most once. Managed assets have each parameter's connection type
	 * set from their gateway's protocol ordinal. Assets with no matching parameter are left out.
	 */
	private List<AssetDto> filterAssetsByParameterType(Location location, AssetParameterType... paramTypes) {
		List<AssetDto> assets = new ArrayList<AssetDto>();
		for (Asset asset : location.getAssets()) {
			List<AssetParameterDto> params = new ArrayList<AssetParameterDto>();
			for (AssetParameter param : asset.getAssetParameters()) {
				for (AssetParameterType type : paramTypes) {
					if (type.equals(param.getAssetParameterType())) {
						AssetParameterDto parmDto = assetParameterAssembler
								.assemble(param);
						if (!asset.isUnmanaged()) {
							parmDto.setConnectionType((long) asset.getClientGateway()
									.getClientCommunicationProtocol().ordinal());
						}
						params.add(parmDto);
						break;
					}
				}
			}
			if (params.size() > 0) {
				AssetDto assetDto = assetAssembler.assemble(asset);
				assetDto.setChildren(params);
				assets.add(assetDto);
			}
		}
		return assets;
	}

	/**
	 * Keeps assets that have at least one LAMP_USAGE or DISPLAY_USAGE parameter and appends their
	 * ASSET_POWER parameter, if any, after the usage parameters; with several ASSET_POWER
	 * parameters only the last one seen is used. An asset whose only match is ASSET_POWER is left
	 * out.
	 */
	private List<AssetDto> filterAssetsByLampUsage(Location location) {
		List<AssetDto> assets = new ArrayList<AssetDto>();
		for (Asset asset : location.getAssets()) {
			AssetParameter devicePowerParam = null;
			List<AssetParameterDto> params = new ArrayList<AssetParameterDto>();
			for (AssetParameter param : asset.getAssetParameters()) {
				if(AssetParameterType.ASSET_POWER.equals(param.getAssetParameterType())) {
					devicePowerParam = param;
				}
				else if (AssetParameterType.LAMP_USAGE.equals(param
						.getAssetParameterType())) {
					params.add(assetParameterAssembler.assemble(param));
				}
				else if (AssetParameterType.DISPLAY_USAGE.equals(param
						.getAssetParameterType())) {
					params.add(assetParameterAssembler.assemble(param));
				}
			}
			if (params.size() > 0) {
				if (devicePowerParam != null) {
					params.add(assetParameterAssembler.assemble(devicePowerParam));
				}
				AssetDto assetDto = assetAssembler.assemble(asset);
				assetDto.setChildren(params);
				assets.add(assetDto);
			}
		}
		return assets;
	}

	@Override
	public List<AssetLocationHistoryDto> getAssetLocationHistory(Long assetId) {
		// The asset is loaded by id and its location history comes straight from the history DAO.
		Asset asset = assetDao.findById(assetId, false);
		return assetLocationHistoryAssembler.assemble(assetLocationHistoryDao.getHistoryByAsset(asset));
	}

	@Override
	public List<ControlMacroMethodMemberDto> findAvailableAssets(String fingerprint, 
			List<ControlMacroMethodMemberDto> controlMacroMethodMemberDtos) {
		// Returns a member for each control method with this fingerprint whose asset has a
		// location and is not among the supplied members; the map only serves as a set of asset
		// ids. Two matching methods on the same asset produce two members.
		List<ControlMacroMethodMemberDto> results = new ArrayList<ControlMacroMethodMemberDto>(0);
		Map<Long, Long> assetIdMap = new HashMap<Long, Long>();
		for (ControlMacroMethodMemberDto cmmm : controlMacroMethodMemberDtos) {
			assetIdMap.put(cmmm.getAsset(), cmmm.getAsset());
		}
		List<ControlMethod> methods = controlMethodDao.findByFingerprint(fingerprint);
		for (ControlMethod method : methods) {
			if (!assetIdMap.containsKey(method.getAsset().getId()) && method.getAsset().getLocation() != null) {
				ControlMacroMethodMember worker = new ControlMacroMethodMember();
				worker.setAsset(method.getAsset());
				worker.setLocation(method.getAsset().getLocation());
				results.add(controlMacroMethodMemberAssembler.assemble(worker));
			}
		}
		return results;
	}
	@Override
	public AssetParameterThresholdDto updateTrippedAndSaveAssetParameterThreshold(AssetParameterThresholdWrapperDto assetParamThresholdWrapper){
	    // The tripped flag is computed from the wrapper's value data and written onto the
	    // threshold DTO before the normal threshold save.
	    boolean tripped = isTripped(assetParamThresholdWrapper.getAssetParamTripped());
            AssetParameterThresholdDto assetParamThreshold = assetParamThresholdWrapper.getAssetThreshold();
            assetParamThreshold.setThresholdTripped(tripped);
	    return saveAssetParameterThreshold(assetParamThreshold);
	}
	
	/**
	 * Dispatches on the parameter ordinal: 0 to checkNumberTripped, 1 to checkStringTripped, 2 to
	 * checkEnumerationTripped, 3 to checkLevelTripped, 4 to checkBooleanTripped and 5 to
	 * checkDecimalTripped. Any other ordinal gives false.
	 */
	private boolean isTripped(AssetParameterTrippedDto assetParamTrippedDto) {
		boolean isTripped = false;
		switch (assetParamTrippedDto.getParameterOrdinal()) {
		case 0:
			isTripped = checkNumberTripped(assetParamTrippedDto.getComparatorOrdinal(), assetParamTrippedDto.getValue(), assetParamTrippedDto.getThresholdValue()); 
			break;
		case 1:
			isTripped = checkStringTripped(assetParamTrippedDto.getComparatorOrdinal(), assetParamTrippedDto.getValue(), assetParamTrippedDto.getThresholdValue()); 
			break;
		case 2:
			isTripped = checkEnumerationTripped(assetParamTrippedDto.getComparatorOrdinal(), assetParamTrippedDto.getValue(), assetParamTrippedDto.getThresholdValue(), assetParamTrippedDto.getEnumList());
			break;
		case 3:
			isTripped = checkLevelTripped(assetParamTrippedDto.getComparatorOrdinal(), assetParamTrippedDto.getValue(), assetParamTrippedDto.getThresholdValue()); 
			break;
		case 4:
			isTripped = checkBooleanTripped(assetParamTrippedDto.getComparatorOrdinal(), assetParamTrippedDto.getValue(), assetParamTrippedDto.getThresholdValue()); 
			break;
		case 5:
			isTripped = checkDecimalTripped(assetParamTrippedDto.getComparatorOrdinal(), assetParamTrippedDto.getValue(), assetParamTrippedDto.getThresholdValue()); 
			break;
		default:
			break;
		}
		return isTripped;
	}
	/**
	 * Only comparator ordinals 5 and 6 can trip, as equality and inequality ignoring case; e.g.
	 * "On" against "ON" trips under 5. Other comparators return false, and a null value throws
	 * NullPointerException.
	 */
	private boolean checkStringTripped(int comparatorOrdinal, String value, String threshold) {
		boolean isTripped = false;
		switch (comparatorOrdinal) {
		case 5:
			isTripped = value.equalsIgnoreCase(threshold);
			break;
		case 6:
			isTripped = !value.equalsIgnoreCase(threshold);
			break;
		default:
			break;
		}
		return isTripped;
	}
	private boolean checkDecimalTripped(int comparatorOrdinal, String value, String threshold) {
		return true;
	}
	/**
	 * Maps each enum name to its ordinal and compares the ordinals of value and threshold with
	 * compareValues, so the ordering comparators follow the order of the given list entries. A
	 * name missing from the list gives null, which throws NullPointerException when unboxed to
	 * int; if two entries share a name, the later ordinal wins.
	 */
	private boolean checkEnumerationTripped(int comparatorOrdinal, String value, String threshold, List<EnumDto> enums) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (EnumDto enumDto : enums) {
			map.put(enumDto.getName(), enumDto.getOrdinal());
		}
		return compareValues(comparatorOrdinal
				                           , map.get(value)
				                           , map.get(threshold));
	}
	/**
	 * Both strings are parsed as integers: "7" against "5" under comparator 3 trips, while "7.5"
	 * throws NumberFormatException.
	 */
	private boolean checkLevelTripped(int comparatorOrdinal, String value, String threshold) {
		return compareValues(comparatorOrdinal
                							, Integer.valueOf(value)
                							, Integer.valueOf(threshold));
	}
	/**
	 * Same rule as checkStringTripped: equality ignoring case for 5, inequality for 6, false for
	 * any other comparator.
	 */
	private boolean checkBooleanTripped(int comparatorOrdinal, String value, String threshold) {
		boolean isTripped = false;
		switch (comparatorOrdinal) {
		case 5:
			isTripped = value.equalsIgnoreCase(threshold);
			break;
		case 6:
			isTripped = !value.equalsIgnoreCase(threshold);
			break;
		default:
			break;
		}
		return isTripped;
	}
	/**
	 * Parses both strings as integers like checkLevelTripped; a decimal or out-of-range value
	 * throws NumberFormatException.
	 */
	private boolean checkNumberTripped(int comparatorOrdinal, String value, String threshold) {
		return compareValues(comparatorOrdinal
					                           , Integer.valueOf(value)
					                           , Integer.valueOf(threshold));
	}
	/**
	 * Comparator ordinals map as follows: 1 less than, 2 at most, 3 greater than, 4 at least, 5
	 * equal, 6 not equal; any other ordinal returns false. Example: value 80 against threshold 75
	 * trips under 3, 4 and 6.
	 */
	private boolean compareValues(int comparatorOrdinal, int value, int threshold) {
		boolean isTripped = false;
		switch (comparatorOrdinal) {
		case 1:
			if (value < threshold) {
				isTripped = true;
			}
			break;
		case 2:
			if (value <= threshold) {
				isTripped = true;
			}
			break;
		case 3:
			if (value > threshold) {
				isTripped = true;
			}
			break;
		case 4:
			if (value >= threshold) {
				isTripped = true;
			}
			break;
		case 5:
			if (value == threshold) {
				isTripped = true;
			}
			break;
		case 6:
			if (value != threshold) {
				isTripped = true;
			}
			break;
		default:
			break;
		}
		return isTripped;
	}

	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public ImageManager getImageManager() {
		return imageManager;
	}

	public void setImageManager(ImageManager imageManager) {
		this.imageManager = imageManager;
	}

	public MetadataManager getMetadataManager() {
		return metadataManager;
	}

	public void setMetadataManager(MetadataManager metadataManager) {
		this.metadataManager = metadataManager;
	}
	
	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(
			ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
	
	public AssetService getAssetService() {
		return assetService;
	}

	/**
	 * The same service is also handed to each scheduled consumption-rate task.
	 */
	public void setAssetService(AssetService assetService) {
		this.assetService = assetService;
	}

	public AssetDao getAssetDao() {
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}

	public AssetParameterDao getAssetParameterDao() {
		return assetParameterDao;
	}

	public void setAssetParameterDao(AssetParameterDao assetParameterDao) {
		this.assetParameterDao = assetParameterDao;
	}

	public AssetParameterBargraphDao getAssetParameterBargraphDao() {
		return assetParameterBargraphDao;
	}

	public void setAssetParameterBargraphDao(
			AssetParameterBargraphDao assetParameterBargraphDao) {
		this.assetParameterBargraphDao = assetParameterBargraphDao;
	}

	public AssetParameterBargraphDataDao getAssetParameterBargraphDataDao() {
		return assetParameterBargraphDataDao;
	}

	public void setAssetParameterBargraphDataDao(
			AssetParameterBargraphDataDao assetParameterBargraphDataDao) {
		this.assetParameterBargraphDataDao = assetParameterBargraphDataDao;
	}

	public AssetParameterThresholdDao getAssetParameterThresholdDao() {
		return assetParameterThresholdDao;
	}

	public void setAssetParameterThresholdDao(
			AssetParameterThresholdDao assetParameterThresholdDao) {
		this.assetParameterThresholdDao = assetParameterThresholdDao;
	}

	public AssetTypeDao getAssetTypeDao() {
		return assetTypeDao;
	}

	public void setAssetTypeDao(AssetTypeDao assetTypeDao) {
		this.assetTypeDao = assetTypeDao;
	}

	public ClientGatewayDao getClientGatewayDao() {
		return clientGatewayDao;
	}

	public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
		this.clientGatewayDao = clientGatewayDao;
	}

	public ImageDao getImageDao() {
		return imageDao;
	}

	public void setImageDao(ImageDao imageDao) {
		this.imageDao = imageDao;
	}

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		this.locationDao = locationDao;
	}

	public LocationGroupDao getLocationGroupDao() {
		return locationGroupDao;
	}

	public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
		this.locationGroupDao = locationGroupDao;
	}

	public ManufacturerDao getManufacturerDao() {
		return manufacturerDao;
	}

	public void setManufacturerDao(ManufacturerDao manufacturerDao) {
		this.manufacturerDao = manufacturerDao;
	}

	public MetadataDefinitionDao getMetadataDefinitionDao() {
		return metadataDefinitionDao;
	}

	public void setMetadataDefinitionDao(
			MetadataDefinitionDao metadataDefinitionDao) {
		this.metadataDefinitionDao = metadataDefinitionDao;
	}

	public MetadataValueDao getMetadataValueDao() {
		return metadataValueDao;
	}

	public void setMetadataValueDao(MetadataValueDao metadataValueDao) {
		this.metadataValueDao = metadataValueDao;
	}

	public ModelDao getModelDao() {
		return modelDao;
	}

	public void setModelDao(ModelDao modelDao) {
		this.modelDao = modelDao;
	}

	public NetlinxDeviceTypeDao getNetlinxDeviceTypeDao() {
		return netlinxDeviceTypeDao;
	}

	public void setNetlinxDeviceTypeDao(
			NetlinxDeviceTypeDao netlinxDeviceTypeDao) {
		this.netlinxDeviceTypeDao = netlinxDeviceTypeDao;
	}

	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}

	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}

	public NotificationTemplateDao getNotificationTemplateDao() {
		return notificationTemplateDao;
	}

	public void setNotificationTemplateDao(
			NotificationTemplateDao notificationTemplateDao) {
		this.notificationTemplateDao = notificationTemplateDao;
	}

	public ControlMacroDao getControlMacroDao() {
		return controlMacroDao;
	}

	public void setControlMacroDao(ControlMacroDao controlMacroDao) {
		this.controlMacroDao = controlMacroDao;
	}

	public AssetParameterHistoryDao getAssetParameterHistoryDao() {
		return assetParameterHistoryDao;
	}

	public void setAssetParameterHistoryDao(
			AssetParameterHistoryDao assetParameterHistoryDao) {
		this.assetParameterHistoryDao = assetParameterHistoryDao;
	}

	public AssetParameterHistorySummaryStateDao getAssetParameterHistorySummaryStateDao() {
		return assetParameterHistorySummaryStateDao;
	}

	public void setAssetParameterHistorySummaryStateDao(
			AssetParameterHistorySummaryStateDao assetParameterHistorySummaryStateDao) {
		this.assetParameterHistorySummaryStateDao = assetParameterHistorySummaryStateDao;
	}

	public AssetAssembler getAssetAssembler() {
		return assetAssembler;
	}

	public void setAssetAssembler(AssetAssembler assetAssembler) {
		this.assetAssembler = assetAssembler;
	}

	public AssetParameterAssembler getAssetParameterAssembler() {
		return assetParameterAssembler;
	}

	public void setAssetParameterAssembler(
			AssetParameterAssembler assetParameterAssembler) {
		this.assetParameterAssembler = assetParameterAssembler;
	}

	public AssetParameterBargraphAssembler getAssetParameterBargraphAssembler() {
		return assetParameterBargraphAssembler;
	}

	public void setAssetParameterBargraphAssembler(
			AssetParameterBargraphAssembler assetParameterBargraphAssembler) {
		this.assetParameterBargraphAssembler = assetParameterBargraphAssembler;
	}

	public AssetParameterBargraphDataAssembler getAssetParameterBargraphDataAssembler() {
		return assetParameterBargraphDataAssembler;
	}

	public void setAssetParameterBargraphDataAssembler(
			AssetParameterBargraphDataAssembler assetParameterBargraphDataAssembler) {
		this.assetParameterBargraphDataAssembler = assetParameterBargraphDataAssembler;
	}

	public AssetParameterThresholdAssembler getAssetParameterThresholdAssembler() {
		return assetParameterThresholdAssembler;
	}

	public void setAssetParameterThresholdAssembler(
			AssetParameterThresholdAssembler assetParameterThresholdAssembler) {
		this.assetParameterThresholdAssembler = assetParameterThresholdAssembler;
	}

	public AssetTypeAssembler getAssetTypeAssembler() {
		return assetTypeAssembler;
	}

	public void setAssetTypeAssembler(AssetTypeAssembler assetTypeAssembler) {
		this.assetTypeAssembler = assetTypeAssembler;
	}

	public LocationAssembler getLocationAssembler() {
		return locationAssembler;
	}

	public void setLocationAssembler(LocationAssembler locationAssembler) {
		this.locationAssembler = locationAssembler;
	}

	public LocationGroupAssembler getLocationGroupAssembler() {
		return locationGroupAssembler;
	}

	public void setLocationGroupAssembler(
			LocationGroupAssembler locationGroupAssembler) {
		this.locationGroupAssembler = locationGroupAssembler;
	}

	public ManufacturerAssembler getManufacturerAssembler() {
		return manufacturerAssembler;
	}

	public void setManufacturerAssembler(
			ManufacturerAssembler manufacturerAssembler) {
		this.manufacturerAssembler = manufacturerAssembler;
	}

	public MetadataDefinitionToValueAssembler getMetadataDefinitionToValueAssembler() {
		return metadataDefinitionToValueAssembler;
	}

	public void setMetadataDefinitionToValueAssembler(
			MetadataDefinitionToValueAssembler metadataDefinitionToValueAssembler) {
		this.metadataDefinitionToValueAssembler = metadataDefinitionToValueAssembler;
	}

	public MetadataValueAssembler getMetadataValueAssembler() {
		return metadataValueAssembler;
	}

	public void setMetadataValueAssembler(
			MetadataValueAssembler metadataValueAssembler) {
		this.metadataValueAssembler = metadataValueAssembler;
	}

	public ModelAssembler getModelAssembler() {
		return modelAssembler;
	}

	public void setModelAssembler(ModelAssembler modelAssembler) {
		this.modelAssembler = modelAssembler;
	}

	public NetlinxDeviceAssembler getNetlinxDeviceAssembler() {
		return netlinxDeviceAssembler;
	}

	public void setNetlinxDeviceAssembler(
			NetlinxDeviceAssembler netlinxDeviceAssembler) {
		this.netlinxDeviceAssembler = netlinxDeviceAssembler;
	}

	public NetlinxDeviceTypeAssembler getNetlinxDeviceTypeAssembler() {
		return netlinxDeviceTypeAssembler;
	}

	public void setNetlinxDeviceTypeAssembler(
			NetlinxDeviceTypeAssembler netlinxDeviceTypeAssembler) {
		this.netlinxDeviceTypeAssembler = netlinxDeviceTypeAssembler;
	}

	/**
	 * saveAsset uses this for tag lookup, assignment, update, swap and unassignment.
	 */
	public void setRfidManager(RfidManager rfidManager) {
		this.rfidManager = rfidManager;
	}

	public RfidManager getRfidManager() {
		return rfidManager;
	}
	
	public SnmpTraps getSnmpTraps(){
		return snmpTraps;
	}
	
	/**
	 * saveAsset sends the new-asset trap through this.
	 */
	public void setSnmpTraps(SnmpTraps snmpTraps){
		this.snmpTraps = snmpTraps;
	}

	public AssetLocationHistoryDao getAssetLocationHistoryDao() {
		return assetLocationHistoryDao;
	}

	public void setAssetLocationHistoryDao(
			AssetLocationHistoryDao assetLocationHistoryDao) {
		this.assetLocationHistoryDao = assetLocationHistoryDao;
	}

	public AssetLocationHistoryAssembler getAssetLocationHistoryAssembler() {
		return assetLocationHistoryAssembler;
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


	public void setAssetLocationHistoryAssembler(
			AssetLocationHistoryAssembler assetLocationHistoryAssembler) {
		this.assetLocationHistoryAssembler = assetLocationHistoryAssembler;
	}

	public AssetFirmwareHistoryAssembler getAssetFirmwareHistoryAssembler() {
		return assetFirmwareHistoryAssembler;
	}

	public void setAssetFirmwareHistoryAssembler(AssetFirmwareHistoryAssembler assetFirmwareHistoryAssembler) {
		this.assetFirmwareHistoryAssembler = assetFirmwareHistoryAssembler;
	}

	public void setAssetParameterHistorySummaryDao(
			AssetParameterHistorySummaryDao assetParameterHistorySummaryDao) {
		this.assetParameterHistorySummaryDao = assetParameterHistorySummaryDao;
	}

	public AssetParameterHistorySummaryDao getAssetParameterHistorySummaryDao() {
		return assetParameterHistorySummaryDao;
	}

	public SecureAssetSearcher getSecureAssetSearcher() {
		return secureAssetSearcher;
	}

	/**
	 * Must be set before either paged asset search is called.
	 */
	public void setSecureAssetSearcher(SecureAssetSearcher secureAssetSearcher) {
		this.secureAssetSearcher = secureAssetSearcher;
	}

	/**
	 * Needed only by findAvailableAssets.
	 */
	public void setControlMethodDao(ControlMethodDao controlMethodDao) {
		this.controlMethodDao = controlMethodDao;
	}

	public ControlMethodDao getControlMethodDao() {
		return controlMethodDao;
	}

	public void setControlMacroMethodMemberAssembler(
			ControlMacroMethodMemberAssembler controlMacroMethodMemberAssembler) {
		this.controlMacroMethodMemberAssembler = controlMacroMethodMemberAssembler;
	}

	public ControlMacroMethodMemberAssembler getControlMacroMethodMemberAssembler() {
		return controlMacroMethodMemberAssembler;
	}

	/**
	 * Must be set before any model or asset type save that schedules a consumption-rate task.
	 */
	public void setTaskScheduler(TaskScheduler taskScheduler) {
		this.taskScheduler = taskScheduler;
	}

	public TaskScheduler getTaskScheduler() {
		return taskScheduler;
	}

	/**
	 * Runnable that asks AssetService to recalculate consumption for one model id. Both setters
	 * must be called before scheduling, because run uses the task's own assetService field rather
	 * than the manager's. As a non-static inner class, each instance also holds a reference to the
	 * enclosing manager.
	 */
	class  ModelConsumptionRateChangeTask implements Runnable {
		private long modelId;
		private AssetService assetService;
		@Override
		public void run() {
			assetService.modelConsumptionChange(modelId);
		}
		public void setModelId(long modelId) {
			this.modelId = modelId;
		}
		public long getModelId() {
			return modelId;
		}
		public void setAssetService(AssetService assetService) {
			this.assetService = assetService;
		}
		public AssetService getAssetService() {
			return assetService;
		} 
	}
	
	/**
	 * Same shape as ModelConsumptionRateChangeTask, but keyed by asset type id and calling
	 * assetTypeConsumptionChange; both setters must be called before it is scheduled.
	 */
	class  AssetTypeConsumptionRateChangeTask implements Runnable {
		private long assetTypeId;
		private AssetService assetService;
		@Override
		public void run() {
			assetService.assetTypeConsumptionChange(assetTypeId);
		}
		public void setAssetTypeId(long assetTypeId) {
			this.assetTypeId = assetTypeId;
		}
		public long getAssetTypeId() {
			return assetTypeId;
		}
		public void setAssetService(AssetService assetService) {
			this.assetService = assetService;
		}
		public AssetService getAssetService() {
			return assetService;
		} 
	}

	/**
	 * @return the auditor
	 */
	public Auditor getAuditor() {
		return auditor;
	}

	/**
	 * @param auditor the auditor to set
	 */
	public void setAuditor(Auditor auditor) {
		this.auditor = auditor;
	}

	/**
	 * @param serviceProviderRequestDao
	 *            the serviceProviderRequestDao to set
	 */
	public void setServiceProviderRequestDao(
			ServiceProviderRequestDao serviceProviderRequestDao) {
		this.serviceProviderRequestDao = serviceProviderRequestDao;
	}

	/**
	 * @return the serviceProviderRequestDao
	 */
	public ServiceProviderRequestDao getServiceProviderRequestDao() {
		return serviceProviderRequestDao;
	}
	
	public void setEnergyConsumptionHistorySummaryDao(
			EnergyConsumptionHistorySummaryDao energyConsumptionHistorySummaryDao) {
		this.energyConsumptionHistorySummaryDao = energyConsumptionHistorySummaryDao;
	}

	public EnergyConsumptionHistorySummaryDao getEnergyConsumptionHistorySummaryDao() {
		return energyConsumptionHistorySummaryDao;
	}
	
	public LicenseService getLicenseService(){
		return licenseService;
	}
	
	/**
	 * Consulted only by reparentAssets, which refuses to move assets when no asset license is
	 * present.
	 */
	public void setLicenseService(LicenseService licenseService){
		this.licenseService = licenseService;
	}

	@Override
	public List<AssetFirmwareHistoryDto> getAssetFirmwareHistory(Long assetId) {
		// The asset comes from AssetService, and its firmware history entries are assembled one by
		// one in the collection's iteration order.
		Asset asset = assetService.getAssetById(assetId);
		List<AssetFirmwareHistoryDto> assetFirmwareHistoryDtoList = new ArrayList<AssetFirmwareHistoryDto>();
		for (AssetFirmwareHistory assetFirmwareHistory : asset.getAssetFirmwareHistories()) {
			assetFirmwareHistoryDtoList.add(assetFirmwareHistoryAssembler.assemble(assetFirmwareHistory));
		}
		return assetFirmwareHistoryDtoList;
	}
	
	public AssetFirmwareHistoryDao getAssetFirmwareHistoryDao() {
		return assetFirmwareHistoryDao;
	}

	public void setAssetFirmwareHistoryDao(AssetFirmwareHistoryDao assetFirmwareHistoryDao) {
		this.assetFirmwareHistoryDao = assetFirmwareHistoryDao;
	}

	@Override
	public List<AssetParameterTypeDto> getAssetParameterTypes() {
		// Builds one DTO per AssetParameterType constant, in declaration order, holding its name
		// and ordinal.
		List<AssetParameterTypeDto> parameterTypeList = new ArrayList<AssetParameterTypeDto>();
		for(AssetParameterType assetParameterType:AssetParameterType.values())
		{
			AssetParameterTypeDto adto=new AssetParameterTypeDto();
			adto.setName(assetParameterType.getName());
			adto.setOrdinal(assetParameterType.ordinal());
			parameterTypeList.add(adto);
		}

		return parameterTypeList;
	}
}

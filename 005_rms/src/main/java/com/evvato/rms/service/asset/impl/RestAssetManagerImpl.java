/*
 * Turns REST calls about assets into changes on persistent entities and hands results back as
 * DTOs. Each public method finds the asset through AssetService or a DAO, changes or creates the
 * related entity, flushes, and converts the result with an assembler. Asset saves start from a
 * client gateway that has a location, so an asset without one is never written. Parameter saves
 * keep a derived POWER_CONSUMPTION parameter in step with ASSET_POWER and ASSET_ONLINE for assets
 * that aren't power monitored. Control methods are compared by fingerprint and replaced whole when
 * they differ. All collaborators come in through the setters at the end; the class builds none of
 * them itself.
 */
package com.evvato.rms.service.asset.impl;

import com.evvato.rms.assembler.asset.AssetAssembler;
import com.evvato.rms.assembler.asset.AssetFirmwareHistoryAssembler;
import com.evvato.rms.assembler.asset.AssetParameterAssembler;
import com.evvato.rms.assembler.asset.AssetParameterThresholdAssembler;
import com.evvato.rms.assembler.asset.NetlinxDeviceAssembler;
import com.evvato.rms.assembler.controlmacro.ControlMethodAssembler;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.metadata.MetadataValueAssembler;
import com.evvato.rms.converter.MetadataValueFactory;
import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterBargraphDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.controlmacro.ControlMethodDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdDto;
import com.evvato.rms.dto.asset.AssetParametersDto;
import com.evvato.rms.dto.asset.NetlinxDeviceDto;
import com.evvato.rms.dto.asset.ParameterValueDto;
import com.evvato.rms.dto.asset.ParameterValuesDto;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentDto;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentEnumerationDto;
import com.evvato.rms.dto.controlmacro.ControlMethodDto;
import com.evvato.rms.dto.controlmacro.ControlMethodsDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.dto.metadata.MetadataValuesDto;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetLocationHistory;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterBargraph;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;
import com.evvato.rms.model.controlmacro.ControlMethodArgumentEnumeration;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.asset.RestAssetManager;
import com.evvato.rms.service.controlmacro.ControlMacroService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.jobs.JobManager;
import com.evvato.rms.service.metadata.MetadataManager;
import com.evvato.rms.snmp.SnmpTraps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Stateless apart from the injected collaborators below, so one instance can serve many requests
 * as long as those collaborators allow it.
 */
public class RestAssetManagerImpl implements RestAssetManager {

	private Logger log = LoggerFactory.getLogger(getClass());

	private EventFacade eventFacade;
	
	/**
	 * None of these fields is checked for null before use, so every collaborator a method touches
	 * must be set before that method is first called.
	 */
	private AssetManager assetManager;
	private JobManager jobManager;
	private MetadataManager metadataManager;
	private AssetService assetService;
	private ControlMacroService controlMacroService;
	private HotlistService hotlistService;
	private SnmpTraps snmpTraps;

	private AssetDao assetDao;
	private AssetParameterDao assetParameterDao;
	private AssetParameterBargraphDao assetParameterBargraphDao;
	private AssetParameterThresholdDao assetParameterThresholdDao;
	private AssetTypeDao assetTypeDao;
	private ClientGatewayDao clientGatewayDao;
	private ControlMethodDao controlMethodDao;
	private MetadataValueDao metadataValueDao;
	private NetlinxDeviceTypeDao netlinxDeviceTypeDao;
	private StatusTypeDao statusTypeDao;

	private AssetAssembler assetAssembler;
	private AssetParameterAssembler assetParameterAssembler;
	private AssetParameterThresholdAssembler assetParameterThresholdAssembler;
	private ControlMethodAssembler controlMethodAssembler;
	private LocationAssembler locationAssembler;
	private MetadataValueAssembler metadataValueAssembler;
	private NetlinxDeviceAssembler netlinxDeviceAssembler;
	private AssetFirmwareHistoryAssembler assetFirmwareHistoryAssembler;

	public RestAssetManagerImpl() {
		log.trace("RestAssetManagerImpl() constructed");
	}

	@Override
	public AssetDto getAssetById(Long assetId) {
		// AssetManager already returns a DTO, so no assembler step is needed here, unlike the two
		// lookups below.
		return assetManager.getAssetById(assetId);
	}

	@Override
	public AssetDto getAssetByClientAndKey(String clientUid, String clientKey) {
		// The entity comes from AssetService and is only converted; this method adds no checks of
		// its own.
		Asset asset = assetService.getAssetByClientAndKey(clientUid, clientKey);
		return assetAssembler.assemble(asset);
	}

	@Override
	public AssetDto getAssetByGlobalKey(String globalKey) {
		Asset asset = assetService.getAssetByGlobalKey(globalKey);
		return assetAssembler.assemble(asset);
	}

	@Override
	public AssetDto saveAsset(AssetDto assetDto, String clientUid, String clientKey) {
		AssetDto result = null;
		
		ClientGateway cg = clientGatewayDao.findByClientUid(clientUid);
		if (cg != null && cg.getLocation() != null) {
			Asset asset = assetDao.findByClientGatewayAndClientKey(cg, clientKey);
			asset = saveAsset(assetDto, cg, asset);
			assetDao.flush();
			
			result = assetAssembler.assemble(asset);
		}
		
		return result;
	}
	
	@Override
	public AssetDto saveAsset(AssetDto assetDto, String globalKey) {
		AssetDto result = null;
		
		ClientGateway cg = clientGatewayDao.getById(assetDto.getClientGateway());
		if (cg != null && cg.getLocation() != null) {
			Asset asset = assetDao.findByGlobalKey(globalKey);
			asset = saveAsset(assetDto, cg, asset);
			assetDao.flush();
			
			result = assetAssembler.assemble(asset);
		}
		
		return result;
	}
	
	/**
	 * Shared by both public saves. It resolves the asset as the one passed in, an adopted
	 * old-style asset, or a new one, then saves it through AssetService. A new-asset trap is sent
	 * when the DTO id is -1, and the NetLinx binding is stored when the DTO carries one. The
	 * entity returned by AssetService is the one returned here.
	 */
	private Asset saveAsset(AssetDto assetDto, ClientGateway cg, Asset asset) {
		NetlinxDeviceDto netlinxDeviceDto = assetDto.getNetlinxDevice();
		
		// Runs before any lookup or change, so the gateway and the asset aren't touched until
		// permission on the gateway's location has been checked.
		assetService.verifyManageablePermission(cg.getLocation());

		// Check if we need to fix-up an old-style asset.
		if (asset == null && netlinxDeviceDto != null) {
			AssetType at = null;

			// Look up the NetlinxDeviceType sent by the client; one the catalog doesn't hold yet is null
			NetlinxDeviceType ndt = netlinxDeviceTypeDao.getById(netlinxDeviceDto.getNetlinxDeviceType());
			// May be replaced below for the lookup only; the adopted asset always gets the DPS
			// from the DTO.
			String dps = netlinxDeviceDto.getDps();
			
			// Find the AssetType by key, or else from the NetlinxDeviceType
			if (!StringUtils.isEmpty(assetDto.getAssetTypeKey())) {
				at = assetTypeDao.findByKey(assetDto.getAssetTypeKey());
			} else if (netlinxDeviceDto != null) {
				at = assetService.getAssetTypeFromNetlinxType(netlinxDeviceDto.getNetlinxDeviceType());
			}

			// A key the catalog doesn't hold is taken as UNKNOWN, as for a new asset below
			if (at == null) {
				// The catalog must hold an asset type with key "Unknown"; otherwise at stays null
				// and the getId call below throws a NullPointerException.
				at = assetTypeDao.findByKey("Unknown");
			}

			// VNC assets are looked up with a fixed DPS
			if (at.getId() == AssetType.DEVICE_CONTROLLER_TYPE) {
				// This fixed value is used only to find the old asset. The adopted asset's DPS is
				// still overwritten with the DTO's own DPS further down.
				dps = "5001:0:0";
			}

			// A device type the catalog doesn't hold has no old-style asset yet
			asset = ndt == null ? null : assetDao.findOldStyleAmxAsset(cg, dps, at, ndt);
			// An adopted asset keeps its id and history but takes the DTO's global key and DPS, so
			// later saves by global key find it directly.
			if (asset != null) {
				log.warn("Changing the global key of Asset({}, {}) from {} to {}", asset.getId(), asset.getName(),
						asset.getGlobalKey(), assetDto.getGlobalKey());
				log.warn("Changing the DPS of Asset({}, {}) from {} to {}", asset.getId(), asset.getName(),
						asset.getNetlinxDevice().getDps(), netlinxDeviceDto.getDps());
				asset.setGlobalKey(assetDto.getGlobalKey());
				asset.getNetlinxDevice().setDps(netlinxDeviceDto.getDps());
				
				// The asset may have a non-existent or unknown AssetType; change it.
				if (asset.getAssetType() == null || asset.getAssetType().getId() == 0L) {
					log.warn("Changing the asset type of Asset({}, {}) from UNKNOWN to {}", asset.getId(), asset.getName(),
							at.getName());					
					asset.setAssetType(at);
				}
			}
		}
		
		// Reached with null when no asset was passed in and adoption found none, including the
		// case where the DTO has no NetLinx device.
		if (asset == null) {
			log.debug("Creating new Asset via REST API");
			// When the DTO gives neither a type key nor a NetLinx device, the asset keeps whatever
			// type the assembler set from the DTO.
			asset = assetAssembler.assemble(assetDto);

			// Find the AssetType the client says we should use
			if (!StringUtils.isEmpty(assetDto.getAssetTypeKey())) {
				AssetType at = assetTypeDao.findByKey(assetDto.getAssetTypeKey());
				// If the client does something incorrect, like specify a bogus name, simply assume it's an UNKNOWN asset
				if (at == null) {
					at = assetTypeDao.findByKey("Unknown");
				}
				asset.setAssetType(at);

			// Fall back to the NetlinxDeviceType if no key was given
			} else if (netlinxDeviceDto != null) {
				asset.setAssetType(assetService
						.getAssetTypeFromNetlinxType(netlinxDeviceDto.getNetlinxDeviceType().longValue()));
			}

			// Every new asset gets a model from these four names and URLs, along with this gateway
			// and the gateway's location.
			Model model = assetService.lookupAssetModel(assetDto.getModelName(), assetDto.getModelUrl(),
					assetDto.getManufacturerName(), assetDto.getManufacturerUrl());
			asset.setModel(model);
			asset.setClientGateway(cg);
			asset.setLocation(cg.getLocation());
			
		} else {
			log.debug("Updating Asset({}) via REST API", asset.getId());
			
			// These four fields are overwritten on every update, including with null when the DTO
			// leaves them out.
			asset.setClientKey(assetDto.getClientKey());
			asset.setFirmwareVersion(assetDto.getFirmwareVersion());
			asset.setModuleName(assetDto.getModuleName());
			asset.setModuleVersion(assetDto.getModuleVersion());
			
			// An existing model is kept even if the DTO names a different model or manufacturer.
			if (asset.getModel() == null) {
				Model model = assetService.lookupAssetModel(assetDto.getModelName(), assetDto.getModelUrl(),
						assetDto.getManufacturerName(), assetDto.getManufacturerUrl());
				asset.setModel(model);
			}

			// Don't change an existing serial number; only set it when none is present.
			if (StringUtils.isEmpty(asset.getSerialNumber())) {
				asset.setSerialNumber(assetDto.getSerialNumber());
			}

			// If the gateway isn't set, the asset was disconnected from its gateway; attach it to this one.
			if (asset.getClientGateway() == null) {
				log.debug("Asset({}) was disconnected from a client gateway, and is now being connected to gateway({})", asset.getId(), cg.getId());
				cg.addAsset(asset);
			} else if (cg.getId() != asset.getClientGateway().getId()) {
				log.debug("Asset({} is being disconnected from client gateway({}), and connected to gateway({})", asset.getId(), asset.getClientGateway().getId(), cg.getId());
				asset.getClientGateway().addClientMessage(
						new ClientMessage("asset_removal", 
						ClientMessage.generateAssetRemovalData(asset)));
				asset.getClientGateway().removeAsset(asset);
				cg.addAsset(asset);

				// A location is set only when the asset has none, and a history entry opened now
				// records it. An asset that already has a location keeps it when it changes
				// gateway, and the disconnected branch above never touches the location.
				if (asset.getLocation() == null) {
					cg.getLocation().addAsset(asset);
					AssetLocationHistory history = new AssetLocationHistory(asset, asset.getLocation(), false);
					history.setTimeIn(new Date());
					asset.addAssetLocationHistory(history);
				}
			}
		}

		// The instance returned by the service replaces the local one, so the trap and the NetLinx
		// save below use the saved entity.
		asset = assetService.saveAsset(asset);
		
		// The trap depends on the caller sending id -1, not on whether this call created the
		// asset. A matched or adopted asset sent with id -1 also triggers it.
		if (assetDto.getId() == -1L) {
			snmpTraps.sendNewAssetTrap(asset);
		}

		// If the client sent us meta data about the binding, then handle that.
		if (netlinxDeviceDto != null) {
			// A NetlinxDeviceType object is built from the id and name in the DTO. The address
			// type is taken from the assembled device and passed to the service together with it.
			NetlinxDevice nd = netlinxDeviceAssembler.assemble(netlinxDeviceDto);
			NetlinxDeviceType ndt = new NetlinxDeviceType(
					netlinxDeviceDto.getNetlinxDeviceType(), 
					netlinxDeviceDto.getNetlinxDeviceTypeName());

			nd = assetService.saveNetlinxDevice(nd, asset, ndt, nd.getNetlinxDeviceAddressType());
		}
		
		return asset;
	}

	@Override
	public LocationDto getLocationForAsset(Long assetId) {
		// Reads the asset straight from the DAO rather than through AssetService, and converts
		// only its location.
		Asset asset = assetDao.findById(assetId, false);
		return locationAssembler.assemble(asset.getLocation());
	}

	@Override
	public AssetParameterDto getAssetParameterByKey(Long assetId, String key) {
		// The "restAssetParameter" mapping name is used for every REST read and create here, so
		// parameter DTOs keep the same shape across these calls.
		Asset asset = assetService.getAssetById(assetId);
		AssetParameter param = assetParameterDao.findByAssetAndKey(asset, key);
		return assetParameterAssembler.assemble(param, "restAssetParameter");
	}

	@Override
	public AssetParametersDto getAssetParameters(Long assetId) {
		// Walks the asset's own parameter collection; an asset with no parameters gives an empty
		// list, not null.
		Asset asset = assetService.getAssetById(assetId);
		AssetParametersDto params = new AssetParametersDto();
		for (AssetParameter param : asset.getAssetParameters()) {
			params.getParameterList()
					.add(assetParameterAssembler.assemble(param, "restAssetParameter"));
		}
		
		return params;
	}
	
	@Override
	public void deleteAssetParameterByKey(Long assetId, String key) {
		// An unknown key does nothing. A known one is deleted by id through AssetManager.
		Asset asset = assetService.getAssetById(assetId);
		AssetParameter param = assetParameterDao.findByAssetAndKey(asset, key);
		if (param != null) {
			assetManager.deleteAssetParameterById(param.getId());
		}
	}
	
	@Override
	public AssetParameterDto saveAssetParameter(Long assetId, String key, AssetParameterDto parameter) {
		// Returns null and changes nothing when validation fails. An existing parameter with this
		// key is merged from the DTO; otherwise a new one is created and persisted and an SNMP
		// trap is sent. The key argument, not the DTO's key, decides which of the two paths runs.
		Asset asset = assetService.getAssetById(assetId);
		assetService.verifyManageablePermission(asset);
		
		// Before we get started, go look at the parameters on the request to ensure we have all the parameters we need.
		if (parameter.getParameterDataTypeName().equals(ParameterDataType.LEVEL.name()) && 
				(parameter.getMin() == null || parameter.getMax() == null)) {
			// A LEVEL parameter needs both min and max; a missing bound rejects the whole request
			// before any change.
			log.warn("LEVEL type parameter assetId={}, key='{}' must have a min and max.", assetId, key);
			return null;
		}
		
		// A threshold with operator NONE may leave its value empty. Any other operator needs a
		// value, and the first threshold without one rejects the whole parameter save.
		if (parameter.getAssetParameterThresholds() != null) {
			for (AssetParameterThresholdDto t : parameter.getAssetParameterThresholds()) {
				if (!t.getAssetParameterThresholdCompareOperatorName()
						.equals(AssetParameterThresholdCompareOperator.NONE.name())) {
					if (t.getThreshold() == null) {
						log.warn("Threshold values must not be null. Threshold {}, on parameter: {} on asset: {}",
								new Object[] { t.getName(), parameter.getName(), asset.getName() });
						return null;
					}
				}
			}
		}
		
		// Set only on the create path, so updating an existing parameter never sends a trap.
		boolean sendTrap = false;
		AssetParameter param = asset.findAssetParameterByKey(key);
		if (param != null) {
			log.debug("Update existing parameter '{}' for asset '{}'", parameter.getName(), asset.getName());
			// The merge uses its own mapping name, separate from the one used to assemble new
			// parameters.
			assetParameterAssembler.unsafeMerge(parameter, param, "restAssetParameterMergeOnly");
			
			// Power monitoring is switched on here but never switched off anywhere in this class.
			if (AssetParameterType.POWER_CONSUMPTION.equals(param.getAssetParameterType()) && !asset.isPowerMonitored()) {
				asset.setPowerMonitored(true);
			}
			
			if (parameter.getAssetParameterThresholds() != null) {
				for (AssetParameterThresholdDto t : parameter.getAssetParameterThresholds()) {
					// Thresholds whose names already exist are left as they are; only names new to
					// the parameter are created.
					if (param.findAssetParameterThresholdByName(t.getName()) == null) {
						createThreshold(param, parameter, t);
					}
				}
			}
			
		} else {
			log.debug("Create a new parameter '{}' for asset '{}'", parameter.getName(), asset.getName());
			param = assetParameterAssembler.assemble(parameter, "restAssetParameter");
			param.setCreated(new Date());
			asset.addAssetParameter(param);
			// The persisted instance replaces the local one, and it is this instance that gets the
			// bargraph, the thresholds and the trap.
			param = assetParameterDao.makePersistent(param);
			
			// ASSET_POWER on an asset that isn't monitored creates a derived POWER_CONSUMPTION
			// parameter but leaves the asset unmonitored. That is what lets
			// updateAssetParameterValue keep recomputing the derived value later.
			if (AssetParameterType.POWER_CONSUMPTION.equals(param.getAssetParameterType())) {
				asset.setPowerMonitored(true);
			} else if (AssetParameterType.ASSET_POWER.equals(param.getAssetParameterType()) && !asset.isPowerMonitored()) {
				log.debug("Creating the POWER_CONSUMPTION parameter for 4.X asset <{}>", asset.getId());
				AssetParameter powerConsumption = AssetParameter.createPowerConsumption(asset);

				// If there is an ASSET_ONLINE parameter, make sure it is online before setting a value.
				AssetParameter onlineParam = assetParameterDao.findByAssetAndParameterType(asset, AssetParameterType.ASSET_ONLINE);
				// An asset with no ASSET_ONLINE parameter counts as online, so its value is
				// computed from the ASSET_POWER runtime.
				if (onlineParam != null && !onlineParam.determineOnline()) {
					powerConsumption.setValue("0");
				} else {
					powerConsumption.setValue(
							powerConsumption.determinePowerConsumptionValue(param.determineRuntime()));
				}

				assetParameterDao.makePersistent(powerConsumption);
			}
			
			sendTrap = true;

			// If a bargraph key was given, attach that bargraph to the parameter.
			if ((parameter.getBargraphKey() != null) && (!"".equals(parameter.getBargraphKey()))) {
				AssetParameterBargraph bargraph = assetParameterBargraphDao.findByKey(parameter.getBargraphKey());
				if (bargraph != null) {
					log.debug("Associating bargraph '{}' to asset parameter '{}'", bargraph.getKey(),
							parameter.getName());
					param.setBargraphEnabled(true);
					param.setAssetParameterBargraph(bargraph);
				}
			}

			// On the create path every threshold in the DTO is created, with no check on name.
			if (parameter.getAssetParameterThresholds() != null) {
				for (AssetParameterThresholdDto t : parameter.getAssetParameterThresholds()) {
					createThreshold(param, parameter, t);
				}
			}
		}
		
		// The flush runs before the trap, so the trap is sent after the parameter's writes have
		// been pushed.
		assetParameterDao.flush();
		
		if (sendTrap) {
			snmpTraps.sendNewAssetParameterTrap(param);
		}

		return assetParameterAssembler.assemble(param, "restAssetParameter");
	}
	
	@Override
	public AssetParametersDto saveAssetParameters(Long assetId, AssetParametersDto parameters) {
		AssetParametersDto results = new AssetParametersDto();
		
		for (AssetParameterDto param : parameters.getParameterList()) {
			results.getParameterList().add(saveAssetParameter(assetId, param.getKey(), param));
		}
		
		return results;
	}
	
	@Override
	public AssetParameterDto updateAssetParameterValue(Long assetId, ParameterValueDto parameterValue) {
		AssetParameterDto result = null;
		Asset asset = assetDao.findById(assetId, false);
		
		if (asset.getLocation() != null) {
			assetService.verifyManageablePermission(asset);
			result = updateAssetParameterValue(parameterValue, asset);
		} else {
			log.trace("Orphaned asset <{}>.  Aborting parameter update for key={}", assetId, parameterValue.getKey());
		}
		
		return result;
	}
	
	@Override
	public AssetParametersDto updateAssetParameterValues(Long assetId, ParameterValuesDto parameterValues) {
		AssetParametersDto results = new AssetParametersDto();
		Asset asset = assetDao.findById(assetId, false);
		
		if (asset.getLocation() != null) {
			assetService.verifyManageablePermission(asset);

			for (ParameterValueDto value : parameterValues.getParameterList()) {
				results.getParameterList().add(updateAssetParameterValue(value, asset));
			}
		} else {
			log.trace("Orphaned asset <{}>.  Aborting parameter updates", assetId);
		}

		return results;
	}
	
	@Override
	public MetadataValueDto getClientAssetMetadataByKey(Long assetId, String key) {
		Asset asset = assetService.getAssetById(assetId);
		MetadataValue mv = metadataValueDao.findByKeyAndAsset(key, asset);
		// The metadata value is found by a DAO query on key and asset and passed straight to the
		// assembler.
		return metadataValueAssembler.assemble(mv);
	}
	
	@Override
	public MetadataValuesDto getClientAssetMetadata(Long assetId) {
		Asset asset = assetService.getAssetById(assetId);
		// Only the values this DAO query selects as client asset metadata are returned, in the
		// order it gives them.
		List<MetadataValue> results = metadataValueDao.findAllClientAssetMetadata(asset);
		MetadataValuesDto metadata = new MetadataValuesDto();
		for (MetadataValue mv : results) {
			metadata.getMetadataList().add(metadataValueAssembler.assemble(mv));
		}
		
		return metadata;
	}
	
	@Override
	public void deleteClientAssetMetadataByKey(Long assetId, String key) {
		// The delete goes through MetadataManager as a DTO that carries only the id and the DELETE
		// operation's ordinal. A missing key does nothing.
		Asset asset = assetService.getAssetById(assetId);
		MetadataValue mv = metadataValueDao.findByKeyAndAsset(key, asset);
		if (mv != null) {
			MetadataValueDto metadata = new MetadataValueDto();
			metadata.setId(mv.getId());
			metadata.setOperation(Operation.DELETE.ordinal());
			metadataManager.saveMetadataValue(metadata, assetId, null);
		}
	}
	
	@Override
	public MetadataValueDto saveAssetMetadata(Long assetId, String key, MetadataValueDto metadata) {
		// One value is saved and flushed before it is converted back to a DTO.
		MetadataValue mv = saveAssetMetadataNoFlush(assetId,key,metadata);
		metadataValueDao.flush();
		return metadataValueAssembler.assemble(mv);
	}
	
	@Override
	public MetadataValuesDto saveAssetMetadata(Long assetId, MetadataValuesDto metadata) {
		List<MetadataValue> mvs = new ArrayList<MetadataValue>(metadata.getMetadataList().size());
		for (MetadataValueDto m : metadata.getMetadataList()) {
			mvs.add(saveAssetMetadataNoFlush(assetId,m.getKey(),m));
		}
		
		metadataValueDao.flush();
		MetadataValuesDto results = new MetadataValuesDto();
		results.setMetadataList(metadataValueAssembler.assemble(mvs));
		return results;
	}
	
	@Override
	public ControlMethodDto getControlMethodByKey(Long assetId, String key) {
		Asset asset = assetService.getAssetById(assetId);
		ControlMethod method = controlMethodDao.findByAssetAndKey(asset, key);
		// The DAO query result is converted with the "restControlMethod" mapping, the same name
		// the save paths below use.
		return controlMethodAssembler.assemble(method, "restControlMethod");
	}
	
	@Override
	public ControlMethodsDto getControlMethods(Long assetId) {
		Asset asset = assetService.getAssetById(assetId);
		ControlMethodsDto methods = new ControlMethodsDto();
		// Converts each control method in the asset's own collection; an empty collection gives an
		// empty list.
		for (ControlMethod m : asset.getControlMethods()) {
			methods.getControlMethodList().add(controlMethodAssembler.assemble(m, "restControlMethod"));
		}

		return methods;
	}
	
	@Override
	public void deleteControlMethodByKey(Long assetId, String key) {
		Asset asset = assetService.getAssetById(assetId);
		// Removal by key is left entirely to ControlMacroService.
		controlMacroService.deleteControlMethod(asset, key);
	}
	
	@Override
	public ControlMethodDto saveControlMethod(Long assetId, String key, ControlMethodDto method) {
		Asset asset = assetService.getAssetById(assetId);
		assetService.verifyManageablePermission(asset);

		ControlMethod cmByAsset = asset.findControlMethodByKey(key);
		if (cmByAsset == null) {
			log.debug("Creating a new control method {}", method.getName());
			method = createControlMethod(method, asset);
			
		} else {
			ControlMethod cm = cmByAsset;
			boolean changed = false;
			ControlMethod newMethod = constructControlMethod(method, asset);
			if (!cm.getFingerprint().equals(newMethod.getFingerprint())) {
				changed = true;
			}
			
			if (changed) {
				// Remove the old method
				asset.removeControlMethod(cm);
				controlMethodDao.delete(cm);

				// Create the new using a re-generated fingerprint
				newMethod = controlMethodDao.makePersistent(newMethod);
				
				// Flush early and return
				controlMethodDao.flush();
				return controlMethodAssembler.assemble(newMethod, "restControlMethod");
			}
		}

		// On the unchanged path this is the caller's own DTO, returned as it came in; on the
		// create path it is the DTO assembled from the persisted method.
		return method;
	}

	@Override
	public ControlMethodsDto saveControlMethods(Long assetId, ControlMethodsDto methods) {
		ControlMethodsDto results = new ControlMethodsDto();
		
		for (ControlMethodDto method : methods.getControlMethodList()) {
			ControlMethodDto dto = saveControlMethod(assetId, method.getKey(), method);
			results.getControlMethodList().add(dto);
		}
		
		return results;
	}

	/**
	 * Returns null for a key the asset doesn't have. The operator name must match a
	 * ParameterOperator constant exactly: Enum.valueOf throws IllegalArgumentException for an
	 * unknown name and NullPointerException for null. After the value changes, a derived
	 * POWER_CONSUMPTION is recomputed for assets that aren't power monitored.
	 */
	private AssetParameterDto updateAssetParameterValue(ParameterValueDto parameterValue, Asset asset) {
		AssetParameterDto result = null;
		AssetParameter param = assetParameterDao.findByAssetAndKey(asset, parameterValue.getKey());
		if (param != null) {
			log.debug("Found the parameter '{}' to update.", param.getName());
			ParameterOperator op = ParameterOperator.valueOf(parameterValue.getParameterOperatorName());
			param = assetService.updateAssetParameterValue(param, parameterValue.getValue(), op);
			
			// New ASSET_POWER value: POWER_CONSUMPTION is set from its runtime, or to "0" when an
			// ASSET_ONLINE parameter reports offline. A missing ASSET_ONLINE counts as online.
			if (AssetParameterType.ASSET_POWER.equals(param.getAssetParameterType()) && !asset.isPowerMonitored()) {
				// Recompute POWER_CONSUMPTION from the ASSET_POWER runtime.
				AssetParameter powerConsumption = assetParameterDao.findPowerConsumptionByAsset(asset);
				if (powerConsumption != null) {
				String newValue = "0";

				// If there is an ASSET_ONLINE parameter, make sure it is online before setting a value.
				AssetParameter onlineParam = assetParameterDao.findByAssetAndParameterType(asset, AssetParameterType.ASSET_ONLINE);
				if (onlineParam == null || onlineParam.determineOnline()) {
					newValue = powerConsumption.determinePowerConsumptionValue(param.determineRuntime());
				}

				assetService.updateAssetParameterValue(powerConsumption, newValue, ParameterOperator.SET_VALUE);
				}
			} else if (AssetParameterType.ASSET_ONLINE.equals(param.getAssetParameterType()) && !asset.isPowerMonitored()) {
				AssetParameter powerConsumption = assetParameterDao.findPowerConsumptionByAsset(asset);
				if (powerConsumption != null) {
					String newValue = "0";
					if (param.determineOnline()) {
						AssetParameter assetPower = assetParameterDao.findByAssetAndParameterType(asset, AssetParameterType.ASSET_POWER);
						if (assetPower != null) {
							newValue = powerConsumption.determinePowerConsumptionValue(assetPower.determineRuntime());
						}
					}
					
					assetService.updateAssetParameterValue(powerConsumption, newValue, ParameterOperator.SET_VALUE);
				}
			}

			// Converted without a mapping name, unlike the "restAssetParameter" reads above.
			result = assetParameterAssembler.assemble(param);
		}
		
		return result;
	}
	
	/**
	 * The key only selects an existing value. A new value is built from the DTO's own fields, so
	 * its key comes from the DTO. Nothing is flushed here, which lets callers batch saves behind
	 * one flush.
	 */
	private MetadataValue saveAssetMetadataNoFlush(Long assetId, String key, MetadataValueDto metadata) { 
		Asset asset = assetService.getAssetById(assetId);
		MetadataValue mv = asset.findMetadataValueByKey(key);
		if (mv != null) {
			// If this is a partial object, grab the current type
			if (!StringUtils.hasLength(metadata.getMetadataDataTypeName())) {
				// Must run before populateTypedValue and valueOf. A partial DTO with no type name
				// would otherwise reach valueOf with an empty or null name and throw.
				metadata.setMetadataDataTypeName(mv.getMetadataDataType().name());
			}

			metadata.populateTypedValue();
			metadataValueAssembler.unsafeMerge(metadata, mv);
			// The type name must match a MetadataDataType constant, so a request can change a
			// stored value's type this way.
			mv.setMetadataDataType(MetadataDataType.valueOf(metadata.getMetadataDataTypeName()));
		} else {
			// Spring's Assert.hasLength throws IllegalArgumentException for a null or empty
			// string, so a new value needs both a name and a type name.
			Assert.hasLength(metadata.getName());
			Assert.hasLength(metadata.getMetadataDataTypeName());

			metadata.populateTypedValue();

			MetadataDataType mdt = MetadataDataType.valueOf(metadata.getMetadataDataTypeName());
			// The DTO carries the type both as a name and as an ordinal before its fields are
			// copied into the entity.
			metadata.setMetadataDataType(mdt.ordinal());
			mv = new MetadataValue(mdt);
			MetadataValueFactory.copyValues(metadata, mv);

			// Linked to the asset before it is persisted, so the stored value is attached to the
			// asset.
			mv.addAsset(asset);
			mv = metadataValueDao.makePersistent(mv);
		}
		return mv;
	}
	
	/**
	 * Builds an unsaved entity graph. Each argument, and each enumeration value of an ENUMERATION
	 * argument, gets a link back to its owner. The fingerprint is generated last, after the asset
	 * and every back-link are in place.
	 */
	private ControlMethod constructControlMethod(ControlMethodDto method, Asset asset) {
		ControlMethod cm = controlMethodAssembler.assemble(method, "restControlMethod");

		// Set up associations
		for (ControlMethodArgument arg : cm.getControlMethodArguments()) {
			arg.setControlMethod(cm);
			if (arg.getParameterDataType().equals(ParameterDataType.ENUMERATION)) {
				for (ControlMethodArgumentEnumeration e : arg.getControlMethodArgumentEnumerations()) {
					e.setControlMethodArgument(arg);
				}
			}
		}
		
		cm.setAsset(asset);
		cm.generateFingerprint();
		return cm;
	}
	
	/**
	 * Persists and flushes at once, then returns the DTO assembled from the persisted method.
	 */
	private ControlMethodDto createControlMethod(ControlMethodDto method, Asset asset) {
		ControlMethod cm = constructControlMethod(method, asset);

		cm = controlMethodDao.makePersistent(cm);

		// Flush early and return
		controlMethodDao.flush();
		return controlMethodAssembler.assemble(cm, "restControlMethod");
	}
	


	/**
	 * True when any simple field or the enumeration set differs. A null description or default on
	 * the entity is never counted as a difference. Example: entity enumerations {0:"Off",1:"On"}
	 * against DTO {0:"Off",1:"ON"} are the same size, but no DTO entry matches ordinal 1 with
	 * "On", so the result is true.
	 */
	boolean compare(ControlMethodArgument arg, ControlMethodArgumentDto dto) {
		boolean changed = false;

		// Compare all the simple values first
		if (!arg.getName().equals(dto.getName())
				|| arg.getParameterDataType().ordinal() != dto.getParameterDataType()
				|| (arg.getDescription() != null && !arg.getDescription().equals(dto.getDescription()))
				|| arg.getMin() != dto.getMin() || arg.getMax() != dto.getMax() || arg.getStep() != dto.getStep()
				|| (arg.getDefaultValue() != null && !arg.getDefaultValue().equals(dto.getDefaultValue()))) {
			changed = true;
		}
		
		// Look for an ENUMERATION difference
		if (arg.getParameterDataType().equals(ParameterDataType.ENUMERATION)) {
			// A null DTO list counts as a change only when the entity has at least one
			// enumeration.
			if (dto.getControlMethodArgumentEnumerations() == null) {
				if (arg.getControlMethodArgumentEnumerations().size() > 0) {
					changed = true;
				}
			} else {
				// Same number of enumerations: compare them one by one.
				if (arg.getControlMethodArgumentEnumerations().size() == dto.getControlMethodArgumentEnumerations()
						.size()) {
					for (ControlMethodArgumentEnumeration e : arg.getControlMethodArgumentEnumerations()) {
						boolean found = false;
						for (ControlMethodArgumentEnumerationDto eDto : dto.getControlMethodArgumentEnumerations()) {
							if (e.getOrdinal() == eDto.getOrdinal() && e.getValue().equals(eDto.getValue())) {
								found = true;
								break;
							}
						}

						if (!found) {
							changed = true;
							break;
						}
					}
				} else {
					changed = true;
				}
			}
		}

		return changed;
	}
	
	/**
	 * The status type is looked up by the key in the DTO. The threshold is added to the parameter
	 * before it is persisted, so it is attached when it is saved.
	 */
	private void createThreshold(AssetParameter parameter, AssetParameterDto parameterDto, AssetParameterThresholdDto thresholdDto) {
		log.debug("Create a new threshold '{}' for parameter '{}'", thresholdDto.getName(), parameterDto.getName());
		AssetParameterThreshold threshold = assetParameterThresholdAssembler.assemble(thresholdDto, "restAssetParameterThreshold");
		threshold.setStatusType(statusTypeDao.findByStatusTypeKey(thresholdDto.getStatusTypeKey()));
		parameter.addAssetParameterThreshold(threshold);
		threshold = assetParameterThresholdDao.makePersistent(threshold);
	}

	/**
	 * The accessors from here down only read or replace one collaborator each, for setter-based
	 * wiring.
	 */
	public AssetManager getAssetManager() {
		return assetManager;
	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public MetadataManager getMetadataManager() {
		return metadataManager;
	}

	public void setMetadataManager(MetadataManager metadataManager) {
		this.metadataManager = metadataManager;
	}

	public AssetService getAssetService() {
		return assetService;
	}

	public void setAssetService(AssetService assetService) {
		this.assetService = assetService;
	}

	public ControlMacroService getControlMacroService() {
		return controlMacroService;
	}

	public void setControlMacroService(ControlMacroService controlMacroService) {
		this.controlMacroService = controlMacroService;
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

	public ControlMethodDao getControlMethodDao() {
		return controlMethodDao;
	}

	public void setControlMethodDao(ControlMethodDao controlMethodDao) {
		this.controlMethodDao = controlMethodDao;
	}

	public MetadataValueDao getMetadataValueDao() {
		return metadataValueDao;
	}

	public void setMetadataValueDao(MetadataValueDao metadataValueDao) {
		this.metadataValueDao = metadataValueDao;
	}

	public AssetFirmwareHistoryAssembler getAssetFirmwareHistoryAssembler() {
		return assetFirmwareHistoryAssembler;
	}

	public void setAssetFirmwareHistoryAssembler(AssetFirmwareHistoryAssembler assetFirmwareHistoryAssembler) {
		this.assetFirmwareHistoryAssembler = assetFirmwareHistoryAssembler;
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

	public void setAssetParameterAssembler(AssetParameterAssembler assetParameterAssembler) {
		this.assetParameterAssembler = assetParameterAssembler;
	}

	public ControlMethodAssembler getControlMethodAssembler() {
		return controlMethodAssembler;
	}

	public void setControlMethodAssembler(ControlMethodAssembler controlMethodAssembler) {
		this.controlMethodAssembler = controlMethodAssembler;
	}

	public MetadataValueAssembler getMetadataValueAssembler() {
		return metadataValueAssembler;
	}

	public void setMetadataValueAssembler(MetadataValueAssembler metadataValueAssembler) {
		this.metadataValueAssembler = metadataValueAssembler;
	}

	public NetlinxDeviceAssembler getNetlinxDeviceAssembler() {
		return netlinxDeviceAssembler;
	}

	public void setNetlinxDeviceAssembler(NetlinxDeviceAssembler netlinxDeviceAssembler) {
		this.netlinxDeviceAssembler = netlinxDeviceAssembler;
	}

	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}

	public void setStatusTypeDao(StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}

	public AssetParameterThresholdAssembler getAssetParameterThresholdAssembler() {
		return assetParameterThresholdAssembler;
	}

	public void setAssetParameterThresholdAssembler(
			AssetParameterThresholdAssembler assetParameterThresholdAssembler) {
		this.assetParameterThresholdAssembler = assetParameterThresholdAssembler;
	}

	public AssetParameterThresholdDao getAssetParameterThresholdDao() {
		return assetParameterThresholdDao;
	}

	public void setAssetParameterThresholdDao(AssetParameterThresholdDao assetParameterThresholdDao) {
		this.assetParameterThresholdDao = assetParameterThresholdDao;
	}

	public JobManager getJobManager() {
		return jobManager;
	}

	public void setJobManager(JobManager jobManager) {
		this.jobManager = jobManager;
	}

	public EventFacade getEventFacade() {
		return eventFacade;
	}

	public void setEventFacade(EventFacade eventFacade) {
		this.eventFacade = eventFacade;
	}

	public HotlistService getHotlistService() {
		return hotlistService;
	}

	public void setHotlistService(HotlistService hotlistService) {
		this.hotlistService = hotlistService;
	}

	/**
	 * Both the asset save and the parameter save send traps through this collaborator, so it must
	 * be set before either is called.
	 */
	public void setSnmpTraps(SnmpTraps snmpTraps) {
		this.snmpTraps = snmpTraps;
	}

	public SnmpTraps getSnmpTraps() {
		return snmpTraps;
	}

	public LocationAssembler getLocationAssembler() {
		return locationAssembler;
	}

	public void setLocationAssembler(LocationAssembler locationAssembler) {
		this.locationAssembler = locationAssembler;
	}

	public AssetParameterBargraphDao getAssetParameterBargraphDao() {
		return assetParameterBargraphDao;
	}

	/**
	 * This DAO is used only when a new parameter names a bargraph key.
	 */
	public void setAssetParameterBargraphDao(AssetParameterBargraphDao assetParameterBargraphDao) {
		this.assetParameterBargraphDao = assetParameterBargraphDao;
	}

	public NetlinxDeviceTypeDao getNetlinxDeviceTypeDao() {
		return netlinxDeviceTypeDao;
	}

	/**
	 * This DAO is used only by the old-style asset adoption in the private saveAsset.
	 */
	public void setNetlinxDeviceTypeDao(NetlinxDeviceTypeDao netlinxDeviceTypeDao) {
		this.netlinxDeviceTypeDao = netlinxDeviceTypeDao;
	}

}

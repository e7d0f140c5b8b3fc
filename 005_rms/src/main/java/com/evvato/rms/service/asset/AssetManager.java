/*
 * Declares the service contract for assets and their related records: asset types, NetLinx device
 * types, metadata, parameters with their thresholds and bargraphs, manufacturers, models,
 * locations, reporting history and client gateway links. Arguments and results are DTOs, ids or
 * plain values. The type-level @Transactional puts every method in a Spring transaction, and
 * methods marked readOnly narrow theirs to read-only. Role checks use Spring Security's @Secured,
 * where holding any one listed role is enough. Methods without @Secured carry no role rule in this
 * contract.
 */
package com.evvato.rms.service.asset;

import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.AssetFirmwareHistoryDto;
import com.evvato.rms.dto.asset.AssetLocationHistoryDto;
import com.evvato.rms.dto.asset.AssetParameterBargraphDto;
import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdDto;
import com.evvato.rms.dto.asset.AssetParameterThresholdWrapperDto;
import com.evvato.rms.dto.asset.AssetParameterTypeDto;
import com.evvato.rms.dto.asset.AssetTypeDto;
import com.evvato.rms.dto.asset.ManufacturerDto;
import com.evvato.rms.dto.asset.ModelDto;
import com.evvato.rms.dto.asset.NetlinxDeviceDto;
import com.evvato.rms.dto.asset.NetlinxDeviceTypeDto;
import com.evvato.rms.dto.asset.SystemStatusDto;
import com.evvato.rms.dto.controlmacro.ControlMacroMethodMemberDto;
import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.metadata.HyperlinkDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;

import java.util.Date;
import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface AssetManager {

    // Assets
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    AssetDto getAssetById(Long id);

    /**
     * Has the same roles and read-only setting as getAssetById and differs only in what the
     * returned DTO is meant to carry.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    AssetDto getAssetAndParametersById(Long id);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetDto> getAssets();

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
    List<AssetDto> getAssetsByTypes(List<AssetTypeDto> assetTypes);

    /**
     * Holders of ROLE_MANAGE_CONTROL_MACROS alone may call this, which most asset lookups here do
     * not allow. The type, location and location group lists all reach the implementation
     * together.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CONTROL_MACROS", "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
    List<AssetDto> getAssetsByTypesAndLocations(List<AssetTypeDto> assetTypes,
            List<LocationDto> locations, List<LocationGroupDto> locationGroups);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetDto> getAssetsByLocationId(Long locationId);

    @Transactional(readOnly = true)
    List<AssetDto> getAssetsAndParametersByLocationId(Long locationId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetDto> getAssetsAndParametersByTypes(List<AssetTypeDto> assetTypes);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetDto> getAssetsAndParametersByParameterTypesAndLocationId(List<Integer> parameterTypeIds,
            Long locationId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetDto> getOrphanedAssetsAndParameters();

    /**
     * Annotation order and the explicit value = form make no difference. This carries the same
     * role rule as the lookups above.
     */
    @Secured(value = {"ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS"})
    @Transactional(readOnly = true)
    List<AssetDto> getUntaggedAssetsForLocation(Long locationId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    int getOrphanedAssetCount();

    @Transactional(readOnly = true)
    List<AssetDto> getAssetsByClientGatewayId(Long clientGatewayId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetDto> getAssetsWithControlMethodsByLocationId(Long locationId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetDto> searchAssets(String filter, String[] fields);

    /**
     * Returns a single page wrapped in PagedResultDto, with the paging and sort settings passed
     * straight through.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    PagedResultDto<AssetDto> pagedSearchAssets(int pageIndex, int pageSize, String filter,
                                               String sortName, boolean isAscending);

    /**
     * Takes the same arguments as pagedSearchAssets plus an array of status strings to filter on.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    PagedResultDto<AssetDto> pagedSearchAssetsAndParameters(int pageIndex, int pageSize, String filter,
            String[] statuses, String sortName, boolean isAscending);

    /**
     * Has no role rule here, although it sits among the secured asset searches.
     */
    @Transactional(readOnly = true)
    List<LocationDto> searchLocations(String searchText, String[] locationTypes);

    /**
     * From here on, the write methods need ROLE_MANAGE_ASSETS. A caller holding only
     * ROLE_VIEW_ASSETS passes the lookups above but is refused here.
     */
    @Secured(value = "ROLE_MANAGE_ASSETS")
    AssetDto saveAsset(AssetDto asset);

    @Secured(value = "ROLE_MANAGE_ASSETS")
    void reparentAssets(Long parentId, List<AssetDto> assets);

    @Secured(value = "ROLE_MANAGE_ASSETS")
    AssetDto enableMaintenanceModeById(Long assetId, boolean enable);

    /**
     * Every id in the array is handled inside the one transaction of this call.
     */
    @Secured(value = "ROLE_MANAGE_ASSETS")
    List<AssetDto> enableMaintenanceModeByIds(Long[] assetIds, boolean enable);

    @Secured(value = "ROLE_MANAGE_ASSETS")
    void deleteAssetById(Long id);

    @Secured(value = "ROLE_MANAGE_ASSETS")
    void deleteAssets(List<AssetDto> assets);

    // Asset Types
    @Transactional(readOnly = true)
    List<AssetTypeDto> getAssetTypes();

    /**
     * Like getAssetTypes, this has no role rule and is read-only.
     */
    @Transactional(readOnly = true)
    List<AssetTypeDto> getAssetTypesInUse();

    @Transactional(readOnly = true)
    List<AssetTypeDto> getAssetTypesForLocations(List<LocationDto> locations);

    /**
     * Saves the asset type and its image in one read-write transaction. Either of the two listed
     * roles allows the call.
     */
    @Secured(value = { "ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS" })
    AssetTypeDto saveAssetTypeAndImage(AssetTypeDto assetType, ImageDto image);

    @Secured(value = { "ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS" })
    void deleteAssetTypeById(Long assetTypeId);

    // NetLinx Device Types
    @Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS" })
    List<NetlinxDeviceTypeDto> getNetlinxDeviceTypes();

    /**
     * The list form; it returns the saved device types as a list, where saveNetlinxDeviceType
     * below returns a single one.
     */
    @Secured(value = { "ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS" })
    List<NetlinxDeviceTypeDto> saveNetlinxDeviceTypes(List<NetlinxDeviceTypeDto> deviceTypes);
    
    @Secured(value = { "ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS" })
    NetlinxDeviceTypeDto saveNetlinxDeviceType(NetlinxDeviceTypeDto deviceType);

    // Asset Metadata
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<MetadataValueDto> getMetadataByAssetId(Long assetId);
    
    @Transactional(readOnly = true)
    List<HyperlinkDto> getHyperlinkMetadataByAssetId(Long requestingAssetId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    MetadataValueDto getMetadataById(Long id);

    @Secured(value = "ROLE_MANAGE_ASSETS")
    MetadataValueDto saveAssetMetadata(Long assetId, MetadataValueDto metadata);

    /**
     * Saves the whole list for one asset id in a single transaction.
     */
    @Secured(value = "ROLE_MANAGE_ASSETS")
    List<MetadataValueDto> saveAssetMetadataList(Long assetId, List<MetadataValueDto> metadataList);

    // Asset Parameters
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    AssetParameterDto getAssetParameterById(Long assetParameterId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetParameterDto> getAssetParameters(Long localityId);

    /**
     * Parameter saves, resets and deletes accept only ROLE_MANAGE_ASSETS and run read-write.
     */
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    AssetParameterDto saveAssetParameter(AssetParameterDto assetParameter);
    
    /**
     * Takes a parameter id plus an assetSourceKey string, whereas resetAssetParameter below takes
     * the id alone.
     */
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    AssetParameterDto resetAssetParameterValue(Long parameterId, String assetSourceKey);
    
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    AssetParameterDto resetAssetParameter(Long parameterId);
    
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    List<AssetParameterDto> resetAssetParameters(List<AssetParameterDto> parameters);
    
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    void deleteAssetParameterById(Long id);
    
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    void deleteAssetParameter(AssetParameterDto assetParameter);

    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    void deleteAssetParameters(List<AssetParameterDto> parameters);

    /**
     * Takes an asset id, whereas resetAllTrippedParameters below takes a list of asset DTOs.
     */
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    void resetAllTrippedParametersById(Long assetId);
    
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    void resetAllTrippedParameters(List<AssetDto> assets);

    /**
     * parameterTypeId is a primitive int, so it cannot be null.
     */
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    void resetParametersByType(Long assetId, int parameterTypeId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetParameterThresholdDto> getAssetParameterThresholds(Long assetParameterId);

    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    AssetParameterThresholdDto getAssetParameterThresholdById(Long id);
    
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    AssetParameterThresholdDto saveAssetParameterThreshold(AssetParameterThresholdDto threshold);
    
    /**
     * Receives the threshold inside a wrapper DTO and returns the saved threshold.
     */
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    AssetParameterThresholdDto updateTrippedAndSaveAssetParameterThreshold(AssetParameterThresholdWrapperDto thresholdWrapper);
    
    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    void deleteAssetParameterThresholdById(Long id);

    @Secured(value = { "ROLE_MANAGE_ASSETS" })
    void deleteAssetParameterThresholds(List<AssetParameterThresholdDto> thresholds);

    /**
     * Three roles may read bargraphs, including ROLE_MANAGE_CONFIGURATION.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_CONFIGURATION" })
    List<AssetParameterBargraphDto> getAssetParameterBargraphs();

    /**
     * Has no readOnly override, unlike the bargraph list above, so this getter runs in the
     * type-level read-write transaction.
     */
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_CONFIGURATION" })
    AssetParameterBargraphDto getAssetParameterBargraphById(Long id);
    
    /**
     * Bargraph saves and deletes accept the same three roles as the reads, ROLE_VIEW_ASSETS among
     * them.
     */
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_CONFIGURATION" })
    AssetParameterBargraphDto saveAssetParameterBargraph(AssetParameterBargraphDto bargraph);		

    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_CONFIGURATION" })
    void deleteAssetParameterBargraph(AssetParameterBargraphDto bargraph);

    // Netlinx Devices
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    NetlinxDeviceDto getNetlinxDeviceByAssetId(Long assetId);

    // Manufacturers
    @Transactional(readOnly = true)
    List<ManufacturerDto> getManufacturers();

    /**
     * Either asset managers or configuration managers may save a manufacturer.
     */
    @Secured({ "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_CONFIGURATION" })
    ManufacturerDto saveManufacturer(ManufacturerDto manufacturer);

    /**
     * Deleting needs ROLE_MANAGE_CONFIGURATION, so a caller holding only ROLE_MANAGE_ASSETS can
     * save a manufacturer but not delete one.
     */
    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    void deleteManufacturerById(Long id);

    // Models
    @Transactional(readOnly = true)
    List<ModelDto> getModelsByManufacturer(long manufacturerId);

    /**
     * Returns a primitive long, so the result can never be null.
     */
    @Transactional(readOnly = true)
    long getModelsCountByManufacturerId(long manufacturerId);

    /**
     * Takes only a manufacturer id, with no page index or size.
     */
    @Transactional(readOnly = true)
    List<ModelDto> getPagedModelsByManufacturer(long manufacturerId);

    @Secured({ "ROLE_MANAGE_ASSETS", "ROLE_MANAGE_CONFIGURATION" })
    ModelDto saveModelAndImage(ModelDto model, ImageDto image);

    /**
     * Follows the manufacturer rule: saving a model accepts either role, but deleting needs
     * ROLE_MANAGE_CONFIGURATION.
     */
    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    void deleteModelById(Long id);

    // Locations
    @Transactional(readOnly = true)
    List<LocationGroupDto> getLocationGroupHierarchy();

    /**
     * Location reads carry no role rule and are read-only.
     */
    @Transactional(readOnly = true)
    List<LocationDto> getLocationsByGroupId(Long groupId);

    @Transactional(readOnly = true)
    LocationDto getLocationById(Long locationId);

    // Monitoring
    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    Long deleteAllReportingHistoryRecords();

    /**
     * Receives the cutoff as a String rather than a Date, so parsing happens behind this contract.
     * Runs read-write under the configuration role.
     */
    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    Long deleteReportingHistoryRecordsBefore(String dateStr);

    /**
     * Takes no arguments; the age limit comes from inside the implementation.
     */
    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    void purgeAgedAssetParameterHistoryRecords();
    
    /**
     * Takes a java.util.Date cutoff, unlike deleteReportingHistoryRecordsBefore, which takes a
     * string.
     */
    @Secured({ "ROLE_MANAGE_CONFIGURATION" })
    void createAssetParameterHistorySummariesBefore(Date summaryDate);

    // Asset location and firmware history
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetLocationHistoryDto> getAssetLocationHistory(Long id);

    /**
     * Secured and read-only in the same way as getAssetLocationHistory, keyed by asset id.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetFirmwareHistoryDto> getAssetFirmwareHistory(Long id);
    
    /**
     * Like getAssetsByTypesAndLocations, this also admits ROLE_MANAGE_CONTROL_MACROS. It takes
     * search text together with a list of method members.
     */
    @Secured({ "ROLE_MANAGE_CONTROL_MACROS", "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    @Transactional(readOnly = true)
    List<ControlMacroMethodMemberDto> findAvailableAssets(String text,
            List<ControlMacroMethodMemberDto> methodMembers);
    
    /**
     * The final modifiers on these parameters have no effect on implementing classes, because Java
     * does not carry them over from an interface.
     */
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    @Transactional(readOnly = true)
    PagedResultDto<SystemStatusDto> getPagedSystemStatus(final Long locationId, final int pageNumber, int pageSize);

    // Client Gateways
    @Secured(value = "ROLE_MANAGE_ASSETS")
    AssetDto disconnectAssetFromClientGateway(AssetDto asset);

    /**
     * Applies the single-asset disconnect to the whole list in one transaction and returns a list
     * of DTOs.
     */
    @Secured(value = "ROLE_MANAGE_ASSETS")
    List<AssetDto> disconnectAssetsFromClientGateway(List<AssetDto> assets);
    
    /**
     * Read-only and open to viewers and asset managers, like the other parameter reads.
     */
    @Transactional(readOnly = true)
    @Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
    List<AssetParameterTypeDto> getAssetParameterTypes();

}

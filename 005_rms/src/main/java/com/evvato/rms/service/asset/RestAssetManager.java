package com.evvato.rms.service.asset;

import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.dto.asset.AssetParametersDto;
import com.evvato.rms.dto.asset.ParameterValueDto;
import com.evvato.rms.dto.asset.ParameterValuesDto;
import com.evvato.rms.dto.controlmacro.ControlMethodDto;
import com.evvato.rms.dto.controlmacro.ControlMethodsDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.dto.metadata.MetadataValuesDto;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RestAssetManager {
    
    /**
     * Returns an Asset by its ID.
     *
     * @param id
     *            ID
     * @return an Asset. May be null.
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    AssetDto getAssetById(final Long id);

    /**
     * Returns an Asset by its client gateway id and key
     *
     * @param clientGatewayId
     *            client gateway id
     * @param key
     *            asset key
     * @return an Asset. May be null.
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    AssetDto getAssetByClientAndKey(final String clientGatewayId, final String key);

    /**
     * Returns an Asset by its global key
     *
     * @param globalKey
     *            global key
     * @return an Asset. May be null.
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    AssetDto getAssetByGlobalKey(final String globalKey);

    /**
     * Creates and saves a new asset.
     *
     * @param assetDto
     * @param clientGatewayId
     * @param assetKey
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    AssetDto saveAsset(final AssetDto assetDto, final String clientGatewayId, final String assetKey);

    /**
     * Creates/updates new asset based on globalKey
     *
     * @param assetDto
     * @param globalKey
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    AssetDto saveAsset(AssetDto assetDto, String globalKey);

    /**
     * Returns a LocationDto indicating the owner of an asset.
     *
     * @param assetId
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    LocationDto getLocationForAsset(final Long assetId);

    /**
     * Returns an AssetParameterDto using a key identifying it.
     *
     * @param assetId
     * @param key
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    AssetParameterDto getAssetParameterByKey(final Long assetId, final String key);

    /**
     * Gets all asset parameters for a given asset.
     *
     * @param assetId
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    AssetParametersDto getAssetParameters(final Long assetId);

    /**
     * Deletes an asset parameter using a key.
     *
     * @param assetId
     * @param key
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    void deleteAssetParameterByKey(final Long assetId, final String key);

    /**
     * Saves an AssetParameterDto given an asset and key.
     *
     * @param assetId
     * @param key
     * @param assetParameterDto
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    AssetParameterDto saveAssetParameter(final Long assetId, final String key, final AssetParameterDto assetParameterDto);

    /**
     * Saves a list of AssetParameterDto in a single transaction.
     *
     * @param assetId
     * @param assetParametersDto
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    AssetParametersDto saveAssetParameters(final Long assetId, final AssetParametersDto assetParametersDto);

    /**
     * Updates an AssetParameter value given an asset and the ParameterValueDto that includes a key and value.
     *
     * @param assetId
     * @param parameterValueDto
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    AssetParameterDto updateAssetParameterValue(final Long assetId, final ParameterValueDto parameterValueDto);

    /**
     * Updates asset parameter values. ParameterValuesDto is simply a list of ParameterValueDto.
     *
     * @param assetId
     * @param parameterValuesDto
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    AssetParametersDto updateAssetParameterValues(final Long assetId, final ParameterValuesDto parameterValuesDto);

    /**
     * Returns MetadataValueDto using an asset Id and key.
     *
     * @param assetId
     * @param key
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    MetadataValueDto getClientAssetMetadataByKey(final Long assetId, final String key);

    /**
     * Returns the metadata for an asset.
     *
     * @param assetId
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    MetadataValuesDto getClientAssetMetadata(final Long assetId);

    /**
     * Deletes metadata given an asset and key
     * @param assetId
     * @param key
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    void deleteClientAssetMetadataByKey(final Long assetId, final String key);

    /**
     * Saves a MetadataValueDto.
     *
     * @param assetId
     * @param key
     * @param metadataValueDto
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    MetadataValueDto saveAssetMetadata(final Long assetId, final String key, final MetadataValueDto metadataValueDto);

    /**
     * Saves asset metadata using a MetadataValuesDto (a list of MetadataValueDto).
     *
     * @param assetId
     * @param metadataValuesDto
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    MetadataValuesDto saveAssetMetadata(final Long assetId, final MetadataValuesDto metadataValuesDto);

    /**
     * Returns a control method from the asset's client gateway.
     *
     * @param assetId
     * @param controlMethodKey
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    ControlMethodDto getControlMethodByKey(final Long assetId, final String controlMethodKey);

    /**
     * Returns control methods that are part of the asset's client gateway.
     *
     * @param assetId
     */
    @Secured( { "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" } )
    @Transactional(readOnly = true)
    ControlMethodsDto getControlMethods(final Long assetId);

    /**
     * Deletes control method from the asset's client gateway.
     *
     * @param assetId
     * @param key
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    void deleteControlMethodByKey(final Long assetId, final String key);

    /**
     * Saves ControlMethodDto.
     *
     * @param assetId
     * @param key
     * @param controlMethodDto
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    ControlMethodDto saveControlMethod(final Long assetId, final String key, final ControlMethodDto controlMethodDto);

    /**
     * Saves a list of ControlMethodDto to an asset in a single transaction.
     *
     * @param assetId
     * @param controlMethodsDto
     */
    @Secured( { "ROLE_MANAGE_ASSETS" } )
    ControlMethodsDto saveControlMethods(final Long assetId, final ControlMethodsDto controlMethodsDto);
}

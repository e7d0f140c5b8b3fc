/*
 * Declares the service that turns enum constants into EnumDto lists for display. convertEnum maps
 * any enum array to DTOs with labels from the given MessageSource; each getter returns the list
 * for one enum family and takes no input, except the comparison-operator lookup, which is filtered
 * by a parameter data type id.
 */
package com.evvato.rms.service.enumeration;

import com.evvato.rms.dto.EnumDto;

import java.util.List;

import org.springframework.context.MessageSource;

public interface EnumManager
{
    List<EnumDto> convertEnum(Enum<?>[] enumlist, MessageSource messageSource);

    List<EnumDto> getParameterDataTypes();

    List<EnumDto> getAssetParameterTypes();

    List<EnumDto> getAssetParameterThresholdCompareOperators();

    /**
     * parameterTypeId identifies a ParameterDataType; the result holds only the comparison
     * operators offered for that type.
     */
    List<EnumDto> getAssetParameterThresholdCompareOperatorsById(int parameterTypeId);

    List<EnumDto> getClientCommunicationProtocols();

    List<EnumDto> getFileTransferStatuses();

    List<EnumDto> getHotlistTypes();

    List<EnumDto> getLocationMessageTypes();

    List<EnumDto> getMetadataCategories();

    List<EnumDto> getMetadataDataTypes();

    List<EnumDto> getNetlinxDeviceAddressTypes();

    List<EnumDto> getNotificationStateTypes();

    List<EnumDto> getNotificationTemplateReplacementCategories();

    List<EnumDto> getNotificationMessageFormats();

    List<EnumDto> getEventTypes();

    List<EnumDto> getNotificationTemplateTypes();

    List<EnumDto> getPermissionCategories();

    List<EnumDto> getProducts();
}

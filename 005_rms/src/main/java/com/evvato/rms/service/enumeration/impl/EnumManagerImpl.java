/*
 * Builds id and label lists from enum constants so other code can show and submit enum choices.
 * Almost every getter passes an enum's values() and the injected messageSource to convertEnum,
 * which uses each constant's ordinal as the id and looks up its label under the current thread's
 * locale. getAssetParameterThresholdCompareOperatorsById instead picks operators by parameter data
 * type, and for boolean and numeric types builds labels from getName() rather than the message
 * source. setMessageSource must run before any getter, because until then the field is null and
 * the first lookup fails.
 */
package com.evvato.rms.service.enumeration.impl;

import com.evvato.rms.dto.EnumDto;
import com.evvato.rms.dto.EnumsDto;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.NetlinxDeviceAddressType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.enumeration.license.Product;
import com.evvato.rms.enumeration.messaging.LocationMessageType;
import com.evvato.rms.enumeration.metadata.MetadataCategory;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.enumeration.notification.NotificationStateType;
import com.evvato.rms.enumeration.notification.NotificationTemplateReplacementCategory;
import com.evvato.rms.enumeration.role.PermissionCategory;
import com.evvato.rms.enumeration.transfer.FileTransferStatus;
import com.evvato.rms.service.enumeration.EnumManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class EnumManagerImpl implements EnumManager
{
    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Injected through setMessageSource and shared by every getter; it stays null until set, since
     * the constructor does not assign it.
     */
    private MessageSource messageSource;

    public EnumManagerImpl()
    {
        log.trace("EnumManagerImpl() constructed");
    }

    @Override
    public List<EnumDto> convertEnum(Enum<?>[] enumlist, MessageSource messageSource)
    {
        List<EnumDto> enums = new ArrayList<>();
        for(Enum<?> worker: enumlist)
        {
            // The key is the enum's simple class name plus the ordinal, for example
            // "ParameterDataType.2" for the third constant, so reordering constants changes both
            // the returned id and the message key used.
            String key = worker.getClass().getSimpleName() + "." + worker.ordinal();
            // Spring's getMessage with no default text throws NoSuchMessageException when the key
            // is missing, so every constant needs an entry in the message bundle.
            // LocaleContextHolder supplies the locale bound to the current thread, or the default
            // locale if none is bound.
            String localizedName = messageSource.getMessage(key, null, LocaleContextHolder.getLocale());
            // The DTO id is the ordinal, not a stored code, and list order follows values() order;
            // an empty array yields an empty list.
            enums.add(new EnumDto(worker.ordinal(), localizedName));
        }
        return enums;
    }

    @Override
    public List<EnumDto> getParameterDataTypes()
    {
        return convertEnum(ParameterDataType.values(), messageSource);
    }

    @Override
    public List<EnumDto> getAssetParameterThresholdCompareOperators()
    {
        return convertEnum(AssetParameterThresholdCompareOperator.values(), messageSource);
    }

    @Override
    public List<EnumDto> getAssetParameterThresholdCompareOperatorsById(int parameterTypeId)
    {
        // EnumsDto only carries the list between the branches and the final null check; it is not
        // returned.
        EnumsDto enumsDto = new EnumsDto();
        List<EnumDto> enumDtoList = new ArrayList<>();

        // If the id matches no data type, an empty list is returned before any branch runs.
        if (ParameterDataType.valueOf(parameterTypeId) == null)
        {
            return enumDtoList;
        }

        if (ParameterDataType.valueOf(parameterTypeId).equals(ParameterDataType.STRING))
        {
            // The full localized operator list comes back in declaration order, so index 0 is the
            // operator with ordinal 0. Removing it touches only this newly built list, not a
            // shared copy.
            enumDtoList = getAssetParameterThresholdCompareOperators();
            enumDtoList.remove(0); // Removing the first operator from the list
            enumsDto.setEnumsList(enumDtoList);
        }
        else if (ParameterDataType.valueOf(parameterTypeId).equals(ParameterDataType.BOOLEAN))
        {
            // Boolean parameters get only the two equality operators, labelled by getName(), so
            // these labels are not localized through the message bundle.
            enumDtoList.add(new EnumDto(AssetParameterThresholdCompareOperator.EQUAL_TO.ordinal(),
                    AssetParameterThresholdCompareOperator.EQUAL_TO.getName()));

            enumDtoList.add(new EnumDto(AssetParameterThresholdCompareOperator.NOT_EQUAL_TO.ordinal(),
                    AssetParameterThresholdCompareOperator.NOT_EQUAL_TO.getName()));

            enumsDto.setEnumsList(enumDtoList);
        }
        else if (ParameterDataType.valueOf(parameterTypeId).equals(ParameterDataType.DECIMAL) ||
                ParameterDataType.valueOf(parameterTypeId).equals(ParameterDataType.NUMBER) ||
                ParameterDataType.valueOf(parameterTypeId).equals(ParameterDataType.LEVEL) ||
                ParameterDataType.valueOf(parameterTypeId).equals(ParameterDataType.ENUMERATION))
        {
            // Decimal, number, level and enumeration types all get the same six operators in this
            // fixed order: less than, less than or equal, greater than, greater than or equal,
            // equal, not equal.
            enumDtoList.add(new EnumDto(AssetParameterThresholdCompareOperator.LESS_THAN.ordinal(),
                    AssetParameterThresholdCompareOperator.LESS_THAN.getName()));

            enumDtoList.add(new EnumDto(AssetParameterThresholdCompareOperator.LESS_THAN_EQUAL_TO.ordinal(),
                    AssetParameterThresholdCompareOperator.LESS_THAN_EQUAL_TO.getName()));

            enumDtoList.add(new EnumDto(AssetParameterThresholdCompareOperator.GREATER_THAN.ordinal(),
                    AssetParameterThresholdCompareOperator.GREATER_THAN.getName()));

            enumDtoList.add(new EnumDto(AssetParameterThresholdCompareOperator.GREATER_THAN_EQUAL_TO.ordinal(),
                    AssetParameterThresholdCompareOperator.GREATER_THAN_EQUAL_TO.getName()));

            enumDtoList.add(new EnumDto(AssetParameterThresholdCompareOperator.EQUAL_TO.ordinal(),
                    AssetParameterThresholdCompareOperator.EQUAL_TO.getName()));

            enumDtoList.add(new EnumDto(AssetParameterThresholdCompareOperator.NOT_EQUAL_TO.ordinal(),
                    AssetParameterThresholdCompareOperator.NOT_EQUAL_TO.getName()));

            enumsDto.setEnumsList(enumDtoList);
        }

        // A data type that matches no branch never sets a list. If the DTO then holds none, an
        // empty list is returned, so callers do not receive null from this path.
        if (enumsDto.getEnumsList() == null)
        {
            enumsDto.setEnumsList(new ArrayList<EnumDto>());
        }
        return enumsDto.getEnumsList();
    }

    @Override
    public List<EnumDto> getAssetParameterTypes()
    {
        return convertEnum(AssetParameterType.values(), messageSource);
    }

    @Override
    public List<EnumDto> getClientCommunicationProtocols()
    {
        return convertEnum(ClientCommunicationProtocol.values(), messageSource);
    }

    @Override
    public List<EnumDto> getHotlistTypes()
    {
        return convertEnum(HotlistType.values(), messageSource);
    }

    @Override
    public List<EnumDto> getLocationMessageTypes()
    {
        return convertEnum(LocationMessageType.values(), messageSource);
    }

    @Override
    public List<EnumDto> getMetadataCategories()
    {
        return convertEnum(MetadataCategory.values(), messageSource);
    }

    @Override
    public List<EnumDto> getMetadataDataTypes()
    {
        return convertEnum(MetadataDataType.values(), messageSource);
    }

    @Override
    public List<EnumDto> getNetlinxDeviceAddressTypes()
    {
        return convertEnum(NetlinxDeviceAddressType.values(), messageSource);
    }

    @Override
    public List<EnumDto> getNotificationStateTypes()
    {
        return convertEnum(NotificationStateType.values(), messageSource);
    }

    @Override
    public List<EnumDto> getNotificationTemplateReplacementCategories()
    {
        return convertEnum(NotificationTemplateReplacementCategory.values(), messageSource);
    }

    @Override
    public List<EnumDto> getNotificationMessageFormats()
    {
        return convertEnum(NotificationMessageFormat.values(), messageSource);
    }

    @Override
    public List<EnumDto> getEventTypes()
    {
        return convertEnum(EventType.values(), messageSource);
    }

    @Override
    public List<EnumDto> getNotificationTemplateTypes()
    {
        // Only the subset returned by EventType.getNotificationTemplateTypes() is converted. Keys
        // still use the EventType class name, and ids are EventType ordinals, not positions in the
        // subset.
        return convertEnum(EventType.getNotificationTemplateTypes(), messageSource);
    }

    @Override
    public List<EnumDto> getPermissionCategories()
    {
        return convertEnum(PermissionCategory.values(), messageSource);
    }

    @Override
    public List<EnumDto> getProducts()
    {
        return convertEnum(Product.values(), messageSource);
    }

    @Override
    public List<EnumDto> getFileTransferStatuses()
    {
        return convertEnum(FileTransferStatus.values(), messageSource);
    }

    public MessageSource getMessageSource()
    {
        return messageSource;
    }

    /**
     * Setter injection point; it must be called before any getter is used.
     */
    public void setMessageSource(MessageSource messageSource)
    {
        this.messageSource = messageSource;
    }

}

package com.evvato.rms.assembler.serviceprovider;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.serviceprovider.ServiceProviderItemDto;
import com.evvato.rms.model.serviceprovider.ServiceProviderItem;

/**
 * An assembler that translates between {@code ServiceProviderItem} and
 * {@code ServiceProviderItemDto} objects.
 */
public class ServiceProviderItemAssembler extends EntityAssembler<ServiceProviderItem, ServiceProviderItemDto> {

}

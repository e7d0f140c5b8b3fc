package com.evvato.rms.assembler.serviceprovider;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.serviceprovider.ServiceProviderRequestDto;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;

/**
 * An assembler that translates between {@code ServiceProviderRequest} and
 * {@code ServiceProviderRequestDto} objects.
 */
public class ServiceProviderRequestAssembler extends EntityAssembler<ServiceProviderRequest, ServiceProviderRequestDto> {

}

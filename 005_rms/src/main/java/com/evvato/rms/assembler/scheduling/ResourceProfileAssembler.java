package com.evvato.rms.assembler.scheduling;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.scheduling.ResourceProfileDto;
import com.evvato.rms.model.scheduling.ResourceProfile;

/**
 * An assembler that translates between {@code ResourceProfile} and
 * {@code ResourceProfileDto} objects.
 */
public class ResourceProfileAssembler extends EntityAssembler<ResourceProfile, ResourceProfileDto> {

}

package com.evvato.rms.assembler.misc;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.model.misc.StatusType;

/**
 * An assembler that translates between {@code StatusType} and
 * {@code StatusTypeDto} objects.
 */
public class StatusTypeAssembler extends EntityAssembler<StatusType, StatusTypeDto> {

}

package com.evvato.rms.assembler.misc;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.misc.PredefinedResponseDto;
import com.evvato.rms.model.misc.PredefinedResponse;

/**
 * An assembler that translates between {@code PredefinedResponse} and
 * {@code PredefinedResponseDto} objects.
 */
public class PredefinedResponseAssembler extends EntityAssembler<PredefinedResponse, PredefinedResponseDto> {

}

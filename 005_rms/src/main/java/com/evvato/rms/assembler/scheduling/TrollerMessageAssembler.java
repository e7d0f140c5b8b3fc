package com.evvato.rms.assembler.scheduling;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.scheduling.TrollerMessageDto;
import com.evvato.rms.model.scheduling.TrollerMessage;

/**
 * An assembler that translates between {@code TrollerMessage} and
 * {@code TrollerMessageDto} objects.
 */
public class TrollerMessageAssembler extends EntityAssembler<TrollerMessage, TrollerMessageDto> {

}

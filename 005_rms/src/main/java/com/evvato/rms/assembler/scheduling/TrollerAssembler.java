package com.evvato.rms.assembler.scheduling;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.scheduling.TrollerDto;
import com.evvato.rms.model.scheduling.Troller;

/**
 * An assembler that translates between {@code Troller} and
 * {@code TrollerDto} objects.
 */
public class TrollerAssembler extends EntityAssembler<Troller, TrollerDto> {

}

package com.evvato.rms.assembler.scheduling;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.scheduling.AttendeeDto;
import com.evvato.rms.model.scheduling.Attendee;

/**
 * An assembler that translates between {@code Attendee} and
 * {@code AttendeeDto} objects.
 */
public class AttendeeAssembler extends EntityAssembler<Attendee, AttendeeDto> {

}

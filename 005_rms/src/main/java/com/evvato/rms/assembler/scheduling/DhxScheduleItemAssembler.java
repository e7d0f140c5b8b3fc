package com.evvato.rms.assembler.scheduling;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.scheduling.DhxScheduleItemDto;
import com.evvato.rms.model.scheduling.Booking;

/**
 * An assembler that translates between {@code Booking} and
 * {@code DhxScheduleItemDto} objects.
 */
public class DhxScheduleItemAssembler extends EntityAssembler<Booking, DhxScheduleItemDto> {

}

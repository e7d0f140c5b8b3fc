package com.evvato.rms.assembler.scheduling;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.scheduling.EventBookingDto;
import com.evvato.rms.model.scheduling.Booking;

/**
 * An assembler that translates between {@code Booking} and
 * {@code EventBookingDto} objects.
 */
public class ClientBookingAssembler extends EntityAssembler<Booking, EventBookingDto> {

}

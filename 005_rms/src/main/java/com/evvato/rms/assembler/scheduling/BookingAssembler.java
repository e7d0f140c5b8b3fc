package com.evvato.rms.assembler.scheduling;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.scheduling.BookingDto;
import com.evvato.rms.model.scheduling.Booking;

/**
 * An assembler that translates between {@code Booking} and
 * {@code BookingDto} objects.
 */
public class BookingAssembler extends EntityAssembler<Booking, BookingDto> {

}

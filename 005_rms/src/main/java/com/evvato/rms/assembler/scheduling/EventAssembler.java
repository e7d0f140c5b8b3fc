package com.evvato.rms.assembler.scheduling;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.scheduling.EventDto;
import com.evvato.rms.model.scheduling.Event;

/**
 * An assembler that translates between {@code Event} and
 * {@code EventDto} objects.
 */
public class EventAssembler extends EntityAssembler<Event, EventDto> {

}

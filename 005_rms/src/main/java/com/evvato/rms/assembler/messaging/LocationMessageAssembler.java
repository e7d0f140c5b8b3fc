package com.evvato.rms.assembler.messaging;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.messaging.LocationMessageDto;
import com.evvato.rms.model.messaging.LocationMessage;

/**
 * An assembler that translates between {@code LocationMessage} and
 * {@code LocationMessageDto} objects.
 */
public class LocationMessageAssembler extends EntityAssembler<LocationMessage, LocationMessageDto> {

}

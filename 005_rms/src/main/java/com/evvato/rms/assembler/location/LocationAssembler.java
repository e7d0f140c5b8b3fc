package com.evvato.rms.assembler.location;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.model.location.Location;

/**
 * An assembler that translates between {@code Location} and {@code LocationDto}
 * objects.
 */
public class LocationAssembler extends EntityAssembler<Location, LocationDto> {

}

package com.evvato.rms.assembler.location;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.model.location.LocationGroup;

/**
 * An assembler that translates between {@code LocationGroup} and
 * {@code LocationGroupDto} objects.
 */
public class LocationGroupAssembler extends EntityAssembler<LocationGroup, LocationGroupDto> {

    /**
     * <b>Constant:</b> name of the "flat" assembly style.
     */
    public static final String FLAT = "flat";

    /**
     * <b>Constant:</b> name of the "hierarchy" assembly style.
     */
    public static final String HIERARCHY = "hierarchy";

}

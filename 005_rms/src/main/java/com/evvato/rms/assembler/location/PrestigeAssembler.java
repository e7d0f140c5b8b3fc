package com.evvato.rms.assembler.location;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.location.PrestigeDto;
import com.evvato.rms.model.location.Prestige;

/**
 * An assembler that translates between {@code Prestige} and {@code PrestigeDto}
 * objects.
 */
public class PrestigeAssembler extends EntityAssembler<Prestige, PrestigeDto> {

}

package com.evvato.rms.assembler.logging;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.logging.SnppProviderDto;
import com.evvato.rms.model.logging.SnppProvider;

/**
 * An assembler that translates between {@code SnppProvider} and
 * {@code SnppProviderDto} objects.
 */
public class SnppProviderAssembler extends EntityAssembler<SnppProvider, SnppProviderDto> {

}

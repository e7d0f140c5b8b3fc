package com.evvato.rms.assembler.logging;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.logging.InternalLogDto;
import com.evvato.rms.model.logging.InternalLog;

/**
 * An assembler that translates between {@code InternalLog} and
 * {@code InternalLogDto} objects.
 */
public class InternalLogAssembler extends EntityAssembler<InternalLog, InternalLogDto> {

}

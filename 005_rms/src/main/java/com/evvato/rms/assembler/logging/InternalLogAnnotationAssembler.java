package com.evvato.rms.assembler.logging;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.logging.InternalLogAnnotationDto;
import com.evvato.rms.model.logging.InternalLogAnnotation;

/**
 * An assembler that translates between {@code InternalLogAnnotation} and
 * {@code InternalLogAnnotationDto} objects.
 */
public class InternalLogAnnotationAssembler extends EntityAssembler<InternalLogAnnotation, InternalLogAnnotationDto> {

}

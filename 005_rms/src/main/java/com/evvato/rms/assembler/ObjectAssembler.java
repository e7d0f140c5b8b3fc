package com.evvato.rms.assembler;

import com.evvato.rms.dto.BaseDto;

/**
 * This abstract class provides a generic class for assembling any non-
 * <code>BaseEntity</code> class into a Data Transfer Object (DTO) or its
 * inverse. As with <code>BaseAssembler</code>, this class uses a mapping
 * framework to simplify the process of transferring information between
 * DTOs and entities and vice-versa.
 */
public abstract class ObjectAssembler<MODEL, DTO extends BaseDto> extends BaseAssembler<MODEL, DTO> {

}

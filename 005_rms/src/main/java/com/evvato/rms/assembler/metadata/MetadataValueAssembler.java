package com.evvato.rms.assembler.metadata;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.model.metadata.MetadataValue;

/**
 * An assembler that translates between {@code MetadataValue} and
 * {@code MetadataValueDto} objects.
 */
public class MetadataValueAssembler extends EntityAssembler<MetadataValue, MetadataValueDto> {

}

package com.evvato.rms.assembler.metadata;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.model.metadata.MetadataDefinition;

/**
 * An assembler that translates between {@code MetadataDefinition} and
 * {@code MetadataValueDto} objects.
 */
public class MetadataDefinitionToValueAssembler extends EntityAssembler<MetadataDefinition, MetadataValueDto> {

}

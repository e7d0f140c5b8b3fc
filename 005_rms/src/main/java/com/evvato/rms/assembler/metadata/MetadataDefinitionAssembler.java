package com.evvato.rms.assembler.metadata;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.metadata.MetadataDefinitionDto;
import com.evvato.rms.model.metadata.MetadataDefinition;

/**
 * An assembler that translates between {@code MetadataDefinition} and
 * {@code MetadataDefinitionDto} objects.
 */
public class MetadataDefinitionAssembler extends EntityAssembler<MetadataDefinition, MetadataDefinitionDto> {

}

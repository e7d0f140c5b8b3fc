package com.evvato.rms.assembler.metadata;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.metadata.MetadataDefinitionDto;
import com.evvato.rms.model.metadata.MetadataValue;

/**
 * An assembler that translates between {@code MetadataValue} and
 * {@code MetadataDefinitionDto} objects.
 */
public class MetadataValueToDefinitionAssembler extends EntityAssembler<MetadataValue, MetadataDefinitionDto> {

}

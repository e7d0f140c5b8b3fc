package com.evvato.rms.assembler.metadata;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.metadata.MetadataEnumerationValueDto;
import com.evvato.rms.model.metadata.MetadataEnumerationValue;

/**
 * An assembler that translates between {@code MetadataEnumerationValue} and
 * {@code MetadataEnumerationValueDto} objects.
 */
public class MetadataEnumerationValueAssembler
		extends EntityAssembler<MetadataEnumerationValue, MetadataEnumerationValueDto> {

}

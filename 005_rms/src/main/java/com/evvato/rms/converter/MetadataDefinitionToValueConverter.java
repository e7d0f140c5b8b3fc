/*
 * Maps a MetadataDefinition to a MetadataValueDto as a one-way Dozer custom converter.
 * MetadataValueFactory fills the name, definition id and data type ordinal, leaving the value
 * fields empty, and the injected MetadataDefinitionAssembler supplies the nested definition DTO. A
 * MetadataValueDto source gives null, a null source gives null, and any other type throws
 * MappingException. The assembler must be set through its setter before use.
 */
package com.evvato.rms.converter;

import com.evvato.rms.assembler.metadata.MetadataDefinitionAssembler;
import com.evvato.rms.dto.metadata.MetadataDefinitionDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.model.metadata.MetadataDefinition;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataDefinitionToValueConverter implements CustomConverter {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private MetadataDefinitionAssembler metadataDefinitionAssembler;
	
	public MetadataDefinitionToValueConverter() {
		log.trace("MetadataDefinitionToValueConverter constructed");
	}

	@Override
	public Object convert(Object dest, Object source, Class<?> destClass,
			Class<?> sourceClass) {
		log.debug("Source Class is:  {}", sourceClass.getName());
		log.debug("Dest Class is:  {}", destClass.getName());
		
		// Validations
		if (source == null)
			return null;
		
		// Only this branch builds a result, and dest is ignored, so each call creates a new DTO.
		if (source instanceof MetadataDefinition) {
			// if assembling forwards
			log.debug("source is a MetadataDefinition");
			MetadataDefinition def = (MetadataDefinition) source;
			MetadataValueDto valDto = MetadataValueFactory.createMetadataValueDto(def);
			MetadataDefinitionDto defDto = this.metadataDefinitionAssembler.assemble(def);
			valDto.setDefinition(defDto);
			return valDto;
		} else {
			if (source instanceof MetadataValueDto) {
				// disassembling backwards, not supported
				log.debug("source is a MetadataValueDto.  Conversion not supported this direction.");
				return null;
			}
		}
		// Reached only for a non-null source that is neither a MetadataDefinition nor a
		// MetadataValueDto, so a misconfigured mapping fails loudly instead of giving null.
		throw new MappingException( "MetadataDefinitionToValueConverter used incorrectly." ); 
	}

	public MetadataDefinitionAssembler getMetadataDefinitionAssembler() {
		return this.metadataDefinitionAssembler;
	}

	public void setMetadataDefinitionAssembler(MetadataDefinitionAssembler metadataDefinitionAssembler) {
		this.metadataDefinitionAssembler = metadataDefinitionAssembler;
	}
}

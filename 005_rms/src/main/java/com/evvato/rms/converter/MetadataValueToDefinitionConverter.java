/*
 * Maps a MetadataValue to a new MetadataDefinitionDto as a one-way Dozer custom converter,
 * carrying only the value's name and data type ordinal. A null source or a MetadataDefinitionDto
 * source gives null, and any other type throws MappingException.
 */
package com.evvato.rms.converter;

import com.evvato.rms.dto.metadata.MetadataDefinitionDto;
import com.evvato.rms.model.metadata.MetadataValue;

import org.dozer.CustomConverter;
import org.dozer.MappingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataValueToDefinitionConverter implements CustomConverter {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	public MetadataValueToDefinitionConverter() {
		log.trace("MetadataValueToDefinitionConverter constructed");
	}

	@Override
	public Object convert(Object dest, Object source, Class<?> destClass,
			Class<?> sourceClass) {
		log.debug("Source Class is:  {}", sourceClass.getName());
		log.debug("Dest Class is:  {}", destClass.getName());
		
		// Validations
		if (source == null)
			return null;
		
		if (source instanceof MetadataValue) {
			// if assembling forwards
			log.debug("source is a MetadataValue");
			MetadataValue val = (MetadataValue) source;
			MetadataDefinitionDto defDto = new MetadataDefinitionDto();
			defDto.setName(val.getName());
			// The ordinal depends on the declaration order of the enum constants, so reordering
			// them changes the number stored here; a null data type throws NullPointerException.
			defDto.setMetadataDataType(val.getMetadataDataType().ordinal());
			return defDto;
		} else {
			if (source instanceof MetadataDefinitionDto) {
				// disassembling backwards, not supported
				log.debug("source is a MetadataDefinitionDto.  Conversion not supported this direction.");
				// Returning null leaves the reverse mapping empty instead of failing, unlike the
				// exception below.
				return null;
			}
		}
		throw new MappingException( "MetadataValueToDefinitionConverter used incorrectly." ); 
	}
}

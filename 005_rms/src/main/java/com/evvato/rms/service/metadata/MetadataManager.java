/*
 * Declares the service contract for metadata definitions and the values attached to assets or
 * locations. The type-level @Transactional puts every method in a transaction, and the lookups are
 * marked read-only.
 */
package com.evvato.rms.service.metadata;

import com.evvato.rms.dto.metadata.MetadataDefinitionDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface MetadataManager {


	@Transactional(readOnly=true)
	MetadataDefinitionDto getMetadataDefinitionById(Long id);
	
	@Transactional(readOnly=true)
	List<MetadataDefinitionDto> getAllMetadataDefinitions();
	
	@Transactional(readOnly=true)
	List<MetadataDefinitionDto> getMetadataDefinitionsByCategory(Integer metadataCategory);
	
	@Transactional(readOnly=true)
	List<MetadataDefinitionDto> getMetadataDefinitionsByCategories(Integer ... metadataCategories);
	
	@Transactional(readOnly=true)
	List<MetadataDefinitionDto> getUniqueLocationMetadata();
	
	@Transactional(readOnly=true)
	List<MetadataDefinitionDto> getUniqueAssetMetadata();
	
	@Secured("ROLE_MANAGE_CONFIGURATION")
	MetadataDefinitionDto saveMetadataDefinition(MetadataDefinitionDto dto);

	@Secured("ROLE_MANAGE_CONFIGURATION")
	List<MetadataDefinitionDto> saveMetadataDefinitions(List<MetadataDefinitionDto> definitions);
	
	@Secured("ROLE_MANAGE_CONFIGURATION")
	void deleteMetadataDefinitionById(Long metadataDefinitionId);
	
	MetadataValueDto saveMetadataValue(MetadataValueDto dto, Long assetId, Long locationId);

	
}

package com.evvato.rms.converter;

import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.model.metadata.MetadataDefinition;
import com.evvato.rms.model.metadata.MetadataValue;

/**
 * This is a convenience class that helps to assemble and merge the MetadataDefinition and MetadataValue
 * models with the MetadataValueDto.  The MetadataValueDto is a flattened version of these models.
 *
 */
public class MetadataValueFactory {

	/**
	 * This assembly helper makes a MetadataValueDto from a MetadataDefinition Entity but does not populate the values.
	 * @param md the definition to take name, id and data type from; may be null
	 * @return the new MetadataValueDto
	 */
	public static MetadataValueDto createMetadataValueDto( MetadataDefinition md ) {
		MetadataValueDto mvDto = new MetadataValueDto();
		if ( md != null) {
			mvDto.setName(md.getName());
			mvDto.setMetadataDefinition(md.getId());
			// Stores the enum ordinal, so reordering MetadataDataType constants changes what DTOs
			// carry. The definition's type must be non-null.
			mvDto.setMetadataDataType(md.getMetadataDataType().ordinal());
		}
		return mvDto;
	}
	
	/**
	 * Copies DTO data into the model. The name is set only if the model has none, key and readOnly
	 * only when the DTO has them, and the value fields are always reset. mvDto must not be null.
	 */
	public static void copyValues( MetadataValueDto mvDto, MetadataValue model ) {
		if ( model != null ) {
			// copy only if source is not null
			if ( mvDto.getName() != null && model.getName()== null ) 
				{ model.setName( mvDto.getName() ); }
			if ( mvDto.getKey() != null ) 
				{ model.setKey(mvDto.getKey()); }
			if ( mvDto.getReadOnly() != null ) 
				{ model.setReadOnly(mvDto.getReadOnly()); }
			
			// set all the value fields to null first to avoid conflicts
			model.setBooleanValue( null );
			model.setNumberValue( null );
			model.setRealValue( null );
			model.setDatetimeValue( null );
			model.setHyperlinkNameValue( null );
			model.setHyperlinkUrlValue( null );
			model.setStringValue(mvDto.getStringValue() );
			
			// The branch follows the model's type, not the DTO's. A null type throws
			// NullPointerException. Types not listed keep only the string value.
			switch ( model.getMetadataDataType() ) {
			case BOOLEAN:
				model.setBooleanValue(mvDto.getBooleanValue() );
				break;	
			case HYPERLINK:
				model.setHyperlinkNameValue( mvDto.getHyperlinkNameValue() );
				model.setHyperlinkUrlValue( mvDto.getHyperlinkUrlValue() );
				break;
			case NUMERIC_RANGE:
			// NUMERIC_RANGE shares numberValue with NUMBER.
			case NUMBER:
				model.setNumberValue( mvDto.getNumberValue() );
				break;	
			case DECIMAL:
				model.setRealValue( mvDto.getRealValue() );
				break;
			case DATE:
			case TIME:
			case DATETIME:
				model.setDatetimeValue( mvDto.getDatetimeValue() );
				break;
			default:	
			}
		}
	}
	
	/**
	 * Merges the values of the MetadataValueDto into the model, renaming the model when the
	 * names differ (ignoring case) and always reassigning the value fields.
	 * @param mvDto the source DTO
	 * @param model the model to merge into; may be null
	 */
	public static void mergeValues( MetadataValueDto mvDto, MetadataValue model ) {
		if ( model != null ) {
			// When the DTO has a name, the model's name must be non-null here, unlike copyValues.
			// Because the compare ignores case, a change of case only, such as "Size" to "size",
			// is not applied.
			if ( mvDto.getName() != null && !model.getName().equalsIgnoreCase(mvDto.getName()) ) 
				{ model.setName( mvDto.getName() ); }
			// Always reassign the value
			// set all the value fields to null first to avoid conflicts
			model.setBooleanValue( null );
			model.setNumberValue( null );
			model.setRealValue( null );
			model.setDatetimeValue( null );
			model.setHyperlinkNameValue( null );
			model.setHyperlinkUrlValue( null );
			model.setStringValue(mvDto.getStringValue() );
			
			switch ( model.getMetadataDataType() ) {
			case BOOLEAN:
				model.setBooleanValue(mvDto.getBooleanValue() );
				break;	
			case HYPERLINK:
				model.setHyperlinkNameValue( mvDto.getHyperlinkNameValue() );
				model.setHyperlinkUrlValue( mvDto.getHyperlinkUrlValue() );
				break;
			case NUMERIC_RANGE:
			case NUMBER:
				model.setNumberValue( mvDto.getNumberValue() );
				break;	
			case DECIMAL:
				model.setRealValue( mvDto.getRealValue() );
				break;
			case DATE:
			case TIME:
			case DATETIME:
				model.setDatetimeValue( mvDto.getDatetimeValue() );
				break;
			default:	
			}
		}
	}
}

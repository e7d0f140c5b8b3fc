/*
 * Implements the metadata service by building entities from DTOs with assemblers, storing them
 * through DAOs and assembling DTOs back from the stored entities. Each save method switches on the
 * operation code the DTO carries: UNCHANGED, CREATE, UPDATE or DELETE. For enumeration
 * definitions, the nested enumeration values are walked with their own operation codes. Each save
 * method flushes its DAO and then returns the assembled result. All collaborators arrive through
 * setters and none is set by the constructor, so every setter must be called before any service
 * method runs.
 */
package com.evvato.rms.service.metadata.impl;

import com.evvato.rms.DuplicateNameException;
import com.evvato.rms.MissingDataException;
import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.RmsException;
import com.evvato.rms.assembler.metadata.MetadataDefinitionAssembler;
import com.evvato.rms.assembler.metadata.MetadataDefinitionToValueAssembler;
import com.evvato.rms.assembler.metadata.MetadataEnumerationValueAssembler;
import com.evvato.rms.assembler.metadata.MetadataValueAssembler;
import com.evvato.rms.assembler.metadata.MetadataValueToDefinitionAssembler;
import com.evvato.rms.converter.MetadataValueFactory;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.metadata.MetadataDefinitionDao;
import com.evvato.rms.dao.metadata.MetadataEnumerationValueDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.dto.Operation;
import com.evvato.rms.dto.metadata.MetadataDefinitionDto;
import com.evvato.rms.dto.metadata.MetadataEnumerationValueDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.enumeration.metadata.MetadataCategory;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.metadata.MetadataDefinition;
import com.evvato.rms.model.metadata.MetadataEnumerationValue;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.location.LocationService;
import com.evvato.rms.service.metadata.MetadataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * Transaction and role rules come from the annotations on MetadataManager; this class declares
 * none of its own.
 */
public class MetadataManagerImpl implements MetadataManager {

	/**
	 * Uses the runtime class, so a subclass logs under its own name.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	private MessageSource messageSource;
	
	private AssetService assetService;
	private LocationService	locationService;
	private AssetTypeDao assetTypeDao;
	private LocationGroupDao locationGroupDao;
	private MetadataDefinitionDao metadataDefinitionDao;
	private MetadataEnumerationValueDao metadataEnumerationValueDao;
	private MetadataValueDao metadataValueDao;
	
	private MetadataDefinitionAssembler metadataDefinitionAssembler;
	private MetadataDefinitionToValueAssembler metadataDefinitionToValueAssembler;
	private MetadataEnumerationValueAssembler metadataEnumerationValueAssembler;
	private MetadataValueAssembler metadataValueAssembler;
	private MetadataValueToDefinitionAssembler metadataValueToDefinitionAssembler;
	
	public MetadataManagerImpl() {
		log.trace("MetadataManagerImpl() constructed");
	}


	
	@Override
	public MetadataDefinitionDto getMetadataDefinitionById(Long id) {
		// There is no null check here; the DAO result goes straight to the assembler.
		return metadataDefinitionAssembler.assemble(metadataDefinitionDao.findById(id, false));
	}

	@Override
	public List<MetadataDefinitionDto> getAllMetadataDefinitions() {
		return metadataDefinitionAssembler.assemble(metadataDefinitionDao.findAll());
	}

	
	@Override
	public List<MetadataDefinitionDto> getMetadataDefinitionsByCategory(Integer metadataCategory) {
		// A null category throws NullPointerException at intValue() before any lookup runs.
		MetadataCategory cat = MetadataCategory.valueOf(metadataCategory.intValue());
		return metadataDefinitionAssembler.assemble(metadataDefinitionDao.findByCategory(cat));
	}
	
	
	@Override
	public List<MetadataDefinitionDto> getMetadataDefinitionsByCategories(Integer ... metadataCategories) {
		// Only an explicit null array takes the empty-list path. A call with no arguments passes
		// an empty array and still reaches the DAO.
		if(metadataCategories != null) {
			MetadataCategory[] categories = MetadataCategory.arrayOf(metadataCategories);
			return metadataDefinitionAssembler.assemble(metadataDefinitionDao.findByCategories(categories));
		}
		return new ArrayList<MetadataDefinitionDto>(0);
	}

	
	@Override
	public List<MetadataDefinitionDto> getUniqueLocationMetadata(){
		MetadataCategory[] categories = { MetadataCategory.ALL_LOCATIONS, MetadataCategory.LOCATION_GROUP };
		// Definitions that cover all locations or a location group are merged with definitions
		// built from instance-only location values. For example, 2 definitions plus 1 such value
		// give 3 entries.
		List<MetadataDefinitionDto> results = metadataDefinitionAssembler.assemble(metadataDefinitionDao.findByCategories(categories));
		results.addAll(metadataValueToDefinitionAssembler.assemble(metadataValueDao.findUniqueInstanceOnlyLocationMetadata()));
		// The order comes from MetadataDefinitionDto's natural ordering, which the DTO must
		// provide for this sort to compile.
		Collections.sort(results);
		return results;
	}

	
	@Override
	public List<MetadataDefinitionDto> getUniqueAssetMetadata(){
		MetadataCategory[] categories = { MetadataCategory.ALL_ASSETS, MetadataCategory.ASSET_TYPE };
		// This mirrors getUniqueLocationMetadata for the asset side: all-asset and asset-type
		// definitions plus definitions built from instance-only asset values.
		List<MetadataDefinitionDto> results = metadataDefinitionAssembler.assemble(metadataDefinitionDao.findByCategories(categories));
		results.addAll(metadataValueToDefinitionAssembler.assemble(metadataValueDao.findUniqueInstanceOnlyAssetMetadata()));
		Collections.sort(results);
		return results;
	}

	
	@Override
	public MetadataDefinitionDto saveMetadataDefinition(MetadataDefinitionDto dto) {
		MetadataDefinition def = null;
		// The DTO carries its operation as an ordinal code, which Operation.valueOf maps back to
		// the enum constant.
		switch(Operation.valueOf(dto.getOperation())) {
			case UNCHANGED:
				log.debug("UNCHANGED MetadataDefinition {}", dto.getName());
				// The definition is only reloaded so that it can be assembled and returned after
				// the flush.
				def = metadataDefinitionDao.findById(dto.getId(), false);
				break;
			case CREATE:
				log.debug("CREATE MetadataDefinition {}", dto.getName());
				def = metadataDefinitionAssembler.assemble(dto);
				// Only ASSET_TYPE and LOCATION_GROUP definitions get a linked entity, looked up by
				// the id in the DTO. Other categories are stored with neither link.
				if (def.getMetadataCategory().equals(MetadataCategory.ASSET_TYPE)) {
					AssetType at = assetTypeDao.findById(dto.getAssetType(), false);
					def.setAssetType(at);
				} else if (def.getMetadataCategory().equals(MetadataCategory.LOCATION_GROUP)){
					LocationGroup lg = locationGroupDao.findById(dto.getLocationGroup(), false);
					def.setLocationGroup(lg);
				}
				def = metadataDefinitionDao.makePersistent(def);
				// Enumeration values are attached only after the definition has been made
				// persistent, and they go onto the returned instance.
				if(MetadataDataType.ENUMERATION.equals(def.getMetadataDataType())) {
					for(MetadataEnumerationValueDto mevDto: dto.getMetadataEnumerationValues()) {
						MetadataEnumerationValue mev = metadataEnumerationValueAssembler.assemble(mevDto);
						def.addEnumerationValue(mev);
						// The default is matched by ordinal. With a default of 2 and values of
						// ordinals 0, 1 and 2, the third value becomes the default.
						if(mev.getOrdinal() == dto.getDefaultMetadataEnumerationValue()) {
							log.debug("Setting the default enum value to:  {}", mev);
							def.setDefaultMetadataEnumerationValue(mev);
						}
					}
				} else if(MetadataDataType.NUMERIC_RANGE.equals(def.getMetadataDataType())) {
					// RmsException has no throws clause, so it is unchecked. Through the
					// transactional proxy, it rolls back the makePersistent call above.
					validateNumericRange(def);
				}
				break;
			case UPDATE:
				log.debug("UPDATE MetadataDefinition {}", dto.getName());
				def = metadataDefinitionDao.findById(dto.getId(), false);
				// The old type, category and name are read before the merge overwrites them; the
				// change checks below compare against these.
				MetadataDataType currentType = def.getMetadataDataType();
				MetadataCategory currentCat = def.getMetadataCategory();
				boolean nameChanged = !dto.getName().equals(def.getName());

				metadataDefinitionAssembler.merge(dto, def);
				
				// When the category changes, links the new category does not use are cleared, and
				// every value of the definition is removed.
				if (!currentCat.equals(def.getMetadataCategory())) {
					
					switch(def.getMetadataCategory()) {
						case ALL_LOCATIONS:
							def.setAssetType(null);
							def.setLocationGroup(null);
							break;
						case LOCATION_GROUP:
							def.setAssetType(null);
							def.setLocationGroup(locationGroupDao.findById(dto.getLocationGroup(),false));
							break;
						case ALL_ASSETS:
							def.setAssetType(null);
							def.setLocationGroup(null);
							break;
						case ASSET_TYPE:
							def.setAssetType(assetTypeDao.findById(dto.getAssetType(), false));
							def.setLocationGroup(null);
							break;
					}
					
					def.removeAllMetadataValues();
					
				} else if (def.getMetadataCategory().equals(MetadataCategory.LOCATION_GROUP) && 
						def.getLocationGroup().getId() != dto.getLocationGroup().longValue()) {
				
					def.setLocationGroup(locationGroupDao.findById(dto.getLocationGroup(), false));
					
				} else if (def.getMetadataCategory().equals(MetadataCategory.ASSET_TYPE) &&
						def.getAssetType().getId() != dto.getAssetType().longValue()) {
					
					def.setAssetType(assetTypeDao.findById(dto.getAssetType(), false));
					
				}
					
				// When the data type changes, old typed values are cleaned out by type and then
				// all values are removed.
				if (!currentType.equals(def.getMetadataDataType())) {
					
					def.cleanOutOldValues(currentType, def.getMetadataDataType());
					def.removeAllMetadataValues();
					
				}
				
				// This runs after any removals, so only the values that remain get the new name.
				if(nameChanged) {
					for(MetadataValue mv : def.getMetadataValues()) {
						mv.setName(def.getName());
					}
				}
				
				if(MetadataDataType.ENUMERATION.equals(def.getMetadataDataType())) {
					
					for( MetadataEnumerationValueDto enumDto: dto.getMetadataEnumerationValues()) {
						MetadataEnumerationValue mev = null;
						// Each nested enumeration value carries its own operation code, which is
						// read the same way as the definition's code.
						switch(Operation.valueOf(enumDto.getOperation())) {
							case UNCHANGED:
								log.debug("UNCHANGED MetadataEnumerationValueDto {}", enumDto.getId());
								mev = metadataEnumerationValueDao.findById(enumDto.getId(), false);
								break;
							case CREATE:
								log.debug("CREATE MetadataEnumerationValueDto {}", enumDto.getId());
								mev = metadataEnumerationValueAssembler.assemble(enumDto);
								// The value is added to the definition before it is persisted.
								def.addEnumerationValue(mev);
								mev = metadataEnumerationValueDao.makePersistent(mev);
								break;
							case UPDATE:
								log.debug("UPDATE MetadataEnumerationValueDto {}", enumDto.getId());
								mev = metadataEnumerationValueDao.findById(enumDto.getId(), false);
								def.removeEnumerationValue(mev);
								metadataEnumerationValueAssembler.merge(enumDto, mev);
								def.addEnumerationValue(mev);
								break;
							case DELETE:
								log.debug("DELETE MetadataEnumerationValueDto {}", enumDto.getId());
								mev = metadataEnumerationValueDao.findById(enumDto.getId(), false);
								// Every value that uses the deleted option is removed from the
								// definition first. Then the option itself is removed.
								List<MetadataValue> values = metadataValueDao.findByMetadataEnumerationValue(mev);
								for(MetadataValue mv:values) {
									def.removeMetadataValue(mv);
								}
								def.removeEnumerationValue(mev);
								break;
						}

						// Entries marked DELETE never become the default. If several entries share
						// the default ordinal, the last one in the list wins.
						if(dto.getDefaultMetadataEnumerationValue() == enumDto.getOrdinal() && 
								!(enumDto.getOperation() == Operation.DELETE.ordinal())) {
							def.setDefaultMetadataEnumerationValue(mev);
						}
							
						
					}

				} else if(MetadataDataType.NUMERIC_RANGE.equals(def.getMetadataDataType())) {
					validateNumericRange(def);
				}

				// The definition is persisted once, after all category, type, name and enumeration
				// changes have been applied.
				def = metadataDefinitionDao.makePersistent(def);
				break;
			case DELETE:
				log.debug("DELETE MetadataDefinition {}", dto.getName());
				// The definition is set to null here, so this call returns null and
				// saveMetadataDefinitions leaves it out of its results.
				deleteMetadataDefinitionById(dto.getId());
				def = null;
				break;
		}
		
		// The flush runs for every operation, UNCHANGED included, before the result is assembled.
		metadataDefinitionDao.flush();
		
		if(def != null) { 
			return metadataDefinitionAssembler.assemble(def);
		}
		return null;
	}

	
	/**
	 * The bounds are inclusive. With lo 0 and hi 10, a default of 10 passes, while 11 throws with
	 * the arguments (11, 0, 10).
	 */
	private void validateNumericRange(MetadataDefinition def) {
		if(MetadataDataType.NUMERIC_RANGE.equals(def.getMetadataDataType())) {
			if( (def.getDefaultNumber() > def.getHiBound()) || (def.getDefaultNumber() < def.getLoBound())) {
				throw new RmsException(messageSource, "numeric.boundary.error", 
						new Object[] { def.getDefaultNumber(), def.getLoBound(), def.getHiBound() });
			}
		}
	}
	
	
	@Override
	public List<MetadataDefinitionDto> saveMetadataDefinitions(List<MetadataDefinitionDto> definitions) {
		// Deleted entries return null and are skipped, so the result can be shorter than the
		// input. The inner calls run inside this method's transaction, so a failure partway
		// through also undoes the earlier entries.
		List<MetadataDefinitionDto> results = new ArrayList<MetadataDefinitionDto>();
		for(MetadataDefinitionDto dto:definitions) {
			dto = saveMetadataDefinition(dto);
			if(dto != null) {
				results.add(dto);
			}
		}
		return results;
	}

	
	@Override
	public void deleteMetadataDefinitionById(Long metadataDefinitionId) {
		// A null id fails with MissingDataException before any lookup runs.
		if(metadataDefinitionId == null) throw new MissingDataException(messageSource, "MetadataDefinition ID");
		metadataDefinitionDao.delete(metadataDefinitionDao.findById(metadataDefinitionId, false));		
	}
	

	@Override
	public MetadataValueDto saveMetadataValue(MetadataValueDto dto, Long assetId, Long locationId) {
		
		MetadataValue value = null;
		MetadataDefinition def = null;
		Asset asset = null;
		Location location = null;
		
		// At least one id must be non-null and other than -1; otherwise MissingDataException is
		// thrown. When both ids are valid, the asset wins. With assetId -1 and locationId 12,
		// location 12 is used.
		if(( (assetId != null) && (assetId != -1)) || ( (locationId != null) && (locationId != -1))) {
		
			if( (assetId != null) && (assetId != -1)) {
				asset = assetService.getAssetById(assetId);
			} else {
				location = locationService.getLocationById(locationId);
			}
			
			// The duplicate-name check runs for every operation, before any change is made.
			checkForDuplicateName(dto, asset, location);
			
			switch(Operation.valueOf(dto.getOperation())) {
				case UNCHANGED:
					log.debug("UNCHANGED MetadataValue {}", dto.getId());
					value = metadataValueDao.findById(dto.getId(), false);
					break;
				case CREATE:
					log.debug("CREATE MetadataValue");
				
					// A definition id of -1 builds a value from its data type alone, with no
					// definition.
					if (dto.getMetadataDefinition() != -1) {
						def = metadataDefinitionDao.findById(dto.getMetadataDefinition(), false);
						value = new MetadataValue(def);
					} else {
						value = new MetadataValue(MetadataDataType.valueOf(dto.getMetadataDataType()));
					}
					
					// The data type always comes from the DTO, even when the value was built from
					// a definition.
					value.setMetadataDataType(MetadataDataType.valueOf(dto.getMetadataDataType()));
					MetadataValueFactory.copyValues(dto, value);
				
					if(MetadataDataType.ENUMERATION.equals(value.getMetadataDataType())) {
						// When the DTO names no enumeration option, the value takes the
						// definition's default option.
						if(dto.getMetadataEnumerationValue() == null) {
							value.setMetadataEnumerationValue(def.getDefaultMetadataEnumerationValue());
						} else {
							value.setMetadataEnumerationValue(metadataEnumerationValueDao.findById(dto.getMetadataEnumerationValue(), false));
						}
					}
					
					// The new value is attached to the asset or to the location, whichever was
					// resolved above.
					if(asset != null) {
						value.addAsset(asset); 
					} else if (location != null) {
						value.addLocation(location); 
					}
					
					value = metadataValueDao.makePersistent(value);
					break;
				case UPDATE:
					log.debug("UPDATE MetadataValue {}", dto.getId());
					// Ids 0 and -1 are treated as not stored, and ObjectNotFoundException is
					// thrown.
					if( (dto.getId() == 0) || (-1 == dto.getId()) ) {
						throw new ObjectNotFoundException(messageSource, "MetadataValue " + dto.getId());
					} else {
						value = metadataValueDao.findById(dto.getId(), false);
						// A read-only value is left unchanged but is still returned in its stored
						// state.
						if(!value.isReadOnly()) {
							value.setMetadataDataType(MetadataDataType.valueOf(dto.getMetadataDataType()));
							MetadataValueFactory.mergeValues(dto, value);
							if(MetadataDataType.ENUMERATION.equals(value.getMetadataDataType())) {
								value.setMetadataEnumerationValue(metadataEnumerationValueDao.findById(dto.getMetadataEnumerationValue(), false));
							}
							log.debug(value.toString());
							value = metadataValueDao.makePersistent(value);
						}						
					}
					break;
				case DELETE:
					log.debug("DELETE MetadataValue {}", dto.getId());
					value = metadataValueDao.findById(dto.getId(), false);
					// The value is detached from its asset or location and from its definition
					// before it is deleted.
					if(asset != null) {
						asset.getMetadataValues().remove(value);
					} else if (location != null) {
						location.getMetadataValues().remove(value);
					}
					def = value.getMetadataDefinition();
					if (def != null) {
						def.getMetadataValues().remove(value);
					}
					metadataValueDao.delete(value);
					// The definition is kept, so the return step can build a value DTO from it. A
					// value with no definition returns null.
					value = null;
					break;
			}
			
			metadataValueDao.flush();
		
			// Results in order: the stored value's DTO, a DTO built from the definition after a
			// delete, or otherwise null.
			if(value != null) {
				return metadataValueAssembler.assemble(value);
			} else if(value == null & def != null) {
				return metadataDefinitionToValueAssembler.assemble(def);
			}
			return null;
		} else {
			throw new MissingDataException(messageSource, "Asset or Location ID");
		}
	}
	
	
	/**
	 * CREATE fails on any name match within the same asset or location. UPDATE fails only when the
	 * match is a different value. UNCHANGED and DELETE never fail here. For example, updating
	 * value 4 to the name of value 9 throws.
	 */
	private void checkForDuplicateName(MetadataValueDto dto, Asset asset, Location location) {
		MetadataValue mv = null;
		
		if(asset != null) {
			mv = metadataValueDao.findByNameAndAsset(dto.getName(),asset);
		} else {
			mv = metadataValueDao.findByNameAndLocation(dto.getName(), location);
		}
		
		if(mv != null) {
			if(Operation.CREATE.ordinal() == dto.getOperation()) {
				throw new DuplicateNameException(messageSource, "duplicate.metadata.name", dto.getName());
			} else if ( (Operation.UPDATE.ordinal() == dto.getOperation()) && (mv.getId() != dto.getId()) ) {
				throw new DuplicateNameException(messageSource, "duplicate.metadata.name", dto.getName());
			}			
		}
		
	}
		
	
	/**
	 * Setter injection; the service methods above depend on these being set.
	 */
	public void setMetadataDefinitionDao(MetadataDefinitionDao metadataDefinitionDao) {
		this.metadataDefinitionDao = metadataDefinitionDao;
	}

	public MetadataDefinitionDao getMetadataDefinitionDao() {
		return metadataDefinitionDao;
	}

	public void setMetadataDefinitionAssembler(MetadataDefinitionAssembler metadataDefinitionAssembler) {
		this.metadataDefinitionAssembler = metadataDefinitionAssembler;
	}

	public MetadataDefinitionAssembler getMetadataDefinitionAssembler() {
		return metadataDefinitionAssembler;
	}



	public void setMetadataValueDao(MetadataValueDao metadataValueDao) {
		this.metadataValueDao = metadataValueDao;
	}



	public MetadataValueDao getMetadataValueDao() {
		return metadataValueDao;
	}



	public void setMetadataValueAssembler(MetadataValueAssembler metadataValueAssembler) {
		this.metadataValueAssembler = metadataValueAssembler;
	}



	public MetadataValueAssembler getMetadataValueAssembler() {
		return metadataValueAssembler;
	}



	public AssetTypeDao getAssetTypeDao() {
		return assetTypeDao;
	}



	public void setAssetTypeDao(AssetTypeDao assetTypeDao) {
		this.assetTypeDao = assetTypeDao;
	}



	public LocationGroupDao getLocationGroupDao() {
		return locationGroupDao;
	}



	public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
		this.locationGroupDao = locationGroupDao;
	}



	public MetadataEnumerationValueAssembler getMetadataEnumerationValueAssembler() {
		return metadataEnumerationValueAssembler;
	}



	public void setMetadataEnumerationValueAssembler(
			MetadataEnumerationValueAssembler metadataEnumerationValueAssembler) {
		this.metadataEnumerationValueAssembler = metadataEnumerationValueAssembler;
	}



	public MetadataEnumerationValueDao getMetadataEnumerationValueDao() {
		return metadataEnumerationValueDao;
	}



	public void setMetadataEnumerationValueDao(MetadataEnumerationValueDao metadataEnumerationValueDao) {
		this.metadataEnumerationValueDao = metadataEnumerationValueDao;
	}



	public MessageSource getMessageSource() {
		return messageSource;
	}

	/**
	 * The message source resolves the text for RmsException, MissingDataException,
	 * DuplicateNameException and ObjectNotFoundException.
	 */
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	
	public AssetService getAssetService() {
		return assetService;
	}

	/**
	 * The asset service resolves assetId in saveMetadataValue; the location service below resolves
	 * locationId.
	 */
	public void setAssetService(AssetService assetService) {
		this.assetService = assetService;
	}

	
	public LocationService getLocationService() {
		return locationService;
	}

	public void setLocationService(LocationService locationService) {
		this.locationService = locationService;
	}



	public MetadataDefinitionToValueAssembler getMetadataDefinitionToValueAssembler() {
		return metadataDefinitionToValueAssembler;
	}



	public void setMetadataDefinitionToValueAssembler(
			MetadataDefinitionToValueAssembler metadataDefinitionToValueAssembler) {
		this.metadataDefinitionToValueAssembler = metadataDefinitionToValueAssembler;
	}



	public MetadataValueToDefinitionAssembler getMetadataValueToDefinitionAssembler() {
		return metadataValueToDefinitionAssembler;
	}



	/**
	 * This assembler turns instance-only values into definition DTOs for the two unique-metadata
	 * lookups.
	 */
	public void setMetadataValueToDefinitionAssembler(
			MetadataValueToDefinitionAssembler metadataValueToDefinitionAssembler) {
		this.metadataValueToDefinitionAssembler = metadataValueToDefinitionAssembler;
	}
	
	
}

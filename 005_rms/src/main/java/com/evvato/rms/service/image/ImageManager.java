package com.evvato.rms.service.image;

import com.evvato.rms.dto.image.ImageCategoryDto;
import com.evvato.rms.dto.image.ImageDictionaryDto;
import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.model.BaseEntity;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * This interface defines the functionality for managing images and image dictionaries.
 *
 */
@Transactional
public interface ImageManager {	
	// ------- Image operations --------

	/**
	 * Gets a specific image through its associated identifier.
	 * @param imageId The identifier associated with the image
	 * @return a specific image through its associated identifier
	 */
	@Transactional(readOnly=true)
	public ImageDto getImageById(Long imageId);

	/**
	 * Gets a specific image through its associated identifier and returns it scaled
	 * to fit within an image of the specified dimensions.
	 * @param imageId The identifier associated with the image
	 * @param width Maximum width for scaled image
	 * @param height Maximum height for scaled image
	 * @return a specific image through its associated identifier and scales it to fit the specified dimensions
	 */
	@Transactional(readOnly=true)
	public ImageDto getScaledImageById(Long imageId, Long width, Long height);

	/**
	 * Gets a specific image through its associated key.
	 * @param key The key associated with the image
	 * @return a specific image through its associated key.
	 */
	@Transactional(readOnly=true)
	public ImageDto getImage(String key);

	/**
	 * Gets a specific image through its image category identifier and image identifier.
	 * @param categoryId The identifier of the image category
	 * @param imageId The identifier associated with the image
	 * @return the matching image
	 */
	@Transactional(readOnly=true)
	public ImageDto search(Long categoryId, Long imageId);

	/**
	 * Gets a specific image's data through its associated identifier.
	 * @param imageId The identifier associated with the image
	 * @return a specific image's data through its associated identifier
	 */
	@Transactional(readOnly=true)
	public byte[] getImageDataById(Long imageId);

	/**
	 * Gets a specific image's data through its associated key.
	 * @param key The key associated with the image
	 * @return a specific image's data through its associated key.
	 */
	@Transactional(readOnly=true)
	public byte[] getImageData(String key);

	@Secured({"ROLE_MANAGE_CONFIGURATION","ROLE_MANAGE_ASSETS"})
	public ImageDto saveImage(ImageDto imageDto);

	@Secured({"ROLE_MANAGE_CONFIGURATION","ROLE_MANAGE_ASSETS"})
	public ImageDto saveImageAndKey(ImageDto imageDto, String key);

	/**
	 * Deleting needs MANAGE_CONFIGURATION alone; MANAGE_ASSETS, which is enough to save, does not
	 * allow deletion.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public void deleteImage(String key);

	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public void deleteImageById(Long imageId);
	
	// ------- Image dictionary operations (metadata) --------

	@Transactional(readOnly=true)
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public ImageDictionaryDto getImageDictionaryById(Long dictionaryId);
	
	/**
	 * Unlike the image reads above, which carry no role check, dictionary reads require
	 * MANAGE_CONFIGURATION.
	 */
	@Transactional(readOnly=true)
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public ImageDictionaryDto getImageDictionary(String key);
	
	/**
	 * Either role may create or update a dictionary for an image, matching the roles that may save
	 * the image itself.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public ImageDictionaryDto saveImageDictionary(Long imageId, ImageDictionaryDto dictionary);
	
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public ImageDictionaryDto mergeImageDictionary(BaseEntity entity, Long imageId);

	/**
	 * Dictionary deletion follows the image rule: MANAGE_CONFIGURATION only.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	public void deleteImageDictionary(String key);
	
	/**
	 * Gets the image category identifiers (and associated names) for preexisting image categories.
	 * @return the image category identifiers (and associated names) for preexisting image categories
	 */
	@Transactional(readOnly=true)
	public List<ImageCategoryDto> getImageCategories();
	
	/**
	 * Gets the images for the identified image category.
	 * @param categoryId Identification of an image category
	 * @return the images for the identified image category.
	 */
	@Transactional(readOnly=true)
	public List<ImageDto> getImagesByCategoryId(Long categoryId);	
}

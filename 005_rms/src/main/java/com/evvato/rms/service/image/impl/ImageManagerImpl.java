/*
 * Serves and stores images, the string keys that name them, and image categories, working through
 * data-access objects for images, categories, key entries, models and asset types, plus assemblers
 * that convert between entities and DTOs. Reads look up an entity and assemble it into a DTO.
 * Saves branch on whether the DTO is new or existing, persist the entity, and copy id and version
 * back into the returned DTO. Each key entry points at one image, so saveImageAndKey saves the
 * image first and then links the key to it. Every collaborator arrives through a setter and must
 * be set before any service method runs.
 */
package com.evvato.rms.service.image.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.assembler.image.ImageAssembler;
import com.evvato.rms.assembler.image.ImageDictionaryAssembler;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.ModelDao;
import com.evvato.rms.dao.image.ImageCategoryDao;
import com.evvato.rms.dao.image.ImageDao;
import com.evvato.rms.dao.image.ImageDictionaryDao;
import com.evvato.rms.dto.image.ImageCategoryDto;
import com.evvato.rms.dto.image.ImageDictionaryDto;
import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.image.Image;
import com.evvato.rms.model.image.ImageCategory;
import com.evvato.rms.model.image.ImageDictionary;
import com.evvato.rms.service.image.ImageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class ImageManagerImpl implements ImageManager {

    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Passed to every exception this class throws so the exceptions can build their messages.
     */
    private MessageSource messageSource;

    private AssetTypeDao assetTypeDao;

    private ImageDao imageDao;
    private ImageCategoryDao imageCategoryDao;
    private ImageDictionaryDao imageDictionaryDao;
    private ModelDao modelDao;

    private ImageAssembler imageAssembler;
    private ImageDictionaryAssembler imageDictionaryAssembler;

    public ImageManagerImpl() {
        log.trace("ImageManagerImpl() constructed");
    }

    @Override
    public ImageDto getImage(String key) {
        // Unlike getImageDictionary, a missing key is reported by throwing ObjectNotFoundException
        // rather than by returning a value.
        ImageDictionary dictionary = imageDictionaryDao.findByKey(key);
        if (dictionary != null) {
            return imageAssembler.assemble(dictionary.getImage());
        }
        throw new ObjectNotFoundException(messageSource, ImageDictionary.class.getSimpleName());
    }

    @Override
    public ImageDto getImageById(Long id) {
        return imageAssembler.assemble(imageDao.findById(id, false));
    }

    @Override
    public List<ImageDto> getImagesByCategoryId(Long imageCategoryId) {
        // Loads and assembles every image, then filters in memory by the category id on each DTO;
        // Objects.equals lets a null id match images that have no category.
        return imageAssembler.assemble(imageDao.findAll()).stream().filter(c -> Objects.equals(c.getImageCategory(), imageCategoryId)).collect(Collectors.toList());
    }

    @Override
    public ImageDto getScaledImageById(Long id, Long width, Long height) {
        // The stored fields are copied into a fresh Image so the scaled bytes and sizes are set on
        // the copy, leaving the loaded entity untouched.
        Image dbImage = imageDao.findById(id, false);
        Image image = new Image();

        image.setName(dbImage.getName());
        image.setType(dbImage.getType());
        image.setSize(dbImage.getSize());
        image.setImage(dbImage.getImage());
        image.setHeight(dbImage.getHeight());
        image.setWidth(dbImage.getWidth());
        image.setCreated(dbImage.getCreated());

        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(image.getImage()));
            // A missing dimension falls back to the stored one: for a stored 400x300 image, width
            // null and height 100 pass 400 and 100 to scaleImage.
            if (width == null)
                width = image.getWidth();
            if (height == null)
                height = image.getHeight();

            BufferedImage scaledImage = image.scaleImage(img, image.getType(), width.intValue(), height.intValue());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The stored type string is used as the ImageIO format name for re-encoding.
            ImageIO.write(scaledImage, image.getType(), baos);
            byte[] imageData = baos.toByteArray();
            image.setImage(imageData);
            image.setWidth(width);
            image.setHeight(height);

        } catch (IOException ex) {
            // On a read or write failure the copy still holds the original bytes and sizes, and
            // that unscaled copy is returned.
            log.warn("unable to scale image: {}", ex.getMessage());
        }

        return imageAssembler.assemble(image);
    }

    @Override
    public ImageDto search(Long modelId, Long assetTypeId) {
        ImageDto imageDto = null;
        Image image = null;

        // The model's image takes precedence; the asset type is consulted only when no model id is
        // given or the model has no image. The method returns null when neither yields an image.
        if (null != modelId) {
            Model model = modelDao.findById(modelId, false);
            image = model.getImage();
        }

        if (null == image && null != assetTypeId) {
            AssetType at = assetTypeDao.findById(assetTypeId, false);
            image = at.getImage();
        }

        if (null != image) {
            imageDto = imageAssembler.assemble(image);
        }
        return imageDto;
    }

    @Override
    public byte[] getImageData(String key) {
        ImageDictionary dictionary = imageDictionaryDao.findByKey(key);
        if (dictionary != null) {
            return dictionary.getImage().getImage();
        }
        throw new ObjectNotFoundException(messageSource, ImageDictionary.class.getSimpleName());
    }

    @Override
    public byte[] getImageDataById(Long id) {
        return imageDao.findById(id, false).getImage();
    }

    @Override
    public ImageDto saveImage(ImageDto dto) {

        // An id of -1 marks a DTO that has never been stored.
        if (dto.getId() == -1) {
            log.debug("Creating a new image \"{}\"", dto.getName());
            Image image = imageAssembler.assemble(dto);

            ImageCategory cat = imageCategoryDao.findById(dto.getImageCategory(), false);
            image.setImageCategory(cat);

            image.setCreated(new Date());
            // scale() runs on the entity before it is persisted, in both the create and update
            // branches.
            image.scale();
            image = imageDao.makePersistent(image);

            // Update DTO with Updated Version & Id
            dto = imageAssembler.assemble(image);
            // Id and version are copied from the persisted entity explicitly after assembling the
            // DTO.
            dto.setId(image.getId());
            dto.setVersion(image.getVersion());

        } else {

            log.debug("Updating an existing image \"{}\"", dto.getName());
            Image image = imageDao.findById(dto.getId(), false);
            image.setName(dto.getName());
            image.setImage(dto.getImage());
            // The created timestamp is reset on every update, not only on creation.
            image.setCreated(new Date());

            // Check the Image Category
            if (image.getImageCategory() != null) {
                if (image.getImageCategory().getId() != dto.getImageCategory()) {
                    //ImageCategory has been changed
                    ImageCategory cat = imageCategoryDao.findById(dto.getImageCategory(), false);
                    log.debug("ImageCategory has changed from {} to {}", image.getImageCategory().getName(), cat.getName());
                    image.setImageCategory(cat);
                }
            } else if (Objects.nonNull(dto.getImageCategory())) {
                image.setImageCategory(imageCategoryDao.findById(dto.getImageCategory(), false));
            }
            image.scale();
            image = imageDao.makePersistent(image);

            // Update DTO with Updated Version
            dto = imageAssembler.assemble(image);
            // The returned DTO reports the entity's version plus one, not the value read back
            // after makePersistent.
            dto.setVersion(image.getVersion() + 1);
        }

        return dto;
    }

    @Override
    public ImageDto saveImageAndKey(ImageDto dto, String key) {
        // first, save Image
        dto = saveImage(dto);

        // Second, add key to Image Dictionary
        if (key == null || key.equals(""))
            return dto;

        ImageDictionary dictionary = imageDictionaryDao.findByKey(key);

        // An existing entry for the key is repointed to this image, so the key stays unique
        // instead of gaining a second entry.
        if (dictionary == null)
            dictionary = new ImageDictionary(key);

        // The image is reloaded by the id that saveImage wrote into the DTO.
        Image image = imageDao.findById(dto.getId(), false);
        dictionary.setImage(image);

        imageDictionaryDao.makePersistent(dictionary);
        return dto;
    }

    @Override
    public void deleteImage(String key) {
        if (key == null || key.equals(""))
            throw new MissingDataException(messageSource, "Image Dictionary Key");

        ImageDictionary dictionary = imageDictionaryDao.findByKey(key);
        if (dictionary == null) {
            // A key with no entry goes through deleteImage(Image) with null, so it raises the same
            // ObjectNotFoundException as any other missing image.
            deleteImage((Image) null);
        } else {
            deleteImage(dictionary.getImage());
        }
        return;
    }

    @Override
    public void deleteImageById(Long imageId) {
        // Both null and 0 are treated as a missing id.
        if (imageId == null || imageId == 0)
            throw new MissingDataException(messageSource, "Image ID");

        deleteImage(imageDao.findById(imageId, false));
    }

    /**
     * Shared by both public delete methods; it rejects null and converts Hibernate's
     * ObjectNotFoundException into this application's exception, logging the cause.
     */
    protected void deleteImage(Image image) {
        if (image == null)
            throw new ObjectNotFoundException(messageSource, "Image");

        try {
            imageDao.delete(image);
        } catch (org.hibernate.ObjectNotFoundException ex) {
            log.warn("Unable to delete Image because object not found", ex);
            throw new ObjectNotFoundException(messageSource, "Image");
        }
    }

    @Override
    public ImageDictionaryDto getImageDictionaryById(Long id) {
        return imageDictionaryAssembler.assemble(imageDictionaryDao.findById(id, false));
    }

    @Override
    public ImageDictionaryDto getImageDictionary(String key) {
        return imageDictionaryAssembler.assemble(imageDictionaryDao.findByKey(key));
    }

    @Override
    public ImageDictionaryDto mergeImageDictionary(BaseEntity entity, Long imageId) {
        Image image = imageDao.findById(imageId, false);
        ImageDictionary imageDictionary = null;
        ImageDictionaryDto imageDictionaryDto = null;

        // The key is the entity's simple class name, a dot, and its id: an entity of class Room
        // with id 42 uses the key "Room.42".
        imageDictionary = imageDictionaryDao.findByKey(entity.getClass().getSimpleName() + "." + entity.getId());

        if (imageDictionary != null) {
            imageDictionaryDto = new ImageDictionaryDto(entity.getClass().getSimpleName() + "." + entity.getId(), image.getId());
            imageDictionaryDto.setId(imageDictionary.getId());
            imageDictionaryDto.setVersion(imageDictionary.getVersion());

            // Only repoints the entry when the stored image's id differs from the requested one.
            if (imageId != imageDictionary.getImage().getId()) {
                //Image has been changed
                log.debug("Image has changed from {} to {}", imageDictionary.getImage().getName(), image.getName());
                imageDictionary.setImage(image);
            }

        } else {
            imageDictionaryDto = new ImageDictionaryDto(entity.getClass().getSimpleName() + "." + entity.getId());
            imageDictionary = imageDictionaryAssembler.assemble(imageDictionaryDto);

            imageDictionary.setImage(image);

            imageDictionary = imageDictionaryDao.makePersistent(imageDictionary);

            // Update DTO with Updated Version & Id
            imageDictionaryDto = imageDictionaryAssembler.assemble(imageDictionary);
            imageDictionaryDto.setId(imageDictionary.getId());
            imageDictionaryDto.setVersion(imageDictionary.getVersion());
        }

        // Both branches end here: the entry is persisted and reassembled, and the DTO reports the
        // version plus one.
        imageDictionary = imageDictionaryDao.makePersistent(imageDictionary);
        imageDictionaryDto = imageDictionaryAssembler.assemble(imageDictionary);
        imageDictionaryDto.setVersion(imageDictionary.getVersion() + 1);

        return imageDictionaryDto;
    }

    @Override
    public ImageDictionaryDto saveImageDictionary(Long imageId, ImageDictionaryDto dto) {
        Image image = imageDao.findById(imageId, false);
        // The DTO's key decides between creating a new entry and updating the one already stored
        // under that key.
        ImageDictionary dictionary = imageDictionaryDao.findByKey(dto.getKey());
        if (dictionary == null) {
            dictionary = imageDictionaryAssembler.assemble(dto);
            dictionary.setImage(image);

            dictionary = imageDictionaryDao.makePersistent(dictionary);

            // Update DTO with Updated Version & Id
            dto = imageDictionaryAssembler.assemble(dictionary);
            dto.setId(dictionary.getId());
            dto.setVersion(dictionary.getVersion());
        } else {
            // An existing entry keeps its image unless a different image id is requested.
            if (imageId != dictionary.getImage().getId()) {
                //Image has been changed
                log.debug("Image has changed from {} to {}", dictionary.getImage().getName(), image.getName());
                dictionary.setImage(image);
            }

            // Update DTO with Updated Version
            dto = imageDictionaryAssembler.assemble(dictionary);
            // As in saveImage, the update branch reports the entity's version plus one.
            dto.setVersion(dictionary.getVersion() + 1);
        }
        return dto;
    }

    @Override
    public void deleteImageDictionary(String key) {
        // A missing key raises ObjectNotFoundException, and a Hibernate not-found during delete is
        // converted into the same exception.
        ImageDictionary entry = imageDictionaryDao.findByKey(key);
        if (entry == null)
            throw new ObjectNotFoundException(messageSource, "Image Dictionary");

        try {
            imageDictionaryDao.delete(entry);
        } catch (org.hibernate.ObjectNotFoundException ex) {
            log.warn("Unable to delete Image Dictionary because object not found", ex);
            throw new ObjectNotFoundException(messageSource, "Image Dictionary");
        }
        return;
    }

    @Override
    public List<ImageCategoryDto> getImageCategories() {
        List<ImageCategory> cats = imageCategoryDao.findAll();
        // Each category becomes a DTO carrying its id, name, maximum height and maximum width, in
        // the order findAll returns them.
        List<ImageCategoryDto> results = new ArrayList<>(cats.size());

        for (ImageCategory ic : cats) {
            results.add(new ImageCategoryDto(ic.getId(), ic.getName(), ic.getMaximumHeight(), ic.getMaximumWidth()));
        }

        return results;
    }

    /**
     * The accessors below expose and inject collaborators; none of them checks its argument, so a
     * null setter call surfaces later as a failure in the service methods.
     */
    public ImageDao getImageDao() {
        return imageDao;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public void setImageDao(ImageDao imageDao) {
        this.imageDao = imageDao;
    }

    public ImageCategoryDao getImageCategoryDao() {
        return imageCategoryDao;
    }

    public void setImageCategoryDao(ImageCategoryDao imageCategoryDao) {
        this.imageCategoryDao = imageCategoryDao;
    }

    public ImageDictionaryDao getImageDictionaryDao() {
        return imageDictionaryDao;
    }

    public void setImageDictionaryDao(ImageDictionaryDao imageDictionaryDao) {
        this.imageDictionaryDao = imageDictionaryDao;
    }

    public ImageAssembler getImageAssembler() {
        return imageAssembler;
    }

    public void setImageAssembler(ImageAssembler imageAssembler) {
        this.imageAssembler = imageAssembler;
    }

    public ImageDictionaryAssembler getImageDictionaryAssembler() {
        return imageDictionaryAssembler;
    }

    public void setImageDictionaryAssembler(ImageDictionaryAssembler imageDictionaryAssembler) {
        this.imageDictionaryAssembler = imageDictionaryAssembler;
    }

    public AssetTypeDao getAssetTypeDao() {
        return assetTypeDao;
    }

    public void setAssetTypeDao(AssetTypeDao assetTypeDao) {
        this.assetTypeDao = assetTypeDao;
    }

    public ModelDao getModelDao() {
        return modelDao;
    }

    public void setModelDao(ModelDao modelDao) {
        this.modelDao = modelDao;
    }
}

/*
 * Lets the UI read and store images through the injected ImageManager, addressing them by numeric
 * id, by category, or by a string key that links an image to a dictionary entry. Each handler logs
 * the URI and delegates, and only the category query adds a wrapper. The class does not extend
 * BaseController, so it keeps its own logger, and setImageManager must run before any handler is
 * used.
 */
package com.evvato.rms.rest.ui.controller.misc;

import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.dto.image.ImagesDto;
import com.evvato.rms.service.image.ImageManager;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ImageUiController {
    private Logger log = LoggerFactory.getLogger(getClass());

    private ImageManager imageManager;

    public ImageUiController() {
        log.trace("ImageController() constructed");
    }

    @RequestMapping(value = "/getImageById/{imageId}", method = RequestMethod.GET, produces = "application/json")
    public ImageDto getImageById(@PathVariable(value = "imageId") final Long imageId, final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        log.debug("GET (getImageById) - {}", request.getRequestURI());
        return imageManager.getImageById(imageId);
    }
    
    /**
     * The manager's result is placed in a new ImagesDto, so the client gets an object holding the
     * images rather than a bare array.
     */
    @RequestMapping(value = "/getImagesByCategoryId/{categoryId}", method = RequestMethod.GET, produces = "application/json")
    public ImagesDto getImagesByCategoryId(@PathVariable(value = "categoryId") final Long categoryId, final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        log.debug("GET (getImagesByCategoryId) - {}", request.getRequestURI());
        ImagesDto imagesDto = new ImagesDto();
        imagesDto.setImages(imageManager.getImagesByCategoryId(categoryId));        
        return imagesDto;
    }

    /**
     * Mapped to HEAD as well as GET; for HEAD, Spring still runs the handler and the manager
     * lookup, then sends the headers without the body. The trailing slash is part of the declared
     * pattern.
     */
    @ApiOperation(value = "Fetch an image by its dictionary key.")
    @RequestMapping(value = "/getImage/{key}/", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
    public ImageDto getImage(@PathVariable(value = "key") String key, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (getImage) - {}", request.getRequestURI());
        return imageManager.getImage(key);
    }

    /**
     * The image body and the key from the path go to the manager in one call, and the ImageDto it
     * returns becomes the response.
     */
    @ApiOperation(value = "Save an image and associate it with given key (i.e. ImageDictionary)")
    @RequestMapping(value = "/saveImageAndKey/{key}/", method = RequestMethod.POST, produces = "application/json")
    public ImageDto saveImageAndKey(@RequestBody ImageDto image, @PathVariable(value = "key") String key, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("GET (saveImageAndKey) - {}", request.getRequestURI());
        return imageManager.saveImageAndKey(image, key);
    }

    public ImageManager getImageManager() {
        return imageManager;
    }

    public void setImageManager(ImageManager imageManager) {
        this.imageManager = imageManager;
    }

}

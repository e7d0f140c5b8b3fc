/*
 * Serves stored image bytes over HTTP GET. Images are found by numeric id or string key and sent
 * as the full image or a thumbnail; there is also a search by model and asset type and a scaled
 * variant. Each handler logs the request URI, asks the injected ImageManager for an ImageDto, and
 * passes the chosen byte array and type to writeResponse, which writes them straight to the
 * servlet response instead of returning a view or body object. Most routes answer under
 * unversioned, /v1 and /v2 prefixes alike, but the scaled image exists only under /v2. The manager
 * must be set through setImageManager before any request arrives.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.service.image.ImageManager;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ImageController extends BaseController  {

	private Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Injected through setImageManager; every handler dereferences it, so it must be set before
	 * requests are served.
	 */
	private ImageManager imageManager;
	
	public ImageController() {
		log.trace("ImageController() constructed");
	}

	@RequestMapping(value = { "/images/{imageId}", 
			"/v1/images/{imageId}",
			"/v2/images/{imageId}"
			}, method = RequestMethod.GET)
	public void getImageById(@PathVariable("imageId") Long imageId, HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("GET (getImageById) - {}", request.getRequestURI());
		ImageDto image = imageManager.getImageById(imageId);
		// Sends the full image bytes; the thumbnail handlers do the same lookup but send
		// getThumbnail instead.
		writeResponse(image.getImage(), image.getType(), response);
	}
	
	/**
	 * The {key:.*} pattern keeps dots in the key, so a key such as logo.png reaches the manager
	 * whole rather than having its suffix stripped by Spring's extension matching.
	 */
	@RequestMapping(value = { "/images/key/{key:.*}",
			"/v1/images/key/{key:.*}",
			"/v2/images/key/{key:.*}",
			}, method = RequestMethod.GET)
	public void getImageByKey(@PathVariable("key") String key, HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("GET (getImageByKey) - {}", request.getRequestURI());
		ImageDto image = imageManager.getImage(key);
		writeResponse(image.getImage(), image.getType(), response);
	}
	
	@RequestMapping(value = { "/images/search",
			"/v1/images/search",
			"/v2/images/search",
			}, method = RequestMethod.GET)
	public void performImageSearch(@RequestParam(value = "model", required = false) Long modelId,
			@RequestParam(value = "assetType", required = false) Long assetTypeId, HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("GET (performImageSearch) - {}", request.getRequestURI());
		// Both query parameters are optional; an absent one arrives as null and is passed to the
		// manager unchanged.
		ImageDto image = imageManager.search(modelId, assetTypeId);
		if (image != null) {
			writeResponse(image.getImage(), image.getType(), response);
		} else {
			log.info("Unable to locate image by search");
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
	}
	
	@RequestMapping(value = { "/thumbnails/{imageId}",
			"/v1/thumbnails/{imageId}",
			"/v2/thumbnails/{imageId}",
			}, method = RequestMethod.GET)
	public void getThumbnailById(@PathVariable("imageId") Long imageId, HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("GET (getThumbnailById) - {}", request.getRequestURI());
		ImageDto image = imageManager.getImageById(imageId);
		writeResponse(image.getThumbnail(), image.getType(), response);
	}
	
	@RequestMapping(value = { "/thumbnails/key/{key:.*}",
			"/v1/thumbnails/key/{key:.*}",
			"/v2/thumbnails/key/{key:.*}",
			}, method = RequestMethod.GET)
	public void getThumbnailByKey(@PathVariable("key") String key, HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("GET (getThumbnailsByKey) - {}", request.getRequestURI());
		ImageDto image  = imageManager.getImage(key);
		writeResponse(image.getThumbnail(), image.getType(), response);
	}


	/**
	 * The params attribute makes this mapping match only when File, X and Y are all present; X and
	 * Y are passed on as width and height.
	 */
	@RequestMapping(value = { "/v2/scaledImage" }, method = RequestMethod.GET,
			params = {"File", "X", "Y"})
	public void getWelcomeImage(@RequestParam("File")Long imageId, 
			@RequestParam("X")Long width, @RequestParam("Y")Long height, 
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("GET (getWelcomeImage) - {}", request.getRequestURI());
		ImageDto image = imageManager.getScaledImageById(imageId, width, height);
		writeResponse(image.getImage(), image.getType(), response);
	}
		
	/**
	 * Content type is image/ plus the type, lowercased as a whole, so PNG gives image/png; the
	 * declared content length is the array length, so 2048 bytes declares 2048.
	 */
	protected void writeResponse(byte[] image, String imageType, HttpServletResponse response) throws IOException {
		response.setContentType(("image/" + imageType).toLowerCase());
		response.setContentLength(image.length);
		// no-cache makes clients revalidate before reusing a stored copy of the image.
		response.addHeader("Cache-Control", "no-cache");
		ServletOutputStream out = response.getOutputStream();
		out.write(image);
		// Flushing commits the headers and bytes to the client; the stream itself is left for the
		// container to close.
		out.flush();
	}
	
	public ImageManager getImageManager() {
		return imageManager;
	}

	public void setImageManager(final ImageManager imageManager) {
		this.imageManager = imageManager;
	}

}

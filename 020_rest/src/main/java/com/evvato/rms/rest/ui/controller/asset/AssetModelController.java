/*
 * Serves the REST endpoints for manufacturers and asset models. Each handler logs the request URI,
 * delegates to AssetManager (and to ImageManager for model images), then wraps or returns the
 * result. The three list endpoints sort the DTO lists by name, ignoring case, before returning.
 * The images endpoint then walks the sorted models, so it collects images in that same order. Both
 * managers live in fields that only their setters assign, and delete endpoints answer 204 No
 * Content with no body.
 */
package com.evvato.rms.rest.ui.controller.asset;

import com.evvato.rms.dto.asset.ManufacturerDto;
import com.evvato.rms.dto.asset.ManufacturersDto;
import com.evvato.rms.dto.asset.ModelDto;
import com.evvato.rms.dto.asset.ModelImageDto;
import com.evvato.rms.dto.asset.ModelsDto;
import com.evvato.rms.dto.asset.ModelsImagesWrapperDto;
import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.image.ImageManager;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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
public class AssetModelController extends BaseController {
	/**
	 * Per-instance logger named after the runtime class; every handler here logs at debug level
	 * only, so nothing appears unless debug is enabled for this logger.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());

	/** The asset manager. */
	private AssetManager assetManager;

	/**
	 * Dereferenced only inside getAssestModelsWithImage, and only when some model has a positive
	 * image id; the other endpoints never touch it.
	 */
	private ImageManager imageManager;

	/**
	 * Get manufacturers, sorted by name.
	 *
	 * @param request
	 * @param response
	 * @return manufacturers
	 */

	@ApiOperation(value = "Fetch Manufacturer(s) .")
	@RequestMapping(value = "/getManufacturerList", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public ManufacturersDto getManufacturerList(HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET/HEAD (getAssestModels) - {}", request.getRequestURI());
		ManufacturersDto manufacturers = new ManufacturersDto();
		// The list comes straight from the manager and is handed to the DTO before sorting.
		// Collections.sort reorders it in place, so the response is sorted only if the DTO keeps
		// this same list rather than a copy.
		List<ManufacturerDto> manufacturersList = assetManager.getManufacturers();
		manufacturers.setManufacturerList(manufacturersList);
		
		// need to sort list
		Collections.sort(manufacturersList, new Comparator<ManufacturerDto>() {
			@Override
			public int compare(ManufacturerDto obj1, ManufacturerDto obj2) {
				// Ordering ignores case, so "bosch", "ABB", "Carrier" come out as ABB, bosch,
				// Carrier; a null name on either side makes compareToIgnoreCase throw
				// NullPointerException and the request fails.
				return obj1.getName().compareToIgnoreCase(obj2.getName());
			}
		});
				
		return manufacturers;
	}

	/**
	 * Get Asset Models based on manufactureID.
	 *
	 * @param manufacturerId
	 * @param request
	 * @param response
	 * @return models
	 */

	@ApiOperation(value = "Fetch Asset Models based on manufacturer Id .")
	@RequestMapping(value = "/getAssestModels/{manufacturerId}", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public ModelsDto getAssestModels(@PathVariable("manufacturerId") Long manufacturerId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getAssestModels) - {}", request.getRequestURI());
		ModelsDto models = new ModelsDto();
		// Same pattern as the manufacturer list: the list is attached to the DTO first and then
		// sorted in place by name.
		List<ModelDto> modelList = assetManager.getModelsByManufacturer(manufacturerId);
		models.setModelList(modelList);

		// need to sort list
		Collections.sort(modelList, new Comparator<ModelDto>() {
			@Override
			public int compare(ModelDto obj1, ModelDto obj2) {
				return obj1.getName().compareToIgnoreCase(obj2.getName());
			}
		});

		return models;
	}

	@ApiOperation(value = "Fetch Asset Models count based on manufacturer Id .")
	@RequestMapping(value = "/getModelsCountByManufacturerId/{manufacturerId}", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public long getModelsCountByManufacturerId(@PathVariable("manufacturerId") Long manufacturerId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getModelsCountByManufacturerId) - {}", request.getRequestURI());
				
		// The count is returned as a bare JSON number rather than wrapped in a DTO like the other
		// read endpoints.
		return assetManager.getModelsCountByManufacturerId(manufacturerId);
	}

	/**
	 * Get Asset Models based on manufactureID, with their images.
	 *
	 * @param manufacturerId
	 * @param request
	 * @param response
	 * @return models and images
	 */

	@ApiOperation(value = "Fetch Asset Models based on manufacturer Id .")
	@RequestMapping(value = "/getAssestModelsWithImage/{manufacturerId}", method = { RequestMethod.GET,
			RequestMethod.HEAD }, produces = { "application/json" })
	public ModelsImagesWrapperDto getAssestModelsWithImage(@PathVariable("manufacturerId") Long manufacturerId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getAssestModels) - {}", request.getRequestURI());
		ModelsImagesWrapperDto models = new ModelsImagesWrapperDto();
		List<ImageDto> imageList = new ArrayList<ImageDto>();
		// Models come from getPagedModelsByManufacturer here, not from getModelsByManufacturer as
		// in getAssestModels.
		List<ModelDto> modelList = assetManager.getPagedModelsByManufacturer(manufacturerId);
		models.setModelsList(modelList);
		
		// need to sort list
		Collections.sort(modelList, new Comparator<ModelDto>() {
			@Override
			public int compare(ModelDto obj1, ModelDto obj2) {
				return obj1.getName().compareToIgnoreCase(obj2.getName());
			}
		});		
		
		// Runs after the sort, so images are gathered in the same name order as the models.
		for (Iterator itr = modelList.iterator(); itr.hasNext();) {
			ModelDto m = (ModelDto) itr.next();
			
			// get image only for models who has image Id
			if (m.getImage() > 0)
				imageList.add(imageManager.getImageById(m.getImage()));
		}

		// Attached only after the loop completes; an exception from any getImageById call aborts
		// the whole response.
		models.setImagesList(imageList);
		return models;
	}	
	
	/**
	 * Add Manufacture
	 * 
	 * Save Manufacture.
	 *
	 * @param manufacturerDto
	 * @param request
	 * @param response
	 * @return saved manufacturer
	 */
	@RequestMapping(value = "/saveManufacturer", method = RequestMethod.POST)
	@ApiOperation(value = "Add Manufacturer")
	public ManufacturerDto saveManufacturer(@RequestBody ManufacturerDto manufacturerDto, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("POST (addManufacturer) - {}", request.getRequestURI());
		// The client receives the manager's return value, not the request body it sent.
		return assetManager.saveManufacturer(manufacturerDto);
	}	

	/**
	 * Add Model
	 * 
	 * Save Model.
	 *
	 * @param modelImageDto
	 * @param request
	 * @param response
	 * @return saved model
	 */
	@RequestMapping(value = "/saveModel", method = RequestMethod.POST)
	@ApiOperation(value = "Add Model")
	public ModelDto saveModel(@RequestBody ModelImageDto modelImageDto, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("POST (saveModel) - {}", request.getRequestURI());
		// Model and image arrive together in one body and are split here so both go to
		// saveModelAndImage in a single call.
		return assetManager.saveModelAndImage(modelImageDto.getModel(), modelImageDto.getImage());
	}

	/**
	 * Delete manufacturer by id.
	 *
	 * @param manufacturerId
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/deleteManufacturerById/{manufacturerId}", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete manufacturer. Delete is only possible if manufacturer doesnt have any model.")
	public void deleteManufacturerById(@PathVariable("manufacturerId") Long manufacturerId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("DELETE (deleteManufacturerById) - {}", request.getRequestURI());
		assetManager.deleteManufacturerById(manufacturerId);
		// Set only after the delete returns; if deleteManufacturerById throws, the exception
		// propagates and this status is never applied.
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	
	/**
	 * Delete model by id.
	 *
	 * @param modelId
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/deleteModelById/{modelId}", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete model. single selection")
	public void deleteModelById(@PathVariable("modelId") Long modelId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("DELETE (deleteModelById) - {}", request.getRequestURI());
		assetManager.deleteModelById(modelId);
		// As with manufacturers, 204 is reached only when the delete call completes without
		// throwing.
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}	
	
	
	/**
	 * @return the assetManager
	 */
	public AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * @param assetManager
	 *            the assetManager to set
	 */
	public void setAssetManager(AssetManager assetManager) {
		// The only place assetManager is assigned; every endpoint dereferences it, so a request
		// handled before this runs fails with NullPointerException.
		this.assetManager = assetManager;
	}

	/**
	 * @return the imageManager
	 */
	public ImageManager getImageManager() {
		return imageManager;
	}

	/**
	 * @param imageManager the imageManager to set
	 */
	public void setImageManager(ImageManager imageManager) {
		// Must be set before getAssestModelsWithImage serves a manufacturer whose models carry a
		// positive image id.
		this.imageManager = imageManager;
	}

}

package com.evvato.rms.rest.ui.controller.parameterusage;

import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.service.asset.AssetManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Unlike the other UI controllers here, it does not extend BaseController and keeps its own
 * logger. assetManager must be set through setAssetManager before use.
 */
@RestController
public class AssetParameterUsageController {
	private AssetManager assetManager;
	private Logger log = LoggerFactory
			.getLogger(this.getClass());
	/**
	 * assetParamUsage receives a list of parameterTypeIds
	 * and a locationId and returns the matching assets with their parameters.
	 * 
	 * @param locationId
	 * @param parameterTypeIds List of parameter type ids
	 * @param request
	 * @param response
	 * @return list of assetDto
	 */
	@RequestMapping(value = "/assetParameterUsage/locationId/{locationId}", method = RequestMethod.GET)
	public List<AssetDto> getAssetParamUsageByLocation(@PathVariable("locationId") Long locationId,
	        @RequestParam("paramId") List<Integer> parameterTypeIds, HttpServletRequest request, HttpServletResponse response) {
        // Logged at info, unlike the debug logging of the other handlers. The location id is
        // joined onto the URI to fill the single placeholder.
        log.info("GET (getAssetParamUsageByLocation) - {}", request.getRequestURI() + 
                "location id--" + locationId);
	    // paramId is required and may be repeated or comma separated, e.g. paramId=3,7 gives [3,
	    // 7].
	    return assetManager.getAssetsAndParametersByParameterTypesAndLocationId(parameterTypeIds, locationId);
	}
    public AssetManager getAssetManager() {
        return assetManager;
    }
    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }
}

package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.asset.AssetParameterDto;
import com.evvato.rms.dto.asset.AssetParametersDto;
import com.evvato.rms.dto.asset.ParameterValueDto;
import com.evvato.rms.dto.asset.ParameterValuesDto;
import com.evvato.rms.dto.controlmacro.ControlMethodDto;
import com.evvato.rms.dto.controlmacro.ControlMethodsDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.dto.metadata.MetadataValuesDto;
import com.evvato.rms.service.analytics.AnalyticsService;
import com.evvato.rms.service.asset.RestAssetManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * REST Controller for Asset related Spring MVC requests.
 * 
 *
 */
@Controller
public class AssetController extends BaseController {
    /**
     * This private field hides the protected log inherited from BaseController. Both are built
     * from getClass(), so both log under this class's name.
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Set through setAssetManager. Every handler calls it without a null check, so it must be
     * wired before any request is served.
     */
    private RestAssetManager assetManager;
    /**
     * Set through setAnalyticsService. Only the two parameter-value update handlers use it.
     */
    private AnalyticsService analyticsService;
    
    /**
     * Constructor
     */
    public AssetController() {
        log.trace("AssetController() constructed");
    }


    //---------------------------------------------------------------------
    // Asset Specific Operations
    
    /**
     * GET or HEAD Asset
     * @param assetId The Asset Id
     * @param request
     * @param response
     * @return The AssetDto
     */
    @RequestMapping(value={"/assets/{assetId}","/v1/assets/{assetId}","/v2/assets/{assetId}"}, method={RequestMethod.GET,RequestMethod.HEAD})
    public AssetDto getAsset(@PathVariable("assetId") Long assetId, HttpServletRequest request,
            HttpServletResponse response) {
        // No status is set here. An error status comes only from an exception that a
        // BaseController handler maps; a null result is returned with the default status.
        log.debug("GET/HEAD (getAsset) - {}", request.getRequestURI());
        return assetManager.getAssetById(assetId);
    }
    
    
    /**
     * GET Asset by Global Key. 
     * @param globalKey The Global Key, which may contain forward-slashes
     * @param request
     * @param response
     * @return The AssetDto
     */
    @RequestMapping(value={"/assets/key/{globalKey:.*}","/v1/assets/key/{globalKey:.*}","/v2/assets/key/{globalKey:.*}"}, method={RequestMethod.GET,RequestMethod.HEAD})
    public AssetDto getAssetByGlobalKey(@PathVariable("globalKey") String globalKey, HttpServletRequest request,
            HttpServletResponse response) {
        // The {globalKey:.*} pattern keeps text after a dot as part of the key, so "room.1" is not
        // trimmed to "room" as a file extension. The other {key:.*} mappings work the same way.
        log.debug("GET/HEAD (getAssetByGlobalKey) - {}", request.getRequestURI());
        return assetManager.getAssetByGlobalKey(globalKey);
    }    
    

    /**
     * PUT Asset, by global key.  If is asset already exists, it updates,
     * or it creates the new asset.
     * @param assetDto The incoming Asset DTO, which must contain a global key.
     * @param globalKey The global key to use.  It may contain slashes.
     * @param host The destination host for the request.
     * @param request
     * @param response
     * @return The AssetDto
     */
    @RequestMapping(value={"/assets/key/{globalKey:.*}","/v1/assets/key/{globalKey:.*}","/v2/assets/key/{globalKey:.*}"}, method=RequestMethod.PUT)
    public AssetDto saveAsset(@RequestBody AssetDto assetDto, @PathVariable("globalKey") String globalKey, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("PUT (saveAsset) - {}", request.getRequestURI());
        // A null result means no asset could be saved under this key, and it is reported as 404.
        AssetDto result = assetManager.saveAsset(assetDto, globalKey);
        if (result == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        } else {
            // Versions 0 and 1 both count as newly created (201). Any higher version is an update,
            // and the default status stays.
            if (result.getVersion() == 0L || result.getVersion() == 1L) {
                response.setStatus(HttpServletResponse.SC_CREATED);
            }
            response.addHeader("Location", "http://"+host+"/rms/api/v2/assets/"+result.getId());
        }
        return result;
    }

    
    /**
     * GET Asset's Location
     * @param assetId
     * @param request
     * @param response
     * @return The LocationDto
     */
    @RequestMapping(value={"/assets/{assetId}/location","/v1/assets/{assetId}/location","/v2/assets/{assetId}/location"}, method=RequestMethod.GET)
    public LocationDto getLocation(@PathVariable("assetId") Long assetId, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getLocation) - {}", request.getRequestURI());
        return assetManager.getLocationForAsset(assetId);
    }    

    
    //---------------------------------------------------------------------
    // Asset Parameters

    /**
     * GET Asset Parameter by Key
     * @param assetId
     * @param key The key to find. It may contain forward-slashes.
     * @param request
     * @param response
     * @return The AssetParameterDto
     * 
     */
    @RequestMapping(value={"/assets/{assetId}/params/key/{key:.*}","/v1/assets/{assetId}/params/key/{key:.*}","/v2/assets/{assetId}/params/key/{key:.*}"}, method=RequestMethod.GET)
    public AssetParameterDto getParameter(@PathVariable("assetId") Long assetId, @PathVariable("key") String key, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getParameter) - {}", request.getRequestURI());
        return assetManager.getAssetParameterByKey(assetId, key);
    }
        
    /**
     * GET All Asset Parameters
     * @param assetId
     * @param request
     * @param response
     * @return The AssetParametersDto
     */
    @RequestMapping(value={"/assets/{assetId}/params","/v1/assets/{assetId}/params","/v2/assets/{assetId}/params"}, method=RequestMethod.GET)
    public AssetParametersDto getAllParameters(@PathVariable("assetId") Long assetId, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getAllParameters) - {}", request.getRequestURI());
        return assetManager.getAssetParameters(assetId);
    }


    /**
     * DELETE Asset Parameter by Key
     * @param assetId
     * @param key The key to find.  It may contain forward-slashes.
     * @param request
     * @param response
     */
    @RequestMapping(value={"/assets/{assetId}/params/key/{key:.*}","/v1/assets/{assetId}/params/key/{key:.*}","/v2/assets/{assetId}/params/key/{key:.*}"}, method=RequestMethod.DELETE)
    public void deleteParameter(@PathVariable("assetId") Long assetId, @PathVariable("key") String key, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("DELETE (deleteParameter) - {}", request.getRequestURI());
        assetManager.deleteAssetParameterByKey(assetId, key);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }


    /**
     * PUT Asset Parameter
     * The AssetParameterDto coming in must contain a key.  The key must match the 'key' URL param.
     * 
     * @param parameterDto The AssetParameterDto
     * @param assetId the assetId
     * @param key The parameter key to update.  May be null, in which case the param key is used.
     * @param host the host for the destination
     * @param request
     * @param response
     * @return The AssetParameterDto
     */
    @RequestMapping(value={"/assets/{assetId}/params/key/{key:.*}","/v1/assets/{assetId}/params/key/{key:.*}","/v2/assets/{assetId}/params/key/{key:.*}"}, method=RequestMethod.PUT)
    public AssetParameterDto saveParameter(@RequestBody AssetParameterDto parameterDto, @PathVariable("assetId") Long assetId, @PathVariable("key") String key, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("PUT (saveParameter) - {}", request.getRequestURI());

        // The key from the URL overwrites any key in the body, so the path always decides which
        // parameter is saved.
        parameterDto.setKey(key);
        parameterDto = assetManager.saveAssetParameter(assetId, key, parameterDto);
        if (parameterDto == null) {
            // A null save result is reported as 400 here, unlike saveAsset, which uses 404 for the
            // same case.
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        } else {
            // Only version 0 counts as created for parameters. Version 1 and higher keep the
            // default status.
            if (parameterDto.getVersion() == 0L) {
                response.setStatus(HttpServletResponse.SC_CREATED);
            }
        }
        return parameterDto;
    }

    
    /**
     * POST Asset Parameters
     * 
     * @param parametersDto The AssetParametersDto
     * @param assetId The assetid
     * @param host the host for the destination
     * @param request
     * @param response
     * @return The AssetParametersDto - result
     */
    @RequestMapping(value={"/assets/{assetId}/params","/v1/assets/{assetId}/params","/v2/assets/{assetId}/params"}, method=RequestMethod.POST)
    public AssetParametersDto saveParameters(@RequestBody AssetParametersDto parametersDto, @PathVariable("assetId") Long assetId, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("POST (saveParameters) - {}", request.getRequestURI());

        // The result and its parameter list are iterated without a null check.
        AssetParametersDto results = assetManager.saveAssetParameters(assetId, parametersDto);
        
        for (AssetParameterDto param:results.getParameterList()) {
            // One new parameter is enough to make the whole batch 201. Null entries are skipped,
            // and the loop stops at the first new one.
            if (param != null && param.getVersion() == 0) {
                response.setStatus(HttpServletResponse.SC_CREATED);
                break;
            }
        }
        
        return results;
    }

    
    /**
     * UPDATE (PUT) Asset Parameter Value 
     * The key on the URL and that on the ParameterValueDto must match.
     * 
     * @param parameterValueDto The ParameterValueDto
     * @param assetId The assetId
     * @param key The asset parameter key to be updated
     * @param request
     * @param response
     * @return The AssetParameterDto - result
     */
    @RequestMapping(value={"/assets/{assetId}/params/key/{key:.*}/value","/v1/assets/{assetId}/params/key/{key:.*}/value","/v2/assets/{assetId}/params/key/{key:.*}/value"}, method=RequestMethod.PUT)
    public AssetParameterDto updateParameterValue(@RequestBody ParameterValueDto parameterValueDto, @PathVariable("assetId") Long assetId, @PathVariable("key") String key, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("PUT (updateParameterValue) - {}", request.getRequestURI());

        // The URL key replaces the key in the body before the update, so a mismatched body key is
        // never used.
        parameterValueDto.setKey(key);
        AssetParameterDto result = null;
        
        result = assetManager.updateAssetParameterValue(assetId, parameterValueDto);

        // Increment the analytics on Asset Parameter Update
        analyticsService.incrementParamUpdates();
        
        if (result != null) {
            response.setStatus(HttpServletResponse.SC_OK);
        } else {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
        return result;
    }

    
    /**
     * UPDATE (POST) Asset Parameter (plural) Values
     *  
     * @param parameterValuesDto The ParameterValuesDto
     * @param assetId The assetId
     * @param request
     * @param response
     * @return The AssetParametersDto - result
     */
    @RequestMapping(value={"/assets/{assetId}/params/values","/v1/assets/{assetId}/params/values","/v2/assets/{assetId}/params/values"}, method=RequestMethod.POST)
    public AssetParametersDto updateParameterValues(@RequestBody ParameterValuesDto parameterValuesDto, @PathVariable("assetId") Long assetId, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("POST (updateParameterValues) - {}", request.getRequestURI());

        // The analytics count uses the size of the returned list, not the number of values sent. A
        // null result or null list adds nothing.
        AssetParametersDto result = assetManager.updateAssetParameterValues(assetId, parameterValuesDto);

        // Increment the analytics on Asset Parameter Update by the number of parameters returned
        if ((result != null) && (result.getParameterList() != null)) analyticsService.incrementParamUpdates(result.getParameterList().size());
        
        if (result != null) {
            response.setStatus(HttpServletResponse.SC_OK);
        } else {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
        
        return result;
    }
    
    
    //---------------------------------------------------------------------
    // Metadata Values

    /**
     * GET MetadataValue by key.
     * @param assetId
     * @param key The MetadataValue key, which may contain slashes.
     * @param request
     * @param response
     * @return The MetadataValueDto
     */
    @RequestMapping(value={"/assets/{assetId}/metadata/key/{key:.*}","/v1/assets/{assetId}/metadata/key/{key:.*}","/v2/assets/{assetId}/metadata/key/{key:.*}"}, method={RequestMethod.GET})
    public MetadataValueDto getMetadataValueByKey(@PathVariable("assetId") Long assetId, @PathVariable("key") String key, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getMetadataValueByKey) - {}", request.getRequestURI());
        return assetManager.getClientAssetMetadataByKey(assetId, key);
    }


    /**
     * GET All MetadataValues by Asset. This includes inherited metadata.
     * @param assetId
     * @param request
     * @param response
     * @return The MetadataValuesDto
     */
    @RequestMapping(value={"/assets/{assetId}/metadata","/v1/assets/{assetId}/metadata","/v2/assets/{assetId}/metadata"}, method=RequestMethod.GET)
    public MetadataValuesDto getAllMetadataValues(@PathVariable("assetId") Long assetId, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getAllMetadataValues) - {}", request.getRequestURI());
        return assetManager.getClientAssetMetadata(assetId);
    }


    /**
     * DELETE Metadata by key.
     * @param assetId
     * @param key The key to delete.
     * @param request
     * @param response
     */
    @RequestMapping(value={"/assets/{assetId}/metadata/key/{key:.*}","/v1/assets/{assetId}/metadata/key/{key:.*}","/v2/assets/{assetId}/metadata/key/{key:.*}"}, method=RequestMethod.DELETE)
    public void deleteMetadataValueByKey(@PathVariable("assetId") Long assetId, @PathVariable("key") String key, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("DELETE (deleteMetadataValueByKey) - {}", request.getRequestURI());
        // 204 is set after the delete call returns. A missing key shows up only if that call
        // throws, and then a BaseController handler sets the status instead.
        assetManager.deleteClientAssetMetadataByKey(assetId, key);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }


    /**
     * PUT MetadataValue, for an asset and key with a MetadataValueDto
     * The MetadataValueDto must contain a key.
     * 
     * @param metadataValueDto
     * @param assetId
     * @param key
     * @param host
     * @param request
     * @param response
     */
    @RequestMapping(value={"/assets/{assetId}/metadata/key/{key:.*}","/v1/assets/{assetId}/metadata/key/{key:.*}","/v2/assets/{assetId}/metadata/key/{key:.*}"}, method=RequestMethod.PUT)
    public MetadataValueDto saveMetadataValue(@RequestBody MetadataValueDto metadataValueDto, @PathVariable("assetId") Long assetId, @PathVariable("key") String key, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("PUT (saveMetadataValue) - {}", request.getRequestURI());
        
        // The URL key overrides the body key, as in the other PUT handlers.
        metadataValueDto.setKey(key);
        
        // An IllegalArgumentException is caught here and answered with 400 and a null body. The
        // BaseController handler, which would return an ErrorDto, does not run for this endpoint.
        try {
            metadataValueDto = assetManager.saveAssetMetadata(assetId, key, metadataValueDto);
            // For metadata, only version 0 is reported as 201. Other versions keep the default
            // 200.
            if (metadataValueDto.getVersion() == 0) {
                response.setStatus(HttpServletResponse.SC_CREATED);
            }
            response.addHeader("Location", "http://"+host+"/rms/api/v2/assets/"+assetId+"/metadata/key/"+key);
        } catch (IllegalArgumentException e) {
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            metadataValueDto = null;
        }
        
        return metadataValueDto;
    }


    /**
     * POST MetadataValue, for an asset.
     * 
     * @param metadataValuesDto
     * @param assetId
     * @param host
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value={"/assets/{assetId}/metadata","/v1/assets/{assetId}/metadata","/v2/assets/{assetId}/metadata"}, method=RequestMethod.POST)
    public MetadataValuesDto saveMetadataValues(@RequestBody MetadataValuesDto metadataValuesDto, @PathVariable("assetId") Long assetId, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("POST (saveMetadataValues) - {}", request.getRequestURI());
     
        MetadataValuesDto results = null;
        
        try {
            // On IllegalArgumentException the response is 400 with a null body, and no 201 has
            // been set yet.
            results = assetManager.saveAssetMetadata(assetId, metadataValuesDto);
            // One entry with version 0 makes the whole response 201, and the loop stops there.
            for (MetadataValueDto dto:results.getMetadataList()) {
                 if (dto.getVersion() == 0) {
                     response.setStatus(HttpServletResponse.SC_CREATED);
                     break;
                 }
            }
        } catch (IllegalArgumentException e) {
            // The BaseController IllegalArgumentException handler is bypassed here as well, so no
            // ErrorDto is returned.
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        }
        
        return results;
    }


    //---------------------------------------------------------------------
    // Control Methods

    /**
     * GET Control Method by key.
     * @param assetId
     * @param key The control method key, which may contain slashes.
     * @param request
     * @param response
     * @return The ControlMethodDto
     */
    @RequestMapping(value={"/assets/{assetId}/methods/key/{key:.*}","/v1/assets/{assetId}/methods/key/{key:.*}","/v2/assets/{assetId}/methods/key/{key:.*}"}, method={RequestMethod.GET})
    public ControlMethodDto getControlMethodByKey(@PathVariable("assetId") Long assetId, @PathVariable("key") String key, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getControlMethodByKey) - {}", request.getRequestURI());
        return assetManager.getControlMethodByKey(assetId, key);
    }
      
    
    /**
     * GET all Control Methods by asset id
     * @param assetId
     * @param request
     * @param response
     * @return The ControlMethodsDto
     */
    @RequestMapping(value={"/assets/{assetId}/methods","/v1/assets/{assetId}/methods","/v2/assets/{assetId}/methods"}, method={RequestMethod.GET})
    public ControlMethodsDto getAllControlMethods(@PathVariable("assetId") Long assetId, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("GET (getAllControlMethods) - {}", request.getRequestURI());
        return assetManager.getControlMethods(assetId);
    }


    /**
     * DELETE Control Method by key.
     * @param assetId
     * @param key The control method key, which may contain slashes.
     * @param request
     * @param response
     */
    @RequestMapping(value={"/assets/{assetId}/methods/key/{key:.*}","/v1/assets/{assetId}/methods/key/{key:.*}","/v2/assets/{assetId}/methods/key/{key:.*}"}, method={RequestMethod.DELETE})
    public void deleteControlMethodByKey(@PathVariable("assetId") Long assetId, @PathVariable("key") String key, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("DELETE (deleteControlMethodByKey) - {}", request.getRequestURI());
        assetManager.deleteControlMethodByKey(assetId, key);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }


    /**
     * PUT (create / update) control method, given asset id and key, and a ControlMethodDto
     * The ControlMethodDto must contain a key field.
     * 
     * @param controlMethodDto
     * @param assetId
     * @param key
     * @param host
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value={"/assets/{assetId}/methods/key/{key:.*}","/v1/assets/{assetId}/methods/key/{key:.*}","/v2/assets/{assetId}/methods/key/{key:.*}"}, method={RequestMethod.PUT})
    public ControlMethodDto saveControlMethod(@RequestBody ControlMethodDto controlMethodDto, @PathVariable("assetId") Long assetId, @PathVariable("key") String key, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("PUT (saveControlMethod) - {}", request.getRequestURI());
        
        // The URL key wins over the body key before saving.
        controlMethodDto.setKey(key);
        controlMethodDto = assetManager.saveControlMethod(assetId, key, controlMethodDto);
        
        // A null result skips the 201 check, leaving the default status with a null body.
        if (controlMethodDto != null && controlMethodDto.getVersion() == 0) {
            response.setStatus(HttpServletResponse.SC_CREATED);
        }

        // The Location header is added whether the save created, updated or returned null.
        response.addHeader("Location", "http://"+host+"/rms/api/v2/assets/"+assetId+"/methods/key/"+key );
        
        return controlMethodDto;
    }


    /**
     * POST (bulk create / update) operation.  This relies on the key in the ControlMethodDto.
     * 
     * @param controlMethodsDto
     * @param assetId
     * @param host
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value={"/assets/{assetId}/methods","/v1/assets/{assetId}/methods","/v2/assets/{assetId}/methods"}, method={RequestMethod.POST})
    public ControlMethodsDto saveControlMethods(@RequestBody ControlMethodsDto controlMethodsDto, @PathVariable("assetId") Long assetId, @RequestHeader("host") String host, HttpServletRequest request,
            HttpServletResponse response) {
        log.debug("POST (saveControlMethods) - {}", request.getRequestURI());
        
        ControlMethodsDto results = assetManager.saveControlMethods(assetId, controlMethodsDto);
        
        // The whole batch is 201 if any returned method has version 0, and the loop ends at the
        // first one found.
        for (ControlMethodDto method:results.getControlMethodList()) {
            if (method.getVersion() == 0) {
                response.setStatus(HttpServletResponse.SC_CREATED);
                break;
            }
        }
        
        return results;
    }


    //---------------------------------------------------------------------
    // accessors
    
    public RestAssetManager getAssetManager() {
        return assetManager;
    }


    /**
     * Setter injection. This must run before the controller handles requests.
     */
    public void setAssetManager(RestAssetManager assetManager) {
        this.assetManager = assetManager;
    }

    
    /**
     * Setter injection for the analytics counter used by the parameter-value updates.
     */
    public void setAnalyticsService(AnalyticsService analyticsService) {
        this.analyticsService = analyticsService;
    }


}

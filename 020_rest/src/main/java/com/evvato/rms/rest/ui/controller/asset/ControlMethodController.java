/*
 * Exposes HTTP endpoints that list, describe, run and delete the control methods of assets, and
 * that gather control methods for macro building. Each handler logs the request URI at debug level
 * and then hands the work to a ControlMacroManager. It either returns the manager's result
 * directly or wraps it in a response DTO first. The manager is the only shared state. It is
 * supplied through its setter and must be set before any request arrives, because every handler
 * dereferences it without a null check.
 */
package com.evvato.rms.rest.ui.controller.asset;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetsDto;
import com.evvato.rms.dto.controlmacro.ControlMethodArgumentsDto;
import com.evvato.rms.dto.controlmacro.ControlMethodDto;
import com.evvato.rms.dto.controlmacro.ControlMethodsForAssetsWrapperDto;
import com.evvato.rms.dto.controlmacro.ControlMethodsWrapperDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.controlmacro.ControlMacroManager;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ControlMethodController extends BaseController  {
	/**
	 * Logger named after the runtime class, used only for the per-request debug lines.
	 */
	private Logger log=LoggerFactory.getLogger(getClass());
	/**
	 * Does all lookup, execution and deletion for this controller; it stays null until
	 * setControlMacroManager is called.
	 */
	private ControlMacroManager controlMacroManager;

	/**
	 * Function to fetch all control methods for a specified assets.
	 * @param id - Asset ID.
	 * @return list of control methods as {@code BaseDto} hierarchy
	 */
	@ApiOperation("Fetch Control Method(s) based on asset id.")
	@RequestMapping(value = "/getControlMethods/{assetId}", method = { RequestMethod.GET,RequestMethod.HEAD },produces = { "application/json"})
	public List<BaseDto> getControlMethods(@PathVariable("assetId")Long id,HttpServletRequest request
	,HttpServletResponse response) {
		log.debug( "GET/HEAD (getControlMethods) - {}", request.getRequestURI() );
		// The hierarchy is returned exactly as the manager builds it; this handler adds no
		// filtering or ordering.
		return controlMacroManager.getControlMethodHierarchyByAssetId(id);
	} 
	

	/**
	 * Function to return control method arguments based on control method id
	 * @param controlMethodId - Control method id.
	 * @return {@code ControlMethodArgumentsDto} - Wrapper object for argument dto.
	 */
	@ApiOperation("Fetch Control Method Arguments based on contrlMethod id.")
	@RequestMapping(value = "/getControlMethodArguments/{controlMethodId}", method = { RequestMethod.GET,RequestMethod.HEAD },produces = { "application/json"})
	public ControlMethodArgumentsDto getControlMethodArguments(@PathVariable("controlMethodId")Long controlMethodId,HttpServletRequest request
	,HttpServletResponse response) {
		log.debug( "GET/HEAD (getControlMethodArguments) - {}", request.getRequestURI() );
		// Wraps the manager's argument list so the response is a JSON object with an arguments
		// field rather than a bare array.
		ControlMethodArgumentsDto arguments=new ControlMethodArgumentsDto();

		arguments.setArguments(controlMacroManager.getControlMethodArgumentsByControlMethodId(controlMethodId));
		return arguments;
	}

	
	/**
	 * Function to execute control method. Send the conrol method id and the arguments values.
	 * @param assetId - asset id.
	 * @param controlMethodId - Control method id.
	 * @param controlMethodArgumentDtos - argument values.
	 * @return result of the execution
	 */
	@ApiOperation("Fetch Control Method Arguments based on contrlMethod id.")
	@RequestMapping(value = "/executeControlMethod/{assetId}", method = { RequestMethod.POST},produces = { "application/json"})
	public boolean executeControlMethod(@PathVariable("assetId")Long assetId,@RequestParam Long controlMethodId,@RequestBody ControlMethodArgumentsDto controlMethodArgumentDtos,HttpServletRequest request
			,HttpServletResponse response) {
		 
		log.debug( "POST (executeControlMethod) - {}", request.getRequestURI() );
		// The asset id comes from the path and the control method id from the required query
		// parameter; only the arguments list of the body is forwarded. For example, POST
		// /executeControlMethod/7?controlMethodId=3 runs method 3 on asset 7 with the body's
		// argument values.
		return controlMacroManager.executeControlMethod(assetId, controlMethodId,controlMethodArgumentDtos.getArguments());
	}
	
	
 @ApiOperation("Delete Control Method.")
 @RequestMapping(value= "/deleteControlMethod", method=RequestMethod.POST,produces = { "application/json"} )
 public List<BaseDto> deleteControlMethod(@RequestBody ControlMethodsWrapperDto  controlMethodWrapperDto ,HttpServletRequest request
			,HttpServletResponse response) {
		log.debug( "DELETE (getControlMethods) - {}", request.getRequestURI() );
		
		// Copies each ControlMethodDto into a list typed as BaseDto, because that is the element
		// type passed to the manager; an empty control list in the body yields an empty list here.
		List<BaseDto> controlDtos = new ArrayList<BaseDto>();
		for(ControlMethodDto controlMethod : controlMethodWrapperDto.getControlDtos() ){
			BaseDto baseDto = new BaseDto();
			controlDtos.add(controlMethod);
		}
		
		
		// The asset DTO from the same body tells the manager which asset the listed methods belong
		// to, and the manager's returned list is passed through as the response.
		return controlMacroManager.deleteControlMethod(controlMethodWrapperDto.getAssetDto(), controlDtos);
 
	}
	   @ApiOperation("Control Methods For Macro Building")
	   @RequestMapping(value = "/ControlMethodsForMacroBuilding" , method = RequestMethod.POST, produces = { "application/json" } )
	   public ControlMethodsForAssetsWrapperDto ControlMethodsForMacroBuilding(@RequestBody AssetsDto assets   ,HttpServletRequest request
	   ,HttpServletResponse response) {
		   log.debug( "POST (ControlMethodsForMacroBuilding) - {}", request.getRequestURI() );
		   ControlMethodsForAssetsWrapperDto controlMethodsForAssetsWrapperDto = new ControlMethodsForAssetsWrapperDto();
		   // Only the asset list inside the body is forwarded, and the per-asset results are
		   // wrapped so the response is a single JSON object.
		   controlMethodsForAssetsWrapperDto.setControlMethodsForAssetsDtos( controlMacroManager.getControlMethodsForMacroBuilding(assets.getAssets()));
		   
		   return controlMethodsForAssetsWrapperDto;
	   }
	   
	public ControlMacroManager getControlMacroManager() {
		return controlMacroManager;
	}

	/**
	 * Must be called during setup, before any handler runs.
	 */
	public void setControlMacroManager(ControlMacroManager controlMacroManager) {
		this.controlMacroManager = controlMacroManager;
	}
	   
	   
}

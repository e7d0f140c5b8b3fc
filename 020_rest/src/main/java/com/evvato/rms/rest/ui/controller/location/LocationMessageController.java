/*
 * Serves REST endpoints for location message types and predefined responses: listing the types,
 * and listing, saving and deleting predefined responses. Message types come from the enumeration
 * manager, and every call about responses goes to the messaging manager. Both managers are set
 * only through the setters and must be present before a request arrives.
 */
package com.evvato.rms.rest.ui.controller.location;

import com.evvato.rms.dto.EnumDto;
import com.evvato.rms.dto.misc.PredefinedResponseDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.enumeration.EnumManager;
import com.evvato.rms.service.messaging.MessagingManager;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(value="PreDefinedLocationMessage", description = "REST API for Pre defined Location Message", tags = "PreDefinedLocationMessage")
public class LocationMessageController extends BaseController{
	
private Logger log = LoggerFactory.getLogger(getClass());

  private EnumManager enumManager;
  private MessagingManager messagingManager;

  
  @RequestMapping(value="/predefinedLocationMessageTypes", method=RequestMethod.GET)
  public @ResponseBody List<EnumDto> getPredefinedLocationMessageTypes(HttpServletRequest request, HttpServletResponse response) {
	  log.debug("GET (predefinedLocationMessageTypes) - {}", request.getRequestURI());
    // The manager's list is returned without a wrapper object, so the JSON body is a bare array.
    return enumManager.getLocationMessageTypes();        
  }
  
  
  @RequestMapping(value="/predefinedResponses", method=RequestMethod.GET)
  public @ResponseBody List<PredefinedResponseDto> getPredefinedResponses(HttpServletRequest request, HttpServletResponse response) {
	  log.debug("GET (getPredefinedResponses) - {}", request.getRequestURI());
    // Also returned as a bare array, with no filtering or sorting done here.
    return messagingManager.getPredefinedResponses();     
  }
  
  @RequestMapping(value="/savePredefinedResponse", method=RequestMethod.POST)
  @ApiOperation(value = "Add or edit message. If api is called to edit message, providing Id is mandatory. If Api is called to save new message , do not provide Id.")
  public @ResponseBody PredefinedResponseDto savePredefinedResponses(@RequestBody PredefinedResponseDto predefinedResponseDto,HttpServletRequest request, HttpServletResponse response) throws IOException {
	  log.debug("POST (savePredefinedResponses) - {}", request.getRequestURI());
	  // Stays null when the title check below fails, so such a request gets nothing saved back.
	  PredefinedResponseDto predefinedResponse = null;
	  // A blank-free title is the only condition for saving. A null title is treated like an
	  // empty one.
	  if(predefinedResponseDto.getTitle() != null && !predefinedResponseDto.getTitle().isEmpty()){
		  // Only a title with at least one character reaches the manager; a title of spaces only,
		  // such as "  ", is not empty and is still saved.
		  predefinedResponse = messagingManager.savePredefinedResponse(predefinedResponseDto);
	  }
	  // For a missing or empty title this is null, and no error status is set.
	  return predefinedResponse;     
  }

  @RequestMapping(value="/deletePredefinedResponses", method=RequestMethod.DELETE)
  @ApiOperation(value = "delete predefined messages. Id is mandatory field. Used for single/multiple delete")
  public @ResponseBody void deletePredefinedResponses(@RequestBody List<PredefinedResponseDto> predefinedResponseDtos,HttpServletRequest request, HttpServletResponse response) throws IOException {
	  log.debug("DELETE (deletePredefinedResponses) - {}", request.getRequestURI());

	  // The whole list is passed in one call, covering one or many deletions.
	  messagingManager.deletePredefinedResponses(predefinedResponseDtos);
	  // 204 is set only once the manager returns without throwing.
	  response.setStatus(HttpServletResponse.SC_NO_CONTENT);    
  }

	public MessagingManager getMessagingManager() {
		return messagingManager;
	}
	public void setMessagingManager(MessagingManager messagingManager) {
		this.messagingManager = messagingManager;
	}
	public EnumManager getEnumManager() {
		return enumManager;
	}
	public void setEnumManager(EnumManager enumManager) {
		this.enumManager = enumManager;
	}

}

/*
 * Lets the UI list transporters, assign one to a location group and delete one by id, each handler
 * logging the request URI and delegating to the transporter manager. Only the listing does any
 * work here: it wraps the manager's list in a TransportersDto so the response is a single object
 * rather than a bare array. The manager is null until setTransporterManager is called, and every
 * handler dereferences it.
 */
package com.evvato.rms.rest.ui.controller.transfer;

import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.transfer.TransporterDto;
import com.evvato.rms.dto.transfer.TransportersDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.transfer.TransporterManager;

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
public class TransporterManagementUiController extends BaseController {
  private Logger log = LoggerFactory.getLogger(getClass());

  private TransporterManager transporterManager;

  @RequestMapping(value = "/getAllTransporters", method = RequestMethod.GET, produces = "application/json")
  public TransportersDto getAllTransporters (HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET (getAllTransporters) - {}", request.getRequestURI());
    // A new wrapper is built for each request and filled with whatever list the manager returns.
    TransportersDto transportersDto = new TransportersDto();

    List<TransporterDto> transporters = transporterManager.getAllTransporters();
    transportersDto.setTransporterList(transporters);

    return transportersDto;
  }

  /**
   * The whole LocationGroupDto is bound from the request body and forwarded. The group the manager
   * returns becomes the JSON response.
   */
  @RequestMapping(value = "/assignTransporterToLocationGroup", method = RequestMethod.POST, produces = "application/json")
  public LocationGroupDto assignTransporterToLocationGroup(@RequestBody LocationGroupDto locationGroupDto,
                                                          HttpServletRequest request, HttpServletResponse response) {
    log.debug("POST (assignTransporterToLocationGroup) - {}", request.getRequestURI());
    return transporterManager.assignTransporterToLocationGroup(locationGroupDto);
  }

  /**
   * The manager's primitive boolean is sent as the JSON body true or false, not as a status-only
   * reply like the 204 used when files are deleted.
   */
  @RequestMapping(value = "/deleteTransporterById/{transporterId}", method = RequestMethod.DELETE, produces = "application/json")
  public boolean deleteTransporterById (@PathVariable("transporterId") Long transporterId,
                                        HttpServletRequest request, HttpServletResponse response) {
    log.debug("DELETE (deleteTransporterById) - {}", request.getRequestURI());
    return transporterManager.deleteTransporterById(transporterId);
  }

  /*
   * Getter(s) and Setter(s)
   */

  public TransporterManager getTransporterManager() {
    return transporterManager;
  }

  /**
   * Must run before any request is handled, because no handler checks this field for null.
   */
  public void setTransporterManager(TransporterManager transporterManager) {
    this.transporterManager = transporterManager;
  }
}

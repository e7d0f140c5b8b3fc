/*
 * Exposes the auto-staging settings and firmware fetch to the UI as HTTP endpoints, each handler
 * logging the request URI and handing straight off to one of two collaborators. The last-update
 * text and the firmware fetch go to the file manager, while the enabled flag and the schedule read
 * and write go to the configuration manager. Neither collaborator is created here: both stay null
 * until their setters run, and each handler needs its own one set.
 */
package com.evvato.rms.rest.ui.controller.transfer;

import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFilesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.transfer.FileManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AutoStagingUiController extends BaseController {
  private Logger log = LoggerFactory.getLogger(getClass());

  /**
   * Serves the last-update and firmware-download endpoints, and is assigned only through
   * setFileManager.
   */
  private FileManager fileManager;
  /**
   * Serves the enabled-flag and schedule endpoints, and is assigned only through
   * setConfigurationManager.
   */
  private ConfigurationManager configurationManager;
  
  public AutoStagingUiController() {
    log.trace("AutoStagingUiController() constructed");
  }
  
  /**
   * GET and HEAD both map here, and the String returned by the file manager is written directly as
   * the response body.
   */
  @RequestMapping(value = "/getAutoStageLastUpdate", method = { RequestMethod.GET, RequestMethod.HEAD }) 
  public String getAutoStageLastUpdate (HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET/HEAD (getAutoStageLastUpdate) - {}", request.getRequestURI());
    return fileManager.getAutoStageLastUpdate();
  }

  /**
   * The fetch happens inside the file manager, and whatever FirmwareFilesDto it returns is
   * serialised as JSON.
   */
  @RequestMapping(value = "/downloadFirmwareFromAmx", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json") 
  public FirmwareFilesDto downloadFirmwareFromAmx (HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET/HEAD (getAutoStageLastUpdate) - {}", request.getRequestURI());
    return fileManager.downloadFirmwareFromAmx();
  }

  /**
   * The primitive boolean from the configuration manager becomes the response body.
   */
  @RequestMapping(value = "/isAutoStagingEnabled", method = { RequestMethod.GET, RequestMethod.HEAD }) 
  public boolean isAutoStagingEnabled (HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET/HEAD (getAutoStageLastUpdate) - {}", request.getRequestURI());
    return configurationManager.isAutoStagingEnabled();
  }

  @RequestMapping(value = "/getAutoStagingSchedule", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json") 
  public DateTimeDto getAutoStagingSchedule (HttpServletRequest request, HttpServletResponse response) throws Exception {
    log.debug("GET/HEAD (getAutoStagingSchedule) - {}", request.getRequestURI());
    return configurationManager.getAutoStagingSchedule();
  }

  /**
   * The JSON body is bound to a DateTimeDto and forwarded as it arrives. The response is whatever
   * DTO the configuration manager returns.
   */
  @RequestMapping(value = "/saveAutoStagingSchedule", method = RequestMethod.POST, produces = "application/json") 
  public DateTimeDto saveAutoStagingSchedule (@RequestBody DateTimeDto schedule, HttpServletRequest request, HttpServletResponse response) throws Exception {
    log.debug("POST (saveAutoStagingSchedule) - {}", request.getRequestURI());
    return configurationManager.saveAutoStagingSchedule(schedule);
  }

  /*
   * Getter(s) and Setter(s)
   */
  
  public FileManager getFileManager() {
    return fileManager;
  }

  public void setFileManager(FileManager fileManager) {
    this.fileManager = fileManager;
  }
  
  public ConfigurationManager getConfigurationManager() {
    return configurationManager;
  }

  public void setConfigurationManager(ConfigurationManager configurationManager) {
    this.configurationManager = configurationManager;
  }
}

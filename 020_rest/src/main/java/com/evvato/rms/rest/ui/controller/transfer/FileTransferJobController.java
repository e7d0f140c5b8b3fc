/*
 * Lets the UI read file transfer jobs and start one, passing each request to the transfer manager
 * in the only field after logging its URI. Reads use GET. Starting a job is a PUT on the job's
 * start sub-path, and it returns the job DTO the manager gives back.
 */
package com.evvato.rms.rest.ui.controller.transfer;

import com.evvato.rms.dto.transfer.ui.FileTransferJobDto;
import com.evvato.rms.dto.transfer.ui.FileTransferJobsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.transfer.RestFileTransferManager;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FileTransferJobController extends BaseController {
  private Logger log = LoggerFactory.getLogger(getClass());

  private RestFileTransferManager fileTransferManager;
  
  public FileTransferJobController() {
    log.trace("FileTransferJobController() constructed");
  }
  
  /**
   * The id is a primitive long, so a path segment that does not parse as a number fails binding
   * before this body runs.
   */
  @RequestMapping(value = "/jobs/{id}", method = RequestMethod.GET, produces = { "application/json", "application/xml" })
  public FileTransferJobDto getFileTransferJob (@PathVariable("id") long jobId, HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET (getFileTransferJob) - {}", request.getRequestURI());
    return fileTransferManager.getFileTransferJob(jobId);
  }

  /**
   * count is optional. When the query parameter is absent it arrives as null and is forwarded as
   * null, leaving the manager to decide what a missing count means.
   */
  @RequestMapping(value = "/jobs", method = RequestMethod.GET, produces = { "application/json", "application/xml" })
  public FileTransferJobsDto getFileTransferJobs (@RequestParam(value = "count", required = false) Long count, HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET (getFileTransferJobs) - {}", request.getRequestURI());
    return fileTransferManager.getFileTransferJobs(count);
  }

  /**
   * Mapped to PUT on /jobs/{id}/start. Any IOException from the manager propagates out of the
   * handler.
   */
  @RequestMapping(value = "/jobs/{id}/start", method = RequestMethod.PUT)
  public FileTransferJobDto startFileTransferJob (@PathVariable("id") long jobId, HttpServletRequest request, HttpServletResponse response) throws IOException {
    log.debug("GET (startFileTransferJob) - {}", request.getRequestURI());
    return fileTransferManager.startFileTransferJob(jobId);
  }

  /*
   * Getter(s) and Setter(s)
   */
  
  public RestFileTransferManager getFileTransferManager() {
    return fileTransferManager;
  }
  
  /**
   * Must be called before any request arrives, since every handler dereferences this field.
   */
  public void setFileTransferManager(RestFileTransferManager fileTransferManager) {
    this.fileTransferManager = fileTransferManager;
  }
}

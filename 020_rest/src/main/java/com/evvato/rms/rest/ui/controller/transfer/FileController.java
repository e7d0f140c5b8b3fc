/*
 * Serves file records over HTTP: lookup of one file by id, a full listing, and deletion of the ids
 * given in one path segment. Each handler logs the URI and delegates to the file manager held in
 * the only field, which is null until setFileManager is called.
 */
package com.evvato.rms.rest.ui.controller.transfer;

import com.evvato.rms.dto.transfer.ui.FileDto;
import com.evvato.rms.dto.transfer.ui.FilesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.transfer.RestFileManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FileController extends BaseController {
  private Logger log = LoggerFactory.getLogger(getClass());

  private RestFileManager fileManager;
  
  public FileController() {
    log.trace("FileController() constructed");
  }
  
  /**
   * The boxed Long path variable goes to the manager unchanged. JSON or XML is chosen from the
   * types the request accepts.
   */
  @RequestMapping(value = "/files/{fileId}", method = {RequestMethod.GET, RequestMethod.HEAD}, produces = { "application/json", "application/xml" })
  public FileDto getFile (@PathVariable("fileId") Long fileId, HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET/HEAD (getFile) - {}", request.getRequestURI());
    return fileManager.getFile(fileId);
  }
  
  @RequestMapping(value = "/files", method = {RequestMethod.GET, RequestMethod.HEAD}, produces = { "application/json", "application/xml" })
  public FilesDto getAllFiles (HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET/HEAD (getFile) - {}", request.getRequestURI());
    return fileManager.getAllFiles();
  }
  
  /**
   * This handler shares the /files/{...} pattern with getFile but is mapped only for DELETE. The
   * segment arrives as raw text, and its format is left to deleteFiles.
   */
  @RequestMapping(value = "/files/{fileIds}", method = RequestMethod.DELETE)
  public void deleteFiles (@PathVariable("fileIds") String fileIds, HttpServletRequest request, HttpServletResponse response) {
    log.debug("DELETE (deleteFiles) - {}", request.getRequestURI());
    fileManager.deleteFiles(fileIds);
    // The 204 is set only after deleteFiles returns. If deleteFiles throws, this line is skipped.
    response.setStatus(HttpServletResponse.SC_NO_CONTENT);
  }
  
  /*
   * Getter(s) and Setter(s)
   */
  
  public RestFileManager getFileManager() {
    return fileManager;
  }
  
  public void setFileManager(RestFileManager fileManager) {
    this.fileManager = fileManager;
  }
}

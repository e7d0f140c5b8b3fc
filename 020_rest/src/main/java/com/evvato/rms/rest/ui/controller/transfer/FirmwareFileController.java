/*
 * Manages firmware files for the UI: listing and lookup, uploading, streaming a stored file back,
 * finding matching devices, and creating transfer jobs for them. An upload is written to a fresh
 * directory under the JVM temp directory, handed to the file manager by directory and name, and
 * then removed. A download takes the coordinates held on the file record and resolves them through
 * a repository manager built per request from the shared repository context. The collaborators are
 * assigned through setters and are null until then.
 */
package com.evvato.rms.rest.ui.controller.transfer;

import com.evvato.rms.dto.transfer.ui.FileDto;
import com.evvato.rms.dto.transfer.ui.FileTransferJobDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFileDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFilesDto;
import com.evvato.rms.dto.transfer.ui.MatchingDevicesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.transfer.RestFileManager;
import com.evvato.rms.service.transfer.RestFileTransferManager;
import com.evvato.rms.service.transfer.RestMatchingDeviceManager;
import com.evvato.update.repository.RepositoryContext;
import com.evvato.update.repository.RepositoryManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.eclipse.aether.resolution.ArtifactResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FirmwareFileController extends BaseController {
  private Logger log = LoggerFactory.getLogger(getClass());
  
  /**
   * Holds java.io.tmpdir with a trailing separator. It is fixed once in the constructor and read
   * by each upload.
   */
  private String tempDirectory;
  /**
   * Shared by the RepositoryManager that each download creates.
   */
  private RepositoryContext repositoryContext;
  private RestFileManager fileManager;
  private RestFileTransferManager fileTransferManager;
  private RestMatchingDeviceManager restMatchingDeviceManager;
  
  public FirmwareFileController() {
    log.trace("FirmwareFileController() constructed");
    tempDirectory = System.getProperty("java.io.tmpdir");
    
    // The separator lets uploads append a name directly: a tmpdir of /tmp becomes /tmp/, so a UUID
    // gives /tmp/<uuid> rather than /tmp<uuid>.
    if (!tempDirectory.endsWith(File.separator))
      tempDirectory += File.separator;
    
  }
  
  @RequestMapping(value = "/firmware/{fileId}", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = { "application/json", "application/xml" })
  public FirmwareFileDto getFirmwareFile (@PathVariable("fileId") Long fileId, HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET/HEAD (getFirmwareFile) - {}", request.getRequestURI());
    return fileManager.getFirmwareFile(fileId);
  }
  
  @RequestMapping(value = "/firmware", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = { "application/json", "application/xml" })
  public FirmwareFilesDto getAllFirmwareFiles (HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET/HEAD (getFirmwareFiles) - {}", request.getRequestURI());
    return fileManager.getAllFirmwareFiles();
  }
  
  /**
   * Spring's matching prefers this literal /firmware/updates path over the /firmware/{fileId}
   * pattern, so "updates" never reaches getFirmwareFile.
   */
  @RequestMapping(value = "/firmware/updates", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = { "application/json", "application/xml" })
  public FirmwareFilesDto getFirmwareFileUpdates (HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET/HEAD (getFirmwareFileUpdates - {}", request.getRequestURI());
    return fileManager.getFirmwareFileUpdates();
  }
  
  /**
   * Expects a multipart field named file.
   */
  @RequestMapping(value = "/firmware", method = RequestMethod.POST, produces = { "application/json", "application/xml" })
  public FileDto handleFirmwareUpload (@RequestParam("file") Part part, HttpServletRequest  request, HttpServletResponse response) throws IOException {
    log.debug("POST (handleFirmwareUpload) - {}", request.getRequestURI());

    // Save the file out...
    
    String tempStorageDirectory = tempDirectory + UUID.randomUUID().toString();
    
    Path tempPath = Paths.get(tempStorageDirectory);
    // createDirectory fails if the path already exists or its parent is missing, so nothing is
    // written until this directory exists.
    Files.createDirectory(tempPath);
    
    // getFileName reduces the name to its last path component, which keeps the written file inside
    // the new directory.
    String zipFileName = getFileName(part);
    String fullZipFileName = tempStorageDirectory + File.separator + zipFileName;
    Path pathToZip = Paths.get(fullZipFileName);
    
    try { 
      log.trace("Saving uploaded file to {}", fullZipFileName);
      // The container writes the uploaded part to this absolute path, and the file manager then
      // receives the directory and name.
      part.write(fullZipFileName);
      
      // The returned FileDto becomes the response body. The finally block still runs first and
      // removes the temporary copy.
      return fileManager.saveFirmwareFile(tempStorageDirectory, zipFileName);
    } catch (IOException ex) {
      // The exception is logged and rethrown unchanged, so the caller still sees the IOException
      // from either the write or the save.
      log.error("Failed to save file out to {}!", fullZipFileName);
      
      throw ex;
    } finally {
      // The zip and the part's own storage are removed before the directory because Files.delete
      // throws on a directory that still has anything in it. deleteIfExists tolerates a zip that
      // was never written.
      Files.deleteIfExists(pathToZip);
      part.delete();
      Files.delete(tempPath);
    }
  }
  
  @RequestMapping(value = "/firmware/{id}/content", method = RequestMethod.GET)
  public void handleFirmwareDownload (@PathVariable("id") long id, HttpServletRequest request, HttpServletResponse response) throws Exception {
    log.debug("GET (handleFirmwareDownload) - {}", request.getRequestURI());
    
    // The file record supplies the repository coordinates and the name offered to the client.
    FileDto fileDto = fileManager.getFile(id);
    String groupId = fileDto.getGroupId();
    String artifactId = fileDto.getArtifactId();
    String version = fileDto.getFileVersion();
    String extension = fileDto.getExtension();
    String fileName = fileDto.getName();
    
    RepositoryManager repositoryManager = new RepositoryManager(repositoryContext);
    
    // resolve takes the arguments in the order group, artifact, extension, version, which differs
    // from the order the fields are read above.
    ArtifactResult artifactResult = repositoryManager.resolve(groupId, artifactId, extension, version);
    File downloadFile = artifactResult.getArtifact().getFile();
    // The stream is obtained before the headers are set. This is allowed because nothing has been
    // written to it yet.
    ServletOutputStream outStream = response.getOutputStream();

    response.setContentType("application/octet-stream");
    
    URL url = downloadFile.toURI().toURL();
    response.setHeader("Content-disposition", "attachment; filename=" + fileName);
    
    // Copies in 4096-byte chunks until read returns -1. Only bytesRead bytes of each chunk are
    // written, so a final read of 1000 bytes sends 1000, not 4096. try-with-resources closes the
    // input, while the response stream is flushed but not closed here.
    try (InputStream inStream = url.openStream()) {
      byte[] buffer = new byte[4096];
      int bytesRead = 0;
      while ((bytesRead = inStream.read(buffer)) != -1){
        outStream.write(buffer, 0, bytesRead);
      }
    }
    
    outStream.flush();
  }
  
  @RequestMapping(value = "/firmware/{id}/matchingDevices", method = RequestMethod.GET, produces = { "application/json", "application/xml" })
  public MatchingDevicesDto getMatchingDevices (@PathVariable("id") long id, HttpServletRequest request, HttpServletResponse response) throws Exception {
    log.debug("GET (getMatchingDevices) - {}", request.getRequestURI());
    return restMatchingDeviceManager.getMatchingDevices(id);
  }
  
  /**
   * The path id picks the firmware file and the body lists the devices. Both go to the transfer
   * manager, and its job DTO is returned.
   */
  @RequestMapping(value = "/firmware/{id}/jobs", method = RequestMethod.POST, produces = { "application/json", "application/xml" })
  public FileTransferJobDto createFirmwareFileTransferJob (@PathVariable("id") long id, @RequestBody MatchingDevicesDto matchingDevicesDto, HttpServletRequest request, HttpServletResponse response) {
    log.debug("POST (createFirmwareFileTransferJob) - {}", request.getRequestURI());
    return fileTransferManager.createFirmwareFileTransferJob(id,  matchingDevicesDto);
  }
  
  @RequestMapping(value = "/newFirmwareAvailable", method = RequestMethod.GET, produces = { "application/json", "application/xml" }) 
  public Boolean isNewAmxFirmwareAvailable (HttpServletRequest request, HttpServletResponse response) {
    log.debug("GET (isNewAmxFirmwareAvailable) - {}", request.getRequestURI());
    return fileManager.isNewAmxFirmwareAvailable();
  }

  // Private method(s)...
  
  private String getFileName(Part part) {
    // The part must carry this header, since split is called on it directly.
    String partHeader = part.getHeader("content-disposition");
    
    for (String content :  partHeader.split(";")) {
        if (content.trim().startsWith("filename")) {
            // For example, form-data; name="file"; filename="C:\fw\pkg.zip" matches the third
            // segment and gives C:\fw\pkg.zip, which the next line cuts to pkg.zip. With neither
            // separator present, both lastIndexOf calls give -1, so the whole name is kept.
            String name = content.substring(content.indexOf('=') + 1).trim().replace("\"", "");
            // Keep only the last path component so the upload stays inside the temp directory
            return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        }
    }
    
    // Reached when no segment starts with filename.
    return null;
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
  
  public RepositoryContext getRepositoryContext() {
    return repositoryContext;
  }
  
  /**
   * Needed before any download, since each download builds its RepositoryManager from this value.
   */
  public void setRepositoryContext(RepositoryContext repositoryContext) {
    this.repositoryContext = repositoryContext;
  }
  
  public RestMatchingDeviceManager getRestMatchingDeviceManager() {
    return restMatchingDeviceManager;
  }
  
  public void setRestMatchingDeviceManager(RestMatchingDeviceManager restMatchingDeviceManager) {
    this.restMatchingDeviceManager = restMatchingDeviceManager;
  }
  
  public RestFileTransferManager getFileTransferManager() {
    return fileTransferManager;
  }
  
  public void setFileTransferManager(RestFileTransferManager fileTransferManager) {
    this.fileTransferManager = fileTransferManager;
  }
}

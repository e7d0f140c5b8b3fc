/*
 * Serves firmware files. Metadata lookups go through fileManager. The two download endpoints read
 * the file record from restFileManager and resolve its Maven coordinates through a
 * RepositoryManager built on the shared RepositoryContext. They then stream the resolved local
 * file back as an attachment. The content endpoint uses the record's own extension and name, while
 * the descriptor endpoint resolves the companion artifact with classifier "descriptor" and
 * extension "xml". All collaborators are injected through setters.
 */
package com.evvato.rms.rest.controller.transfer;

import com.evvato.rms.dto.transfer.ui.FileDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFileDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.transfer.RestFileManager;
import com.evvato.update.repository.RepositoryContext;
import com.evvato.update.repository.RepositoryManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.aether.resolution.ArtifactResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class TransporterFirmwareFileController extends BaseController {

	/**
	 * Used by the constructor and the two download handlers. getFirmwareFile logs through the log
	 * field inherited from BaseController instead.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Two separate references of the same type: restFileManager feeds only the download endpoints
	 * and fileManager only getFirmwareFile, so both must be wired.
	 */
	private RestFileManager restFileManager;

	private RestFileManager fileManager;

	private RepositoryContext repositoryContext;

	public TransporterFirmwareFileController() {
		logger.trace("TransporterFileController() object constructed");
	}

	/**
	 * Streams the firmware file content resolved from the artifact repository.
	 *
	 * @param id
	 *            id of the file
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping(value = "/v2/firmware/{id}/content", method = RequestMethod.GET)
	public void downloadFirmwareFile(@PathVariable("id") long id, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.debug("GET (downloadFirmwareFile) - {}", request.getRequestURI());
		FileDto fileDto = restFileManager.getFile(id);
		String groupId = fileDto.getGroupId();
		String artifactId = fileDto.getArtifactId();
		String version = fileDto.getFileVersion();
		String extension = fileDto.getExtension();
		String fileName = fileDto.getName();

		// A fresh RepositoryManager is built for each request; only the RepositoryContext is
		// shared between requests.
		RepositoryManager repositoryManager = new RepositoryManager(repositoryContext);
		ArtifactResult artifactResult = repositoryManager.resolve(groupId, artifactId, extension, version);
		// After resolution the artifact's file is a local file on disk, which serveFileForDownload
		// reads.
		File downloadFile = artifactResult.getArtifact().getFile();
		serveFileForDownload(response, fileName, downloadFile);
	}

	/**
	 * Streams the XML descriptor of the firmware file resolved from the artifact
	 * repository.
	 *
	 * @param id
	 *            id of the file
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping(value = "/v2/firmware/{id}/descriptor", method = RequestMethod.GET)
	public void downloadFirmwareDescriptorFile(@PathVariable("id") long id, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		logger.debug("GET (downloadFirmwareDescriptorFile) - {}", request.getRequestURI());
		FileDto fileDto = restFileManager.getFile(id);
		String groupId = fileDto.getGroupId();
		String artifactId = fileDto.getArtifactId();
		String version = fileDto.getFileVersion();
		String extension = "xml";
		String classifier = "descriptor";
		// For example, "panel-1.2.kit" becomes "panel-1.2-descriptor.xml". Every occurrence of
		// ".kit" is removed, and a name without it simply gets the suffix appended.
		String fileName = fileDto.getName().replace(".kit", "") + "-" + classifier + "." + extension;

		RepositoryManager repositoryManager = new RepositoryManager(repositoryContext);

		// Uses the same group, artifact and version as the content download, and adds the
		// classifier to select the descriptor artifact.
		ArtifactResult artifactResult = repositoryManager.resolve(groupId, artifactId, classifier, extension, version);
		File downloadFile = artifactResult.getArtifact().getFile();
		serveFileForDownload(response, fileName, downloadFile);
	}

	@RequestMapping(value = "/v2/firmware/{fileId}", method = { RequestMethod.GET, RequestMethod.HEAD })
	public FirmwareFileDto getFirmwareFile(@PathVariable("fileId") Long fileId, HttpServletRequest request,
			HttpServletResponse response) {
		log.debug("GET/HEAD (getFirmwareFile) - {}", request.getRequestURI());
		// Goes through fileManager, not the restFileManager used by the download endpoints.
		return getFileManager().getFirmwareFile(fileId);
	}

	private void serveFileForDownload(HttpServletResponse response, String fileName, File downloadFile)
			throws IOException, MalformedURLException {
		// The content type and disposition are set before any byte is written, so they still go
		// out as part of the response headers.
		ServletOutputStream outputStream = response.getOutputStream();
		response.setContentType("application/octet-stream");
		URL url = downloadFile.toURI().toURL();
		response.setHeader("Content-disposition", "attachment; filename=" + fileName);
		// try-with-resources closes the file stream even if a write fails. The servlet output
		// stream is only flushed and is left to the container to close.
		try (InputStream inputStream = url.openStream()) {
			byte[] buffer = new byte[4096];
			int bytesRead = 0;
			// Copies in 4096-byte chunks and writes only the bytes actually read. A 10000-byte
			// file is written as 4096, 4096 and 1808 bytes, and the loop stops when read returns
			// -1.
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		}
		outputStream.flush();
	}

	public RestFileManager getRestFileManager() {
		return restFileManager;
	}

	public void setRestFileManager(RestFileManager restFileManager) {
		this.restFileManager = restFileManager;
	}

	public RepositoryContext getRepositoryContext() {
		return repositoryContext;
	}

	public void setRepositoryContext(RepositoryContext repositoryContext) {
		this.repositoryContext = repositoryContext;
	}

	public RestFileManager getFileManager() {
		return fileManager;
	}

	public void setFileManager(RestFileManager fileManager) {
		this.fileManager = fileManager;
	}

}

/*
 * Serves the file REST API and the auto-staging operations. Lookups go through the DAOs and the
 * assemblers turn the results into DTOs, while uploads and deletions are handed to FileService.
 * downloadFirmwareFromAmx asks the remote web service for the newest firmware of the device ids
 * that queryDistinctDeviceIds returns. It downloads each version the database lacks into its own
 * temporary directory, stages it through autoStageFirmwareFile and stores the run time as an
 * application setting, which getAutoStageLastUpdate later formats. All collaborators and settings
 * are injected through setters, and initialize needs storageDirectory to be set first.
 */
package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.RmsException;
import com.evvato.rms.assembler.transfer.FileAssembler;
import com.evvato.rms.assembler.transfer.FirmwareFileAssembler;
import com.evvato.rms.dao.asset.NetlinxDeviceDao;
import com.evvato.rms.dao.transfer.FileDao;
import com.evvato.rms.dao.transfer.FirmwareFileDao;
import com.evvato.rms.dto.transfer.autostage.FirmwareInformation;
import com.evvato.rms.dto.transfer.autostage.StagedFileDto;
import com.evvato.rms.dto.transfer.ui.FileDto;
import com.evvato.rms.dto.transfer.ui.FilesDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFileDto;
import com.evvato.rms.dto.transfer.ui.FirmwareFilesDto;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.model.transfer.FirmwareFile;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.transfer.FileManager;
import com.evvato.rms.service.transfer.FileService;
import com.evvato.rms.service.transfer.RestFileManager;
import com.evvato.rms.utility.RmsTimeZone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestOperations;

/**
 * Implements both the REST-facing and the configuration-facing interfaces, so one instance serves
 * callers of both role sets declared there.
 */
public class FileManagerImpl implements RestFileManager, FileManager {

	/**
	 * The string /firmware is appended to this value directly, so a trailing slash here yields a
	 * double slash in the query URL.
	 */
	private String webserviceBaseUrl;
	/**
	 * Sent as the id query parameter of the firmware query and left out of the logged URL.
	 */
	private String webServiceToken;
	/**
	 * The JVM temporary directory, always ending in the platform separator so that appending a
	 * UUID names a subdirectory for one download.
	 */
	private String tempDirectory;

	/**
	 * Declare and use the SLF4J {@link Logger}.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * An absolute <b><i>path</i></b> of where on the file system the firmware files will go.
	 */
	private String storageDirectory;

	/**
	 * An instance of the {@link MessageSource}, to facilitate getting messages either from a {@code messages.properties} file or configured "beans" in the
	 * system, by their ID.
	 */
	protected MessageSource messageSource;

	/**
	 * Used both for the firmware query, which maps to FirmwareInformation, and for each binary
	 * download as a byte array.
	 */
	private RestOperations rest;

	/**
	 * Writes one audit record for each staged firmware file, keyed by the new file's id.
	 */
	private Auditor auditor;

	/**
	 * Holds the auto-staging last-updated setting and supplies the application time zone used for
	 * formatting.
	 */
	private ConfigurationService configurationService;

	/**
	 * Stages zips and deletes files; FileService declares both operations REQUIRES_NEW, so each
	 * runs in a transaction of its own.
	 */
	private FileService fileService;

	/**
	 * @see FileDao
	 */
	private FileDao fileDao;

	/**
	 * @see FirmwareFileDao
	 */
	private FirmwareFileDao firmwareFileDao;

	/**
	 * @see NetlinxDeviceDao
	 */
	private NetlinxDeviceDao netlinxDeviceDao;

	/**
	 * @see FileAssembler
	 */
	private FileAssembler fileAssembler;

	/**
	 * @see FirmwareFileAssembler
	 */
	private FirmwareFileAssembler firmwareFileAssembler;

	/**
	 * Constructor
	 */
	public FileManagerImpl () {
		log.trace("FileManagerImpl() constructed");
		// java.io.tmpdir may lack a trailing separator; for example /tmp becomes /tmp/, so
		// appending a UUID later gives /tmp/<uuid> rather than /tmp<uuid>.
		tempDirectory = System.getProperty("java.io.tmpdir");
		if (!tempDirectory.endsWith(File.separator)) {
			tempDirectory += File.separator;
		}
	}

	/**
	 * Makes sure storageDirectory exists as a directory. It must be set before this runs, because
	 * new File(null) throws NullPointerException. A path that already exists but is not a
	 * directory aborts with RmsException.
	 */
	protected void initialize () {
		log.debug("initialize() called.");

		// Create the file storage directory as needed!
		File dir = new File(storageDirectory);
		if (dir.exists()) {
			// If the file storage location is NOT a directory, then well...
			if (!dir.isDirectory()) {
				throw new RmsException("Path already exists but is NOT a directory:  " + storageDirectory);
			}
		} else {
			// mkdirs also creates any missing parent directories. When it returns false, nothing
			// is logged or thrown.
			if (dir.mkdirs()) {
				log.trace("Created the file storage directory:  {}", storageDirectory);
			}
		}
	}

	@Override
	public FileDto getFile (Long fileId) {
		// Looks the file up by id and converts it to a DTO inside the read-only transaction
		// declared on the interface.
		return fileAssembler.assemble(fileDao.findById(fileId, false));
	}

	@Override
	public FilesDto getAllFiles () {
		FilesDto result = new FilesDto();
		// Converts every stored file in the order findAll returns them; an empty store yields an
		// empty FilesDto, not null.
		for (com.evvato.rms.model.transfer.File f : fileDao.findAll()) {
			result.getFiles().add(fileAssembler.assemble(f));
		}
		return result;
	}

	@Override
	public FirmwareFileDto getFirmwareFile (Long fileId) {
		return firmwareFileAssembler.assemble(firmwareFileDao.findById(fileId, false));
	}

	@Override
	public FirmwareFilesDto getAllFirmwareFiles () {
		FirmwareFilesDto result = new FirmwareFilesDto();

		// Same pattern as getAllFiles: each firmware file is assembled, and an empty table gives
		// an empty list.
		for (FirmwareFile ff : firmwareFileDao.findAll()) {
			result.getFiles().add(firmwareFileAssembler.assemble(ff));
		}

		return result;
	}

	/**
	 * Get list of files which have corresponding devices which needs to be updated
	 */
	@Override
	public FirmwareFilesDto getFirmwareFileUpdates () {
		FirmwareFilesDto result = new FirmwareFilesDto();

        // Only firmware files the DAO ties to out-of-date devices are included;
        // isNewAmxFirmwareAvailable uses the same query.
        for (FirmwareFile ff : firmwareFileDao.findByOutOfDateNetlinxDevices()) {
			result.getFiles().add(firmwareFileAssembler.assemble(ff));
		}

		return result;
	}

	@Override
	public FirmwareFileDto saveFirmwareFile (String tempStorageDirectory, String zipFileName) throws IOException {
		// If staging throws, the exception propagates and no audit record is written.
		FirmwareFile ff = fileService.stageFirmwareFile(tempStorageDirectory, zipFileName);

		// The audit is keyed by the staged entity's id, so staging must have assigned one; the
		// label marks this as a manual upload.
		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("upload firmware file", "rmsFileDao"), ff.getId());
		auditor.persistAuditRecord(auditRecord);

		return firmwareFileAssembler.assemble(ff);
	}

	/**
	 * Auto stage firmware using temp files
	 * 
	 * @param tempStorageDirectory
	 * @param zipFileName
	 * @return firmwareFileDto
	 * @throws IOException
	 */
	protected FirmwareFileDto autoStageFirmwareFile (String tempStorageDirectory, String zipFileName) throws IOException {
		// Same steps as saveFirmwareFile, differing only in the audit label. It is on neither
		// interface and is called from downloadFirmwareFromAmx for each downloaded zip.
		FirmwareFile ff = fileService.stageFirmwareFile(tempStorageDirectory, zipFileName);

		Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("auto-stage firmware file", "rmsFileDao"), ff.getId());
		auditor.persistAuditRecord(auditRecord);

		return firmwareFileAssembler.assemble(ff);
	}

	@Override
	public boolean deleteFiles (String fileIds) {

		// A null or empty id string fails fast with MissingDataException.
		if (StringUtils.isEmpty(fileIds))
			throw new MissingDataException(this.messageSource, "File ID");

		boolean result = false;

		int deleteCount = 0;

		// Ids are comma-separated with no spaces, e.g. "3,7" gives 3 and 7. A piece such as " 7",
		// or the empty piece in "3,,7", makes Long.valueOf throw NumberFormatException, which ends
		// the loop. Files deleted before that point stay deleted, because each deleteFile runs in
		// its own transaction.
		String[] ids = fileIds.split(",");

		for (String id : ids) {

			long fileId = Long.valueOf(id);

			com.evvato.rms.model.transfer.File f = fileDao.getById(fileId);

			// Counts only the deletions that FileService reports as successful.
			if (fileService.deleteFile(f))
				deleteCount++;
		}

		// True when at least one file was deleted; for "3,7" with only 7 deleted, deleteCount is 1
		// and the result is true.
		if (deleteCount > 0) {
			result = true;
		} else
			log.debug("No Files to delete.");

		return result;
	}

    @Override
    public boolean isNewAmxFirmwareAvailable () {
        // Any firmware file tied to out-of-date devices counts as an available update; an empty
        // query result gives false.
        if (firmwareFileDao.findByOutOfDateNetlinxDevices().size() > 0)
            return true;
        return false;
    }

    @Override
    public FirmwareFilesDto downloadFirmwareFromAmx () {
        log.info("Attempting to check AMX for new firmware...");
        // Collects only the firmware files staged during this call; it stays empty when nothing is
        // new or every download fails.
        FirmwareFilesDto result = new FirmwareFilesDto();
        try {
            // Query AMX for the latest firmware.
            List<Long> deviceIds = netlinxDeviceDao.queryDistinctDeviceIds();
            // With no device ids the remote service is not called, but the last-updated setting
            // below is still refreshed.
            if (!deviceIds.isEmpty()) {
                String deviceIdString = StringUtils.collectionToCommaDelimitedString(deviceIds);
                // Example: ids 12 and 40 give <base>/firmware?deviceIds=12,40&id=<token>; the
                // token is appended without encoding.
                String firmwareQueryUrl = webserviceBaseUrl + "/firmware?deviceIds=" + deviceIdString + "&id=" + webServiceToken;
                // The token is left out of the logged URL.
                log.debug("Calling AMX for URL {}", webserviceBaseUrl + "/firmware?deviceIds=" + deviceIdString);

                // A connection failure here throws ResourceAccessException, which skips the rest
                // of the method, including the timestamp update.
                FirmwareInformation firmwareInformation = rest.getForObject(firmwareQueryUrl, FirmwareInformation.class);
                for (StagedFileDto latestFF : firmwareInformation.getFirmListVo().getFirmware()) {
                    // Firmware is matched on group id, artifact id and version, and only versions
                    // the database lacks are downloaded.
                    if (!firmwareFileDao.exists(latestFF.getGroupId(), latestFF.getArtifactId(), latestFF.getVersion())) {
                        log.debug("{}/{}/{} needs to be downloaded from AMX and staged into RMS.", latestFF.getGroupId(), latestFF.getArtifactId(), latestFF.getVersion());
                        String firmwareDownloadUrl = latestFF.getUrl();
						String zipFileName = null;
						// Each download gets its own UUID-named directory, so two firmware files
						// with the same name never collide.
						String tempStorageDirectory = tempDirectory + UUID.randomUUID().toString();
						Path tempPath = null;
						try {
							// createDirectory throws if the directory already exists or its parent
							// is missing; that IOException is logged below and this firmware is
							// skipped.
							tempPath = Files.createDirectory(Paths.get(tempStorageDirectory));
							String fname = latestFF.getName();
							// Example: a name of fw_v1 becomes fw_v1.zip, while fw_v1.zip is kept
							// as it is.
							if (!fname.endsWith(".zip")) {
								fname += ".zip";
							}
							File zipFile = new File(tempStorageDirectory,fname);
							// A name such as ../a.zip would resolve outside the temp directory, so
							// it is skipped. The continue still runs the outer finally, which
							// removes the empty directory.
							if (!isInsideDirectory(tempPath, zipFile)) {
								log.error("Firmware file name {} does not resolve inside {}", fname, tempStorageDirectory);
								continue;
							}
							// The file is created before the request, so a failed download leaves
							// an empty file that the finally below deletes.
							try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile)) {
								ResponseEntity<byte[]> responseEntity = rest.getForEntity(firmwareDownloadUrl, byte[].class);
								byte[] fileContent = responseEntity.getBody();
								// zipFileName comes from the Content-Disposition header rather
								// than from the name written to disk, and it is null when the
								// header carries no filename.
								zipFileName = getFileName(responseEntity.getHeaders());
								if (fileContent != null) {
									fileOutputStream.write(fileContent);
									fileOutputStream.flush();
									// The header-supplied name is checked against the temp
									// directory just like the written name, but a null name skips
									// the check and goes straight to staging.
									if (zipFileName != null && !isInsideDirectory(tempPath, new File(tempStorageDirectory, zipFileName))) {
										log.error("Firmware file name {} does not resolve inside {}", zipFileName, tempStorageDirectory);
									} else {
										try {
											// Staging failures are caught and logged for each
											// file, so the remaining firmware entries are still
											// processed.
											result.getFiles().add(autoStageFirmwareFile(tempStorageDirectory, zipFileName));
										} catch (Exception e) {
											log.error("Exception saveFirmwareFile()", e);
										}
									}
								} else {
									log.error("Empty file contents");
								}
							} catch (Exception ex) {
								log.error("Exception download firmware file from AMX({})", ex);
							} finally {
								if (zipFile != null) {
									// The zip is removed once staging has been tried, whatever the
									// outcome, so the directory can be emptied before Files.delete
									// below.
									zipFile.delete();
								}
							}
						} catch (IOException ioException) {
							log.error("Unable to create a temporary directory {}", tempPath, ioException);
						} finally {
							try {
								if (tempPath != null) {
									// Files.delete refuses a directory that is not empty; that
									// failure is only logged and the directory is left behind.
									Files.delete(tempPath);
								}
							} catch (IOException ex) {
								log.error("Unable to delete directory {} ", tempPath, ex);
							}
						}
                    } else {
                        log.debug("{}/{}/{} already exists on the server.", latestFF.getGroupId(), latestFF.getArtifactId(), latestFF.getVersion());
                    }
                }
            }
            // The run time is stored as epoch milliseconds in text form, even when nothing was
            // downloaded. The previous value is read first and passed with the updated setting to
            // saveApplicationSetting.
            ApplicationSetting applicationSetting = configurationService.getApplicationSetting("update.manager.auto.staging.last.updated");
            String oldValue = applicationSetting.getValue();
            applicationSetting.setValue(Long.toString(System.currentTimeMillis()));
            configurationService.saveApplicationSetting(applicationSetting, oldValue);
        } catch (ResourceAccessException ex) {
            // Only ResourceAccessException is caught here. The setting then stays unchanged, and
            // result is returned with whatever was staged before the failure.
            log.error("Unable to access amx.com for firmware downloads!");
        }
        return result;
    }

    @Override
    public String getAutoStageLastUpdate () {
        String result = null;
		// A value of -1 means no run has been recorded, and the method then returns null.
		Long timeInMillis = configurationService.getAutoStagingLastUpdated();

        if (timeInMillis != -1) {
            // Pull and assemble the formatted date.
			Locale userLocale = LocaleContextHolder.getLocale();
            // The result has the shape: medium date, short time, the zone's short name, a dash,
            // then its display name; both formatters follow the user's locale.
            RmsTimeZone tzApp = new RmsTimeZone(configurationService.getApplicationTimeZone().getID());
			// The formatters use the application time zone. tzApp supplies the zone names
			// appended to the text.
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, userLocale);
			DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, userLocale);
			// The formatters default to the JVM zone, so both are switched to the application zone
			// to match the names appended from tzApp.
			TimeZone appZone = TimeZone.getTimeZone(configurationService.getApplicationTimeZone().getID());
			df.setTimeZone(appZone);
			tf.setTimeZone(appZone);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeInMillis);
            result = df.format(calendar.getTime()) + " " + tf.format(calendar.getTime()) + " " + tzApp.getShortName() + " - " + tzApp.getDisplayName();
        }

        return result;
    }

	/**
	 * True only when file resolves strictly below directory after normalizing. For example, base
	 * /tmp/d with ../x.zip becomes /tmp/x.zip and fails. Path.startsWith compares whole name
	 * elements, so /tmp/dx is not inside /tmp/d, and the directory itself is excluded.
	 */
	private boolean isInsideDirectory(Path directory, File file) {
		Path base = directory.toAbsolutePath().normalize();
		Path target = file.toPath().toAbsolutePath().normalize();
		return target.startsWith(base) && !target.equals(base);
	}

	/**
	 * Takes the text after the first '=' of the first Content-Disposition value that mentions
	 * filename, trimmed and with quotes removed. For example, attachment; filename="fw.zip" yields
	 * fw.zip. Returns null when the header or a filename is absent.
	 */
	private String getFileName(HttpHeaders headers) {
		if (headers.get("content-disposition") == null) {
			return null;
		}
		for (String content : headers.get("content-disposition")) {
			if (content.trim().contains("filename")) {
				return content.substring(content.indexOf('=') + 1).trim().replace("\"","");
			}
		}
		return null;
	}

	/**
	 * @return the storageDirectory
	 */
	public String getStorageDirectory () {
		return storageDirectory;
	}

	/**
	 * @param storageDirectory the storageDirectory to set
	 */
	public void setStorageDirectory (String storageDirectory) {
		// initialize reads this value, so it must be set before initialize runs.
		this.storageDirectory = storageDirectory;
	}

	/**
	 * @return the firmwareFileDao
	 */
	public FirmwareFileDao getFirmwareFileDao () {
		return firmwareFileDao;
	}

	/**
	 * @param firmwareFileDao the firmwareFileDao to set
	 */
	public void setFirmwareFileDao (FirmwareFileDao firmwareFileDao) {
		this.firmwareFileDao = firmwareFileDao;
	}

	/**
	 * @return the firmwareFileAssembler
	 */
	public FirmwareFileAssembler getFirmwareFileAssembler () {
		return firmwareFileAssembler;
	}

	/**
	 * @param firmwareFileAssembler the firmwareFileAssembler to set
	 */
	public void setFirmwareFileAssembler (FirmwareFileAssembler firmwareFileAssembler) {
		this.firmwareFileAssembler = firmwareFileAssembler;
	}

	/**
	 * @return the messageSource
	 */
	public MessageSource getMessageSource () {
		return messageSource;
	}

	/**
	 * @param messageSource the messageSource to set
	 */
	public void setMessageSource (MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * @return the fileDao
	 */
	public FileDao getFileDao () {
		return fileDao;
	}

	/**
	 * @param fileDao the fileDao to set
	 */
	public void setFileDao (FileDao fileDao) {
		this.fileDao = fileDao;
	}

	/**
	 * @return the auditor
	 */
	public Auditor getAuditor () {
		return auditor;
	}

	/**
	 * @param auditor the auditor to set
	 */
	public void setAuditor (Auditor auditor) {
		this.auditor = auditor;
	}

	public void setFileAssembler (FileAssembler fileAssembler) {
		this.fileAssembler = fileAssembler;
	}

	public FileAssembler getFileAssembler () {
		return this.fileAssembler;
	}

	/**
	 * @return the webserviceBaseUrl
	 */
	public String getWebserviceBaseUrl () {
		return webserviceBaseUrl;
	}

	/**
	 * @param webserviceBaseUrl the webserviceBaseUrl to set
	 */
	public void setWebserviceBaseUrl (String webserviceBaseUrl) {
		this.webserviceBaseUrl = webserviceBaseUrl;
	}

	/**
	 * @return the rest
	 */
	public RestOperations getRest () {
		return rest;
	}

	/**
	 * @param rest the rest to set
	 */
	public void setRest (RestOperations rest) {
		this.rest = rest;
	}

	/**
	 * @return the configurationService
	 */
	public ConfigurationService getConfigurationService () {
		return configurationService;
	}

	/**
	 * @param configurationService the configurationService to set
	 */
	public void setConfigurationService (ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * @return the netlinxDeviceDao
	 */
	public NetlinxDeviceDao getNetlinxDeviceDao () {
		return netlinxDeviceDao;
	}

	/**
	 * @param netlinxDeviceDao the netlinxDeviceDao to set
	 */
	public void setNetlinxDeviceDao (NetlinxDeviceDao netlinxDeviceDao) {
		this.netlinxDeviceDao = netlinxDeviceDao;
	}

	/**
	 * @return the fileService
	 */
	public FileService getFileService () {
		return fileService;
	}

	/**
	 * @param fileService the fileService to set
	 */
	public void setFileService (FileService fileService) {
		this.fileService = fileService;
	}

	/**
	 * @return the webServiceToken
	 */
	public String getWebServiceToken () {
		return webServiceToken;
	}

	/**
	 * @param webServiceToken the webServiceToken to set
	 */
	public void setWebServiceToken (String webServiceToken) {
		// The value is not validated here and is appended as it stands to every firmware query
		// URL.
		this.webServiceToken = webServiceToken;
	}
}

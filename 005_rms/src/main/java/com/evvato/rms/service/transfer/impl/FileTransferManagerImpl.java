/*
 * Turns stored file transfer jobs into REST-facing DTOs, creates firmware transfer jobs from a
 * list of chosen devices, and starts saved jobs. Creating a job links it to its firmware file,
 * adds one target per device, persists and flushes, and then assembles the result. Starting a job
 * works only from the SAVED status. It groups the job's targets by the transporter each asset is
 * assigned to, writes audit records, and queues one marshalled firmware request on each
 * transporter that has targets. Every collaborator is injected through a setter and must be set
 * before any interface method is called.
 */
package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.assembler.transfer.FileTransferJobAssembler;
import com.evvato.rms.dao.transfer.FileDao;
import com.evvato.rms.dao.transfer.FileTransferJobDao;
import com.evvato.rms.dao.transfer.FirmwareFileDao;
import com.evvato.rms.dao.transfer.TransporterDao;
import com.evvato.rms.dto.transfer.JobDto;
import com.evvato.rms.dto.transfer.TargetDto;
import com.evvato.rms.dto.transfer.ui.FileTransferJobDto;
import com.evvato.rms.dto.transfer.ui.FileTransferJobsDto;
import com.evvato.rms.dto.transfer.ui.MatchingDeviceDto;
import com.evvato.rms.dto.transfer.ui.MatchingDevicesDto;
import com.evvato.rms.enumeration.transfer.FileTransferStatus;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.transfer.File;
import com.evvato.rms.model.transfer.FileTransferJob;
import com.evvato.rms.model.transfer.FileTransferTarget;
import com.evvato.rms.model.transfer.FirmwareFile;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.transfer.TransporterMessage;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.transfer.RestFileTransferManager;
import com.evvato.rms.service.transfer.TransporterService;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.dozer.Mapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.oxm.Marshaller;

/**
 * Implementation of <code>RestFileTransferManager</code>
 */
public class FileTransferManagerImpl implements RestFileTransferManager {

  /**
   * Only the constructor's trace message uses this logger; the other log calls use it too, but it
   * plays no part in any result.
   */
  private Logger log = LoggerFactory.getLogger(getClass());
  private Mapper mapper;
  private Marshaller marshaller;
  private Auditor auditor;
  private AssetService assetService;
  private TransporterService transporterService;
  private FileDao fileDao;
  private FileTransferJobDao fileTransferJobDao;
  private FirmwareFileDao firmwareFileDao;
  private TransporterDao transporterDao;
  private FileTransferJobAssembler fileTransferJobAssembler;


  public FileTransferManagerImpl() {
    log.trace("FileTransferManagerImpl() constructed");
  }

  //----------------------------------------------------------------------------------------------
  // Interface Methods
  //----------------------------------------------------------------------------------------------

  @Override
  public FileTransferJobDto getFileTransferJob(Long jobId) {
    // The job is read with the same flag value used elsewhere in this class, and it is assembled
    // with the profile that includes targets. This is the same shape that startFileTransferJob and
    // createFirmwareFileTransferJob return.
    return fileTransferJobAssembler.assemble(
        fileTransferJobDao.findById(jobId, false), "restFileTransferJobWithTargets");

  }

  /**
   * Returns the job as assembled DTO in every case. The dispatch work runs only when the job is in
   * the SAVED status, so calling this again on a job that has already been started changes nothing
   * and just returns its current state.
   */
  @Override
  @SuppressWarnings("unchecked")
  public FileTransferJobDto startFileTransferJob(Long jobId)
      throws IOException {
    Audit auditRecord = null;
    FileTransferJob job = fileTransferJobDao.findById(jobId, false);
    File file = job.getFile();
    // This status check is the only guard: jobs in any other status skip grouping, auditing,
    // messaging and the flush.
    if (FileTransferStatus.SAVED.equals(job.getFileTransferStatus())) {
      job.setFileTransferStatus(FileTransferStatus.STARTING);
      // Group FileTransferTarget objects by their Transporter.
      Map<Transporter, List<FileTransferTarget>> targetMap = new HashMap<>(5);
      // Every known transporter is put into the map with an empty list first, so the lookup in the
      // next loop finds a list for any transporter that findAll returned.
      List<Transporter> transporters = transporterDao.findAll();
      for (Transporter t : transporters) {
        targetMap.put(t, new ArrayList<>(100));
      }
      for (FileTransferTarget target : job.getTargets()) {
        // A null assignment drops the target from dispatch with only a warning. Such a target
        // keeps whatever status it already had, because only grouped targets are set to STARTING
        // below.
        Transporter t = transporterService.determineTransporterAssignment(target.getAsset());
        if (t != null) {
          targetMap.get(t).add(target);
        } else {
          log.warn("No Transporter found for FileTransferTarget ({})", target.getId());
        }
      }// for (FileTransferTarget target : job.getTargets()) {

      // Audit the fact that we are about to start the job.
      auditRecord = auditor.createAuditRecord(
          new AuditableInfo("start file transfer", "rmsFileTransferJobDao"), jobId);
      // One job-level audit record is written before any transporter message is built, so it is
      // recorded even for a job whose targets all went unassigned.
      auditor.persistAuditRecord(auditRecord);

      for (Transporter t : targetMap.keySet()) {
        List<FileTransferTarget> targets = targetMap.get(t);
        // Transporters with no grouped targets are skipped, so no empty request is ever sent.
        if (targets.size() > 0) {
          log.debug("Transporter ({}, {}) has {} targets for file transfer job ({}, {})",
              t.getId(), t.getName(), targets.size(), job.getId(), job.getName());
          // Only firmware files produce a request; for any other file the grouped targets are
          // logged but receive no status change, audit or message.
          if (file.isFirmwareFile()) {
            // A fresh DTO is built for each transporter, so every request lists only that
            // transporter's targets. For example, 3 targets split 2 and 1 across transporters A
            // and B give A a request with 2 targets and B one with 1.
            JobDto jobDto = mapper.map(job, JobDto.class);
            for (FileTransferTarget target : targets) {
              target.setFileTransferStatus(FileTransferStatus.STARTING);
              jobDto.getTargets().add(mapper.map(target, TargetDto.class));

              // Record an audit for firmware transfer
              AuditableInfo auditInfo = new AuditableInfo("firmware transfer", "");

              // The audit target name joins the entity name and the device's DPS with a single
              // space.
              String targetName = target.getAsset().getEntityName() + " "
                  + target.getAsset().getNetlinxDevice().getDps();
              auditRecord = auditor.createAuditRecord(auditInfo,
                  targetName,
                  target.getAsset().getLocation().getName(),
                  job.getFile().getName());
              auditor.persistAuditRecord(auditRecord);
            }// for (FileTransferTarget target : targets) {

            // Create the firmware transfer message.
            StringWriter sw = new StringWriter(5000);
            // All targets for this transporter are marshalled together, so one request message is
            // queued per transporter, not one per target.
            marshaller.marshal(jobDto, new StreamResult(sw));
            t.addTransporterMessage(
                new TransporterMessage("firmware_transfer_request", sw.toString()));
            log.debug("Sending {} to Transporter ({}, {})", "firmware_transfer_request", t.getId(),
                t.getName());
          } // if (file.isFirmwareFile()) {
        } // if (targets.size() > 0) {
      } // for (Transporter t : targetMap.keySet()) {
      // The flush happens only inside the SAVED branch, after every status change and message
      // addition above has been made.
      fileTransferJobDao.flush();
    } // if (FileTransferStatus.SAVED.equals(job.getFileTransferStatus())) {
    return fileTransferJobAssembler.assemble(job, "restFileTransferJobWithTargets");
  }

  /**
   * Builds a new job named and described from the DTO, copies its upgrade-only flag, and stamps it
   * with the current time. It then links the job to the firmware file and adds one target for each
   * device entry. Duplicate asset ids in the DTO are not merged, so each one becomes its own
   * target.
   */
  @Override
  public FileTransferJobDto createFirmwareFileTransferJob(long firmwareId, MatchingDevicesDto matchingDevicesDto) {
    boolean isUpgradeOnly = matchingDevicesDto.isUpgradeOnly();

    FileTransferJob fileTransferJob = new FileTransferJob();
    FirmwareFile file = getFirmwareFileDao().findById(firmwareId, false);
    fileTransferJob.setName(matchingDevicesDto.getName());
    fileTransferJob.setDescription(matchingDevicesDto.getDescription());
    fileTransferJob.setUpgradeOnly(isUpgradeOnly);
    Date created = new Date();
    fileTransferJob.setCreated(created);
    // The job is attached to the file before it is persisted, so the stored job refers to this
    // firmware file.
    file.addFileTransferJob(fileTransferJob);

    for (MatchingDeviceDto deviceDto : matchingDevicesDto.getDevices()) {
      Asset asset = assetService.getAssetById(deviceDto.getAssetId());
      FileTransferTarget target = new FileTransferTarget();
      target.setAsset(asset);
      fileTransferJob.addFileTransferTarget(target);
    }
    // The returned instance replaces the local reference, so the assembler sees the persisted job.
    // The flush that follows writes it out before the DTO is built.
    fileTransferJob = fileTransferJobDao.makePersistent(fileTransferJob);
    fileTransferJobDao.flush();
    return fileTransferJobAssembler.assemble(fileTransferJob, "restFileTransferJobWithTargets");

  }

  /**
   * Accepts null for the count parameter
   * 
   */
  @Override
  public FileTransferJobsDto getFileTransferJobs(Long count) {
    // A null count selects every job sorted by date. Otherwise the count is narrowed with intValue
    // and passed to the count-limited query.
    List<FileTransferJob> transferJobs = null;
    if (count == null) {
      transferJobs = fileTransferJobDao.findAllTransferJobsSortByDate();
    } else {
      transferJobs = fileTransferJobDao.findTransferJobsByCount(count.intValue());
    }
    FileTransferJobsDto fileTransferJobsDto = new FileTransferJobsDto();
    for (FileTransferJob transferJob : transferJobs) {
      // List entries use the lighter profile without targets, unlike the single-job methods that
      // use the profile with targets.
      fileTransferJobsDto.getJobs().add(
          fileTransferJobAssembler.assemble(transferJob, "restFileTransferJob"));
    }
    return fileTransferJobsDto;
  }

  // ----------------------------------------------------------------------------------------------
  // Getters and Setters
  // ----------------------------------------------------------------------------------------------
  /**
   * @return the auditor
   */
  public Auditor getAuditor() {
    return auditor;
  }

  /**
   * @param auditor the auditor to set
   */
  public void setAuditor(Auditor auditor) {
    this.auditor = auditor;
  }

  /**
   * @return the fileTransferJobDao
   */
  public FileTransferJobDao getFileTransferJobDao() {
    return fileTransferJobDao;
  }

  /**
   * @param fileTransferJobDao the fileTransferJobDao to set
   */
  public void setFileTransferJobDao(FileTransferJobDao fileTransferJobDao) {
    this.fileTransferJobDao = fileTransferJobDao;
  }

  /**
   * @return the fileTransferJobAssembler
   */
  public FileTransferJobAssembler getFileTransferJobAssembler() {
    return fileTransferJobAssembler;
  }

  /**
   * @param fileTransferJobAssembler the fileTransferJobAssembler to set
   */
  public void setFileTransferJobAssembler(FileTransferJobAssembler fileTransferJobAssembler) {
    this.fileTransferJobAssembler = fileTransferJobAssembler;
  }

  /**
   * @return the transporterDao
   */
  public TransporterDao getTransporterDao() {
    return transporterDao;
  }

  /**
   * @param transporterDao the transporterDao to set
   */
  public void setTransporterDao(TransporterDao transporterDao) {
    this.transporterDao = transporterDao;
  }

  /**
   * @return the transporterService
   */
  public TransporterService getTransporterService() {
    return transporterService;
  }

  /**
   * @param transporterService the transporterService to set
   */
  public void setTransporterService(TransporterService transporterService) {
    this.transporterService = transporterService;
  }

  /**
   * @return the fileDao
   */
  public FileDao getFileDao() {
    return fileDao;
  }

  /**
   * @param fileDao the fileDao to set
   */
  public void setFileDao(FileDao fileDao) {
    this.fileDao = fileDao;
  }

  /**
   * @return the mapper
   */
  public Mapper getMapper() {
    return mapper;
  }

  /**
   * @param mapper the mapper to set
   */
  public void setMapper(Mapper mapper) {
    this.mapper = mapper;
  }

  /**
   * @return the marshaller
   */
  public Marshaller getMarshaller() {
    return marshaller;
  }

  /**
   * @param marshaller the marshaller to set
   */
  public void setMarshaller(Marshaller marshaller) {
    this.marshaller = marshaller;
  }

  public FirmwareFileDao getFirmwareFileDao() {
    return firmwareFileDao;
  }

  public void setFirmwareFileDao(FirmwareFileDao firmwareFileDao) {
    this.firmwareFileDao = firmwareFileDao;
  }

  public AssetService getAssetService() {
    return assetService;
  }

  public void setAssetService(AssetService assetService) {
    this.assetService = assetService;
  }
}

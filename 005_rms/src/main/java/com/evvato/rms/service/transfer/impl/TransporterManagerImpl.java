/*
 * Manages transporters: listing, saving, deleting, assigning them to location groups, serving and
 * deleting their queued messages, and folding per-target file transfer reports into an overall job
 * status. Each method loads entities through the DAOs, changes them in place and maps the results
 * to DTOs through the assemblers. Several methods flush before assembling, so the assembled DTO
 * follows the written state. A call to getTransporterMessages also marks the transporter as
 * communicating, takes it off its hotlist and records the call time in the shared lastContact map
 * under the transporter's name. Assignment changes and deletion by id create an audit record
 * before the change and persist it after.
 */
package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.assembler.location.LocationGroupAssembler;
import com.evvato.rms.assembler.transfer.JobStatusAssembler;
import com.evvato.rms.assembler.transfer.TargetStatusAssembler;
import com.evvato.rms.assembler.transfer.TransporterAssembler;
import com.evvato.rms.assembler.transfer.TransporterMessageAssembler;
import com.evvato.rms.dao.asset.AssetFirmwareHistoryDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.transfer.FileTransferJobDao;
import com.evvato.rms.dao.transfer.FileTransferTargetDao;
import com.evvato.rms.dao.transfer.TransporterDao;
import com.evvato.rms.dao.transfer.TransporterMessageDao;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.transfer.JobStatusDto;
import com.evvato.rms.dto.transfer.TargetStatusDto;
import com.evvato.rms.dto.transfer.TransporterDto;
import com.evvato.rms.dto.transfer.TransporterMessagesDto;
import com.evvato.rms.enumeration.transfer.FileTransferStatus;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.transfer.FileTransferJob;
import com.evvato.rms.model.transfer.FileTransferTarget;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.transfer.TransporterMessage;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.transfer.RestTransporterManager;
import com.evvato.rms.service.transfer.TransporterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

@SuppressWarnings("unchecked")
public class TransporterManagerImpl implements TransporterManager, RestTransporterManager {
    private final Logger log = LoggerFactory.getLogger(getClass());

    private MessageSource messageSource;
    private Auditor auditor;
    private HotlistService hotlistService;
    private AssetService assetService;

    private TransporterDao transporterDao;
    private TransporterMessageDao transporterMessageDao;
    private LocationGroupDao locationGroupDao;
    private FileTransferJobDao fileTransferJobDao;
    private FileTransferTargetDao fileTransferTargetDao;
    private AssetFirmwareHistoryDao assetFirmwareHistoryDao;

    private TransporterAssembler transporterAssembler;
    private TransporterMessageAssembler transporterMessageAssembler;
    private LocationGroupAssembler locationGroupAssembler;
    private JobStatusAssembler jobStatusAssembler;
    private TargetStatusAssembler targetStatusAssembler;

    /**
     * Maps a transporter name to the time of its last getTransporterMessages call; it is injected
     * through setLastContact, and each call overwrites the previous entry for that name.
     */
    private ConcurrentMap<String, Date> lastContact;

    public TransporterManagerImpl() {
        log.trace("TransporterManagerImpl() constructed");
    }
    
    @Override
    public List<TransporterDto> getAllTransporters() {
        
        log.trace("Executing method : getAllTransporters() ..." );

        // Every stored transporter is assembled, then the list is sorted by name without regard to
        // case.
        List<TransporterDto> transporterDtoList = new ArrayList<TransporterDto>();
        List<Transporter> transporters = transporterDao.findAll();
        for (Transporter transporter : transporters) {
            TransporterDto transporterDto = transporterAssembler.assemble(transporter);
            transporterDtoList.add(transporterDto);
        }
        
        Collections.sort(transporterDtoList, new Comparator<TransporterDto>() {
            @Override
            public int compare(TransporterDto transporterDto1, TransporterDto transporterDto2) {
                String transporterName1 = transporterDto1.getName();
                String transporterName2 = transporterDto2.getName();
                // Each assembled DTO must have a non-null name, since compareToIgnoreCase on a
                // null receiver throws NullPointerException.
                return transporterName1.compareToIgnoreCase(transporterName2);
            }
        });
        return transporterDtoList;
    }

    @Override
    public LocationGroupDto assignTransporterToLocationGroup(LocationGroupDto locationGroupDto) {
        
        log.trace("Executing method : assignTransporterToLocationGroup(LocationGroupDto)");
        
        Long transporterID = locationGroupDto.getTransporter();
        LocationGroup locationGroup = locationGroupDao.findById(locationGroupDto.getId(), false);
       
        Audit auditRecord = null;
        
        // A null transporter id or -1 both mean "unassign"; any other id assigns that transporter
        // to the group.
        if ( transporterID != null && transporterID.longValue()!= -1){
            Transporter transporter = transporterDao.findById(transporterID, false);
            // The association is changed from the transporter side, through addLocationGroup, not
            // on the group.
            transporter.addLocationGroup(locationGroup);
            auditRecord  = auditor.createAuditRecord(new AuditableInfo("Assign Transporter", "rmsTransporterDao"),
                    transporter.getFriendlyName(), null, "transporter Assigned to  " + locationGroup.getName() + " group." );
        }else{
            // Unassigning goes through the group's current transporter; when the group has none,
            // nothing changes and auditRecord is still null when it is passed on below.
            Transporter transporter = locationGroup.getTransporter();
            
            if (transporter != null) {
                transporter.removeLocationGroup(locationGroup);
                auditRecord = auditor.createAuditRecord(new AuditableInfo("Unassign Transporter", "rmsTransporterDao"),
                        transporter.getFriendlyName(), null, "transporter unassigned from  " + locationGroup.getName() + " group.");
            }
        }

        // The association change is flushed before the DTO is assembled and before the audit
        // record is persisted.
        locationGroupDao.flush();
        
        LocationGroupDto updatedLocationGroupDto = locationGroupAssembler.assemble(locationGroup, "flat");
        
        auditor.persistAuditRecord(auditRecord);
        
        return updatedLocationGroupDto;
    }

    @Override
    public TransporterDto getTransporter(String name) {
        return transporterAssembler.assemble(transporterDao.findByName(name));
    }

    @Override
    public TransporterDto saveTransporter(TransporterDto transporterDto) {
        int transporterCount = -1;
        
        transporterCount = transporterDao.getCount();
        // Only the very first transporter is attached to the default location group; later new
        // transporters are created with no group.
        if (transporterCount == 0) {
            log.debug("Creating a NEW transporter for the first time : {} .", transporterDto.getName());
            LocationGroup locationGroup = locationGroupDao.findDefault();
            
            Transporter transporter = transporterAssembler.assemble(transporterDto);
            // Created and modified are set to the same Date instance, so a fresh transporter shows
            // no modification.
            transporter.setCreated(new Date());
            transporter.setModified(transporter.getCreated());
            transporter.addLocationGroup(locationGroup);
            transporter = transporterDao.makePersistent(transporter);
            transporterDao.flush();
            
            return transporterAssembler.assemble(transporter);
        }
        
        // The name is the key that decides between creating a transporter and updating an existing
        // one.
        Transporter transporter = transporterDao.findByName(transporterDto.getName());
        
        if (transporter == null) {
            log.debug("Creating a NEW transporter: {}", transporterDto.getName());
            transporter = transporterAssembler.assemble(transporterDto);
            transporter.setCreated(new Date());
            transporter.setModified(transporter.getCreated());
            transporter = transporterDao.makePersistent(transporter);
        } else {
            log.debug("Updating existing transporter: {}", transporterDto.getName());
            // An update copies only host and friendly name from the DTO and stamps the modified
            // time; other DTO fields are ignored.
            transporter.setModified(new Date());
            transporter.setHost(transporterDto.getHost());
            transporter.setFriendlyName(transporterDto.getFriendlyName());
        }
        transporterDao.flush();
        return transporterAssembler.assemble(transporter);
    }

    @Override
    public boolean deleteTransporterById(Long transporterId) {
        
        Audit auditRecord = null;
        Transporter transporter = transporterDao.getById(transporterId);
        // A transporter is deleted only when it exists and is not currently communicating; an
        // unknown id or an active transporter returns false with nothing changed.
        if (transporter != null && !transporter.isCommunicationActive()) {
            Set<Hotlist> hotlists = transporter.getHotlists();
            if (hotlists != null && !hotlists.isEmpty()) {
                // Hotlists tied to the transporter are marked for deletion before the transporter
                // itself is deleted.
                hotlistService.markForDeletion(hotlists);
            }
            // The audit record is built before the delete and persisted only after it.
            auditRecord  = auditor.createAuditRecord(new AuditableInfo("Delete Transporter", "rmsTransporterDao"),
                    transporterId.longValue() );
            transporterDao.delete(transporter);
            auditor.persistAuditRecord(auditRecord);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public TransporterMessagesDto getTransporterMessages(String name) {
        // Stays null for an unknown name, so callers get null rather than an empty message list.
        TransporterMessagesDto messages = null;
        Transporter transporter = transporterDao.findByName(name);
        if (transporter != null) {
            messages = new TransporterMessagesDto();
            // Messages are only read here; they stay stored until deleteTransporterMessages
            // removes them by id.
            for (TransporterMessage message : transporter.getTransporterMessages()) {
                messages.getMessageList().add(transporterMessageAssembler.assemble(message));
            }
            // Polling for messages counts as contact: an inactive transporter is switched back to
            // active, its modified time is stamped and it is taken off its hotlist.
            if (!transporter.isCommunicationActive()) {
                transporter.setCommunicationActive(true);
                transporter.setModified(new Date());
                hotlistService.removeTransporterFromHotlist(transporter);
            }
            Date last = new Date();
            lastContact.put(name, last);
            if (log.isInfoEnabled()) {
                // The difference measures how long the put into lastContact took, since last was
                // taken just before it.
                long diff = new Date().getTime() - last.getTime();
                // Only a put slower than 500 ms is logged, and only when info logging is enabled.
                if (diff > 500) {
                    log.info("{} ms elapsed trying to update {} transporterLastContact to Infinispan", diff, name);
                }
            }
        }
        return messages;
    }

    @Override
    public void deleteTransporterMessages(String name, String messageIds) {
        Transporter transporter = transporterDao.findByName(name);
        if (transporter != null) {
            // messageIds is a comma-separated list of numeric ids; for "3,,4" split yields "3", ""
            // and "4", and Long.valueOf("") throws NumberFormatException.
            String[] ids = messageIds.split(",");
            for (String id : ids) {
                TransporterMessage message = transporterMessageDao.getById(Long.valueOf(id));
                // A message is deleted only when it exists and belongs to this transporter;
                // unknown ids and other transporters' messages are skipped without error.
                if (((message != null) && transporter.equals(message.getTransporter()))) {
                    // The message is detached from the transporter's collection before the row is
                    // deleted.
                    transporter.removeTransporterMessage(message);
                    transporterMessageDao.delete(message);
                }
            }
        }
    }

    @Override
    public JobStatusDto updateJobStatusAndTargetStatus(JobStatusDto jobStatusDto) {
        
        long sum = 0;
        FileTransferJob fileTransferJob = fileTransferJobDao.findById(jobStatusDto.getId(), false);
        
        // Each reported target is merged into its stored FileTransferTarget first, so the counts
        // below see the new states.
        for (TargetStatusDto targetDto : jobStatusDto.getTargets()) {
            FileTransferTarget ftTarget = fileTransferTargetDao.findById(targetDto.getTargetId(), false);
            targetStatusAssembler.unsafeMerge(targetDto, ftTarget);
        }
        
        // A job with no targets keeps its status and percentage unchanged, which also keeps the
        // division below from dividing by zero.
        if (fileTransferJob.getTargets().size() > 0) {
            int running = 0;
            int failed = 0;
            int finished = 0;
            int canceled = 0;
            int waiting = 0;
            
            // All of the job's targets are counted, including those absent from this report, which
            // keep their stored state.
            for (FileTransferTarget ftTarget : fileTransferJob.getTargets()) {
                sum += ftTarget.getPercentCompleted();
                
                switch (ftTarget.getFileTransferStatus()) {
                    case RUNNING: {
                        running++;
                        
                        // The start time is stamped only on the first RUNNING report; later
                        // reports keep it.
                        if (ftTarget.getStarted() == null) {
                            ftTarget.setStarted(new Date());
                        }
                        
                        break;
                    }
                    
                    // REBOOTING and VERIFYING count as running but do not stamp a start time.
                    case REBOOTING:
                    case VERIFYING: {
                        running++;
                        
                        break;
                    }
                    
                    case WAITING: {
                        waiting++;
                        
                        break;
                    }
                    
                    case FAILED:
                    case TIMED_OUT: {
                        failed++;
                        
                        // Finish times are stamped once; repeated FAILED, TIMED_OUT, CANCELED or
                        // FINISHED reports keep the first stamp.
                        if (ftTarget.getFinished() == null) {
                            ftTarget.setFinished(new Date());
                        }
                        
                        break;
                    }
                    
                    case CANCELED: {
                        canceled++;
                        
                        if (ftTarget.getFinished() == null) {
                            ftTarget.setFinished(new Date());
                        }
                        
                        break;
                    }
                    
                    case FINISHED: {
                        finished++;
                        
                        // Firmware history is added only on the report that first sets the finish
                        // time, so a repeated FINISHED report adds no second history entry.
                        if (ftTarget.getFinished() == null) {
                            ftTarget.setFinished(new Date());
                            
                            // Add an entry in asset's firmware history
                            Asset asset = ftTarget.getAsset();
                            assetService.addFirmwareHistory(asset, ftTarget);
                        }
                    }
                }
            }
            
            // Job progress is the integer mean of the target percentages; targets at 100, 100 and
            // 50 give 250 / 3 = 83.
            fileTransferJob.setPercentCompleted((int) (sum / fileTransferJob.getTargets().size()));
            
            // Precedence is running, then canceled, then failed, then all finished, then all
            // waiting; one running and one failed target give RUNNING.
            if (running > 0) {
                fileTransferJob.setFileTransferStatus(FileTransferStatus.RUNNING);
                
                if (fileTransferJob.getStarted() == null) {
                    fileTransferJob.setStarted(new Date());
                }
            } else if (canceled > 0) {
                fileTransferJob.setFileTransferStatus(FileTransferStatus.CANCELED);
                
                if (fileTransferJob.getFinished() == null) {
                    fileTransferJob.setFinished(new Date());
                }
            } else if (failed > 0) {
                fileTransferJob.setFileTransferStatus(FileTransferStatus.FAILED);
                
                if (fileTransferJob.getFinished() == null) {
                    fileTransferJob.setFinished(new Date());
                }
            } else if (finished == fileTransferJob.getTargets().size()) {
                fileTransferJob.setFileTransferStatus(FileTransferStatus.FINISHED);
                
                if (fileTransferJob.getFinished() == null) {
                    fileTransferJob.setFinished(new Date());
                }
            } else if (waiting == fileTransferJob.getTargets().size()) {
                fileTransferJob.setFileTransferStatus(FileTransferStatus.WAITING);
            }
        }
        
        // Flushed so the merged target and job changes are written before the status DTO is
        // assembled.
        fileTransferJobDao.flush();
        
        return jobStatusAssembler.assemble(fileTransferJob);
    }

    @Override
    public void deleteTransporter(String name) {
        // Unlike deleteTransporterById, this deletes whatever the communication state and writes
        // no audit record.
        Transporter transporter = transporterDao.findByName(name);
        if (transporter != null) {
            Set<Hotlist> hotlists = transporter.getHotlists();
            if (hotlists != null && !hotlists.isEmpty()) {
                hotlistService.markForDeletion(hotlists);
            }
            transporterDao.delete(transporter);
        }
    }
    
    public ConcurrentMap<String, Date> getLastContact() {
        return lastContact;
    }

    /**
     * Holds the map that getTransporterMessages writes to, so it must be set before that method is
     * called.
     */
    public void setLastContact(ConcurrentMap<String, Date> lastContact) {
        this.lastContact = lastContact;
    }

    public HotlistService getHotlistService() {
        return hotlistService;
    }

    public AssetService getAssetService() {
        return assetService;
    }

    public void setAssetService(AssetService assetService) {
        this.assetService = assetService;
    }

    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public TransporterDao getTransporterDao() {
        return transporterDao;
    }

    public void setTransporterDao(TransporterDao transporterDao) {
        this.transporterDao = transporterDao;
    }

    public TransporterMessageAssembler getTransporterMessageAssembler() {
        return transporterMessageAssembler;
    }

    public void setTransporterMessageAssembler(TransporterMessageAssembler transporterMessageAssembler) {
        this.transporterMessageAssembler = transporterMessageAssembler;
    }

    public TransporterAssembler getTransporterAssembler() {
        return transporterAssembler;
    }

    public void setTransporterAssembler(TransporterAssembler transporterAssembler) {
        this.transporterAssembler = transporterAssembler;
    }

    public TransporterMessageDao getTransporterMessageDao() {
        return transporterMessageDao;
    }

    public void setTransporterMessageDao(TransporterMessageDao transporterMessageDao) {
        this.transporterMessageDao = transporterMessageDao;
    }

    public LocationGroupDao getLocationGroupDao() {
        return locationGroupDao;
    }

    public AssetFirmwareHistoryDao getAssetFirmwareHistoryDao() {
        return assetFirmwareHistoryDao;
    }

    public void setAssetFirmwareHistoryDao(AssetFirmwareHistoryDao assetFirmwareHistoryDao) {
        this.assetFirmwareHistoryDao = assetFirmwareHistoryDao;
    }

    public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
        this.locationGroupDao = locationGroupDao;
    }

    public LocationGroupAssembler getLocationGroupAssembler() {
        return locationGroupAssembler;
    }

    public void setLocationGroupAssembler(LocationGroupAssembler locationGroupAssembler) {
        this.locationGroupAssembler = locationGroupAssembler;
    }

    public FileTransferTargetDao getFileTransferTargetDao() {
        return fileTransferTargetDao;
    }

    public void setFileTransferTargetDao(FileTransferTargetDao fileTransferTargetDao) {
        this.fileTransferTargetDao = fileTransferTargetDao;
    }

    public JobStatusAssembler getJobStatusAssembler() {
        return jobStatusAssembler;
    }

    public void setJobStatusAssembler(JobStatusAssembler jobStatusAssembler) {
        this.jobStatusAssembler = jobStatusAssembler;
    }

    public TargetStatusAssembler getTargetStatusAssembler() {
        return targetStatusAssembler;
    }

    public void setTargetStatusAssembler(TargetStatusAssembler targetStatusAssembler) {
        this.targetStatusAssembler = targetStatusAssembler;
    }

    public FileTransferJobDao getFileTransferJobDao() {
        return fileTransferJobDao;
    }

    public void setFileTransferJobDao(FileTransferJobDao fileTransferJobDao) {
        this.fileTransferJobDao = fileTransferJobDao;
    }

	public Auditor getAuditor() {
		return auditor;
	}

	/**
	 * The auditor builds and persists the records written by assignTransporterToLocationGroup and
	 * deleteTransporterById.
	 */
	public void setAuditor(Auditor auditor) {
		this.auditor = auditor;
	}

    
}

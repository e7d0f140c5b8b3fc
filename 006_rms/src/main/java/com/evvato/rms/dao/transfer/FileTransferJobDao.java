package com.evvato.rms.dao.transfer;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.transfer.FileTransferJob;

import java.util.List;

/**
 * Jobs reference files, so file deletes must clear these references first.
 */
public interface FileTransferJobDao extends GenericDao<FileTransferJob, Long>{
    /**
     * Set file property to null on all FileTransfer Jobs and return number of FileTransferJobs updated
     */
    int nullifyAllFileReferences();

    /** Returns all transfer jobs sorted descending by created date */
    List<FileTransferJob> findAllTransferJobsSortByDate();

    /**
     * Returns only top count transfer jobs
     * @param count maximum number of transfer jobs to return
     */
    List<FileTransferJob> findTransferJobsByCount(int count);
}

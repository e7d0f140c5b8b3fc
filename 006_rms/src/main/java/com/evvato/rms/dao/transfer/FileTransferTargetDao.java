/*
 * Generic data access for FileTransferTarget, with no operations added beyond GenericDao.
 */
package com.evvato.rms.dao.transfer;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.transfer.FileTransferTarget;

public interface FileTransferTargetDao extends GenericDao<FileTransferTarget, Long>{

}

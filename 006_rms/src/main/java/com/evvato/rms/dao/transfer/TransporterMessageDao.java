/*
 * Generic data access for TransporterMessage, with no operations added beyond GenericDao.
 */
package com.evvato.rms.dao.transfer;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.transfer.TransporterMessage;

public interface TransporterMessageDao extends GenericDao<TransporterMessage, Long>{

}

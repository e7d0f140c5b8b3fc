package com.evvato.rms.dao.scheduling;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.scheduling.TrollerMessage;

/**
 * TrollerMessage data access keyed by Long id, with only the generic operations.
 */
public interface TrollerMessageDao extends GenericDao<TrollerMessage, Long> {
  // No need for extra methods here
}

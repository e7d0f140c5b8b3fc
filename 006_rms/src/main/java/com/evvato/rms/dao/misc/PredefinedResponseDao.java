package com.evvato.rms.dao.misc;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.misc.PredefinedResponse;

/**
 * Contract for predefined response-related persistence subsystem
 *  */
public interface PredefinedResponseDao extends GenericDao<PredefinedResponse, Long> {
}

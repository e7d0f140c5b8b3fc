package com.evvato.rms.dao.misc;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.misc.PredefinedResponseOption;

/**
 * Contract for predefined response-related persistence subsystem
 *  */
public interface PredefinedResponseOptionDao extends GenericDao<PredefinedResponseOption, Long> {
}

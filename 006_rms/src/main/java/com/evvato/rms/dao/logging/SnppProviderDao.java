/*
 * Data access contract for SnppProvider entities keyed by Long; it adds no methods.
 */
package com.evvato.rms.dao.logging;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.logging.SnppProvider;

public interface SnppProviderDao extends GenericDao<SnppProvider, Long> {

}

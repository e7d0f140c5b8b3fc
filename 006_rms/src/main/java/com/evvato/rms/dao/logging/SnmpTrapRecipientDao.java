/*
 * Data access contract for SnmpTrapRecipient entities keyed by Long; it adds no methods.
 */
package com.evvato.rms.dao.logging;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.logging.SnmpTrapRecipient;

public interface SnmpTrapRecipientDao extends GenericDao<SnmpTrapRecipient, Long> {

}

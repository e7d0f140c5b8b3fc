/*
 * Data access contract for SmsProvider entities, adding a lookup by name.
 */
package com.evvato.rms.dao.logging;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.logging.SmsProvider;

public interface SmsProviderDao extends GenericDao<SmsProvider, Long> {

    SmsProvider findByName(String name);

}

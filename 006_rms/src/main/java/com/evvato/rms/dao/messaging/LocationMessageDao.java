package com.evvato.rms.dao.messaging;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.messaging.LocationMessage;

/**
 * An interface to define data access methods for the LocationMessage entity. 
 *
 */
public interface LocationMessageDao extends GenericDao<LocationMessage, Long> {
	
}

/*
 * Declares data access for ConnectLinxDescription entities, with a lookup of the description tied
 * to a given ClientGateway.
 */
package com.evvato.rms.dao.client;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ConnectLinxDescription;

public interface ConnectLinxDescriptionDao
		extends GenericDao<ConnectLinxDescription, Long>
{
	ConnectLinxDescription findByClientGateway(ClientGateway cg);
}

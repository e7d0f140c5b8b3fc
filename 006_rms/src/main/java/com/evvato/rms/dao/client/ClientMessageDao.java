/*
 * Declares data access for ClientMessage entities held per ClientGateway: fetching the oldest one,
 * counting them, and listing all of them.
 */
package com.evvato.rms.dao.client;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;

import java.util.List;

public interface ClientMessageDao extends GenericDao<ClientMessage, Long>
{

	ClientMessage findNextByClientGateway(ClientGateway clientGateway);

	int countByClientGateway(ClientGateway clientGateway);

	List<ClientMessage> findAllByClientGateway(ClientGateway clientGateway);

}

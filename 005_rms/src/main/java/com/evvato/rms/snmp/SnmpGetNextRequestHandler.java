/*
 * Spring-transactional RequestHandler for GETNEXT requests, answering a request against the given
 * managed object server.
 */
package com.evvato.rms.snmp;

import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.RequestHandler;
import org.snmp4j.agent.request.Request;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface SnmpGetNextRequestHandler extends RequestHandler {

	void processPdu(Request request, MOServer server);

}

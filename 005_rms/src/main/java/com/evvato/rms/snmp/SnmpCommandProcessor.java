/*
 * Extends the SNMP4J CommandProcessor so that requests are answered by handlers injected through
 * the GET and GETNEXT setters. The constructor clears the handlers the base class installs, and
 * each setter adds its handler back with addPduHandler. processPdu, dispatchCommand and notify log
 * and then delegate to the base class. The worker pool, set through either setter, decides where
 * the base class runs incoming requests.
 */
package com.evvato.rms.snmp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.snmp.CoexistenceInfo;
import org.snmp4j.mp.MPv3;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.WorkerPool;

public class SnmpCommandProcessor extends CommandProcessor implements CommandResponder, NotificationOriginator {

	private Logger logger = LoggerFactory.getLogger(getClass());
	private SnmpGetRequestHandler snmpGetRequestHandler;
	private SnmpGetNextRequestHandler snmpGetNextRequestHandler;

	public SnmpCommandProcessor() {
		// A new local engine ID is generated for each processor built this way.
		this(new OctetString(MPv3.createLocalEngineID()));
	}

	public SnmpCommandProcessor(OctetString contextEngineID) {
		super(contextEngineID);
		logger.debug("constructor");
		// Removes the request handlers the base class installed, so each PDU type is answered by a
		// handler added afterwards.
		super.pduHandler.clear();
	}

	/**
	 * Timeout in milliseconds for requests held in the base class's pending request list.
	 */
	public void setInternalRequestTimeout(int timeoutMillis) {
		logger.debug("!!!!!!!!!!!!!!!!!!!! setInternalRequestTimeout !!!!!!!!!!!!!");
		this.requestList.setTimeout(timeoutMillis);
	}

	public int getInternalRequestTimeout() {
		logger.debug("!!!!!!!!!!!!!!!!!!!! getInternalRequestTimeout !!!!!!!!!!!!!");
		return this.requestList.getTimeout();
	}

	public void processPdu(CommandResponderEvent event) {
		logger.debug("processPdu: {}", event.getPDU().toString());
		super.processPdu(event);
	}


	/**
	 * setWorkerPool and setThreadPool set the same field; when it is non-null the base class hands
	 * request processing to that pool.
	 */
	public void setWorkerPool(WorkerPool threadPool) {
		logger.debug("WORKER POOL NOW ACTIVE (setWorkerPool)");
		this.threadPool = threadPool;
	}

	public Object notify(OctetString context, OID notificationID, TimeTicks sysUpTime, VariableBinding[] vbs) {
		logger.debug("notify OID: {}", notificationID);
		return super.notify(context, notificationID, sysUpTime, vbs);
	}

	protected void dispatchCommand(CommandResponderEvent command, CoexistenceInfo cinfo) {
		logger.debug("dispatchCommand: {}", command.getPDU());
		super.dispatchCommand(command, cinfo);
	}

	/**
	 * Each call appends the handler, so calling it twice registers the same handler twice.
	 */
	public void setSnmpGetRequestHandler(SnmpGetRequestHandler snmpGetRequestHandler) {
		this.snmpGetRequestHandler = snmpGetRequestHandler;
		addPduHandler(this.snmpGetRequestHandler);
	}

	public SnmpGetRequestHandler getSnmpGetRequestHandler() {
		return snmpGetRequestHandler;
	}

	public void setSnmpGetNextRequestHandler(SnmpGetNextRequestHandler snmpGetNextRequestHandler) {
		this.snmpGetNextRequestHandler = snmpGetNextRequestHandler;
		addPduHandler(this.snmpGetNextRequestHandler);
	}

	public SnmpGetNextRequestHandler getSnmpGetNextRequestHandler() {
		return snmpGetNextRequestHandler;
	}

	public WorkerPool getThreadPool() {
		return threadPool;
	}

	public void setThreadPool(WorkerPool threadPool) {
		logger.debug("WORKER POOL NOW ACTIVE (setThreadPool)");
		this.threadPool = threadPool;
	}

}

/*
 * Answers SNMP GETNEXT requests by sending each variable binding to one of five injected MIB
 * request objects, chosen by the table OID prefix the binding's OID starts with. processPdu first
 * moves the request out of its initial phase. It then walks the sub-requests in order and hands
 * each one to the matching object's processNextSubRequest, which produces the next value. OIDs
 * that match no prefix are only logged. The five delegates are plain fields filled in through
 * setters, so each must be wired before an OID under its prefix arrives.
 */
package com.evvato.rms.snmp.impl;

import com.evvato.rms.snmp.SnmpGetNextRequestHandler;
import com.evvato.rms.snmp.mibclasses.SnmpAssetParameterRequest;
import com.evvato.rms.snmp.mibclasses.SnmpAssetParameterThresholdRequest;
import com.evvato.rms.snmp.mibclasses.SnmpAssetRequest;
import com.evvato.rms.snmp.mibclasses.SnmpClientGatewayRequest;
import com.evvato.rms.snmp.mibclasses.SnmpLocationRequest;

import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.PDU;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.request.Request;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.agent.request.SubRequestIterator;
import org.snmp4j.smi.OID;

public class SnmpGetNextRequestHandlerImpl implements SnmpGetNextRequestHandler {
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Each of the five delegates is null until its setter runs; processPdu calls it without a null
     * check, so an OID under its prefix arriving first throws NullPointerException.
     */
    private SnmpClientGatewayRequest snmpClientGatewayRequest;
    private SnmpLocationRequest snmpLocationRequest;
    private SnmpAssetRequest snmpAssetRequest;
    private SnmpAssetParameterRequest snmpAssetParameterRequest;
    private SnmpAssetParameterThresholdRequest snmpAssetParameterThresholdRequest;


    public SnmpGetNextRequestHandlerImpl() {
        logger.trace("constructor");
    }

    /**
     * Returns true only for PDU.GETNEXT, so this handler claims no other PDU type.
     */
    public boolean isSupported(int pduType) {
        logger.trace("GETNEXT isSupported: {}",(pduType == PDU.GETNEXT));
        return (pduType == PDU.GETNEXT);
    }

    @Override
    public void processPdu(Request request, MOServer server) {
        logger.debug("processPdu: {}",request);
        // Runs before iteration so the request has left PHASE_INIT before any sub-request is
        // touched.
        initRequestPhase(request);
        try {
            SubRequestIterator it = (SubRequestIterator) request.iterator();
            logger.debug("number of subrequests: {}",request.size());

            while (it.hasNext()) {
                SubRequest sreq = (SubRequest) it.next();
                OID requestOid = sreq.getVariableBinding().getOid();

                // The first prefix that matches wins, so the order of these tests decides the
                // route for an OID that starts with more than one of the prefixes.
                if(requestOid.startsWith(SnmpClientGatewayRequest.oidClientGateway)){
                    snmpClientGatewayRequest.processNextSubRequest(sreq);
                } else if(requestOid.startsWith(SnmpLocationRequest.oidLocation)){
                    snmpLocationRequest.processNextSubRequest(sreq);
                } else if(requestOid.startsWith(SnmpAssetRequest.oidAsset)){
                    snmpAssetRequest.processNextSubRequest(sreq);
                } else if(requestOid.startsWith(SnmpAssetParameterRequest.oidAssetParameter)){
                    snmpAssetParameterRequest.processNextSubRequest(sreq);
                } else if(requestOid.startsWith(SnmpAssetParameterThresholdRequest.oidAssetParameterThreshold)){
                    snmpAssetParameterThresholdRequest.processNextSubRequest(sreq);
                } else {
                    // An OID outside all five tables only produces a debug line; this handler
                    // gives the sub-request no value and no status change.
                    logger.debug("unknownOid: {}",requestOid);
                }

            }
        } catch (NoSuchElementException nsex) {
            // A NoSuchElementException from the iterator or a delegate ends the loop at once, so
            // later sub-requests are skipped and the whole request gets genErr. The stack trace is
            // logged only when debug is enabled; the short error line below is always logged.
            if(logger.isDebugEnabled()){
                logger.error("NoSuchElementException: {}", nsex.getMessage(),nsex);
            }
            logger.error("SubRequest not found");
            request.setErrorStatus(PDU.genErr);
        }
    }

    /**
     * Calling this twice is harmless: after the first call the phase is no longer PHASE_INIT, so
     * the second call moves nothing.
     */
    private static void initRequestPhase(Request request) {
        // Only a request that is not yet in a phase is moved on to the processing phase.
        if (request.getPhase() == Request.PHASE_INIT) {
            request.nextPhase();
        }
    }

    public void setSnmpClientGatewayRequest(SnmpClientGatewayRequest snmpClientGatewayRequest) {
        this.snmpClientGatewayRequest = snmpClientGatewayRequest;
    }

    public SnmpClientGatewayRequest getSnmpClientGatewayRequest() {
        return snmpClientGatewayRequest;
    }

    public void setSnmpLocationRequest(SnmpLocationRequest snmpLocationRequest) {
        this.snmpLocationRequest = snmpLocationRequest;
    }

    public SnmpLocationRequest getSnmpLocationRequest() {
        return snmpLocationRequest;
    }

    public void setSnmpAssetRequest(SnmpAssetRequest snmpAssetRequest) {
        this.snmpAssetRequest = snmpAssetRequest;
    }

    public SnmpAssetRequest getSnmpAssetRequest() {
        return snmpAssetRequest;
    }

    public void setSnmpAssetParameterRequest(SnmpAssetParameterRequest snmpAssetParameterRequest) {
        this.snmpAssetParameterRequest = snmpAssetParameterRequest;
    }

    public SnmpAssetParameterRequest getSnmpAssetParameterRequest() {
        return snmpAssetParameterRequest;
    }

    public void setSnmpAssetParameterThresholdRequest(SnmpAssetParameterThresholdRequest snmpAssetParameterThresholdRequest) {
        this.snmpAssetParameterThresholdRequest = snmpAssetParameterThresholdRequest;
    }

    public SnmpAssetParameterThresholdRequest getSnmpAssetParameterThresholdRequest() {
        return snmpAssetParameterThresholdRequest;
    }
}

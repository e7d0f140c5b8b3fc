/*
 * Answers SNMP GET and GETNEXT requests for the client gateway group of the RMS MIB, using gateway
 * records read through the ClientGatewayDao, which has to be set through its setter before any
 * request arrives. A table cell OID is the 13-part entry OID, then a column number at index 13,
 * then a gateway id at index 14. processSubRequest serves the gateway count scalar or a single
 * cell. processNextSubRequest asks getClientGateways for the current and following gateway and
 * rewrites the OID to the next cell. Both end in processRequest, which turns a column number into
 * the binding's value.
 */
package com.evvato.rms.snmp.mibclasses;

import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.model.client.ClientGateway;

import java.util.List;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.springframework.transaction.annotation.Transactional;

public class SnmpClientGatewayRequest {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private ClientGatewayDao clientGatewayDao;
	
	// ---------------------------------------------
	// RMS-MIB-ClientGateway  OID definitions
	// ---------------------------------------------
	 
	 public static final OID oidClientGatewayNumber = new OID(new int[] { 1,3 ,6 ,1 ,4 ,1 ,8942 ,2 ,1 ,2 ,1 ,1 ,0 }); 
	
	
	// clientgateway enumerations textual conventions 
	 public final static class ClientGatewayProtocolEnum { 
		 /**
		  * Numbers for the protocol column. processRequest sends the ordinal of the gateway's
		  * protocol enum constant, so the number sent follows that enum's declaration order.
		  */
		 public final static int legacyProtocol      = 0; 
		 public final static int rms4Protocol      = 1; 
	 } 

	
	 public static final OID oidClientGateway = new OID(new int[] { 1,3 ,6 ,1 ,4 ,1 ,8942 ,2 ,1 ,2 ,1 }); 
	 /**
	  * Every cell OID starts with this entry, which has 13 sub-ids (indices 0 to 12). That puts
	  * the column at index 13 and the row id at index 14, the positions the methods below read and
	  * set.
	  */
	 public static final OID oidClientGatewayEntry = new OID(new int[] { 1,3 ,6 ,1 ,4 ,1 ,8942 ,2 ,1 ,2 ,1 ,2 ,1 }); 
	  public static final OID oidClientGatewayIndex = new OID(new int[] { 1,3 ,6 ,1 ,4 ,1 ,8942 ,2 ,1 ,2 ,1 ,2 ,1 ,1 }); 
	
	 // import identifier SNMPv2-TC    
	 public static final String tcModuleSNMPv2Tc     = "SNMPv2-TC";
	
	 public static final  String tcDefDisplayString  = "DisplayString";
	 
	 // ---------------------------------------------
	 // Column names
	 // ---------------------------------------------
	 
	 public final static int colClientGatewayID   		   = 1;
	 public final static int colClientGatewayClientUID 		= 2;
	 public final static int colClientGatewayName         	= 3;
	 public final static int colClientGatewayIPAddress      = 4;
	 public final static int colClientGatewayProtocol       = 5;
	 public final static int colClientGatewayProtocolVersion = 6;
	 public final static int colClientGatewayMACAddress     = 7;
	 public final static int colClientGatewaySDKVersion     = 8;
	 public final static int colClientGatewayLocationID     = 9;
	 /**
	  * Highest column number; when a GETNEXT walk has reached it, processNextSubRequest wraps back
	  * to column 1.
	  */
	 private final static int columnCount = 9;
	
	// ---------------------------------------------
	// Constructor
	// ---------------------------------------------
	
	public SnmpClientGatewayRequest() {
		logger.trace("constructor");
	}
	
	// ---------------------------------------------
	// Methods
	// ---------------------------------------------
	
	public SubRequest processRequest(SubRequest sreq, ClientGateway clientGateway) {
		// The column defaults to 1 when the OID stops before index 13, as when a walk starts at
		// the entry OID. The catch then appends that 1, so the binding's OID names column 1.
		Integer variableIndex = 1;
        try {
        	variableIndex = sreq.getVariableBinding().getOid().get(13);	
        }
        catch (ArrayIndexOutOfBoundsException aioobex) {
        	sreq.getVariableBinding().getOid().append(variableIndex);	
        	logger.trace("no var specified must be walking table!");
        }
      
		// For columns 6 to 9 a null field sets nothing, so the binding keeps whatever variable it
		// already held.
		switch (variableIndex) {
			case colClientGatewayID:
				sreq.getVariableBinding().setVariable(new Integer32( (int) clientGateway.getId() ));
				break;
			case colClientGatewayClientUID:
				sreq.getVariableBinding().setVariable(new OctetString(clientGateway.getClientUid()));
				break;
			case colClientGatewayName:
				sreq.getVariableBinding().setVariable(new OctetString(clientGateway.getName()));
				break;
			case colClientGatewayIPAddress:
				sreq.getVariableBinding().setVariable(new IpAddress(clientGateway.getIpAddress()));
				break;
			case colClientGatewayProtocol:
				sreq.getVariableBinding().setVariable(new Integer32(clientGateway.getClientCommunicationProtocol().ordinal()));
				break;
			case colClientGatewayProtocolVersion:
				if (clientGateway.getClientCommunicationProtocolVersion() != null) {
					sreq.getVariableBinding().setVariable(new OctetString(clientGateway.getClientCommunicationProtocolVersion()));
				}
				break;
			case colClientGatewayMACAddress:
				if (clientGateway.getMacAddress() != null) {
					sreq.getVariableBinding().setVariable(new OctetString(clientGateway.getMacAddress()));
				}
				break;
			case colClientGatewaySDKVersion:
				if (clientGateway.getRmsSdkVersion() != null) {
					sreq.getVariableBinding().setVariable(new OctetString(clientGateway.getRmsSdkVersion()));
				}
				break;
			case colClientGatewayLocationID:
				if (clientGateway.getLocation() != null) {
					sreq.getVariableBinding().setVariable(new Integer32( (int) clientGateway.getLocation().getId() ));
				}
				break;
		default:
			// A column number outside 1 to 9, such as 0 or 10, leaves the binding unchanged.
			logger.debug("clientgatewayentry: oh dear! vbIdx: {}", variableIndex);
			break;
		}		
		return sreq;
	}
	
	/**
	 * GET handler. The count scalar gets the DAO's count, or 0 when the DAO returns null. A cell
	 * OID is looked up by its row id and filled by processRequest. Whichever branch runs, the
	 * phase is marked complete at the end.
	 */
	@Transactional
	public void processSubRequest(SubRequest sreq) {
		OID requestOid = sreq.getVariableBinding().getOid();
        logger.trace("RequestingOID: {}", requestOid);
		
		if (requestOid.startsWith(oidClientGateway)) {
			// Only the exact count OID matches here, e.g. ...8942.2.1.2.1.1.0; longer OIDs under
			// the group fall through to the entry test.
			if (requestOid.compareTo(oidClientGatewayNumber) == 0) {
				Integer numberOfGateways = clientGatewayDao.numberOfClientGateways();
				logger.debug("found {} client gateways", numberOfGateways);
				if (numberOfGateways != null) {
					sreq.getVariableBinding().setVariable(new Integer32(numberOfGateways));
				}
				else {
					sreq.getVariableBinding().setVariable(new Integer32(0));
				}
			}
			else if (requestOid.startsWith(oidClientGatewayEntry)) {
				ClientGateway clientGateway = null;
				try {
					// The row ID is at position 14.
					int gatewayId = requestOid.get(14);
					clientGateway = clientGatewayDao.findById( (long) gatewayId, false);
					// If findById returns null, this getName call throws, so an unknown id also
					// ends in the catch with the binding unset.
					logger.debug("fetched gateway: {}", clientGateway.getName());
				}
				catch (Exception ex) {
					// Any lookup failure leaves this binding unset.
					logger.debug("clientgatewayentry: exception {}", ex.getMessage());
					clientGateway = null;
				}
				if (clientGateway != null) {
					sreq = processRequest(sreq, clientGateway);
				}
			}
			else  if (requestOid.startsWith(oidClientGatewayIndex)) {
				logger.debug("clientgatewayindex");
			}
		}
		sreq.getStatus().setPhaseComplete(true);
	}

	/**
	 * Returns the current gateway followed by the next one. An OID with 14 sub-ids or fewer has no
	 * row id, so one row is requested from id 0; otherwise two rows are requested from the id at
	 * index 14.
	 */
	@Transactional
	private List<ClientGateway> getClientGateways(OID requestOid) {
		List<ClientGateway> clientGateways = null;
		
        Integer gatewayId = 0;
        int rows = 2;

        if (requestOid.size() <= 14) {
    		// check if this is a grandchild or child
    		rows = 1;
    	}
        else {
        	gatewayId = requestOid.get(14);
        }
		
        clientGateways = clientGatewayDao.findConsecutiveClientGateways(rows, (long) gatewayId.intValue());
		
		// depending upon request method, the results might be different...normalise to give current and next...if possible
		if (clientGateways.size() == 1) {
			// we only have a current, so get the next one
			ClientGateway dummy = new ClientGateway();
			// With one row requested, a blank ClientGateway goes in front so the found gateway
			// sits at index 1 as the "next" one. With two requested but one returned, the
			// following gateway comes from a fresh one-row query from id 0 and is appended.
			if (rows == 1) {
				clientGateways.add(0, dummy);
			}
			else {
				List<ClientGateway> nextCG = clientGatewayDao.findConsecutiveClientGateways(1, 0L);
				if (nextCG.get(0) != null) {
					clientGateways.add(nextCG.get(0));
				}
				else {
					clientGateways.add(dummy);
				}
			}
		}
		
		// An empty list is passed back unchanged; processNextSubRequest answers it with
		// NoSuchElementException.
		return (clientGateways);
	}
    // The NoSuchElementException that ends an empty table is answered by the handler, so it must
    // not mark the request's transaction for rollback.
    @Transactional(noRollbackFor = NoSuchElementException.class)
	public void processNextSubRequest(SubRequest sreq) throws NoSuchElementException {
		
		OID requestOid = sreq.getVariableBinding().getOid();
        logger.trace("processNextSubRequest: {}", requestOid);
        // An OID above the table entry (a walk of the gateway group) goes on from the entry.
        if (!requestOid.startsWith(oidClientGatewayEntry)) {
        	// Any OID outside the entry, including the count scalar, restarts at the bare entry
        	// OID, which has neither column nor row yet.
        	requestOid = new OID(oidClientGatewayEntry);
        	sreq.getVariableBinding().setOid(requestOid);
        }

        List<ClientGateway> clientGateways = getClientGateways(requestOid);
        if (clientGateways.isEmpty()) {
        	throw new NoSuchElementException();
        }
        
        ClientGateway clientGateway = clientGateways.get(0);
        ClientGateway nextClientGateway = clientGateways.get(1);
		// The loop ends once the status reports the request processed; each pass marks the phase
		// complete at its end.
		while (!sreq.getStatus().isProcessed()) {
			Integer variableIndex = 1;
	        try {
	        	variableIndex = requestOid.get(13);	
	        }
	        catch (ArrayIndexOutOfBoundsException aioobex) {
	        	requestOid.append(variableIndex);	
	        	logger.trace("no var specified must be walking table!");
	        }

	        // check if the id is for the next gateway...if so...reset all the table columns 
	        // ...if not...just check if the var index can be incremented
			
	        if (nextClientGateway.getId() > clientGateway.getId()) {
				// reset the column and index 
				sreq = processRequest(sreq, nextClientGateway);
				// Next id higher: the walk stays in the same column and moves to the next row.
				// Example: a walk from the entry OID yields [blank, gateway 5], and column 1 was
				// appended above. If the blank's id is lower than 5, gateway 5's id is set, and 5
				// is appended to the 14-part OID, giving ...2.1.1.5.
				int nextId = (int) nextClientGateway.getId();
				if (requestOid.size() == 15) {
					requestOid.set(14, nextId);
				}
				else {
					requestOid.append(nextId);
				}
				sreq.getVariableBinding().setOid(requestOid);	
			}
			else {
				// assume we shouldn't reset the index
				if (variableIndex >= columnCount) {
					// we need to reset the column
					variableIndex = 0;
				}
				// Next id not higher: the rows have run out for this column, so the walk moves to
				// the next column at the following gateway. For example, column 3 becomes 4, and
				// column 9 wraps to 1. set(14) needs the OID to already carry a row id.
				variableIndex += 1;
				requestOid.set(13, variableIndex);
				requestOid.set(14, (int) nextClientGateway.getId());
				sreq = processRequest(sreq, nextClientGateway);
			}
			sreq.getStatus().setPhaseComplete(true);
		}
	}
	
	// ---------------------------------------------
	// Accessors
	// ---------------------------------------------
	
	public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
		// Every handler reads this DAO, so it has to be set before the first request.
		this.clientGatewayDao = clientGatewayDao;
	}
	
	public ClientGatewayDao getClientGatewayDao() {
		return (this.clientGatewayDao);
	}

}

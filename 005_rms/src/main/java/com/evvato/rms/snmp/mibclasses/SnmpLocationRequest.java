/*
 * Serves SNMP GET and GETNEXT requests for the location group of the RMS MIB, using Location
 * records read through the LocationDao, which has to be set before requests arrive. Cell OIDs are
 * the 13-part entry OID, a column number at index 13 and a location id at index 14.
 * processSubRequest answers the location count or one cell. processNextSubRequest uses
 * getLocations to find the current and following location, rewrites the OID to the next cell and
 * fills it. processRequest maps a column number to the location's value.
 */
package com.evvato.rms.snmp.mibclasses;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.model.location.Location;

import java.util.List;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.springframework.transaction.annotation.Transactional;

public class SnmpLocationRequest {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	// ---------------------------------------------
	// RMS-MIB-Location  OID definitions
	// ---------------------------------------------
	
	
	 
	 public static final OID oidLocationNumber = new OID(new int[] { 1,3 ,6 ,1 ,4 ,1 ,8942 ,2 ,1 ,2 ,2 ,1 ,0 }); 

	
	 public static final OID oidLocation = new OID(new int[] { 1,3 ,6 ,1 ,4 ,1 ,8942 ,2 ,1 ,2 ,2 }); 
	 /**
	  * The entry's 13 sub-ids fix the column at index 13 and the location id at index 14 in every
	  * cell OID.
	  */
	 public static final OID oidLocationEntry = new OID(new int[] { 1,3 ,6 ,1 ,4 ,1 ,8942 ,2 ,1 ,2 ,2 ,2 ,1 }); 
	 public static final OID oidLocationIndex = new OID(new int[] { 1,3 ,6 ,1 ,4 ,1 ,8942 ,2 ,1 ,2 ,2 ,2 ,1, 1 }); 

	
	 // import identifier SNMPv2-TC    
	 public static final String tcModuleSNMPv2Tc     = "SNMPv2-TC";
	
	 public static final  String tcDefDisplayString  = "DisplayString";
			
	 public final static int colLocationID   		   = 1;
	 public final static int colLocationName 		= 2;
	 public final static int colLocationGroup         	= 3;
	 public final static int colLocationMapURL      = 4;
	 
	 public final static int colLocationPrestigeLevel       = 5;
	 public final static int colLocationNumberSeats = 6;
	 public final static int colLocationPhone = 7;
	 /**
	  * Highest column; a GETNEXT walk past column 7 wraps back to column 1.
	  */
	 private final static int columnCount = 7;
	
	private LocationDao locationDao;
	
	
	// ---------------------------------------------
	// Constructor
	// ---------------------------------------------
	
	public SnmpLocationRequest() {
		logger.trace("constructor");
	}
	
	// ---------------------------------------------
	// Methods
	// ---------------------------------------------
	
	public SubRequest processRequest(SubRequest sreq, Location location) {
		// With no column at index 13 the default 1 is appended to the binding's OID, so a walk
		// from the entry starts at the id column.
		Integer variableIndex = 1;
        try {
        	variableIndex = sreq.getVariableBinding().getOid().get(13);	
        }
        catch (ArrayIndexOutOfBoundsException aioobex) {
        	sreq.getVariableBinding().getOid().append(variableIndex);	
        	logger.trace("no var specified must be walking table!");
        }
      
		// The group and prestige columns send the name of the related object. The map URL, seats
		// and phone columns set nothing when the field is null.
		switch (variableIndex) {
			case colLocationID:
				sreq.getVariableBinding().setVariable(new Integer32( (int) location.getId() ));
				break;
			case colLocationName:
				sreq.getVariableBinding().setVariable(new OctetString(location.getName()));
				break;
			case colLocationGroup:
				sreq.getVariableBinding().setVariable(new OctetString(location.getLocationGroup().getName()));
				break;
			case colLocationMapURL:
				if (location.getMapUrl() != null) {
					sreq.getVariableBinding().setVariable(new OctetString(location.getMapUrl()));
				}
				break;
			case colLocationPrestigeLevel:
				sreq.getVariableBinding().setVariable(new OctetString(location.getPrestige().getName()));
				break;
			case colLocationNumberSeats:
				if (location.getOccupancy() != null) {
					sreq.getVariableBinding().setVariable(new Integer32(location.getOccupancy()));
				}
				break;
			case colLocationPhone:
				if (location.getPhoneNumber() != null) {
					sreq.getVariableBinding().setVariable(new OctetString(location.getPhoneNumber()));
				}
				break;
		default:
			logger.debug("oh dear! vbIdx: {}", variableIndex);
			break;
		}		
		return sreq;

	}
	
	/**
	 * GET handler: the count scalar gets the DAO's count, or 0 for null, and a cell is looked up
	 * by the id at index 14. Unlike the gateway handler, this one leaves the request status as it
	 * is.
	 */
	@Transactional
	public void processSubRequest(SubRequest sreq) {
		OID requestOid = sreq.getVariableBinding().getOid();

        logger.trace("RequestingOID: {}", requestOid);
        
		if (requestOid.startsWith(oidLocation)) {
			if (requestOid.compareTo(oidLocationNumber) == 0) {
				Integer numberOfLocations = locationDao.numberOfLocations();
				logger.debug("found {} location", numberOfLocations);
				if (numberOfLocations != null) {
					sreq.getVariableBinding().setVariable(new Integer32(numberOfLocations));
				}
				else {
					sreq.getVariableBinding().setVariable(new Integer32(0));
				}
			}
			else if (requestOid.startsWith(oidLocationEntry)) {
				Location location = null;
				try {
					int locationId = requestOid.get(14);
					location = locationDao.findById( (long) locationId, false);
					// A null result from findById makes getName throw, so an unknown id also ends
					// in the catch below.
					logger.debug("fetched location: {}", location.getName());
				}
				catch (Exception ex) {
					logger.debug("locationEntry: exception {}", ex.getMessage());
					// A failed lookup leaves the binding unset.
					location = null;
				}
				if (location != null) {
					// processRequest reads no instance fields, so this fresh instance gives the
					// same result as calling it on this one.
					SnmpLocationRequest locRequest = new SnmpLocationRequest();
					sreq = locRequest.processRequest(sreq, location);
				}
			}
			else  if (requestOid.startsWith(oidLocationIndex)) {
				logger.debug("locationIndex");
			}
		}
	}

	/**
	 * Returns [current, next]. Without an id at index 14, one row is asked for from id 0; with
	 * one, two rows from that id.
	 */
	private List<Location> getLocations(OID requestOid) {
		List<Location> locations = null;
		
        Integer locationId = 0;
        int rows = 2;
		
        if (requestOid.size() <= 14) {
    		// check if this is a grandchild or child
    		rows = 1;
    	}
        else {
        	locationId = requestOid.get(14);
        }
		
        locations = locationDao.findConsecutiveLocations( rows, (long) locationId.intValue());
		
		// depending upon request method, the results might be different...normalise to give current and next...if possible
		
		if (locations.size() == 1) {
			// we only have a current, so get the next one
			Location dummy = new Location();
			// One row found: with one requested, a blank Location is put first so the found one
			// becomes "next". With two requested, the row after it comes from a one-row query from
			// id 0.
			if (rows == 1) {
				locations.add(0, dummy);
			}
			else {
				List<Location> nextLocation = locationDao.findConsecutiveLocations(1, 0L);
				if (nextLocation.get(0) != null) {
					locations.add(nextLocation.get(0));
				}
				else {
					locations.add(dummy);
				}
			}
		}
		
		// An empty list makes processNextSubRequest throw NoSuchElementException.
		return (locations);
	}
    // The NoSuchElementException that ends an empty table is answered by the handler, so it must
    // not mark the request's transaction for rollback.
    @Transactional(noRollbackFor = NoSuchElementException.class)
    public void processNextSubRequest(SubRequest sreq) {
		OID requestOid = sreq.getVariableBinding().getOid();
        logger.trace("processNextSubRequest: {}", requestOid);
        // Only OIDs that sort before the entry are moved onto it. For example, the count OID
        // ...2.2.1.0 sorts before ...2.2.2.1 and restarts the walk at the entry. OIDs after the
        // entry go to getLocations unchanged.
        if (requestOid.compareTo(oidLocationEntry) < 0) {
        	requestOid = new OID(oidLocationEntry);
        	sreq.getVariableBinding().setOid(requestOid);
        }

        List<Location> locations = getLocations(requestOid);
        if (locations.isEmpty()) {
        	throw new NoSuchElementException();
        }
        
        Location location = locations.get(0);
        Location nextLocation = locations.get(1);
        
		// Runs until the status reports processed; each pass marks the phase complete.
		while (!sreq.getStatus().isProcessed()) {
			Integer variableIndex = 1;
	        try {
	        	variableIndex = requestOid.get(13);	
	        }
	        catch (ArrayIndexOutOfBoundsException aioobex) {
	        	requestOid.append(variableIndex);	
	        	logger.trace("no var specified must be walking table!");
	        }

	        // check if the id is for the next location...if so...reset all the table columns 
	        // ...if not...just check if the var index can be incremented
		
			
	        if (nextLocation.getId() > location.getId()) {
				// reset the column and index 
				sreq = processRequest(sreq, nextLocation);
				// Higher next id: same column, next row. For example, from [blank, location 3], a
				// 14-part OID gets 3 appended, giving ...2.2.2.1.1.3 once column 1 has been added.
				int nextId = (int) nextLocation.getId();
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
				// Next id not higher: the walk moves on a column at the following location, and
				// column 7 wraps to 1. set(14) requires an id already at index 14.
				variableIndex += 1;
				requestOid.set(13, variableIndex);
				requestOid.set(14, (int) nextLocation.getId());
				sreq = processRequest(sreq, nextLocation);
			}
			sreq.getStatus().setPhaseComplete(true);
		}
	}
	
	// ---------------------------------------------
	// Accessors
	// ---------------------------------------------

	public LocationDao getLocationDao() {
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao) {
		// Every handler reads this DAO, so it must be set before requests arrive.
		this.locationDao = locationDao;
	}

}

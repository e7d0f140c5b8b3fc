/*
 * Serves SNMP GET and GETNEXT requests for a table of asset parameters. processSubRequest answers
 * the row-count scalar and single cells addressed as entry.column.assetId.parameterId, looking the
 * parameter up by id and letting processRequest fill the cell for that column.
 * processNextSubRequest walks the table column by column: getAssetParameters loads the requested
 * asset and the one after it, getTwoParameters picks the current parameter and its successor in id
 * order, and the walk rewrites the request OID to point at that successor. Both DAOs must be set
 * before either request path runs.
 */
package com.evvato.rms.snmp.mibclasses;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.springframework.transaction.annotation.Transactional;

public class SnmpAssetParameterRequest {
	private Logger logger = LoggerFactory.getLogger(getClass());

	public static final OID oidAssetParameterNumber = new OID(new int[] {1, 3, 6, 1, 4, 1, 8942, 2, 1, 2, 4, 1, 0});
	public static final OID oidAssetParameter = new OID(new int[] {1, 3, 6, 1, 4, 1, 8942, 2, 1, 2, 4});
	/**
	 * The entry OID has 13 elements, so in a cell OID the column sits at index 13, the asset id at
	 * 14 and the parameter id at 15.
	 */
	public static final OID oidAssetParameterEntry = new OID(new int[] {1, 3, 6, 1, 4, 1, 8942, 2, 1, 2, 4, 2, 1});
	public static final OID oidAssetParameterIndex = new OID(new int[] {1, 3, 6, 1, 4, 1, 8942, 2, 1, 2, 4, 2, 1, 1});

	public static final String tcModuleSNMPv2Tc = "SNMPv2-TC";
	public static final String tcDefDisplayString = "DisplayString";

	/**
	 * Column numbers as they appear at OID index 13; processRequest switches on them.
	 */
	public static final int colAssetParameterAssetID = 1;
	public static final int colAssetParameterID = 2;
	public static final int colAssetParameterName = 3;
	public static final int colAssetParameterType = 4;
	public static final int colAssetParameterValue = 5;
	public static final int colAssetParameterCanReset = 6;
	public static final int colAssetParameterResetValue = 7;
	public static final int colAssetParameterTripped = 8;

	private static final int columnCount = 8;
	private AssetDao assetDao;
	private AssetParameterDao assetParameterDao;


	public SnmpAssetParameterRequest(){
		super();
		logger.trace("constructor");
	}

	public SubRequest processRequest(SubRequest sreq, AssetParameter assetParameter){
		// An OID that stops at the entry has no index 13, so the lookup throws and column 1 is
		// appended, making the request read the first column.
		Integer variableIndex = 1;
		try{
			variableIndex = sreq.getVariableBinding().getOid().get(13);		// should identify wich column
		}
		catch (ArrayIndexOutOfBoundsException aioobex){
			sreq.getVariableBinding().getOid().append(variableIndex);
			logger.trace("no var specified must be walking table!");
		}
		switch (variableIndex){
		case colAssetParameterAssetID:
			sreq.getVariableBinding().setVariable(new Integer32((int) assetParameter.getAsset().getId()));
			break;
		case colAssetParameterID:
			sreq.getVariableBinding().setVariable(new Integer32((int) assetParameter.getId()));
			break;
		case colAssetParameterName:
			sreq.getVariableBinding().setVariable(new OctetString(assetParameter.getName()));
			break;
		case colAssetParameterType:
			sreq.getVariableBinding().setVariable(new OctetString(assetParameter.getAssetParameterType().getName()));
			break;
		case colAssetParameterValue:
			// A null value leaves the binding's variable untouched, as does a null reset value
			// below.
			if(assetParameter.getValue()!=null){
				sreq.getVariableBinding().setVariable(new OctetString(assetParameter.getDisplayValue()));
			}
			break;
		case colAssetParameterCanReset:
			if(assetParameter.isAllowReset()){
				sreq.getVariableBinding().setVariable(new Integer32(1));
			}
			else{
				sreq.getVariableBinding().setVariable(new Integer32(0));
			}
			break;
		case colAssetParameterResetValue:
			if(assetParameter.getResetValue()!=null){
				sreq.getVariableBinding().setVariable(new OctetString(assetParameter.getResetDisplayValue()));
			}
			break;
		case colAssetParameterTripped:
			if(assetParameter.determineTrippedThreshold()){
				sreq.getVariableBinding().setVariable(new Integer32(1));
			}
			else{
				sreq.getVariableBinding().setVariable(new Integer32(0));
			}
			break;
		default:
			logger.debug("oh dear! vbIdx: {}",variableIndex);
		}

		return sreq;
	}


	@Transactional
	public void processSubRequest(SubRequest sreq){
		OID requestOid = sreq.getVariableBinding().getOid();

		logger.trace("RequestingOID: {}",requestOid);
		// Only an exact match of the scalar OID takes this branch; anything longer falls to the
		// table checks.
		if(requestOid.compareTo(oidAssetParameterNumber)==0){
			Integer numberOfAssetParameters = assetParameterDao.numberOfAssetParameters();
			logger.debug("found {} assetParameters",numberOfAssetParameters);
			// A null count from the DAO is reported as 0.
			if(numberOfAssetParameters!=null){
				sreq.getVariableBinding().setVariable(new Integer32(numberOfAssetParameters));
			}
			else {
				sreq.getVariableBinding().setVariable(new Integer32(0));
			}
		}

		else if(requestOid.startsWith(oidAssetParameterEntry)){
			// Read outside the try, once the OID is known to hold column, asset id and parameter
			// id.
			if(requestOid.size()<16){
				logger.debug("assetParameterEntry: no row index in {}",requestOid);
				return;
			}
			// Only the parameter id at index 15 selects the row; the asset id at index 14 is not
			// used for the lookup.
			int assetParameterId = requestOid.get(15);
			AssetParameter assetParameter = null;
		try {
			assetParameter = assetParameterDao.findById((long)assetParameterId, false);
			// If findById returns null, getName throws here, and the catch below turns it into a
			// missing row.
			logger.debug("fetched assetParameter: {}",assetParameter.getName());
		}
		catch(Exception ex){
			logger.debug("assetParameterEntry: exception {}",ex.getMessage());
			// A failed lookup leaves the request with no variable set.
			assetParameter = null;
		}
		if(assetParameter!=null){
			SnmpAssetParameterRequest paramRequest = new SnmpAssetParameterRequest();
			sreq = paramRequest.processRequest(sreq, assetParameter);
		}
		}
		else if(requestOid.startsWith(oidAssetParameterIndex)){
			logger.debug("assetParameterIndex");
		}
	}

	/**
	 * Orders entities by ascending id, so after sorting, position in the list follows id order.
	 */
	public class byId implements Comparator {
	    public int compare(Object uno, Object dos) {
	    	if(((BaseEntity)uno).getId() > ((BaseEntity)dos).getId())
	    		return 1;
	    	else if(((BaseEntity)uno).getId() < ((BaseEntity)dos).getId())
	    		return -1;
	    	else
	    		return 0;
	     }
	}

	/*
	 * When processNextSubRequest is called we need to know the next parameter in the table
	 */
	private List<AssetParameter> getTwoParameters(List<Asset> assets, Long id){
		// Needs at least two assets, the first with at least one parameter. Returns the parameter
		// whose id matches plus the one after it, or the first of the second asset when the match
		// is last. Example: ids 4, 7, 9 and id 7 leave index 2 after the loop, giving [7, 9]; id 9
		// leaves index 3, giving [9, first of the second asset].
		List<AssetParameter> a1parms = new ArrayList<AssetParameter>(assets.get(0).getAssetParameters());
		List<AssetParameter> a2parms = new ArrayList<AssetParameter>(assets.get(1).getAssetParameters());
		List<AssetParameter> parameters = new ArrayList<AssetParameter>(0);
		Collections.sort(a1parms,new byId());
		Collections.sort(a2parms,new byId());
		int index = 0;
		if(id!=0){
			for (AssetParameter parameter : a1parms) {
				index++;
				if(parameter.getId()==id){
					parameters.add(parameter);
					break;
				}
			}
		}
		// On id 0, or an id not found (index then equals the list size), the first parameter
		// becomes current. With id 0 the next is a1parms[1]; with an unfound id the next is the
		// second asset's first parameter.
		if(parameters.size()==0){
			index=index+1;
			parameters.add(a1parms.get(0));
		}
		if(index<a1parms.size()){
			parameters.add(a1parms.get(index));
		}
		else{
			parameters.add(a2parms.get(0));
		}
		return parameters;
	}

	/*
	 * Loads the current and the following asset parameter for the requested OID,
	 * with a dummy asset in front when the walk starts at the table head
	 */
	private List<AssetParameter> getAssetParameters(OID requestOid){
		List<Asset> assets = null;
		Integer assetId = 0;
		// An OID without an asset id (14 elements or fewer) fetches one asset starting from id 0;
		// otherwise two assets starting from the requested asset id.
		int rows = 2;
		if(requestOid.size()<=14)
			rows = 1;
		else {
		assetId = requestOid.get(14);
		}

		// The dummy asset has one parameter so that getTwoParameters can take a first parameter
		// from it without failing.
		Asset dummy = new Asset();
		AssetParameter dummyParm = new AssetParameter();
		dummyParm.setName(Calendar.getInstance().getTime().toString());
		dummy.addAssetParameter(dummyParm);

		assets = assetDao.findConsecutiveAssetsWithParameters(rows, (long) assetId);

		if(assets.size()>=1){
			// Putting the dummy first makes its parameter the current one and the real asset's
			// first parameter the next, so the walk starts at the table head.
			if(rows == 1)
				assets.add(0, dummy);
			else{
				// Appends the asset from a query starting at id 0, so a third asset is always
				// present and a walk past the last asset can wrap to the start.
				List<Asset> nextAsset = assetDao.findConsecutiveAssetsWithParameters(1, 0L);
				if(nextAsset!=null && nextAsset.get(0)!=null){
					assets.add(nextAsset.get(0));
				}
				else {
					assets.add(dummy);
				}
			}
		}
		else {
			// No asset with parameters at or after the requested one: the table has no more rows.
			throw new NoSuchElementException();
		}

		Integer assetParameterId = 0;
		if(requestOid.size()>=16)
			assetParameterId = requestOid.get(15);

		return getTwoParameters(assets, (long) assetParameterId);
	}

	// The NoSuchElementException that ends the table is answered by the handler, so it must not
	// mark the request's transaction for rollback.
	@Transactional(noRollbackFor = NoSuchElementException.class)
	public void processNextSubRequest(SubRequest sreq) throws  NoSuchElementException {
		// A column OID such as entry.3 has 14 elements, no asset id, and is served as the first
		// row of that column.
		OID requestOid = sreq.getVariableBinding().getOid();
		logger.trace("processNextSubRequest: {}",requestOid);
		// An OID before the table entry (a walk of the parameter group) goes on from the entry.
		if(requestOid.compareTo(oidAssetParameterEntry)<0){
			requestOid = new OID(oidAssetParameterEntry);
			sreq.getVariableBinding().setOid(requestOid);
		}

		// Throws NoSuchElementException when no asset with parameters is found, ending the walk
		// through this method's caller.
		List<AssetParameter> assetParameters = getAssetParameters(requestOid);

		AssetParameter assetParameter = assetParameters.get(0);
		AssetParameter nextAssetParameter = assetParameters.get(1);
		while(!sreq.getStatus().isProcessed()){
			Integer variableIndex = 1;
			try{
				// When the OID was reset to the bare entry above, this lookup fails and column 1
				// is appended, as in processRequest.
				variableIndex = requestOid.get(13);		// this will identify wich column
			}
			catch (ArrayIndexOutOfBoundsException aioobex){
				requestOid.append(variableIndex);
				logger.trace("no var specified must be walking table!");
			}

			// The next row is not past the current one in asset and parameter id order, so the
			// column is finished. The walk moves to the next column, and after column 8 it returns
			// to column 1.
			if(nextAssetParameter.getAsset().getId()<assetParameter.getAsset().getId() || (nextAssetParameter.getAsset().getId()==assetParameter.getAsset().getId() && nextAssetParameter.getId()<=assetParameter.getId())){
				if(variableIndex>=columnCount)
					variableIndex=0;
				variableIndex+=1;
				requestOid.set(13, variableIndex);

				requestOid.set(14, (int)nextAssetParameter.getAsset().getId());
				if(nextAssetParameter.getAsset().getId()==assetParameter.getAsset().getId())
					requestOid.set(15, (int)nextAssetParameter.getId());
				else
					requestOid.set(15, (int)nextAssetParameter.getId());
				sreq = processRequest(sreq, nextAssetParameter);
			}
			else {
				// The successor is further on in the same column, so it is reported under the
				// current column number.
				sreq = processRequest(sreq, nextAssetParameter);
				int nextId = (int) nextAssetParameter.getId();
				// Pads the OID to the full 16 elements: a 15-element OID gains the parameter id,
				// and a 14-element one gains the asset id and parameter id, e.g. entry.2 becomes
				// entry.2.5.12.
				if(requestOid.size()==16) {
					requestOid.set(15, nextId);
					requestOid.set(14, (int)nextAssetParameter.getAsset().getId());
				}
				else if (requestOid.size()==15){
					requestOid.append(nextId);
					requestOid.set(14, (int)nextAssetParameter.getAsset().getId());
				}
				else{
					requestOid.append((int) nextAssetParameter.getAsset().getId());
					requestOid.append(nextId);
				}
				sreq.getVariableBinding().setOid(requestOid);
			}
			// Marks this subrequest's phase complete once one value has been set.
			sreq.getStatus().setPhaseComplete(true);
		}
	}

	/**
	 * The DAOs are set through these accessors; processSubRequest uses assetParameterDao and the
	 * next-walk path uses assetDao.
	 */
	public AssetDao getAssetDao() {
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}

	public AssetParameterDao getAssetParameterDao() {
		return assetParameterDao;
	}

	public void setAssetParameterDao(AssetParameterDao assetParameterDao) {
		this.assetParameterDao = assetParameterDao;
	}
}

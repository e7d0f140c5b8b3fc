package com.evvato.rms.snmp.mibclasses;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.springframework.transaction.annotation.Transactional;

/**
 * Serves the asset parameter threshold table. A row OID is the 13-sub-id entry OID followed by the
 * column, asset id, parameter id and threshold id. For example, entry.4.12.30.57 asks for the name
 * of threshold 57 under parameter 30 of asset 12.
 */
public class SnmpAssetParameterThresholdRequest{
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	public static final OID oidAssetParameterThresholdNumber = new OID("1.3.6.1.4.1.8942.2.1.2.5.1.0");
	public static final OID oidAssetParameterThreshold = new OID("1.3.6.1.4.1.8942.2.1.2.5");
	public static final OID oidAssetParameterThresholdEntry = new OID("1.3.6.1.4.1.8942.2.1.2.5.2.1");
	public static final OID oidAssetParameterThresholdIndex = new OID("1.3.6.1.4.1.8942.2.1.2.5.2.1.1");

	public static final String tcModuleSNMPv2Tc = "SNMPv2-TC";
	public static final String tcDefDisplayString = "DisplayString";

	// column sub-ids below common indexes (assetParameterThresholdIndex)
	public static final int colAssetParameterThresholdAssetID = 1;
	public static final int colAssetParameterThresholdAssetParameterID = 2;
	public static final int colAssetParameterThresholdID = 3;
	public static final int colAssetParameterThresholdName = 4;
	public static final int colAssetParameterThresholdEnabled = 5;
	public static final int colAssetParameterThresholdThreshold = 6;
	public static final int colAssetParameterThresholdCompare = 7;
	public static final int colAssetParameterThresholdStatusType = 8;
	public static final int colAssetParameterThresholdTripped = 9;
	
	/**
	 * This is the last column number. A getNext that moves past it wraps back to column 1.
	 */
	private static final int columnCount = 9;
	
	private AssetDao assetDao;
	private AssetParameterThresholdDao assetParameterThresholdDao;
	
	
	public SnmpAssetParameterThresholdRequest(){
		logger.trace("constructor");
	}
	
	/**
	 * Sets the binding's variable from one threshold, using the column at sub-id 13. A column
	 * whose source value is null leaves the variable as it was. Returns the same sub-request.
	 */
	public SubRequest processRequest(SubRequest sreq, AssetParameterThreshold apt){
		Integer vbIdx = 1;
		try{
			// An OID that ends at the entry has no sub-id 13, so this throws and column 1 is
			// appended. A walk that starts at the table therefore begins with the asset id column.
			vbIdx = sreq.getVariableBinding().getOid().get(13);
		}
		catch(ArrayIndexOutOfBoundsException aioobex){
			//aarrgghh: no var specified! must be walking table
			sreq.getVariableBinding().getOid().append(vbIdx);
			logger.trace("no var specified must be walking table!");
		}
		
		switch(vbIdx){
		case colAssetParameterThresholdAssetID:
			sreq.getVariableBinding().setVariable(new Integer32((int)apt.getAssetParameter().getAsset().getId()));
			break;
			
		case colAssetParameterThresholdAssetParameterID:
			sreq.getVariableBinding().setVariable(new Integer32((int)apt.getAssetParameter().getId()));
			break;
			
		case colAssetParameterThresholdID:
			sreq.getVariableBinding().setVariable(new Integer32((int)apt.getId()));
			break;
	
		case colAssetParameterThresholdName:
			sreq.getVariableBinding().setVariable(new OctetString(apt.getName()));
			break;
			
		// Booleans are exported as 1 or 0.
		case colAssetParameterThresholdEnabled:
			if(apt.isEnabled()){
				sreq.getVariableBinding().setVariable(new Integer32(1));
			}
			else{
				sreq.getVariableBinding().setVariable(new Integer32(0));
			}
			break;
			
		case colAssetParameterThresholdThreshold:
			if(apt.getThreshold() != null){
				sreq.getVariableBinding().setVariable(new OctetString(apt.getThreshold()));
			}
			break;
			
		case colAssetParameterThresholdCompare:
			if(apt.getAssetParameterThresholdCompareOperator() != null){
				sreq.getVariableBinding().setVariable(new OctetString(apt.getAssetParameterThresholdCompareOperator().toString()));
			}
			break;
			
		case colAssetParameterThresholdStatusType:
			if(apt.getStatusType() != null){
				sreq.getVariableBinding().setVariable(new OctetString(apt.getStatusType().getName()));
			}
			break;
			
		case colAssetParameterThresholdTripped:
			if(apt.isThresholdTripped()){
				sreq.getVariableBinding().setVariable(new Integer32(1));
			}
			else{
				sreq.getVariableBinding().setVariable(new Integer32(0));
			}
			break;
	
		default:
			logger.debug("oh dear! vbIdx: {}", vbIdx);
			break;
		}

		// return updated sub-request
		return sreq;
	}
	
	@Transactional
	public void processSubRequest(SubRequest sreq){
		/*
		 * get oid from subrequest here
		 * break oid down to the threshold id
		 * fetch assetParameterThreshold from db using this value
		 * check requesting column id and fill-in relevant details from database values
		 */
		OID requestOid = sreq.getVariableBinding().getOid();
		logger.trace("RequestingOID: {}", requestOid);
		
		// Only an exact match counts here, because the scalar count OID ends in .0.
		if(requestOid.compareTo(oidAssetParameterThresholdNumber) == 0){
			// get number of AssetParameterThresholds...
			Integer numberOfAssetParameterThresholds = assetParameterThresholdDao.numberOfAssetParameterThresholds();
			logger.debug("found {} assetParameterThresholds", numberOfAssetParameterThresholds);
			// A null count is reported as 0.
			if(numberOfAssetParameterThresholds != null){
				sreq.getVariableBinding().setVariable(new Integer32(numberOfAssetParameterThresholds));
			}
			else{
				sreq.getVariableBinding().setVariable(new Integer32(0));
			}
		} 
		else if(requestOid.startsWith(oidAssetParameterThresholdEntry)){
			// Sub-id 16 is the threshold id. The asset and parameter ids at 14 and 15 are not
			// checked against the fetched row.

			// If the lookup returns null, getName below throws. The catch then also covers a
			// missing row and leaves the threshold null, so no variable is set.
			AssetParameterThreshold assetParameterThreshold = null;
			try{
				int assetParameterThresholdId = requestOid.get(16);
				assetParameterThreshold = assetParameterThresholdDao.findById((long)assetParameterThresholdId, false);
				logger.debug("fetched assetParameterThreshold: {}", assetParameterThreshold.getName());
			}
			catch(Exception ex){
				//requested Id not found!
				logger.debug("assetParameterThresholdEntry: exception {}", ex.getMessage());
				assetParameterThreshold = null;
			}

			if(assetParameterThreshold != null){
				// processRequest reads no DAO, so a fresh instance without one is enough.
				SnmpAssetParameterThresholdRequest mibRequest = new SnmpAssetParameterThresholdRequest();
				sreq = mibRequest.processRequest(sreq, assetParameterThreshold);
			}
		} 
		else if(requestOid.startsWith(oidAssetParameterThresholdIndex)){
			logger.debug("assetParameterThresholdIndex");
		} 
	}
	
	/**
	 * Orders entities by ascending id. Both arguments must be BaseEntity or the cast throws. The
	 * pairing helpers take "next" from this order.
	 */
	public class byId implements Comparator {
		@Override
		public int compare(Object uno, Object dos) {
			if(((BaseEntity)uno).getId() > ((BaseEntity)dos).getId())
				return 1;
			if(((BaseEntity)uno).getId() < ((BaseEntity)dos).getId())
				return -1;
			return 0;
		}
		
	}
	
	/**
	 * Returns exactly two thresholds: the requested one and its successor. Each of the two
	 * parameters needs at least one threshold, since get(0) is taken from both. Example with
	 * first-parameter ids [4, 7, 9]: request 7 gives [7, 9], request 9 gives [9, first of second
	 * parameter], and request 0 gives [4, 7].
	 */
	private List<AssetParameterThreshold> getTwoParameterThresholds(List<AssetParameter> assetParameters,
			Long assetParmThresholdId) {

		List<AssetParameterThreshold> a1thresholds = new ArrayList(assetParameters.get(0).getAssetParameterThresholds());
		List<AssetParameterThreshold> a2thresholds = new ArrayList(assetParameters.get(1).getAssetParameterThresholds());
		List<AssetParameterThreshold> thresholds = new ArrayList(0);
		Collections.sort(a1thresholds, new byId());
		Collections.sort(a2thresholds, new byId());
		int index = 0;

		// 0 mapped to first threshold in our parameter
		if(assetParmThresholdId != 0){
			// When the loop stops on a match, index is one past it, which is the successor's
			// position.
			for(AssetParameterThreshold apt: a1thresholds){
				index++;
				if(apt.getId() == assetParmThresholdId){
					thresholds.add(apt);
					break;
				}
			}
		}

		// requested id not found: return first
		if(thresholds.size() == 0){
			// If the id is not found, index is reset so the successor is the second entry, or the
			// first of the second parameter: request 5 against [4, 7, 9] gives [4, 7].
			thresholds.add(a1thresholds.get(0));
			index = 1;
		}

		// add one more - next consecutive threshold or from next parameter
		if(index < a1thresholds.size()){
			thresholds.add(a1thresholds.get(index));
		}
		else{
			// next parameter's first threshold
			thresholds.add(a2thresholds.get(0));
		}

		return thresholds;
	}

	/**
	 * Same pairing as getTwoParameterThresholds, applied to the parameters of the first two
	 * assets. Each of those assets needs at least one parameter.
	 */
	private List<AssetParameter> getTwoParameters(List<Asset> assets, Long assetParmId) {

		List<AssetParameter> a1parms = new ArrayList(assets.get(0).getAssetParameters());
		List<AssetParameter> a2parms = new ArrayList(assets.get(1).getAssetParameters());
		List<AssetParameter> parameters = new ArrayList(0);
		Collections.sort(a1parms, new byId());
		Collections.sort(a2parms, new byId());
		int index = 0;

		// 0 mapped to first parameter in our asset
		if(assetParmId != 0){
			for(AssetParameter ap: a1parms){
				index++;
				if(ap.getId() == assetParmId){
					parameters.add(ap);
					break;
				}
			}
		}

		// requested id not found: return first
		if(parameters.size() == 0){
			parameters.add(a1parms.get(0));
			index = 1;
		}

		// add one more - next consecutive param or from next asset
		if(index < a1parms.size()){
			parameters.add(a1parms.get(index));
		}
		else{
			// next assets first param
			parameters.add(a2parms.get(0));
		}

		return parameters;
	}

	
	/**
	 * Builds the current and next threshold for a getNext from the ids in the request OID.
	 */
	private List<AssetParameterThreshold> getAssetParameterThresholds(OID requestOid) {

		List<Asset> assets = null;
		Integer assetId = 0;
		int rows = 2;
		// Without an asset id, only one asset is fetched and a placeholder is put in front of it.
		// The placeholder's single threshold becomes "current" and the first real threshold
		// becomes "next".
		if(requestOid.size() <= 14){
			rows = 1;
		}
		else{
			assetId = requestOid.get(14);
		}
		
		// Builds a placeholder asset with one parameter holding one threshold. This way the pair
		// helpers always have an entry to take get(0) from.
		Asset dummy = new Asset();
		AssetParameter dummyParm = new AssetParameter();
		dummyParm.setName(Calendar.getInstance().toString());
		AssetParameterThreshold dummyThresh = new AssetParameterThreshold();
		dummyThresh.setName(Calendar.getInstance().toString());
		dummyParm.addAssetParameterThreshold(dummyThresh);
		dummyParm.setName(Calendar.getInstance().getTime().toString());
		dummy.addAssetParameter(dummyParm);
		
		assets = assetDao.findConsecutiveAssetsWithParametersWithThresholds(rows, (long)assetId);
		if(assets.size() >= 1){
			if(rows == 1){
				assets.add(0, dummy);
			}
			else{
				// Appends the asset returned for id 0. If only one asset came back, this becomes
				// the successor, so the walk wraps around. Only indexes 0 and 1 are read later.
				List<Asset> nextAsset = assetDao.findConsecutiveAssetsWithParametersWithThresholds(1, 0L);
				if((nextAsset != null) && (nextAsset.get(0) != null)){
					assets.add(nextAsset.get(0));
				}
				else{
					// init first asset to something meaningful, add dummy to fetch first from db
					assets.add(dummy);
				}
			}
		}
		else{
			// No asset with parameters at or after the requested one: the table has no more rows.
			throw new NoSuchElementException();
		}

		Integer assetParameterId = 0;
		if(requestOid.size() > 15){
			assetParameterId = requestOid.get(15);
		}
		List<AssetParameter> assetParameters = getTwoParameters(assets, (long)assetParameterId);
		
		Integer assetParameterThresholdId = 0;
		if(requestOid.size() > 16){
			assetParameterThresholdId = requestOid.get(16);
		}
		List<AssetParameterThreshold> assetParameterThresholds = getTwoParameterThresholds(assetParameters, (long)assetParameterThresholdId);
		
		return assetParameterThresholds;
	}
	
	/**
	 * Returns true if row a comes after row b in asset, parameter and threshold id order.
	 */
	private boolean isAfter(AssetParameterThreshold a, AssetParameterThreshold b){
		long aAsset = a.getAssetParameter().getAsset().getId();
		long bAsset = b.getAssetParameter().getAsset().getId();
		if(aAsset != bAsset){
			return aAsset > bAsset;
		}
		long aParm = a.getAssetParameter().getId();
		long bParm = b.getAssetParameter().getId();
		if(aParm != bParm){
			return aParm > bParm;
		}
		return a.getId() > b.getId();
	}

	/**
	 * Answers a getNext with the row after the one in the OID, and rewrites the OID to name the
	 * row returned.
	 */
	// The NoSuchElementException that ends the table is answered by the handler, so it must not
	// mark the request's transaction for rollback.
	@Transactional(noRollbackFor = NoSuchElementException.class)
	public void processNextSubRequest(SubRequest sreq) 
			throws NoSuchElementException {
		/*
		 * get oid from subrequest here
		 * oid must point to valid row in assetParameterThreshold table
		 * fetch that row and the next from DB 
		 * fill-in details for found row (sets oid in vb). must as well set SubRequest into finished state
		 * if currently requesting for non-valid rows in assetParameterThreshold table, then find and fill-in
		 * first row of assetParameterThreshold table and finish processing request
		 */
		OID requestOid = sreq.getVariableBinding().getOid();
		logger.trace("processNextSubRequest: {}", requestOid);
		// An OID before the table entry (a walk of the threshold group) goes on from the entry.
		if(requestOid.compareTo(oidAssetParameterThresholdEntry) < 0){
			requestOid = new OID(oidAssetParameterThresholdEntry);
			sreq.getVariableBinding().setOid(requestOid);
		}

		List<AssetParameterThreshold> assetParameterThresholds = getAssetParameterThresholds(requestOid);
		// The helper always returns two entries: current at index 0 and successor at index 1.
		AssetParameterThreshold assetParameterThreshold = assetParameterThresholds.get(0);
		AssetParameterThreshold nextAssetParameterThreshold = assetParameterThresholds.get(1);
		
		// now process row...
		while(sreq.getStatus().isProcessed() == false){
			Integer vbIdx = 1; // default to first sub-index on column
			
			try{
				// The column is at sub-id 13. An OID that ends at the entry gets column 1
				// appended, as in processRequest.
				vbIdx = requestOid.get(13);
			}
			catch(ArrayIndexOutOfBoundsException aioobex){
				//aarrgghh: no var specified! must be walking table
				requestOid.append(vbIdx);
				logger.trace("no var specified must be walking table!");
			}


			// Here the successor is not after the current row in threshold, parameter and asset
			// id, so the walk has passed the last row. Move to the next column and restart at the
			// successor. Example: column 9 on the last row turns into column 1.
			if(!isAfter(nextAssetParameterThreshold, assetParameterThreshold)){

				// more complicated just need to get next in column and not append whole shebang
				
				if(vbIdx >= columnCount){
					// returned to last column, wrap around
					vbIdx = 0;
				}
				requestOid.set(13, ++vbIdx);
				requestOid.set(14, (int) nextAssetParameterThreshold.getAssetParameter().getAsset().getId());
				if(nextAssetParameterThreshold.getAssetParameter().getAsset().getId() ==
						assetParameterThreshold.getAssetParameter().getAsset().getId()){
					requestOid.set(15, (int) nextAssetParameterThreshold.getAssetParameter().getId());
				}
				else{
					// When the asset changes, the parameter sub-id also names the returned row.
					requestOid.set(15, (int) nextAssetParameterThreshold.getAssetParameter().getId());
				}
				requestOid.set(16, (int) nextAssetParameterThreshold.getId());
				// When the parameter changes, the threshold sub-id still names the returned row.
				if(nextAssetParameterThreshold.getAssetParameter().getId() ==
						assetParameterThreshold.getAssetParameter().getId()){
					requestOid.set(16, (int) nextAssetParameterThreshold.getId());
				}
				else{
					requestOid.set(16, (int) nextAssetParameterThreshold.getId());
				}

				sreq = processRequest(sreq, nextAssetParameterThreshold);
			}
			
			else{
				// Normal step: same column, successor row. The row part of the OID is overwritten
				// or appended depending on its length. For example, entry.4 (14 sub-ids) gets
				// asset, parameter and threshold ids appended to reach 17.
				sreq = processRequest(sreq, nextAssetParameterThreshold);
				int nextId = (int) nextAssetParameterThreshold.getId();
				if(requestOid.size() == 17){
					// got subid set incase walking...
					requestOid.set(16, nextId);
					requestOid.set(15, (int) nextAssetParameterThreshold.getAssetParameter().getId());
					requestOid.set(14, (int) nextAssetParameterThreshold.getAssetParameter().getAsset().getId());
				}
				else if(requestOid.size() == 16){
					requestOid.append(nextId);
					requestOid.set(15, (int) nextAssetParameterThreshold.getAssetParameter().getId());
					requestOid.set(14, (int) nextAssetParameterThreshold.getAssetParameter().getAsset().getId());
				}
				else if(requestOid.size() == 15){
					requestOid.append((int) nextAssetParameterThreshold.getAssetParameter().getId());
					requestOid.append(nextId);
					requestOid.set(14, (int) nextAssetParameterThreshold.getAssetParameter().getAsset().getId());
				} else {
					requestOid.append((int) nextAssetParameterThreshold.getAssetParameter().getAsset().getId());
					requestOid.append((int) nextAssetParameterThreshold.getAssetParameter().getId());
					requestOid.append(nextId);
				}
				sreq.getVariableBinding().setOid(requestOid);
			}
			sreq.getStatus().setPhaseComplete(true);
		}
	}

	public void setAssetParameterThresholdDao(
			AssetParameterThresholdDao assetParameterThresholdDao) {
		this.assetParameterThresholdDao = assetParameterThresholdDao;
	}

	public AssetDao getAssetDao() {
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}
	
	public AssetParameterThresholdDao getAssetParameterThresholdDao() {
		return assetParameterThresholdDao;
	}
	
}

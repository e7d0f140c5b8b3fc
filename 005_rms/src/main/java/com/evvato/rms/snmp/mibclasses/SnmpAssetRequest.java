package com.evvato.rms.snmp.mibclasses;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.model.asset.Asset;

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
 * Serves the asset table. A row OID is the 13-sub-id entry OID followed by the column and asset
 * id, so entry.5.12 asks for the name of asset 12.
 */
public class SnmpAssetRequest{
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	public static final OID oidAssetNumber = new OID("1.3.6.1.4.1.8942.2.1.2.3.1.0");
	public static final OID oidAsset = new OID("1.3.6.1.4.1.8942.2.1.2.3");
	public static final OID oidAssetEntry = new OID("1.3.6.1.4.1.8942.2.1.2.3.2.1");
	public static final OID oidAssetIndex = new OID("1.3.6.1.4.1.8942.2.1.2.3.2.1.1");

	public static final String tcModuleSNMPv2Tc = "SNMPv2-TC";
	public static final String tcDefDisplayString = "DisplayString";

	// column sub-ids below common indexes (assetIndex)
	public static final int colAssetID = 1;
	public static final int colAssetLocationID = 2;
	public static final int colAssetClientGatewayID = 3;
	public static final int colAssetType = 4;
	public static final int colAssetName = 5;
	public static final int colAssetDescription = 6;
	public static final int colAssetManufacturer = 7;
	public static final int colAssetModel = 8;
	public static final int colAssetSerialNumber = 9;
	public static final int colAssetDPS = 10;
	public static final int colAssetNLDeviceVersion = 11;
	public static final int colAssetNLDeviceAddressType = 12;
	public static final int colAssetNLDeviceAddress = 13;
	
	/**
	 * This is the last column. A getNext that moves past it wraps back to column 1.
	 */
	private static final int columnCount = 13;
	
	private AssetDao assetDao;
	
	
	public SnmpAssetRequest(){
		logger.trace("constructor");
	}
	
	/**
	 * Sets the binding's variable for the column at sub-id 13, and a null-valued column leaves it
	 * unchanged. An OID that ends at the entry gets column 1 appended.
	 */
	public SubRequest processRequest(SubRequest sreq, Asset asset){
		Integer vbIdx = 1;
		try{
			vbIdx = sreq.getVariableBinding().getOid().get(13);
		}
		catch(ArrayIndexOutOfBoundsException aioobex){
			//aarrgghh: no var specified! must be walking table
			sreq.getVariableBinding().getOid().append(vbIdx);
			logger.trace("no var specified must be walking table!");
		}
		
		switch(vbIdx){
		case colAssetID:
			sreq.getVariableBinding().setVariable(new Integer32((int)asset.getId()));
			break;
			
		case colAssetLocationID:
			if(asset.getLocation() != null){
				sreq.getVariableBinding().setVariable(new Integer32((int)asset.getLocation().getId()));
			}
			break;
			
		case colAssetClientGatewayID:
			if(asset.getClientGateway() != null){
				sreq.getVariableBinding().setVariable(new Integer32((int) asset.getClientGateway().getId()));
			}
			break;
	
		case colAssetType:
			if(asset.getAssetType() != null){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getAssetType().getName()));
			}
			break;
			
		case colAssetName:
			sreq.getVariableBinding().setVariable(new OctetString(asset.getName()));
			break;
			
		case colAssetDescription:
			if(asset.getDescription() != null){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getDescription()));
			}
			break;

		case colAssetManufacturer:
			// The manufacturer is reached through the model, so both must be present.
			if(asset.getModel() != null && asset.getModel().getManufacturer() != null){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getModel().getManufacturer().getName()));
			}
			break;
			
		case colAssetModel:
			if(asset.getModel() != null){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getModel().getName()));
			}
			break;
			
		case colAssetSerialNumber:
			if(asset.getSerialNumber() != null){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getSerialNumber()));
			}
			break;
			
		case colAssetDPS:
			if((asset.getNetlinxDevice() != null) && 
					(asset.getNetlinxDevice().getDps() != null)){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getNetlinxDevice().getDps()));
			}
			break;
			
		case colAssetNLDeviceVersion:
			if((asset.getNetlinxDevice() != null) && 
					(asset.getNetlinxDevice().getNetlinxDeviceVersion() != null)){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getNetlinxDevice().getNetlinxDeviceVersion()));
			}
			break;
			
		case colAssetNLDeviceAddressType:
			if((asset.getNetlinxDevice() != null) && 
					(asset.getNetlinxDevice().getNetlinxDeviceAddressType() != null)){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getNetlinxDevice().getNetlinxDeviceAddressType().name()));
			}
			break;
	
		case colAssetNLDeviceAddress:
			if((asset.getNetlinxDevice() != null) && 
					(asset.getNetlinxDevice().getAddress() != null)){
				sreq.getVariableBinding().setVariable(new OctetString(asset.getNetlinxDevice().getAddress()));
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
		 * break oid down to the asset id
		 * fetch asset from db using this value
		 * check requesting column id and fill-in relevant details from database values
		 */
		OID requestOid = sreq.getVariableBinding().getOid();
		logger.trace("RequestingOID: {}", requestOid);
		
		// Only an exact match on the scalar count OID counts here. A null count is reported as 0.
		if(requestOid.compareTo(oidAssetNumber) == 0){
			// get number of Assets...
			Integer numberOfAssets = assetDao.getCount();
			logger.debug("found {} assets", numberOfAssets);
			if(numberOfAssets != null){
				sreq.getVariableBinding().setVariable(new Integer32(numberOfAssets));
			}
			else{
				sreq.getVariableBinding().setVariable(new Integer32(0));
			}
		} 
		else if(requestOid.startsWith(oidAssetEntry)){
			// If the lookup returns null, getName throws. The catch then leaves the asset null, so
			// no variable is set.
			Asset asset = null;
			try{
				// Sub-id 14 is the asset id.
				int assetId = requestOid.get(14);
				asset = assetDao.findById((long)assetId, false);
				logger.debug("fetched asset: {}", asset.getName());
			}
			catch(Exception ex){
				//requested Id not found!
				logger.debug("assetEntry: exception {}", ex.getMessage());
				asset = null;
			}

			if(asset != null){
				// processRequest reads no DAO, so a bare instance is enough.
				SnmpAssetRequest mibRequest = new SnmpAssetRequest();
				sreq = mibRequest.processRequest(sreq, asset);
			}
		} 
		else if(requestOid.startsWith(oidAssetIndex)){
			logger.debug("assetIndex");
		} 
	}

	@Transactional
	private List<Asset> getAssets(OID requestOid) {

		List<Asset> assets = null;
		Integer assetId = 0;
		int rows = 2;
		if(requestOid.size() <= 14){
			rows = 1;
		}
		else{
			assetId = requestOid.get(14);
		}
		
		assets = assetDao.findConsecutiveAssets(rows, (long)assetId);
		if(assets.size() == 1){
			Asset dummy = new Asset();
			if(rows == 1){
				assets.add(0, dummy);
			}
			else{
				List<Asset> nextAsset = assetDao.findConsecutiveAssets(1, 0L);
				if(nextAsset.get(0) != null){
					assets.add(nextAsset.get(0));
				}
				else{
					// init first asset to something meaningful, add dummy to fetch first from db
					assets.add(dummy);
				}
			}
		}

		return assets;
	}
	
	// The NoSuchElementException that ends the table is answered by the handler, so it must not
	// mark the request's transaction for rollback.
	@Transactional(noRollbackFor = NoSuchElementException.class)
	public void processNextSubRequest(SubRequest sreq) 
			throws NoSuchElementException {
		/*
		 * get oid from subrequest here
		 * oid must point to valid row in asset table
		 * fetch that row and the next from DB 
		 * fill-in details for found row (sets oid in vb). must as well set SubRequest into finished state
		 * if currently requesting for non-valid rows in assetTable, then find and fill-in
		 * first row of asset table and finish processing request
		 */
		OID requestOid = sreq.getVariableBinding().getOid();
		logger.trace("processNextSubRequest: {}", requestOid);
		// An OID before the table entry (a walk of the asset group) goes on from the entry.
		if(requestOid.compareTo(oidAssetEntry) < 0){
			requestOid = new OID(oidAssetEntry);
			sreq.getVariableBinding().setOid(requestOid);
		}

		List<Asset> assets = getAssets(requestOid);
		if(assets.isEmpty()){
			throw new NoSuchElementException();
		}
		Asset asset = assets.get(0);
		Asset nextAsset = assets.get(1);
		
		// now process row...
		while(sreq.getStatus().isProcessed() == false){
			Integer vbIdx = 1; // default to first sub-index on column
			
			try{
				vbIdx = requestOid.get(13);
			}
			catch(ArrayIndexOutOfBoundsException aioobex){
				//aarrgghh: no var specified! must be walking table
				requestOid.append(vbIdx);
				logger.trace("no var specified must be walking table!");
			}

			
			// The successor has a higher id: same column, next row. A 15-sub-id OID has its asset
			// id replaced, while a shorter one gets the id appended.
			if(nextAsset.getId() > asset.getId()){
				
				// more complicated just need to get next in column and not append whole shebang
				sreq = processRequest(sreq, nextAsset);
				int nextId = (int) nextAsset.getId();
				if(requestOid.size() == 15){
					// got subid set incase walking...
					requestOid.set(14, nextId);
				}
				else{
					requestOid.append(nextId);
				}
				sreq.getVariableBinding().setOid(requestOid);
			} else {
			
				// The successor is not after the current row, so the walk has passed the last row.
				// Go to the next column, wrapping 13 to 1, and restart at the successor. Example:
				// entry.13.40 with first asset 3 becomes entry.1.3.
				if(vbIdx >= columnCount){
					// returned to last column, wrap around
					vbIdx = 0;
				}
				requestOid.set(13, ++vbIdx);
				requestOid.set(14, (int) nextAsset.getId());
				
				sreq = processRequest(sreq, nextAsset);
			}
			sreq.getStatus().setPhaseComplete(true);
		}
	}


	public AssetDao getAssetDao() {
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}
	
}

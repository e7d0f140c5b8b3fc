package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.dao.client.ConnectLinxDescriptionDao;
import com.evvato.rms.legacy.messages.systemmanager.ConnectLinxFileChecksumMessage;
import com.evvato.rms.legacy.messages.systemmanager.ConnectLinxFileChunkMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;
import com.evvato.rms.legacy.messages.systemmanager.RoomInformationMessage;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ConnectLinxDescription;
import com.evvato.rms.service.controlmacro.ControlMacroService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one ConnectLinx description per gateway: room details, the expected checksum, and the data
 * put together from file chunks.
 */
public class ConnectLinxDescriptionHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private ConnectLinxDescriptionDao connectLinxDescriptionDao;
	private ControlMacroService controlMacroService;
	
	//constructor
	public ConnectLinxDescriptionHandler(){
		
	}

	/**
	 * create or update the ConnectLinxDescription record
	 * 
	 * @param cg
	 *        the client gateway that sent the message
	 */
	public void setConnectlinxDescription(NetLinxLoginEXMessage msg, ClientGateway cg) {
		log.debug("setConnectlinxDescription: {}", msg.getNetLinxUniqueIdentifier());

		// Exceptions are logged and swallowed, so the caller cannot tell whether the record was
		// saved.
		try {
			ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(cg);
			// A new record starts at checksum 0, so any non-zero checksum reported later counts as
			// a change.
			if (connectlinxdescription == null ) {
				connectlinxdescription = new ConnectLinxDescription();
				connectlinxdescription.setClientGateway(cg);
				//default connectlinxdescription checksum to 0
				connectlinxdescription.setChecksum(0);  
			}
			connectlinxdescription.setUuid(msg.getRoomUUID());
			connectlinxdescription.setName(msg.getRoomName());
			connectlinxdescription.setLocation(msg.getRoomLocation());
			connectlinxdescription.setOwner(msg.getRoomOwner());
			connectlinxdescription.setModified(new Date());
			
			connectLinxDescriptionDao.makePersistent(connectlinxdescription);
			log.debug("setConnectlinxDescription - success");
		}
		catch (Exception ex) {
			log.error("setConnectlinxDescription exception: {}{}", ex.getClass(), ex.getMessage());
		}
	}
	
	/**
	 * set checksum and null the data buffer
	 * @param cg
	 */
	public boolean setNewConnectlinxChecksum(ConnectLinxFileChecksumMessage msg, ClientGateway cg){
		boolean ok = false;
		try {
			ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(cg);
			if(connectlinxdescription == null){
				log.error("setNewConnectlinxChecksum unable to find ConnectLinxDescription for: {}", cg.getClientUid());
				return ok;
			}
			log.debug("setNewConnectlinxChecksum old: {}  new: {}", connectlinxdescription.getChecksum(), msg.getChecksum() );
			if(connectlinxdescription.getData() == null || connectlinxdescription.getData().length() == 0){
				log.debug("setNewConnectlinxChecksum: connectlinxdata is currently empty");
			}
			// Resets when the checksum changed, or when it is non-zero but no data is stored. For
			// example, stored 1234, received 1234 and empty data resets. Stored 0, received 0 does
			// not. True means the stored data was cleared.
			if((connectlinxdescription.getChecksum() != msg.getChecksum()) || 
					(msg.getChecksum() > 0 &&
						(connectlinxdescription.getData() == null || connectlinxdescription.getData().length() == 0) )){
								
				log.debug("setNewConnectlinxChecksum: setting checksum, modified and clearing data");
				
				ok = true;
				connectlinxdescription.setChecksum(msg.getChecksum());				
				Date modified = new Date();
				connectlinxdescription.setModified(modified);	
				connectlinxdescription.setData(null);				

				connectLinxDescriptionDao.makePersistent(connectlinxdescription);
			}
		}
		catch (Exception ex) {
			log.error("setNewConnectlinxChecksum exception: {}{}", ex.getClass(), ex.getMessage());
		}
		
		return ok;
	}
	
	/**
	 * return connectlinx checksum
	 * @param cg
	 */
	public int getConnectlinxChecksum(ClientGateway cg){
		// Returns 0 when there is no record and on exception, the same value as a new record.
		int connectlinxChecksum = 0;
		try {
			ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(cg);
			if(connectlinxdescription == null){
				log.error("getConnectlinxChecksum unable to find ConnectLinxDescription for: {}", cg.getClientUid());
				return 0;
			}
			
			connectlinxChecksum = connectlinxdescription.getChecksum();
		}
		catch (Exception ex) {
			log.error("getConnectlinxChecksum exception: {}{}", ex.getClass(), ex.getMessage());
		}
		
		return connectlinxChecksum;
	}
	
	/**
	 * Sums the bytes of the default-charset encoding and folds the total into 16 bits. Java bytes
	 * are signed, so bytes above 0x7F lower the sum. For example, "AB" gives 65 + 66 = 131.
	 */
	private int calcChecksum(String connectlinxdata){
		int checksum = 0;
		if(connectlinxdata == null){
			return checksum;
		}
		byte[] bytes = connectlinxdata.getBytes();
		int datalen = bytes.length;
		for(int i=0; i<datalen; i++){
			checksum += bytes[i];
			// keep word for checksum
			if(checksum > 0xFFFF){
				checksum -= 0x10000;
			}
		}
		
		return checksum;
	}
	
	/**
	 * if the chunk buffer is empty, the file is complete
	 * 	verify the checksum and parse the data if it matches
	 * @param cg
	 * @return false if the checksum verification failed and should be retried, else true
	 */
	public boolean addConnectlinxChunk(ConnectLinxFileChunkMessage msg, ClientGateway cg, int retryCount){
		boolean ok = false;
		// No try block here, so DAO exceptions reach the caller, unlike the other methods.
		ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(cg);
		if(connectlinxdescription == null){
			log.error("addConnectlinxChunk unable to find ConnectLinxDescription for: {}", cg.getClientUid());
			return false;
		}
		
		// From here the result stays true unless verification fails with retries left.
		ok = true;
		//if the file chunk is empty, done receiving - calculate the checksum re the data and verify against the record
		if(msg.getFilePosition() == 0 && msg.getFileChunk().length() == 0){
			log.info("theoretically, connectlinxdata is in!  Now verify! {}", cg.getClientUid());
			int calcsum = calcChecksum(connectlinxdescription.getData());
			// The data is parsed only when the sums match, using the gateway's asset with client
			// key "0:1:0".
			if(connectlinxdescription.getChecksum() == calcsum){							
				if (cg.getAssets() != null) {
					// get My Asset to use for parsing
					Asset asset = cg.getAssetByClientKey("0:1:0");
					if(asset != null){
						log.debug("Parsing connectlinxdata");
						controlMacroService.parseLegacyConnectlinxData(cg, asset);
					}
				}
			}
			else {
				log.warn("CHECKSUMS mismatch! {} <-->  {}", connectlinxdescription.getChecksum(), calcsum);
				//clear the data and retry a limited number of times, then reset the stored values
				if(retryCount < 5){
					log.warn("Connectlinx checksum verification failed: retry");
					ok = false;
					connectlinxdescription.setData("");
				}
				else {
					log.warn("Connectlinx checksum verification failed: resetting db values");
					connectlinxdescription.setData("");
					connectlinxdescription.setChecksum(0);		
				}
			}
		}
		else {
			//append the message's data to the currently persisted data
			String oldData = connectlinxdescription.getData();
			// After a reset the data is null and the chunk becomes the data. Data of "" is
			// appended to instead.
			if(oldData != null){
				StringBuilder data = new StringBuilder(oldData);
				data.append(msg.getFileChunk());
				connectlinxdescription.setData(data.toString());
			}		
			else{
				connectlinxdescription.setData(msg.getFileChunk());
			}
		}
		
		// Saved on every path after the lookup, including the clears after a failed check.
		connectLinxDescriptionDao.makePersistent(connectlinxdescription);
		
		return ok;
	}

	/**
	 * create or update the ConnectLinxDescription record
	 * 
	 * @param cg
	 *        the client gateway that sent the message
	 */
	public void setConnectlinxDescription(RoomInformationMessage msg, ClientGateway cg) {
		log.debug("setConnectlinxDescription: from roomInformationMessage");

		try {
			ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(cg);
			if (connectlinxdescription == null ) {
				connectlinxdescription = new ConnectLinxDescription();
				connectlinxdescription.setClientGateway(cg);
				//default connectlinxdescription checksum to 0
				connectlinxdescription.setChecksum(0);
				connectLinxDescriptionDao.makePersistent(connectlinxdescription);
			}
			connectlinxdescription.setUuid(msg.getRoomUUID());
			connectlinxdescription.setName(msg.getRoomName());
			connectlinxdescription.setLocation(msg.getRoomLocation());
			connectlinxdescription.setOwner(msg.getRoomOwner());
			Date modified = new Date();
			connectlinxdescription.setModified(modified);
			
			log.debug("setConnectlinxDescription - success");
		}
		catch (Exception ex) {
			log.error("setConnectlinxDescription exception: {}{}", ex.getClass(), ex.getMessage());
		}
	}

	/**
	 * @param connectLinxDescriptionDao
	 * 	DAO for interacting with the ConnectLinxDescription store
	 */
	public void setConnectLinxDescriptionDao(ConnectLinxDescriptionDao connectLinxDescriptionDao) {
		this.connectLinxDescriptionDao = connectLinxDescriptionDao;
	}

	/**
	 * @return 
	 * 	DAO for interacting with the ConnectLinxDescription store
	 */
	public ConnectLinxDescriptionDao getConnectLinxDescriptionDao() {
		return this.connectLinxDescriptionDao;
	}

	/**
	 * @param controlMacroService
	 * 	Service for interacting with the controlMacro store
	 */
	public void setControlMacroService(ControlMacroService controlMacroService) {
		this.controlMacroService = controlMacroService;
	}
	/**
	 * @return 
	 * 	Service for interacting with the controlMacro store
	 */
	public ControlMacroService getControlMacroService() {
		return this.controlMacroService;
	}
}

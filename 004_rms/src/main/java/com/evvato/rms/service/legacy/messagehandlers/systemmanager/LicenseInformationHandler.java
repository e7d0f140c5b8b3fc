/*
 * Records the asset and scheduling licence flags and builds a matching outbound licence message.
 * setOutboundMessage stores both flags and replaces the message.
 */
package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.legacy.messages.systemmanager.LicenseInformationMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseInformationHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private boolean assetLicensed = false;
	private boolean schedulingLicensed = false;
	/**
	 * Null until setOutboundMessage is first called.
	 */
	private LicenseInformationMessage licenseInformationMessage = null;
	
	//constructor
	public LicenseInformationHandler(){
		log.trace("constructed LicenseInformationHandler()");
	}
	
	public void setOutboundMessage(boolean assetLicensed, boolean schedulingLicensed){
		licenseInformationMessage = new LicenseInformationMessage();
		// Both bytes start at 0, so each false flag is sent as 0 and each true flag as 1. For
		// example, (true, false) yields asset 1 and scheduling 0.
		byte setasset=0, setsched=0;
		
		this.assetLicensed = assetLicensed;
		this.schedulingLicensed = schedulingLicensed;
		
		// the message carries the licence flags as bytes; the server is always reported as licensed
		if(assetLicensed){
			setasset=1;
		}
		if(schedulingLicensed){
			setsched=1;
		}
		
		licenseInformationMessage.setServerLicensed((byte) 1);	
		log.debug("ASSET: {} " , assetLicensed);
		licenseInformationMessage.setRoomAssetLicensed(setasset);
		log.debug("SCHED: {} " , schedulingLicensed);
		licenseInformationMessage.setRoomSchedulingLicensed(setsched);
	}
	
	public LicenseInformationMessage getLicenseInformationMessage(){
		return this.licenseInformationMessage;
	}
	
	/**
	 * Reflects the arguments of the last setOutboundMessage call, and is false before any call.
	 */
	public boolean isAssetLicensed(){
		return assetLicensed;
	}
	
	public boolean isSchedulingLicensed(){
		return this.schedulingLicensed;
	}
}

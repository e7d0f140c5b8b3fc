/*
 * Builds the product information message sent to clients from two application settings and a
 * version string fixed at construction. setOutboundMessage must run before
 * getProductInformationMessage, which returns null until then; each call replaces the previous
 * message.
 */
package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.legacy.messages.systemmanager.ProductInformationMessage;
import com.evvato.rms.model.misc.ApplicationSetting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductInformationHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private ProductInformationMessage productInformationMessage=null;
	
	/**
	 * Used when the no-argument constructor is chosen.
	 */
	private String applicationVersion="4.x";
	
	public ProductInformationHandler() {	
		log.trace("constructed ProductInformationHandler()");
	}
	
	public ProductInformationHandler(String applicationVersion) {	
		this.applicationVersion=applicationVersion;
		log.trace("constructed ProductInformationHandler() AppV:{}",applicationVersion);
	}
	
	public void setOutboundMessage(ApplicationSettingDao applicationSettingDao) {
		productInformationMessage=new ProductInformationMessage();
		
		ApplicationSetting setting =null;
		setting=applicationSettingDao.findByAppSettingName("application.product");
		if (setting!=null) {
			// The setting must hold a decimal integer, or parseInt throws NumberFormatException;
			// without the setting the product ID is left unset.
			int id = Integer.parseInt(setting.getValue());
			productInformationMessage.setProductID(id);			
		}
		
		productInformationMessage.setProductVersion(this.applicationVersion);
		
		setting=applicationSettingDao.findByAppSettingName("application.title");
		if (setting!=null) {
			// The single title setting fills both the full and the short product name.
			productInformationMessage.setProductName(setting.getValue());
			productInformationMessage.setShortProductName(setting.getValue());
		}
		
	}
		
	public ProductInformationMessage getProductInformationMessage() {
		return productInformationMessage;
	}
	
	
}

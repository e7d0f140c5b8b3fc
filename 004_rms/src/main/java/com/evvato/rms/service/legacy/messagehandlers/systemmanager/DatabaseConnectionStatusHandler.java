/*
 * Builds an outbound database-connection status message by probing the application settings store.
 * setOutboundMessage must run before getDatabaseConnectionStatusMessage, which otherwise returns
 * null. Each later call replaces the previous message.
 */
package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.legacy.messages.systemmanager.DatabaseConnectionStatusMessage;
import com.evvato.rms.model.misc.ApplicationSetting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseConnectionStatusHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private DatabaseConnectionStatusMessage databaseConnectionStatusMessage = null;
	
	public DatabaseConnectionStatusHandler() {
		log.trace("constructed DatabaseConnectionStatusHandler()");
	}
	
	public void setOutboundMessage(ApplicationSettingDao applicationSettingDao){
		databaseConnectionStatusMessage = new DatabaseConnectionStatusMessage();
		ApplicationSetting setting;
	
		// A found setting is taken as proof that the database answers, so the flag is 1; a null
		// result gives 0. The DAO call has no try/catch, so any exception it throws reaches the
		// caller.
		setting = applicationSettingDao.findByAppSettingName("application.title");
		
		if(setting != null){
			databaseConnectionStatusMessage.setDatabaseConnected((byte) 1);
		}
		else{
			databaseConnectionStatusMessage.setDatabaseConnected((byte) 0);
		}
		
	}
	
	public DatabaseConnectionStatusMessage getDatabaseConnectionStatusMessage(){
		return this.databaseConnectionStatusMessage;
	}

}

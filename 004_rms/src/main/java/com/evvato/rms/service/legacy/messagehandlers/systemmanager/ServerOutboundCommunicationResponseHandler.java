/*
 * Builds the reply that reports outbound communication channels as byte flags. SMTP and SNMP are 1
 * when the configuration service enables them and 0 otherwise, while SNPP and syslog are always 0.
 * The configuration service must be set through its setter first; it is read on each call, so a
 * settings change shows in the next message.
 */
package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.legacy.messages.systemmanager.ServerOutboundCommunicationResponseMessage;
import com.evvato.rms.service.misc.ConfigurationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerOutboundCommunicationResponseHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private ConfigurationService configurationService;

	public ServerOutboundCommunicationResponseHandler() {
		
		log.trace("constructed ServerOutboundCommunicationResponseHandler()");
	}
	
	public ServerOutboundCommunicationResponseMessage outboundMessage() {
		
		
		ServerOutboundCommunicationResponseMessage responsemsg = new ServerOutboundCommunicationResponseMessage();
		
		// For example, with SMTP enabled and SNMP disabled the reply carries SMTP 1 and SNMP 0.
		if (configurationService.isSmtpEnabled()) {
			responsemsg.setSMTPSuccess((byte) 1);
		} else {
			responsemsg.setSMTPSuccess((byte) 0);
		}
		if (configurationService.isSnmpEnabled()) {
			responsemsg.setSNMPSuccess((byte) 1);
		} else {
			responsemsg.setSNMPSuccess((byte) 0);
		}
		
		// These two channels are reported as 0 without consulting the configuration.
		responsemsg.setSNPPSuccess((byte) 0);
		responsemsg.setSYSLOGSuccess((byte) 0);
		
		return responsemsg;
	}
	
	
	public ConfigurationService getConfigurationService() {
		return configurationService;
	}
	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
	

}

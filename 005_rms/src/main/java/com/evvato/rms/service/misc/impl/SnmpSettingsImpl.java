/*
 * Reads SNMP configuration through the application setting dao on every call, keeping no copy
 * here, and falls back to fixed defaults when a named setting has no row. Trap recipients come
 * from their own dao and are turned into DTOs by the assembler. All three collaborators are set
 * through the setters and must be injected before any getter is called.
 */
package com.evvato.rms.service.misc.impl;

import com.evvato.rms.assembler.logging.SnmpTrapRecipientAssembler;
import com.evvato.rms.dao.logging.SnmpTrapRecipientDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.dto.logging.SnmpTrapRecipientDto;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.service.misc.SnmpSettings;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class SnmpSettingsImpl.
 */
public class SnmpSettingsImpl implements SnmpSettings {

	/**
	 * The log facility.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/** The assembler that turns SnmpTrapRecipients into DTOs */
	private SnmpTrapRecipientAssembler snmpTrapRecipientAssembler;
	private SnmpTrapRecipientDao snmpTrapRecipientDao;
	private ApplicationSettingDao applicationSettingDao;

	public SnmpSettingsImpl() {
		log.trace("SnmpSettingsImpl() constructed");
	}

	public List<SnmpTrapRecipientDto> getSnmpTrapRecipients() {
		return snmpTrapRecipientAssembler.assemble(snmpTrapRecipientDao.findAll());
	}

	/**
	 * Returns null when the dao finds no row for the name; each caller below checks for null and
	 * keeps its default.
	 */
	private ApplicationSetting getAppSetting(final String setting) {
		ApplicationSetting appSetting;

		appSetting = applicationSettingDao.findByAppSettingName(setting);

		return appSetting;
	}

	/**
	 * Defaults to false when no row exists.
	 */
	public Boolean isSnmpEnabled() {
		Boolean result = false;
		ApplicationSetting setting = getAppSetting(ConfigurationServiceImpl.SNMP_ENABLED);
		if (setting != null) {
			// The comparison ignores case, so "TRUE" or "True" count as enabled; any other text
			// gives false.
			result = setting.getValue().compareToIgnoreCase("true") == 0;
		}

		log.trace("{} = {}", ConfigurationServiceImpl.SNMP_ENABLED, result);
		return result;
	}

	/**
	 * Defaults to "public" when no row exists; a stored value is returned as it is.
	 */
	public String getSnmpCommunity() {
		String result = "public";
		ApplicationSetting setting = getAppSetting(ConfigurationServiceImpl.SNMP_COMMUNITY);
		if (setting != null)
			result = setting.getValue();

		log.trace("{} = {}", ConfigurationServiceImpl.SNMP_COMMUNITY, result);
		return result;
	}

	/**
	 * The port is returned as stored text, not parsed, so callers must convert it; "161" is used
	 * only when no row exists.
	 */
	public String getSnmpPort() {
		String result = "161";
		ApplicationSetting setting = getAppSetting(ConfigurationServiceImpl.SNMP_AGENT_PORT);
		if (setting != null)
			result = setting.getValue();

		log.trace("{} = {}", ConfigurationServiceImpl.SNMP_AGENT_PORT, result);
		return result;
	}

	/**
	 * Same lookup as the agent port, with "162" as the default.
	 */
	public String getTrapPort() {
		String result = "162";
		ApplicationSetting setting = getAppSetting(ConfigurationServiceImpl.SNMP_TRAP_PORT);
		if (setting != null)
			result = setting.getValue();

		log.trace("{} = {}", ConfigurationServiceImpl.SNMP_TRAP_PORT, result);
		return result;
	}

	public void setSnmpTrapRecipientDao(SnmpTrapRecipientDao snmpTrapRecipientDao) {
		this.snmpTrapRecipientDao = snmpTrapRecipientDao;
	}

	public SnmpTrapRecipientDao getSnmpTrapRecipientDao() {
		return snmpTrapRecipientDao;
	}

	public void setSnmpTrapRecipientAssembler(SnmpTrapRecipientAssembler snmpTrapRecipientAssembler) {
		this.snmpTrapRecipientAssembler = snmpTrapRecipientAssembler;
	}

	public SnmpTrapRecipientAssembler getSnmpTrapRecipientAssembler() {
		return snmpTrapRecipientAssembler;
	}

	public void setApplicationSettingDao(ApplicationSettingDao applicationSettingDao) {
		this.applicationSettingDao = applicationSettingDao;
	}

	public ApplicationSettingDao getApplicationSettingDao() {
		return applicationSettingDao;
	}
}

/*
 * Declares the logging operations offered to other layers: listing SMS and SNPP providers,
 * managing SNMP trap recipients, and reading, saving, deleting and purging internal log records
 * for assets and locations. Spring's transaction annotations here set how every implementation's
 * methods run.
 */
package com.evvato.rms.service.logging;

import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.logging.InternalLogDto;
import com.evvato.rms.dto.logging.SmsProviderDto;
import com.evvato.rms.dto.logging.SnmpTrapRecipientDto;
import com.evvato.rms.dto.logging.SnppProviderDto;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * The type-level annotation gives a read-write transaction to each method that has no annotation
 * of its own, so all saves, deletes and the purge run read-write.
 */
@Transactional
public interface LoggingManager {
	
	/**
	 * Lookups are marked read-only, so writes are not expected inside them.
	 */
	@Transactional(readOnly = true)
	public List<SmsProviderDto> getAllSmsProviders();

	@Transactional(readOnly = true)
	public List<SnppProviderDto> getAllSnppProviders();
	
	@Transactional(readOnly = true)
	public List<SnmpTrapRecipientDto> getAllSnmpTrapRecipients();
	
	/**
	 * Bulk save returns the saved recipients in input order.
	 */
	public List<SnmpTrapRecipientDto> saveSnmpTrapRecipients(List<SnmpTrapRecipientDto> snmpTrapRecipients);
	public SnmpTrapRecipientDto saveSnmpTrapRecipient(SnmpTrapRecipientDto snmpTrapRecipient);
	public void deleteSnmpTrapRecipient(Long snmpTrapRecipientId);

	@Transactional(readOnly = true)
	public List<InternalLogDto> getAssetInternalLogs(Long assetId);

	@Transactional(readOnly = true)
	public PagedResultDto<InternalLogDto> getPagedAssetInternalLogs(Long assetId, int rowStart, int numOfRecords, String sortField, boolean reverse);

	@Transactional(readOnly = true)
	public List<InternalLogDto> getLocationInternalLogs(Long locationId);
	
	
	public InternalLogDto saveInternalLog(InternalLogDto internalLog);
	public void deleteInternalLog(Long internalLogId);
	
	public void deleteInternalLogs(List<InternalLogDto> internalLogs);

	/**
	 * Removes records older than a configured age, with no arguments needed.
	 */
	public void purgeAgedInternalLogRecords();


	
}

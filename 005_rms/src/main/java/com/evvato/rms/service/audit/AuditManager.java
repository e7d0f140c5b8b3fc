package com.evvato.rms.service.audit;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface AuditManager 
{
	/**
	 * Deletes all of the audit records.
	 * 
	 * @return number of records that were deleted
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	int deleteAllAuditRecords();
	
	/**
	 * Deletes all of the audit records prior to the identified cut off date.
	 * 
	 * @param dateString the cut off date
	 * @return int number of records that were deleted
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	int deleteAuditRecordsBefore(String dateString);
	
	/**
	 * Purges the aged audit records from the Audit table if the configuration 
	 * indicates that purging of aged audits is enabled.
	 */	
	@Secured({"ROLE_MANAGE_CONFIGURATION"})
	void purgeAgedAuditRecords();
}

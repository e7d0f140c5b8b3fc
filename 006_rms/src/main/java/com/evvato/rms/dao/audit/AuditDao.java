/*
 * Declares data access for Audit records: the generic DAO operations plus a bulk delete bounded by
 * a date that returns a row count.
 */
package com.evvato.rms.dao.audit;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.audit.Audit;

import java.util.Date;

public interface AuditDao
		extends GenericDao<Audit, Long>
{
	int deleteBefore(Date date);
}

/*
 * Generic persistence for SavedReportRecipient entities keyed by Long, adding no methods.
 */
package com.evvato.rms.dao.report;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.report.SavedReportRecipient;

public interface SavedReportRecipientDao extends GenericDao<SavedReportRecipient, Long> {
}

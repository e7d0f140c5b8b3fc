/*
 * Generic persistence for SavedReportParameter entities keyed by Long, adding no methods.
 */
package com.evvato.rms.dao.report;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.report.SavedReportParameter;

public interface SavedReportParameterDao extends GenericDao<SavedReportParameter, Long> {
}

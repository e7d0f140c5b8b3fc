/*
 * Generic persistence for SavedReportSchedule entities keyed by Long, adding no methods.
 */
package com.evvato.rms.dao.report;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.report.SavedReportSchedule;

public interface SavedReportScheduleDao extends GenericDao<SavedReportSchedule, Long> { 
}

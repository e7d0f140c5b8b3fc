/*
 * Saved report persistence built on GenericDao, plus a query for the reports of one user.
 */
package com.evvato.rms.dao.report;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.report.SavedReport;
import com.evvato.rms.model.user.User;

import java.util.List;

public interface SavedReportDao extends GenericDao<SavedReport, Long> {
    
    public List<SavedReport> findByUser(User user);
}

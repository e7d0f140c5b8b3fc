package com.evvato.rms.service.report;

import org.springframework.transaction.annotation.Transactional;

/**
 * SavedReportService
 */
@Transactional
public interface SavedReportService {

	/**
	 * Execute Report
	 * 
	 * @param savedReportId
	 * @param isToSendReport
	 * @return
	 * @throws Exception
	 */
	boolean executeSavedReport(long savedReportId, boolean isToSendReport) throws Exception;
}

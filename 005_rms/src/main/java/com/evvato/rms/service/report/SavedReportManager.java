package com.evvato.rms.service.report;

import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.report.SavedReportDto;
import com.evvato.rms.model.report.SavedReport;
import com.evvato.rms.model.user.User;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * SavedReportManager Interface
 */
@Transactional
public interface SavedReportManager {

	/**
	 * get user specific saved reports
	 *
	 * @return
	 */
	@Transactional(readOnly = true)
	@Secured({ "ROLE_MANAGE_REPORTING" })
	List<SavedReportDto> getSavedReports();
	
	/**
	 * Get user specific saved reports (as SavedReport entities).
	 * 
	 * @return
	 */
	@Transactional(readOnly = true)
	@Secured({ "ROLE_MANAGE_REPORTING" })
	List<SavedReport> getSavedReportsByUser();

    /**
     * delete the saved reports of the given user
     * 
     * @param user
     */
    @Secured({ "ROLE_MANAGE_USERS" })
    void deleteSavedReportsByUser(User user);		

	/**
	 * Save a Report
	 *
	 * @param savedReportDto
	 * @return
	 */
	@Secured({ "ROLE_MANAGE_REPORTING" })
	SavedReportDto saveSavedReport(SavedReportDto savedReportDto);
	
	/**
	 * get Saved Report By Id
	 * 
	 * @param id
	 * @return
	 */
	@Transactional(readOnly = true)
	@Secured({ "ROLE_MANAGE_REPORTING" })
	public SavedReportDto getSavedReportById(Long id);
	
	
	/**
	 * delete saved report by id
	 *
	 * @param savedReportId
	 */
	@Secured({ "ROLE_MANAGE_REPORTING" })
	public void deleteSavedReportById(Long savedReportId);

	/**
	 * delete saved report - {@link SavedReportDto}
	 *
	 * @param savedReportDto
	 */
	@Secured({ "ROLE_MANAGE_REPORTING" })	
	void deleteSavedReport(SavedReportDto savedReportDto);
	
	/**
	 * Return a list of in-memory Location Group instances (disconnected from the database) -- sufficient for displaying
	 * with checkboxes for reports for which UI allows selection by Location Group(s)
	 * 
	 * @param savedReportId -- to display locations selected for given report
	 * @return
	 */
	@Transactional(readOnly = true)
    @Secured({ "ROLE_MANAGE_REPORTING" })	
	List<LocationGroupDto> getLocationGroupHierarchyForSavedReport(final Long savedReportId);
}

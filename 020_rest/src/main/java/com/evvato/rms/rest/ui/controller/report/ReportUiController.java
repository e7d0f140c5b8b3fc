package com.evvato.rms.rest.ui.controller.report;

import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Bulk deletion of reporting history through AssetManager, which must be set with setAssetManager
 * before any request.
 */
@RestController
public class ReportUiController extends BaseController {
    
    /** The logger. */
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /** AssetManager service. */
    private AssetManager assetManager;
            
    /**
     * Delete all historical reporting records.
     * 
     * @param request {@link HttpServletRequest}
     * @param response {@link HttpServletResponse}
     * @return the number of records deleted.
     */
    @ApiOperation("Delete all the historical reporting records.")
    @RequestMapping(value = "/deleteAllReportingHistoryRecords",
            method = RequestMethod.DELETE)
    public Long deleteAllReportingHistoryRecords(
            HttpServletRequest request, HttpServletResponse response) {

        // Logged before the delete, so the entry appears even when the delete fails.
        log.debug("DELETE (deleteAllReportingHistoryRecords) - {}",
                request.getRequestURI());

        // No filter is applied, so every history record goes. The count comes straight from the
        // manager.
        return assetManager.deleteAllReportingHistoryRecords();
        
    }
    
    /**
     * Delete all HISTORICAL reporting records before the given date.
     * 
     * @param date
     *            Records that are older than this date will be deleted.  
     * @param request {@link HttpServletRequest}
     * @param response {@link HttpServletResponse}
     * @return the number of records deleted.
     */
    @ApiOperation("Delete the historical reporting records before the given date.")
    @RequestMapping(value = "/deleteReportingHistoryRecordsBefore/{date}",
            method = RequestMethod.DELETE)
    public Long deleteReportingHistoryRecordsBefore(
    		@PathVariable("date") String date,
            HttpServletRequest request, HttpServletResponse response) {

        log.debug("DELETE (deleteReportingHistoryRecordsBefore) - {}",
                request.getRequestURI());

        // The date stays a raw string here. Its format and parsing belong to the manager, so a
        // malformed value fails there rather than in request binding.
        return assetManager.deleteReportingHistoryRecordsBefore(date);
        
    }
    
    
    /**
     * Gets {@linkplain AssetManager} service.
     * @return {@linkplain AssetManager} service.
     */
    public AssetManager getAssetManager() {
        return assetManager;
    }


    /**
     * Sets the {@link AssetManager} service.
     * @param assetManager service to be injected.
     */
    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

}

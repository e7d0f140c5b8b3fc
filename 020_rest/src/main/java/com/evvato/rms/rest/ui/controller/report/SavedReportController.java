/*
 * Maps the /savedReports routes to handlers that delete, list, fetch and save saved reports, and
 * fetch the location group hierarchy of one report. Each handler logs the request URI at debug
 * level and then passes straight to the injected SavedReportManager. The manager field is filled
 * only through setSavedReportManager, so it must be set before requests are served. Deletes set
 * 204, and a save sets 201 only when the returned version marks the report as new; the other
 * handlers leave the status to the framework.
 */
package com.evvato.rms.rest.ui.controller.report;

import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.location.LocationGroupsDto;
import com.evvato.rms.dto.report.SavedReportDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.report.SavedReportManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SavedReportController extends BaseController {

    private SavedReportManager savedReportManager;
    
    /**
     * The constructor does nothing but a trace log through the inherited log field, so
     * savedReportManager stays null until the setter runs.
     */
    public SavedReportController() {
        this.log.trace("SavedReportController() constructed");
    }
    
    /**
     * This deletes by the id taken from the path, while the handler below deletes by a full DTO in
     * the request body on the bare /savedReports path.
     */
    @RequestMapping(value = "/savedReports/{srid}",
            method = RequestMethod.DELETE)
    public void deleteSavedReportById(@PathVariable("srid") Long savedReportId,
            HttpServletRequest request, HttpServletResponse response) {

        log.debug("DELETE (deleteSavedReportById) - {}",
                request.getRequestURI());

        savedReportManager.deleteSavedReportById(savedReportId);

        // Set after the manager call, so an exception from the delete skips the 204.
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
        
    }
    
    /**
     * The bare /savedReports path is shared with the GET and POST handlers below; only the HTTP
     * method tells these three apart.
     */
    @RequestMapping(value = "/savedReports",
            method = RequestMethod.DELETE)
    public void deleteSavedReport(@RequestBody SavedReportDto savedReportDto,
            HttpServletRequest request, HttpServletResponse response) {

        log.debug("DELETE (deleteSavedReport) - {}",
                request.getRequestURI());

        savedReportManager.deleteSavedReport(savedReportDto);
        
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
        
    }


    @RequestMapping(value = "/savedReports",
            method = RequestMethod.GET)
    public List<SavedReportDto> getSavedReportsForAuthenticatedUser(
            HttpServletRequest request, HttpServletResponse response) {

        log.debug("GET (getSavedReportsForAuthenticatedUser) - {}",
                request.getRequestURI());

        // No user or request data is passed to the manager; this handler forwards nothing beyond
        // the call itself.
        return savedReportManager.getSavedReports();
        
    }

    @RequestMapping(value = "/savedReports/{srid}",
            method = RequestMethod.GET)
    public SavedReportDto getSavedReport(@PathVariable("srid") Long savedReportId,
            HttpServletRequest request, HttpServletResponse response) {

        log.debug("GET (getSavedReport) - {}",
                request.getRequestURI());

        return savedReportManager.getSavedReportById(savedReportId);
        
    }

    /**
     * Persists and returns given SavedReportDto.
     * Responds with 201 when the saved report is new (version 0 or 1).
     * 
     * @param savedReportDto to save
     * 
     * @return saved SavedReportDto
     */
    @RequestMapping(value = "/savedReports",
            method = RequestMethod.POST)
    public SavedReportDto saveSavedReport(@RequestBody SavedReportDto savedReportDto,
            HttpServletRequest request, HttpServletResponse response) {

        log.debug("POST (saveSavedReport) - {}",
                request.getRequestURI());
        
        SavedReportDto result = savedReportManager.saveSavedReport(savedReportDto);
        
        // Versions 0 and 1 are both treated as a fresh insert. For example, a new report coming
        // back with version 0 gets 201, while an update that returns version 2 keeps the default
        // status.
        if (result.getVersion() == 0L ||
            result.getVersion() == 1L) {
            response.setStatus(HttpServletResponse.SC_CREATED);
        }
        
        return result;
        
    }
    
    @RequestMapping(value = "/savedReports/{srid}/groups",
            method = RequestMethod.GET) 
    public LocationGroupsDto getLocationGroupHierarchyForSavedReport(@PathVariable("srid") Long savedReportId,
            HttpServletRequest request, HttpServletResponse response) {

        log.debug("GET (getLocationGroupHierarchyForSavedReport) - {}",
                request.getRequestURI());

        // The manager's list is wrapped in a LocationGroupsDto so the response body is an object
        // rather than a bare array.
        final List<LocationGroupDto> groupList = savedReportManager.getLocationGroupHierarchyForSavedReport(savedReportId);
        final LocationGroupsDto locationGroupsDto = new LocationGroupsDto();
        locationGroupsDto.setLocationGroups(groupList);
        
        return locationGroupsDto;
    }

    public SavedReportManager getSavedReportManager() {
        return savedReportManager;
    }

    public void setSavedReportManager(SavedReportManager savedReportManager) {
        this.savedReportManager = savedReportManager;
    }


}

/*
 * Exposes two DELETE endpoints that purge audit records, either all of them or only those before a
 * given date. Both endpoints delegate to an AuditManager and return the integer it reports as the
 * response body. The manager is supplied through its setter and must be set before any request is
 * handled.
 */
package com.evvato.rms.rest.ui.controller.audit;

import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.audit.AuditManager;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AuditUiController extends BaseController{
	/**
	 * Performs the deletions; it stays null until setAuditManager is called.
	 */
	private AuditManager auditManager;
	@ApiOperation("Delete all the existing audit records.")
	@RequestMapping(value = "/deleteAllAuditRecords", method = RequestMethod.DELETE)
	public int deleteAllAuditRecords(HttpServletRequest request, HttpServletResponse response) {
		log.debug("DELETE (deleteAllAuditRecords) - {}", request.getRequestURI());
		return auditManager.deleteAllAuditRecords();
	}
	
	@ApiOperation("Delete the audit records before the given date.")
	@RequestMapping(value = "/deleteAuditRecordsBefore/{date}", method = RequestMethod.DELETE)
	public int deleteAuditRecordsBefore(@PathVariable("date") String date, HttpServletRequest request, HttpServletResponse response) {
		log.debug("DELETE (deleteAuditRecordsBefore) - {}", request.getRequestURI());
		// The date path segment is passed through as a raw string, so any parsing of the date and
		// checking of its format happen in the manager, not here.
		return auditManager.deleteAuditRecordsBefore(date);
	}
	
	public AuditManager getAuditManager() {
		return auditManager;
	}

	public void setAuditManager(AuditManager auditManager) {
		this.auditManager = auditManager;
	}
	
}

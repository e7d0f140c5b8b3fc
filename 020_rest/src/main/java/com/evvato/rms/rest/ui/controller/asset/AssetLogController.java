/*
 * Exposes two read endpoints that return the internal log entries for one asset, either all at
 * once or as one page. Each passes the asset id from the path straight to LoggingManager and
 * returns the result without filtering it. The manager lives in a field set only through
 * setLoggingManager, and until that setter runs either endpoint throws NullPointerException.
 */
package com.evvato.rms.rest.ui.controller.asset;

import com.evvato.rms.dto.PagedResultDto;
import com.evvato.rms.dto.logging.InternalLogDto;
import com.evvato.rms.dto.logging.InternalLogsDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.logging.LoggingManager;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AssetLogController extends BaseController {
	
	private Logger log = LoggerFactory.getLogger(this.getClass());

	private LoggingManager loggingManager;
	
	@ApiOperation("Fetch Asset Logs based on asset id.")
	@RequestMapping(value = "/getAssestLogs/{assetId}", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public InternalLogsDto getAssestLogsByAssetId(@PathVariable("assetId") Long assetId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getAssestLogs) - {}", request.getRequestURI());
		InternalLogsDto assetLogsDto = new InternalLogsDto();
		// The manager's list is placed in a fresh InternalLogsDto, so the JSON response is an
		// object wrapping the list rather than a bare array.
		assetLogsDto.setInternalLogs(loggingManager.getAssetInternalLogs(assetId));
		return assetLogsDto;
	}
	
	@ApiOperation("Fetch paged Asset Logs based on asset id. By default 1 page should have 50 row")
	@RequestMapping(value = "/getPagedAssestLogs/{assetId}", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public PagedResultDto<InternalLogDto> getPagedAssestLogs(@PathVariable("assetId") Long assetId,@RequestParam int rowStart, @RequestParam int numOfRecords, String sortField, boolean reverse,  HttpServletRequest request,HttpServletResponse response) {
		log.debug("GET/HEAD (getPagedAssestLogs) - {}", request.getRequestURI());
		
		// rowStart and numOfRecords are required request parameters, so Spring rejects a request
		// missing either one with 400. sortField and reverse have no annotation and bind as
		// optional parameters of the same name, arriving as null and false when absent.
		return loggingManager.getPagedAssetInternalLogs(assetId, rowStart, numOfRecords, sortField, reverse);
	}
		
	public LoggingManager getLoggingManager() {
		return loggingManager;
	}

	public void setLoggingManager(LoggingManager loggingManager) {
		this.loggingManager = loggingManager;
	}
}

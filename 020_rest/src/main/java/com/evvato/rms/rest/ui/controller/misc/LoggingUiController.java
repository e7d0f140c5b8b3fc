/*
 * Exposes write and delete operations on internal log records, all delegated to the injected
 * LoggingManager. Saving hands one InternalLogDto to the manager unchanged; the controller does
 * not inspect it, so any choice between add, edit and delete is made downstream. The two DELETE
 * endpoints remove one record by id or many from a posted InternalLogsDto, and both answer 204
 * with no body. No constructor is declared, and loggingManager is null until its setter runs.
 */
package com.evvato.rms.rest.ui.controller.misc;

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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoggingUiController extends BaseController {

    private Logger log = LoggerFactory.getLogger(getClass());

    private LoggingManager loggingManager;

    /**
     * The DTO returned by the manager, not the posted one, is sent back to the client.
     */
    @ApiOperation(value = "Add/Edit/Delete Internal logs. To add pass operation 1,for edit operation is 2 & for delete operation is 3")
    @RequestMapping(value = "/saveInternalLog", method = RequestMethod.POST, produces = "application/json")
    public InternalLogDto saveInternalLog(@RequestBody InternalLogDto internalLogDto, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("POST (saveInternalLog) - {}", request.getRequestURI());
        return loggingManager.saveInternalLog(internalLogDto);
    }

    /**
     * The path variable is bound by its declared name, so the annotation value and the mapping
     * placeholder must stay identical if either is renamed. The 204 is set only after
     * deleteInternalLog returns.
     */
    @ApiOperation(value = "delete Internal log. Single row deletion")
    @RequestMapping(value = "/deleteInternalLogById/{inetrnalLogId}", method = RequestMethod.DELETE)
    public void deleteInternalLogById(@PathVariable(value = "inetrnalLogId") final Long inetrnalLogId, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("DELETE (deleteInternalLogById) - {}", request.getRequestURI());
        loggingManager.deleteInternalLog(inetrnalLogId);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    /**
     * The whole list goes to the manager in a single call rather than a per-item loop, so batching
     * and partial-failure behaviour are decided by the manager.
     */
    @ApiOperation(value = "delete Internal logs. Multiple Row deleteion")
    @RequestMapping(value = "/deleteInternalLogs", method = RequestMethod.DELETE)
    public void deleteInternalLogs(@RequestBody InternalLogsDto internalLogs, final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("DELETE (deleteInternalLogs) - {}", request.getRequestURI());
        loggingManager.deleteInternalLogs(internalLogs.getInternalLogs());
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    public LoggingManager getLoggingManager() {
        return loggingManager;
    }

    public void setLoggingManager(LoggingManager loggingManager) {
        this.loggingManager = loggingManager;
    }

}

/*
 * Serves diagnostics over HTTP: listing and running diagnostic tests, listing, deleting and
 * downloading log files, reading and changing logger levels, and triggering an index build or
 * optimize. Most handlers log the request URI and delegate to DiagnosticManager, wrapping list
 * results in DTO envelopes; the void handlers set the status themselves. The exception is the log
 * file download, which finds the directory of the root logger's RollingFileAppender named
 * RemoteLogFile and streams one matching file straight into the response. The manager is a private
 * field that is assigned only through setDiagnosticManager and must be set before requests are
 * handled.
 */
package com.evvato.rms.rest.ui.controller.diagnostics;

import com.evvato.rms.dto.diagnostic.DiagnosticFileDto;
import com.evvato.rms.dto.diagnostic.DiagnosticFilesDto;
import com.evvato.rms.dto.diagnostic.DiagnosticLoggerDto;
import com.evvato.rms.dto.diagnostic.DiagnosticLoggersDto;
import com.evvato.rms.dto.diagnostic.DiagnosticResultDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.diagnostic.DiagnosticManager;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DiagnosticsController extends BaseController {

    /**
     * Because this logger is declared here, this class logs under a logger named after its runtime
     * class instead of the log that other BaseController subclasses use.
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private DiagnosticManager diagnosticManager;

    @RequestMapping(value = "/getDiagnosticTestNames", method = RequestMethod.GET, produces = "application/json")
    public List<String> getDiagnosticTestNames(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET/HEAD (getDiagnosticTestNames) - {}", request.getRequestURI());
        // The names are returned as a bare JSON array, unlike the list endpoints below, which wrap
        // their results in a DTO.
        return diagnosticManager.getDiagnosticTestNames();
    }

    @RequestMapping(value = "/runAllDiagnosticTests", method = RequestMethod.GET, produces = "application/json")
    public DiagnosticResultDto runAllDiagnosticTests(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET/HEAD (runAllDiagnosticTests) - {}", request.getRequestURI());
        return diagnosticManager.runAllDiagnosticTests();
    }

    @RequestMapping(value = "/runDiagnosticTests", method = RequestMethod.POST, produces = "application/json")
    public DiagnosticResultDto runDiagnosticTests(@RequestBody List<String> testNames, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET/HEAD (runDiagnosticTests) - {}", request.getRequestURI());
        // Only the tests named in the JSON array body are run; the manager decides what happens
        // with unknown names or an empty list.
        return diagnosticManager.runDiagnosticTests(testNames);
    }

    @RequestMapping(value = "/getLogFiles", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
    public DiagnosticFilesDto getLogFiles(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET/HEAD (getLogFiles) - {}", request.getRequestURI());
        DiagnosticFilesDto dFileDto = new DiagnosticFilesDto();
        List<DiagnosticFileDto> logFileList = diagnosticManager.getLogFiles();
        dFileDto.setDiagnosticFiles(logFileList);
        return dFileDto;
    }

    @RequestMapping(value = "/deleteLogFiles", method = RequestMethod.DELETE)
    public void deleteLogFiles(@RequestBody List<String> fileNames, HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE (deleteLogFiles) - {}", request.getRequestURI());
        // The files named in the body are deleted, then 204 is set with no content. If the manager
        // throws, 204 is never set.
        diagnosticManager.deleteLogFiles(fileNames);
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    @RequestMapping(value = "/deleteAllLogFiles", method = RequestMethod.DELETE)
    public void deleteAllLogFiles(HttpServletRequest request, HttpServletResponse response) {
        log.debug("DELETE (deleteAllLogFiles) - {}", request.getRequestURI());
        // As with deleteLogFiles, 204 follows only a completed manager call.
        diagnosticManager.deleteAllLogFiles();
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    @RequestMapping(value = "/logFile/{logFileName}/content", method = RequestMethod.GET)
    public void handleLogFileDownload(@PathVariable("logFileName") final String logFileName, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.debug("GET (handleLogFileDownload) - {}", request.getRequestURI());
        // file type - .log
        String ourRemoteLogFile = "";
        // Requires log4j2 as the logging backend. The root logger is cast to the core Logger to
        // reach its appenders, and the appender named RemoteLogFile must be a RollingFileAppender,
        // because its active file name decides which directory is searched.
        org.apache.logging.log4j.core.Logger loggerImpl = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
        Appender appender = loggerImpl.getAppenders().get("RemoteLogFile");
        ourRemoteLogFile = ((RollingFileAppender) appender).getFileName();
        File fileCurrentLog = new File(ourRemoteLogFile);
        // Only this directory is listed. The requested name is compared against entries in it and
        // is never used as a path itself.
        File remoteDirectory = fileCurrentLog.getParentFile();
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String fileName) {
                // A file qualifies if its name equals the request ignoring case and contains .log
                // anywhere. For example, a request for RMS.LOG.1 matches rms.log.1, while app.txt
                // matches nothing.
                return fileName.equalsIgnoreCase(logFileName) && fileName.contains(".log");
            }
        };
        final File[] remoteLogFile = remoteDirectory.listFiles(filter);
        // Exactly one match is required. If there is no match, or several names differ only in
        // case, the method returns without writing a body or setting a status.
        if (remoteLogFile != null && remoteLogFile.length == 1) {
            final File downloadFile = remoteLogFile[0];
            final ServletOutputStream outStream = response.getOutputStream();
            response.setContentType("application/octet-stream");
            final URL url = downloadFile.toURI().toURL();

            // The attachment is named as requested, which may differ in case from the file on
            // disk.
            response.setHeader("Content-disposition", "attachment; filename=" + logFileName);
            try (InputStream inStream = url.openStream()) {

                // Copies 4096 bytes at a time until read returns -1. Try-with-resources closes the
                // file stream, while the servlet output stream is only flushed and is left open
                // for the container.
                byte[] buffer = new byte[4096];
                int bytesRead = 0;
                while ((bytesRead = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, bytesRead);
                }
            }
            outStream.flush();
        }
    }

    @RequestMapping(value = "/getLoggingSettingsList", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
    public DiagnosticLoggersDto getLoggingSettingsList(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET/HEAD (getLoggingSettingsList) - {}", request.getRequestURI());
        DiagnosticLoggersDto dloggersDto = new DiagnosticLoggersDto();
        // The manager's current logger levels are wrapped in a DiagnosticLoggersDto;
        // setDiagnosticLogLevels accepts the same envelope type back.
        List<DiagnosticLoggerDto> logLevelsList = diagnosticManager.getLoggerLevels();
        dloggersDto.setDiagnosticLoggers(logLevelsList);
        return dloggersDto;
    }

    @RequestMapping(value = "/setAllLoggerLevels", method = RequestMethod.POST, produces = "application/json")
    @ApiOperation(value = "In Logging settings tab- Apply changes (For Dev use only)")
    public boolean setAllLoggerLevels(@RequestParam String loggerLevelName, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (setAllLoggerLevels) - {}", request.getRequestURI());
        // The level name arrives as a request parameter rather than a body. It is handed to the
        // manager as given, and the manager's boolean becomes the response.
        return diagnosticManager.setAllLoggerLevels(loggerLevelName);
    }

    @RequestMapping(value = "/setDiagnosticLogLevels", method = RequestMethod.POST, produces = "application/json")
    @ApiOperation(value = "In Logging settings tab- Apply changes")
    public boolean setDiagnosticLogLevels(@RequestBody DiagnosticLoggersDto loggers, HttpServletRequest request, HttpServletResponse response) {
        log.debug("POST (setDiagnosticLogLevels) - {}", request.getRequestURI());
        // Only the logger list is taken out of the envelope and passed on.
        return diagnosticManager.setDiagnosticLogLevels(loggers.getDiagnosticLoggers());
    }

    @RequestMapping(value = "/resetLoggerLevels", method = RequestMethod.POST, produces = "application/json")
    public void resetLoggerLevels(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (resetLoggerLevels) - {}", request.getRequestURI());
        diagnosticManager.resetLoggerLevels();
        // 200 is set explicitly because the method returns nothing for Spring to write.
        response.setStatus(HttpServletResponse.SC_OK);
    }

    @RequestMapping(value = "/buildIndex", method = RequestMethod.GET, produces = "application/json")
    public void buildIndex(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (buildIndex) - {}", request.getRequestURI());
        // The manager call runs before 200 is set, so an exception from it leaves this status
        // unset and propagates out of the handler.
        diagnosticManager.buildIndex();
        response.setStatus(HttpServletResponse.SC_OK);
    }

    @RequestMapping(value = "/optimizeIndex", method = RequestMethod.GET, produces = "application/json")
    public void optimizeIndex(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET (optimizeIndex) - {}", request.getRequestURI());
        // Same order as buildIndex: the status follows only a completed call.
        diagnosticManager.optimizeIndex();
        response.setStatus(HttpServletResponse.SC_OK);
    }

    /**
     * Accessor pair for the manager; the setter is the only place where the field is assigned.
     */
    public DiagnosticManager getDiagnosticManager() {
        return diagnosticManager;
    }

    public void setDiagnosticManager(DiagnosticManager diagnosticManager) {
        this.diagnosticManager = diagnosticManager;
    }
}

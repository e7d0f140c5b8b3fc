package com.evvato.rms.servlet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple application log fetcher.
 * 
 */
public class RmsLogFileServlet extends HttpServlet {

	/** Automatic serialVersionUID */
	private static final long serialVersionUID  = -835330855861006592L;
	/** Default Buffer Size */
	private static final int DEFAULT_BUFFER_SIZE = 10240; // 10KB
	/** HTTP Error Status "404 Not Found" */
	private static final int HTTP_ERROR_NOT_FOUND = 404;
	/** HTTP Error Status "405 Method Not Allowed" */
	private static final int HTTP_ERROR_METHOD_NOT_ALLOWED = 405;
	/** HTTP Error Status "500 Internal Server Error" */
	private static final int HTTP_ERROR_INTERNAL_SERVER_ERROR = 500;
	
    /** Automatic logger */
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		if(!request.getMethod().equals("GET")) {
			// Only HTTP method "GET" is supported
			log.warn("Unsupported HTTP method: '{}' <RETURN HTTP {}>", request.getMethod(), HTTP_ERROR_METHOD_NOT_ALLOWED);
			response.setStatus(HTTP_ERROR_METHOD_NOT_ALLOWED);
			return;
		}
	
		/* If the current Log4J configuration was of type <RollingFile> this
		 * would assist in locating the location of the log file.
		 */
		String currentLogFile = "";
		org.apache.logging.log4j.core.Logger loggerImpl = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
		Appender appender = loggerImpl.getAppenders().get("RemoteLogFile");
		if (appender == null || Boolean.getBoolean("rms.hosted")) { // no remote logger or hosted installation
		    loggerImpl = (org.apache.logging.log4j.core.Logger) LogManager.getRootLogger();
		    appender = loggerImpl.getAppenders().get("LogFile");
		}
		currentLogFile = ((RollingFileAppender)appender).getFileName();
		
		File fileCurrentLog = new File(currentLogFile);
		String logPath = fileCurrentLog.getParent(); // get current log folder path
		log.debug("Log4J current log file detected: {}", fileCurrentLog.getCanonicalFile());
		log.debug("Log4J current log path detected: {}", logPath);
		
		// Default log file to currently in use
		String logFile = currentLogFile;
		String pathInfo = request.getPathInfo();
		String requestFile = pathInfo != null ? URLDecoder.decode(pathInfo, "UTF-8") : null;
		if(requestFile != null && requestFile.length() > 0) {
			log.debug("Log file requested: {}", requestFile);
			if(logPath.equals("\\") || logPath.equals("//")) {
				logFile = requestFile;
			} else {
				logFile = logPath + requestFile;
			}
		}
		File fileDownload = new File(logFile);
		log.info("Log file to return: {}", fileDownload.getCanonicalPath());

		// Requested files must stay inside the log folder
		if(requestFile != null && requestFile.length() > 0
				&& !fileDownload.getCanonicalFile().toPath().startsWith(new File(logPath).getCanonicalFile().toPath())) {
			log.warn("Requested log file is outside the log folder! <RETURN HTTP 404>");
			response.setStatus(HTTP_ERROR_NOT_FOUND);
			return;
		}

		if(!fileDownload.exists()) {
			log.warn("Requested log file does not exist! <RETURN HTTP 404>");
			response.setStatus(HTTP_ERROR_NOT_FOUND);
			return;
		}
		
		// Get the MIME type of the file
		String contentType = getServletContext().getMimeType(fileDownload.getAbsolutePath());	
		// Fall back to "application/octet-stream" if unknown type
		if(contentType == null) contentType = "application/octet-stream";
		log.info("Log file content type: {}", contentType);
		
        // Set the buffered input stream to null
        BufferedInputStream input   = null;
        BufferedOutputStream output = null;
        try {
			// Attempt to read file using input stream
        	input = new BufferedInputStream(new FileInputStream(fileDownload), DEFAULT_BUFFER_SIZE);

            // Reset the response buffer
            response.reset();

            // Set the content type
            response.setContentType(contentType);
            
            // Set the content size in bytes
            response.setContentLengthLong(fileDownload.length());
            
            // Set the header with a response header name (Content-disposition)
            // its value (attachment|inline) and the file name
            response.setHeader("Content-disposition",
                               "attachment; filename=\"" + fileDownload.getName() + "\"");

            // Prepare the response output stream to facilitate writing binary data
            output = new BufferedOutputStream(response.getOutputStream(), DEFAULT_BUFFER_SIZE);
			
			// Write bytes to the response
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			for (int length; (length = input.read(buffer)) != -1;) {
				output.write(buffer, 0, length);
			}
			output.flush();
			log.info("Log file send successfully {} bytes", fileDownload.length());
		} catch (Exception e) {
			// Throw 500 internal server error
			log.error("Exception <RETURN HTTP 500> : {}", e.toString());
			response.setStatus(HTTP_ERROR_INTERNAL_SERVER_ERROR);
			return;
        }
        finally
        {
            close(output);
            close(input);
        }
	}
	
    /**
     * Close the given resource.
     * @param resource The resource to be closed.
     */
    private void close(Closeable resource)
    {
        if (resource != null) {
            try {
                resource.close();
            } catch (IOException e) {
                log.error("Problem closing resource", e);
            }
        }
    }
}

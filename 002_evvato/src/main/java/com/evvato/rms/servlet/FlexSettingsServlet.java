package com.evvato.rms.servlet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Intended to load externalized flex-settings.xml
 */
public class FlexSettingsServlet extends HttpServlet {

    /** Java System Property Constant for RMS config path */
    public static final String CONFIG_PATH_KEY  = "com.evvato.rms.config.path";
    /** Name of flex-settings.xml configuration file name */
    public static final String FLEX_SETTINGS    = "flex-settings.xml";
    /** Original flex-settings.xml path (bundled inside WAR) */
    public static final String INTERNAL_PATH    = "/config/" + FLEX_SETTINGS;
    public static final int DEFAULT_BUFFER_SIZE = 10240; // 10KB.

    /** Automatic serialVersionUID */
    private static final long serialVersionUID  = 1653452118150691358L;
    /** Automatic logger */
    private Logger log                          = LoggerFactory.getLogger(this.getClass());
    /** External path to flex-settings.xml */
    private String externalPath;

    /**
     * Constructor
     */
    public FlexSettingsServlet() {
        String configPath = System.getProperty(CONFIG_PATH_KEY);

        log.debug("Constructed FlexSettingsServlet():  configPath = {}", configPath);
        if(configPath == null) {
            log.warn("Java system property not set:  {}", CONFIG_PATH_KEY);
        }

        // Store the path to the externalized flex-settings.xml
        this.externalPath = configPath + File.separator + FLEX_SETTINGS;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        BufferedInputStream input   = getInputStreamToExternalFile();
        BufferedOutputStream output = null;

        // Does the external flex-settings.xml file exist?
        if(input != null) {
            // XML document, so set content type accordingly
            response.setContentType("text/xml");

            // Setup the response output stream that facilitates writing binary data
            output = new BufferedOutputStream(response.getOutputStream(), DEFAULT_BUFFER_SIZE);

            // Buffer for the bytes we read.
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

            // Establish running total for # bytes read.
            int totalLength = 0;

            try {
                log.debug("Reading externalized file {}", externalPath);
                int chunkLength = 0;
                while((chunkLength = input.read(buffer)) != -1) {
                    // Write buffer to servlet output
                    output.write(buffer, 0, chunkLength);

                    // Increment running total
                    totalLength += chunkLength;
                }
            } finally {
                input.close();
            }

            response.setContentLength(totalLength);
            output.flush();
        } else {
            // Did not receive an input stream to the externalized file, so forward
            // to default bundled flex-settings.xml
            log.info("Resorting to default flex-settings.xml");
            forward(request, response);
        }
    }

    /**
     * Forward this request to the default in-place flex-settings.xml configuration file.
     * 
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    protected void forward(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        log.debug("Forwarding to {}", INTERNAL_PATH);
        RequestDispatcher dispatcher = request.getRequestDispatcher(INTERNAL_PATH);
        dispatcher.forward(request, response);
    }

    /**
     * Source input stream to the externalized flex-settings.xml.  If the externalized
     * configuration file does not exist, cannot be read or cannot be opened, null is
     * returned so that the caller can fall back to the flex-settings.xml packaged inside the WAR.
     * 
     * @return input stream, null if the file does not exist or could not be read
     */
    protected BufferedInputStream getInputStreamToExternalFile() {
        BufferedInputStream is = null;

        try {
            // Does the externalized flex-settings.xml file exist (and is it readable)?
            File f = new File(this.externalPath);
            if(f.exists() && f.canRead()) {
                // Read file using input stream
                is = new BufferedInputStream(new FileInputStream(f), DEFAULT_BUFFER_SIZE);
            }
            // Externalized flex-settings.xml file does not exist
            else {
                log.info("{} is not externalized to {}", FLEX_SETTINGS, externalPath);
            }
        } catch(FileNotFoundException ex) {
            // The file could not be opened, the caller falls back to the bundled file
            log.error("Could not read externalized {}.", FLEX_SETTINGS);
        }

        return is;
    }
}

/*
 * Serves the RMS web configuration page, its static assets and a small JSON API from one servlet.
 * doGet strips the context alias from the request URI and then takes one of three routes. It
 * renders the configuration XML, after an optional test connection with the submitted URL and
 * password. It sends paths under http/api/ to a RestController keyed by their first segment.
 * Otherwise it streams a classpath resource. doPost saves the form fields into the configuration
 * service and re-renders the page, and the test outcome fields are shared instance state written
 * and read under synchronized(this).
 */
package com.evvato.rms.client.netlinx.platform.web;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.util.FileUtil;
import com.evvato.rms.client.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 *
 *<p>
 * CLASS:  ConfigurationHttpServlet.java
 * <p>
 * DESCRIPTION:  Creates the WebConfig servlet which allows one to enable/disable the RMS in the bundle, set the URL and password
 * for RMS communication.  This servlet creates the content definition of the WebPage for configuring the options.
 *
 * The HTML generation of the page is accomplished through XML to HTML conversion using the XSL style sheets. <p>
 *
 */

public class ConfigurationHttpServlet extends HttpServlet {
    private static final long serialVersionUID = -4401687765769887831L;

    /**
     * Set by the constructor and replaceable through the setters; rmsConfigurationService is also
     * the lock that keeps a settings update and a page render from interleaving.
     */
    private RmsConfigurationService rmsConfigurationService;
    private RmsClientService rmsClientService;
    private NlpConfigurationService nlpConfigurationService;
    private Logger logger;

    /**
     * Sent to the browser in place of the stored password; when it comes back in a form, the
     * password was left unedited.
     */
    private static final String PASSWORD_MASK = "********";
    private static final String CONTENT_TYPE = "text/xml";
    private static final String CACHE_CONTROL = "Cache-Control";
    private static final String NO_CACHE = "no-cache";

    // XML parameters
    private static final String TITLE = "title";
    private static final String SUBTITLE = "subtitle";
    private static final String DESCRIPTION = "explanation";
    private static final String TITLEVALUE = "RMS Web Configuration";
    private static final String DESCRIPTIONVALUE = "Edit RMS Web configuration/settings";
    /**
     * Processing instruction placed before the root element so the browser applies
     * RMSWebConfig.xsl to the XML.
     */
    private static final String XMLSHEET = "xml-stylesheet type=\"text/xsl\" href=\"RMSWebConfig.xsl\"";
    private static final String RMS_INFO = "RmsInformation";
    private static final String WEB_CONFIG = "webConfig";
    private static final String RMS_ENABLED = "enabled";
    private static final String SERVER_URL = "serverURL";
    private static final String SERVER_PASSWORD = "serverPassword";
    private static final String CLIENT_NAME = "clientName";
    private static final String CONNECTION = "connection";
    private static final String CONNECTION_FAIL = "connectionFailMessage";

    // Form parameters
    private static final String RMS_ENABLED_PARAM = "allowConnect";
    /**
     * Request parameter names read from the configuration form and from test-connection requests.
     */
    private static final String SERVER_URL_PARAM = "rmsServerUrl";
    private static final String SERVER_PASSWORD_PARAM = "rmsServerPassword";
    private static final String CLIENT_NAME_PARAM = "clientGatewayName";
    private static final String TEST_PARAM = "Test";

    /**
     * Outcome of the last test request, set in doGet and read by generateWebPageXML; testMode
     * decides whether the connection attributes are emitted at all.
     */
    private boolean testMode = false;
    private String testFailMessage = "";
    private boolean testSuccess = false;

    /**
     * Supplies the alias that doGet strips off the request URI before routing.
     */
    private ConfigurationHttpContext configurationHttpContext;

    /**
     * Prefix, relative to the alias, that routes a GET to a RestController instead of a file.
     */
    private static final String API_BASE_URL = "http/api/";    
    /**
     * Maps each controller's base URL mapping to the controller; it is a raw map, so lookups are
     * cast.
     */
    private Map restControllers;
    private ClientRestController clientRestController;
    
    public ConfigurationHttpServlet(RmsConfigurationService rmsConfigurationService, RmsClientService rmsClientService, 
    		NlpConfigurationService nlpConfigurationService, ConfigurationHttpContext httpContext) {
        this.rmsConfigurationService = rmsConfigurationService;
        this.rmsClientService = rmsClientService;
        this.nlpConfigurationService = nlpConfigurationService;
        this.configurationHttpContext = httpContext;
        restControllers = new HashMap();
        // The client controller shares the same RmsClientService and is keyed by its
        // getBaseUrlMapping, the first path segment doGet looks up.
        clientRestController = new ClientRestController();
        clientRestController.setClientService(rmsClientService);
        restControllers.put(clientRestController.getBaseUrlMapping(), clientRestController);
        logger = Log.getLogger("ConfigurationHttpServlet");
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String path = request.getRequestURI();

            if (logger.isInfoEnabled()) {
                logger.info("enter doGet : " + path);
            }
            String subDirSpec = null;

            if ((configurationHttpContext.getAlias() != null) && (path.startsWith(configurationHttpContext.getAlias()))) {
                // Drops the alias plus the following slash, and Math.min keeps substring in range
                // when the URI is exactly the alias. With alias "/web", "/web" gives "" and
                // "/web/http/a.gif" gives "http/a.gif".
                subDirSpec = new String(path.substring(Math.min(path.length(), configurationHttpContext.getAlias().length() + 1)));
            } else {
                // A URI outside the alias is used whole, so it keeps its leading slash.
                subDirSpec = path;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("enter doGet: subDirSpec = " + subDirSpec);
            }
            // Content type is chosen by the path's ending alone; a path with none of these endings
            // gets no type here.
            if (subDirSpec.endsWith("gif")) {
                response.setContentType("image/gif");
            }
            if (subDirSpec.endsWith("xsl")) {
                response.setContentType("text/xml");
            }
            if (subDirSpec.endsWith("js")) {
                response.setContentType("text/javascript");
            }
            if (subDirSpec.endsWith("css")) {
                response.setContentType("text/css");
            }
            if (subDirSpec.endsWith("jpeg")) {
                response.setContentType("image/jpeg");
            }
            if (subDirSpec.endsWith("png")) {
                response.setContentType("image/png");
            }
            // The page is served for a path ending in RMSWebConfig or containing "?=" after its
            // first character. The whole test-and-render sequence holds the servlet lock so
            // concurrent requests cannot mix their test results.
            if ((subDirSpec.endsWith("RMSWebConfig")) || (subDirSpec.indexOf("?=") > 0)) {
              synchronized (this) {
                // Reset first so a plain page view never shows an earlier request's test result.
                testSuccess = false;
                testFailMessage = "";
                testMode = false;
                String data = request.getParameter(TEST_PARAM);
                // Test mode applies only when Test equals "true" in any letter case; an absent or
                // other value renders the page normally.
                testMode = (data != null) && (data.length() > 0) && (data.compareToIgnoreCase("true") == 0);
                if (testMode) {
                    String url = request.getParameter(SERVER_URL_PARAM);
                    String password = request.getParameter(SERVER_PASSWORD_PARAM);
                    // The form echoes the mask when the password field was not edited, so the
                    // stored password is used instead; with nothing stored, the mask string itself
                    // is passed on.
                    if (PASSWORD_MASK.equals(password) && (rmsConfigurationService.getPassword() != null) && (rmsConfigurationService.getPassword().length() > 0)) {
                        // if passed password is same as the masked password, use the real one
                        password = rmsConfigurationService.getPassword();
                    }
                    try {
                        RmsRequestResult testResult = rmsClientService.testServerConnection(url, password,false);
                        // A failed result is shown as code and text: status 401 with text
                        // "Unauthorized" gives "(401) Unauthorized". A null result or a thrown
                        // exception also leaves testSuccess false.
                        if ((testResult != null) && (testResult.isSuccess() == false)) {
                            testFailMessage = "(" + testResult.getStatusCode() + ") " + testResult.getStatusText();
                            if (logger.isInfoEnabled()) {
                                logger.info("Test Connection Failed:" + testFailMessage);
                            }
                        } else if (testResult == null) {
                            testFailMessage = "Test result = null";
                            if (logger.isInfoEnabled()) {
                                logger.info(testFailMessage);
                            }
                        } else {
                            testSuccess = true;
                        }
                    } catch (Exception ex) {
                        testFailMessage = ex.getMessage();
                        // An exception with no message gets a generic text so the page has a
                        // reason to show.
                        if ((testFailMessage == null)||( testFailMessage.length() == 0) ) {
                            testFailMessage = "Unable to connect to the host";
                        }
                        logger.error("exception in testServerConnection()" + ex.getMessage());
                    }

                }
                // Rendered inside the same lock so generateWebPageXML reads the flags this request
                // just set.
                handleWebConfigPage(request, response);
              }
            } else {
            	if (subDirSpec.startsWith(API_BASE_URL)) {
            		// For example, "http/api/client/version" gives apiUrl "client/version" and key
            		// "client"; the controller receives the path including its own base segment.
            		String apiUrl = subDirSpec.substring(API_BASE_URL.length());
            		String baseApiUrl = apiUrl.split("/")[0];
            		if (logger.isInfoEnabled()) {
            			logger.info("Web API Accessed: " + apiUrl);
            		}
        			RestController controller = (RestController)restControllers.get(baseApiUrl);
            		if (controller == null) {
            			// An unknown first segment gives 404. A known controller with an unknown
            			// sub-path returns its own result instead, which for ClientRestController
            			// is an empty body.
            			response.sendError(HttpServletResponse.SC_NOT_FOUND);
            			return;
            		}
            		String result = controller.get(apiUrl);
            		response.getWriter().print(result);
            	} else {            		
            		try {
	                    //==== load resource stream from loading class using full path of the resource File
	                    if (logger.isInfoEnabled()) {
	                        logger.info("load resource stream : " + subDirSpec);
	                    }
	                    // The resource is looked up on the classpath with a leading slash, so the
	                    // name is not taken relative to this class's package.
	                    InputStream resource = this.getClass().getResourceAsStream("//" + subDirSpec);
	                    if (resource == null) {
	                        response.sendError(HttpServletResponse.SC_NOT_FOUND);
	                        return;
	                    }
	                    FileUtil.copyAndClose(resource, response.getOutputStream());
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    // sendError is only allowed before the response is committed, so a failure
	                    // mid-copy just ends the response.
	                    if (!response.isCommitted()) {
	                        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	                    }
	                }
            	}
            }
        } catch (Exception e) {
            // Outer catch for any failure in routing or the page branch, mapped to 500 when the
            // response is still uncommitted.
            logger.error("Exception in doGet()! " + e.getMessage());
            if (!response.isCommitted()) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        try {
            if (logger.isInfoEnabled()) {
                logger.info("enter doPost");
            }
            // Settings are saved before rendering so the returned page shows the new values, and
            // clearing testMode keeps test attributes out of a POST's page.
            updateSetting(request, response);
            synchronized (this) {
                testMode = false;
                handleWebConfigPage(request, response);
            }
        } catch (Exception ex) {
            logger.error("exception in doPost()", ex);
        }
    }

    protected void updateSetting(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // update setting
        try {
            if (logger.isInfoEnabled()) {
                logger.info("start update Setting");
            }
            synchronized (rmsConfigurationService) {
                String data = request.getParameter(RMS_ENABLED_PARAM);
                boolean enableString = false;
                // A checked HTML checkbox sends "on", compared case-sensitively. When it is
                // unchecked, only the enabled flag changes and the URL, password and name keep
                // their stored values.
                if ((data != null) && (data.length() > 0) && (data.compareTo("on") == 0)) {
                    enableString = true;
                }
                if (enableString == true) {
                    data = request.getParameter(SERVER_URL_PARAM);
                    rmsConfigurationService.setServerUrl(data);
                    data = request.getParameter(SERVER_PASSWORD_PARAM);
                    // only update the password if its not set to the mask password (password not updated)
                    if ((data != null) && (data.equals(PASSWORD_MASK) == false) && (data.length() != 0)) {
                        rmsConfigurationService.setPassword(data);
                    }
                    data = request.getParameter(CLIENT_NAME_PARAM);
                    rmsConfigurationService.setClientName(data);
                    // Saving with RMS enabled also sets SSL to disabled in the platform
                    // configuration.
                    nlpConfigurationService.setSSLEnabled(false);
                }
                // The enabled flag is written last, after the connection fields, all while holding
                // the configuration lock.
                rmsConfigurationService.setEnabled(enableString);
            }

        } catch (Exception ex) {
            logger.error("exception in updateSetting()", ex);
        }
    }

    protected void handleWebConfigPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            if (logger.isInfoEnabled()) {
                logger.info("enter handleWebConfigPage");
            }
            // Locking on the configuration service keeps the page from being built in the middle
            // of an updateSetting.
            synchronized (rmsConfigurationService) {
                response.setContentType(CONTENT_TYPE);
                response.setHeader(CACHE_CONTROL, NO_CACHE);

                ServletOutputStream out = response.getOutputStream();
                generateWebPageXML(out);
                // Closing the stream ends the response after the single XML document.
                out.close();
            }
        } catch (Exception ex) {
            logger.error("exception in handleWebConfigPage()", ex);
        }
    }

    protected void generateWebPageXML(ServletOutputStream out) {

        Document doc = XmlUtil.createDocument(RMS_INFO);
        // Index 0 puts the stylesheet instruction ahead of the root element.
        doc.addChild(0, Node.PROCESSING_INSTRUCTION, XMLSHEET);

        // add general title, subtitle parameters
        Element rootElement = doc.getRootElement();
        rootElement.setAttribute(null, TITLE, TITLEVALUE);
        rootElement.setAttribute(null, SUBTITLE, TITLEVALUE);
        rootElement.setAttribute(null, DESCRIPTION, DESCRIPTIONVALUE);

        // RMS enabled setting
        rootElement.setAttribute(null, RMS_ENABLED, String.valueOf(rmsConfigurationService.getEnabled()));

        // web config information
        Element element = new Element();
        element.setName(WEB_CONFIG);
        element.setAttribute(null, SERVER_URL, rmsConfigurationService.getServerUrl());
        // set the password to the predetermined mask if the password is set
        if ((rmsConfigurationService.getPassword() != null) && (rmsConfigurationService.getPassword().length() != 0)) {
            element.setAttribute(null, SERVER_PASSWORD, PASSWORD_MASK);
        }
        else
        {
            element.setAttribute(null, SERVER_PASSWORD, " ");
        }
        element.setAttribute(null, CLIENT_NAME, rmsConfigurationService.getClientName());
        // Present only in test mode: connection holds "true" or "false", and connectionFailMessage
        // holds the failure text or an empty string.
        if (testMode) {
            // if test mode, add some additional parameters
            element.setAttribute(null, CONNECTION, String.valueOf(testSuccess));
            if ((testFailMessage != null) && (testFailMessage.length() > 0)) {
                element.setAttribute(null, CONNECTION_FAIL, testFailMessage);
            } else {
                element.setAttribute(null, CONNECTION_FAIL, "");
            }
        }
        rootElement.addChild(Node.ELEMENT, element);
        try {
            // The whole document, with the password already masked, is logged at info level before
            // being written.
            String xml = XmlUtil.documentToString(doc);
            if (logger.isInfoEnabled()) {
                logger.info("WebPageXML={" + xml + "}");
            }
            out.print(xml);
        } catch (IOException ex) {
            logger.error("exception in generateWebPageXML()", ex);       }
    }

    public void setRmsConfigurationService(RmsConfigurationService configurationService) {
        this.rmsConfigurationService = configurationService;
    }

    public void setNLPConfigurationService(NlpConfigurationService configurationService) {
        this.nlpConfigurationService = configurationService;
    }

    /**
     * Replaces only the servlet's reference; the ClientRestController keeps the RmsClientService
     * it was given in the constructor.
     */
    public void setRmsClientService(RmsClientService rmsClientService) {
        this.rmsClientService = rmsClientService;
    }
}

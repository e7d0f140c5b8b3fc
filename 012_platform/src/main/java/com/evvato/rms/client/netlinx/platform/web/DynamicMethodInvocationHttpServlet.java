/*
 * Serves the RMS web configuration page and its static resources over HTTP. A GET for the page can
 * carry Test=true, which first tries a connection with the submitted server URL and password. A
 * POST first saves the submitted settings into the RMS configuration service. Both then go through
 * handleWebConfigPage, which writes an XML document styled by RMSWebConfig.xsl, while any other
 * GET path is copied from a class-path resource. The test outcome lives in instance fields that
 * doGet writes and generateWebPageXML reads, so both entry points are synchronized and set
 * testMode before rendering.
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

import java.io.InputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

public class DynamicMethodInvocationHttpServlet extends HttpServlet {

	private static final long serialVersionUID = 6960774888508034797L;

	private RmsConfigurationService rmsConfigurationService;
	private RmsClientService rmsClientService;
	private NlpConfigurationService nlpConfigurationService;

	private Logger logger;
	/**
	 * Placeholder shown in place of a stored password; when the browser submits it back, the code
	 * treats it as "unchanged" rather than as a new password.
	 */
	private static final String PASSWORD_MASK = "********";
	private static final String CONTENT_TYPE = "text/xml";
	private static final String CACHE_CONTROL = "Cache-Control";
	private static final String NO_CACHE = "no-cache";
	private static final String TITLE = "title";
	private static final String SUBTITLE = "subtitle";
	private static final String DESCRIPTION = "explanation";
	private static final String TITLEVALUE = "RMS Web Configuration";
	private static final String DESCRIPTIONVALUE = "Edit RMS Web configuration/settings";
	private static final String XMLSHEET = "xml-stylesheet type=\"text/xsl\" href=\"RMSWebConfig.xsl\"";

	private static final String RMS_INFO = "RmsInformation";
	private static final String WEB_CONFIG = "webConfig";

	/**
	 * XML attribute names written into the page document; the *_PARAM constants below are the
	 * request parameter names read from the submitted form.
	 */
	private static final String RMS_ENABLED = "enabled";
	private static final String SERVER_URL = "serverURL";
	private static final String SERVER_PASSWORD = "serverPassword";
	private static final String CLIENT_NAME = "clientName";
	private static final String CONNECTION = "connection";
	private static final String CONNECTION_FAIL = "connectionFailMessage";

	private static final String RMS_ENABLED_PARAM = "allowConnect";
	private static final String SERVER_URL_PARAM = "rmsServerUrl";
	private static final String SERVER_PASSWORD_PARAM = "rmsServerPassword";
	private static final String CLIENT_NAME_PARAM = "clientGatewayName";
	private static final String TEST_PARAM = "Test";

	// flag to tell which mode we're operating in -- test or normal
	private boolean testMode = false;

	// Return message and success
	private String testFailMessage = "";
	private boolean testSuccess = false;

	/**
	 * Supplies the alias prefix that is stripped from request paths before they are matched or
	 * looked up as resources.
	 */
	private ConfigurationHttpContext configurationHttpContext;

	public DynamicMethodInvocationHttpServlet(RmsConfigurationService rmsConfigurationService, RmsClientService rmsClientService,
			NlpConfigurationService nlpConfigurationService, ConfigurationHttpContext configurationHttpContext) {
		this.rmsConfigurationService = rmsConfigurationService;
		this.rmsClientService = rmsClientService;
		this.nlpConfigurationService = nlpConfigurationService;
		this.configurationHttpContext = configurationHttpContext;
		this.logger = Log.getLogger("ConfigurationHttpServlet");

	}

	/**
	 * called to process HTTP GET requests from HTTP listener
	 * 
	 */
	public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			String path = request.getRequestURI();
			if (logger.isInfoEnabled()) {
				logger.info("enter doGet : " + path);
			}
			// set the default values for the return parameters
			testSuccess = false;
			testFailMessage = "";
			testMode = false;

			/* strip off alias if any */
			String subDirSpec;
			// Example: alias "/config" and path "/config/RMSWebConfig" give min(8, 20) = 8, so
			// subDirSpec is "RMSWebConfig"; a path equal to the alias yields the empty string.
			if (configurationHttpContext.getAlias() != null && path.startsWith(configurationHttpContext.getAlias())) {
				subDirSpec = new String(path.substring(Math.min(configurationHttpContext.getAlias().length() + 1, path.length())));
			} else {
				subDirSpec = path;
			}
			// The content type follows the file suffix; unmatched suffixes leave it unset.
			if (subDirSpec.endsWith("gif")) {
				response.setContentType("image/gif");
			}

			if (subDirSpec.endsWith("xsl")) {
				response.setContentType(CONTENT_TYPE);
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

			if (subDirSpec.endsWith("RMSWebConfig") || subDirSpec.indexOf("?=") > 0) { // RMSWebConfig
																						// is
																						// the
																						// html
																						// document

				String data = request.getParameter(TEST_PARAM);
				// Only a Test value equal to "true", ignoring case, enables test mode; an absent
				// or different value renders the page without connection attributes.
				testMode = data != null && data.length() > 0 && data.compareToIgnoreCase("true") == 0;

				/* if the test param was present then do the test here */

				if (testMode) {
					String url = request.getParameter(SERVER_URL_PARAM);
					String password = request.getParameter(SERVER_PASSWORD_PARAM);
					// The form shows the mask for a stored password, so a masked submission means
					// "use the saved password"; if none is stored, the mask string itself is sent
					// to the test.
					if (PASSWORD_MASK.equals(password) && rmsConfigurationService.getPassword() != null
							&& rmsConfigurationService.getPassword().length() > 0) {
						password = rmsConfigurationService.getPassword();
					}
					try {
						RmsRequestResult testResult = rmsClientService.testServerConnection(url, password, false);
						// Three outcomes: a failed result gives "(status) text", a null result
						// gets its own message, and only a non-null successful result sets
						// testSuccess.
						if (testResult != null && !testResult.isSuccess()) {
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

						// An exception with no message still produces a non-empty failure text, so
						// the page always has something to display.
						if (testFailMessage == null || testFailMessage.length() == 0) {
							testFailMessage = "Unable to connect to the host";
						}
						logger.error("exception in testServerConnection()" + ex.getMessage());
					}
				}

				/* create output stream and handle the page request */
				handleWebConfigPage(request, response);
			}
			/* else, use class loader to return the requested file */
			else {
				try {
					if (logger.isInfoEnabled()) {
						logger.info("load resource stream : " + subDirSpec);
					}

					// Any path other than the page is served from the class path; a missing
					// resource yields 404 instead of an empty body.
					InputStream in = getClass().getResourceAsStream("//" + subDirSpec);
					if (in == null) {
						response.sendError(HttpServletResponse.SC_NOT_FOUND);
						return;
					}

					FileUtil.copyAndClose(in, response.getOutputStream());
				} catch (Exception e) {
					e.printStackTrace();
					// sendError is only allowed before the response is committed; once bytes have
					// been copied, the partial response is left as is.
					if (!response.isCommitted()) {
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception in doGet()! " + e.getMessage());
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}

	}

	/**
	 * handle http post requests from http listener
	 */
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			if (logger.isInfoEnabled()) {
				logger.info("enter doPost");
			}
			// Settings are saved before rendering so the page shows the new values; testMode is
			// cleared so test fields left over from an earlier GET are not shown.
			updateSetting(request, response);
			testMode = false;
			handleWebConfigPage(request, response);
		} catch (Exception ex) {
			logger.error("exception in doPost()", ex);
		}
	}

	/**
	 * called to update the RMS configuration settings from the request parameters
	 * 
	 */
	protected void updateSetting(HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			if (logger.isInfoEnabled()) {
				logger.info("start update Setting");
			}
			// Locks the same object as handleWebConfigPage, so a page is never rendered from a
			// half-applied update.
			synchronized (rmsConfigurationService) {
				String data = request.getParameter(RMS_ENABLED_PARAM);
				boolean enableRMSConnection = false;
				// A ticked checkbox sends "on" (compared case-sensitively here); an unticked box
				// sends nothing, which disables the connection.
				if (data != null && data.length() > 0 && data.compareTo("on") == 0) {
					enableRMSConnection = true;
				}
				// When disabled, the URL, password and client name keep their stored values and
				// only the enabled flag is cleared.
				if (enableRMSConnection) {
					data = request.getParameter(SERVER_URL_PARAM);
					rmsConfigurationService.setServerUrl(data);

					data = request.getParameter(SERVER_PASSWORD_PARAM);
					// A null, empty or masked password leaves the stored one untouched, so
					// resubmitting the form without retyping the password keeps it.
					if (data != null && !data.equals(PASSWORD_MASK) && data.length() != 0) {
						rmsConfigurationService.setPassword(data);
					}

					data = request.getParameter(CLIENT_NAME_PARAM);
					rmsConfigurationService.setClientName(data);

					// Saving an enabled connection always turns SSL off in
					// nlpConfigurationService.
					nlpConfigurationService.setSSLEnabled(false);

				}
				rmsConfigurationService.setEnabled(enableRMSConnection);
			}
		} catch (Exception ex) {
			logger.error("exception in updateSetting()", ex);
		}
	}

	/**
	 * called to handle web page printing
	 */
	protected void handleWebConfigPage(HttpServletRequest request, HttpServletResponse response) throws IOException {

		try {
			if (logger.isInfoEnabled()) {
				logger.info("enter handleWebConfigPage");
			}
			synchronized (rmsConfigurationService) {
				/* set the content type and header for the response */
				response.setContentType(CONTENT_TYPE);
				// Cache-Control no-cache keeps the browser from showing stale settings after a
				// save or a test.
				response.setHeader(CACHE_CONTROL, NO_CACHE);
				ServletOutputStream out = response.getOutputStream();
				generateWebPageXML(out);
				// Closing the stream ends the response once the XML has been written.
				out.close();
			}
		} catch (Exception ex) {
			logger.error("exception in handleWebConfigPage()", ex);
		}
	}

	/**
	 * called to generate xml for web configuration page
	 * 
	 * @param out
	 *            - output stream to return the response
	 */
	protected void generateWebPageXML(ServletOutputStream out) {

		/* create the XML document object for return message */
		Document doc = XmlUtil.createDocument(RMS_INFO);

		/*
		 * add the xml sheet element to the XML document for classic
		 * browser to be able to render correctly
		 */
		doc.addChild(0, Document.PROCESSING_INSTRUCTION, XMLSHEET);

		/* add in my root node and its attributes */
		Element rootElement = doc.getRootElement();
		rootElement.setAttribute(null, TITLE, TITLEVALUE);
		rootElement.setAttribute(null, SUBTITLE, TITLEVALUE);
		rootElement.setAttribute(null, DESCRIPTION, DESCRIPTIONVALUE);

		// The enabled state is carried on the root element, and the server settings go on the
		// webConfig child built below.
		rootElement.setAttribute(null, RMS_ENABLED, String.valueOf(rmsConfigurationService.getEnabled()));

		/* add web Configuration element to it */
		Element element = new Element();
		element.setName(WEB_CONFIG);

		element.setAttribute(null, SERVER_URL, rmsConfigurationService.getServerUrl());
		// The real password never goes into the page: an empty one is written as a single space
		// and any other as the mask, which updateSetting and doGet recognise when it comes back.
		if (rmsConfigurationService.getPassword() == null || rmsConfigurationService.getPassword().length() == 0) {
			element.setAttribute(null, SERVER_PASSWORD, " ");
		} else {
			element.setAttribute(null, SERVER_PASSWORD, PASSWORD_MASK);
		}
		element.setAttribute(null, CLIENT_NAME, rmsConfigurationService.getClientName());

		// Connection attributes appear only in test mode, and connectionFailMessage is always
		// written then, empty on success.
		if (testMode) {
			element.setAttribute(null, CONNECTION, String.valueOf(testSuccess));
			if (testFailMessage != null && testFailMessage.length() > 0) {
				element.setAttribute(null, CONNECTION_FAIL, testFailMessage);
			} else {
				element.setAttribute(null, CONNECTION_FAIL, "");
			}
		}
		// In kXML2, addChild(int, Object) takes a node type, and 2 is Node.ELEMENT, so webConfig
		// is appended as the root's last child.
		rootElement.addChild(2, element);

		try {
			/* get the xml as a string for debugging */
			String xml = XmlUtil.documentToString(doc);
			if (logger.isInfoEnabled()) {
				logger.info("WebPageXML={" + xml + "}");
			}
			// The string that is logged is the same one printed to the response; an IOException
			// here is logged and not rethrown.
			out.print(xml);
		} catch (IOException ex) {
			logger.error("exception in generateWebPageXML()", ex);
		}

	}

	/* pass on rms configuration reference to http object */
	public void setRmsConfigurationService(RmsConfigurationService configurationService) {
		// Replaces the service used by later requests; the locks in updateSetting and
		// handleWebConfigPage are taken on whichever instance is current.
		this.rmsConfigurationService = configurationService;
	}

	/* pass on nlp configuration reference to http object */
	public void setNLPConfigurationService(NlpConfigurationService configurationService) {
		this.nlpConfigurationService = configurationService;
	}

	/* pass on rms client service to http object */
	public void setRmsClientService(RmsClientService rmsClientService) {
		this.rmsClientService = rmsClientService;
	}

}

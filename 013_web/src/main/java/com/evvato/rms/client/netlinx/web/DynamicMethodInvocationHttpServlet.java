/*
 * Serves a configuration page for the RMS connection settings and streams static resources for it
 * from the classpath. doGet either copies a resource named by the request path, or, for the config
 * page path, may run a connection test and then renders the page. doPost writes the form fields
 * into the configuration service and then renders the page. The page is XML carrying an XSL
 * stylesheet instruction, built by generateWebPageXML from the configuration service and the test
 * fields. Those test fields are instance state shared by all requests, so they are set and read
 * inside synchronized(this), while settings are read and written under a lock on the configuration
 * service.
 */
package com.evvato.rms.client.netlinx.web;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.util.XmlUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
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

	private Logger logger;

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

	/**
	 * The test fields carry one request's connection-test outcome into generateWebPageXML.
	 * testMode decides whether the connection attributes are written to the page at all.
	 */
	private boolean testMode = false;

	private String testFailMessage = "";

	private boolean testSuccess = false;

	private ConfigurationHttpContext configurationHttpContext;

	public DynamicMethodInvocationHttpServlet(RmsConfigurationService rmsConfigurationService,
			RmsClientService rmsClientService, ConfigurationHttpContext configurationHttpContext) {
		this.rmsConfigurationService = rmsConfigurationService;
		this.rmsClientService = rmsClientService;
		this.configurationHttpContext = configurationHttpContext;
		logger = Log.getLogger("ConfigurationHttpServlet");
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			String path = request.getRequestURI();
			if (logger.isInfoEnabled())
				logger.info("enter doGet : " + path);

			String subDirSpec;
			// Strips the servlet alias and the slash after it. For example, alias "/rms" and path
			// "/rms/img/logo.png" give "img/logo.png".
			if (configurationHttpContext.getAlias() != null && path.startsWith(configurationHttpContext.getAlias()))
				subDirSpec = new String(path.substring(configurationHttpContext.getAlias().length() + 1));
			else
				subDirSpec = path;
			// Content type is chosen from the path suffix alone. Resources with any other suffix
			// get no explicit type.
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
			if (subDirSpec.endsWith("RMSWebConfig") || subDirSpec.indexOf("?=") > 0) {
				synchronized (this) {
					// Resets the shared test state at the start of each page request, so a
					// previous request's test result never appears on this page.
					testSuccess = false;
					testFailMessage = "";
					testMode = false;
					String data = request.getParameter(TEST_PARAM);
					// Only a Test parameter equal to "true", in any letter case, turns on test
					// mode. If it is missing or has any other value, no test runs.
					testMode = (data != null && data.length() > 0) && data.compareToIgnoreCase("true") == 0 ? true : false;
					if (testMode) {
						String url = request.getParameter(SERVER_URL_PARAM);
						String password = request.getParameter(SERVER_PASSWORD_PARAM);
						// When the form sends back the mask, the stored password is used for the
						// test, so the mask itself is never tried as a password. This happens only
						// when a non-empty password is stored.
						if (PASSWORD_MASK.equals(password) && rmsConfigurationService.getPassword() != null
								&& rmsConfigurationService.getPassword().length() > 0)
							password = rmsConfigurationService.getPassword();
						try {
							RmsRequestResult testResult = rmsClientService.testServerConnection(url, password, false);
							// Three outcomes: a failed result gives a message such as "(401)
							// Unauthorized" from its code and text, a null result gives a fixed
							// message, and anything else counts as success.
							if (testResult != null && !testResult.isSuccess()) {
								testFailMessage = "(" + testResult.getStatusCode() + ") " + testResult.getStatusText();
								if (logger.isInfoEnabled())
									logger.info("Test Connection Failed:" + testFailMessage);
							} else if (testResult == null) {
								testFailMessage = "Test result = null";
								if (logger.isInfoEnabled())
									logger.info(testFailMessage);
							} else
								testSuccess = true;
						} catch (Exception ex) {
							testFailMessage = ex.getMessage();
							// Exceptions without a message still produce a readable failure text
							// for the page.
							if (testFailMessage == null || testFailMessage.length() == 0)
								testFailMessage = "Unable to connect to the host";
							logger.error("exception in testServerConnection()" + ex.getMessage());
						}
					}
					// Rendering happens inside the same lock that set the test fields, so the page
					// shows this request's test and not one from a concurrent request.
					handleWebConfigPage(request, response);
				}
			} else {
				// attempt to load from the file
				BufferedInputStream bin = null;
				try {
					if (logger.isInfoEnabled())
						logger.info("load resource stream : " + subDirSpec);

					BufferedOutputStream bos = new BufferedOutputStream(response.getOutputStream());
					// Loads the resource relative to this class's classpath and copies it byte by
					// byte. A missing resource makes the read fail, and the catch turns that into
					// a 500 only if the response has not yet been committed.
					bin = new BufferedInputStream(this.getClass().getResourceAsStream("//" + subDirSpec));
					int data;
					while ((data = bin.read()) != -1) {
						bos.write(data);
					}
					if (bos != null)
						bos.close();
				} catch (Exception e) {
					logger.error("exception loading resource " + subDirSpec, e);
					if (!response.isCommitted())
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				} finally {
					// The input stream is closed in every case. The output stream is closed only
					// when the copy finishes.
					if (bin != null)
						bin.close();
				}
			}
		} catch (Exception e) {
			// Outer failures are only logged, so the client may get an empty response.
			logger.error("Exception in doGet()! " + e.getMessage());
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			if (logger.isInfoEnabled())
				logger.info("enter doPost");

			// Settings are saved before rendering, so the returned page shows the values just
			// submitted. Clearing testMode keeps connection attributes off the page after a save.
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
		try {
			if (logger.isInfoEnabled())
				logger.info("start update Setting");

			// Locks the same object that handleWebConfigPage locks, so a page is never built from
			// half-applied settings.
			synchronized (rmsConfigurationService) {
				String data = request.getParameter(RMS_ENABLED_PARAM);
				boolean enableRMSConnection = false;
				// The checkbox counts as checked only for the exact, case-sensitive value "on".
				// When it is unchecked, the URL, password and client name keep their stored values
				// and only the enabled flag is cleared.
				if (data != null && data.length() > 0 && data.compareTo("on") == 0) {
					enableRMSConnection = true;
				}
				if (enableRMSConnection) {
					data = request.getParameter(SERVER_URL_PARAM);
					rmsConfigurationService.setServerUrl(data);

					data = request.getParameter(SERVER_PASSWORD_PARAM);
					// Update password only if different
					if (data != null && !data.equals(PASSWORD_MASK) && data.length() != 0)
						rmsConfigurationService.setPassword(data);

					data = request.getParameter(CLIENT_NAME_PARAM);
					rmsConfigurationService.setClientName(data);
				}
				rmsConfigurationService.setEnabled(enableRMSConnection);
			}
		} catch (Exception ex) {
			logger.error("exception in updateSetting()", ex);
		}
	}

	protected void handleWebConfigPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			if (logger.isInfoEnabled())
				logger.info("enter handleWebConfigPage");

			synchronized (rmsConfigurationService) {
				response.setContentType(CONTENT_TYPE);
				// no-cache makes the browser fetch fresh settings each time instead of showing an
				// old copy of the page.
				response.setHeader(CACHE_CONTROL, NO_CACHE);
				ServletOutputStream out = response.getOutputStream();
				generateWebPageXML(out);
				out.close();
			}
		} catch (Exception ex) {
			logger.error("exception in handleWebConfigPage()", ex);
		}
	}

	/*
	 * Generate a KXML document and output it to the response
	 */
	protected void generateWebPageXML(ServletOutputStream out) {
		Document doc = XmlUtil.createDocument(RMS_INFO);

		// The stylesheet instruction is inserted at index 0 so it comes before the root element,
		// which lets the browser apply RMSWebConfig.xsl.
		doc.addChild(0, Document.PROCESSING_INSTRUCTION, XMLSHEET);
		Element rootElement = doc.getRootElement();

		rootElement.setAttribute(null, TITLE, TITLEVALUE);
		// The subtitle reuses the title text.
		rootElement.setAttribute(null, SUBTITLE, TITLEVALUE);
		rootElement.setAttribute(null, DESCRIPTION, DESCRIPTIONVALUE);
		rootElement.setAttribute(null, RMS_ENABLED, String.valueOf(rmsConfigurationService.getEnabled()));

		/*
		 * Create a new XML element containing Web Config XML data
		 */
		Element element = new Element();
		element.setName(WEB_CONFIG);
		element.setAttribute(null, SERVER_URL, rmsConfigurationService.getServerUrl());
		// The stored password never reaches the page. Either the mask or a single space is sent,
		// and the mask is what doGet and updateSetting recognise when it comes back.
		if (rmsConfigurationService.getPassword() != null && rmsConfigurationService.getPassword().length() != 0)
			element.setAttribute(null, SERVER_PASSWORD, PASSWORD_MASK);
		else
			element.setAttribute(null, SERVER_PASSWORD, " ");
		element.setAttribute(null, CLIENT_NAME, rmsConfigurationService.getClientName());
		// Connection attributes appear only after a test request: "true" or "false", plus the
		// failure text, which is empty when there is none.
		if (testMode) {
			element.setAttribute(null, CONNECTION, String.valueOf(testSuccess));
			if (testFailMessage != null && testFailMessage.length() > 0)
				element.setAttribute(null, CONNECTION_FAIL, testFailMessage);
			else
				element.setAttribute(null, CONNECTION_FAIL, "");
		}

		/*
		 * Set the Web Config XML data element as a child of the root element
		 */
		rootElement.addChild(Element.ELEMENT, element);

		try {
			String xml = XmlUtil.documentToString(doc);
			// The logged XML contains only the masked password.
			if (logger.isInfoEnabled())
				logger.info("WebPageXML={" + xml + "}");

			out.print(xml);
		} catch (IOException ex) {
			logger.error("exception in generateWebPageXML()", ex);
		}
	}

	/**
	 * These setters replace the services given to the constructor.
	 */
	public void setRmsConfigurationService(RmsConfigurationService configurationService) {
		this.rmsConfigurationService = configurationService;
	}

	public void setRmsClientService(RmsClientService rmsClientService) {
		this.rmsClientService = rmsClientService;
	}
}

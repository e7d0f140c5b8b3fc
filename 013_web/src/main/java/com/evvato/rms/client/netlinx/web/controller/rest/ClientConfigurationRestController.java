/*
 * Serves the client configuration as JSON and tests a server URL and password without saving them.
 * The REST facade finds both handlers through their RequestMapping paths, and each handler writes
 * JSON text straight to the response writer. The facade injects the configuration and client
 * services through setters after construction, so both are null until then.
 */
package com.evvato.rms.client.netlinx.web.controller.rest;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.web.controller.annotation.RequestMapping;
import com.evvato.rms.client.netlinx.web.controller.annotation.RequestMethod;
import com.evvato.rms.client.netlinx.web.json.JSONObject;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsRequestResult;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class ClientConfigurationRestController {
	
	private static final String CONTENT_TYPE = "text/xml";
    private static final String CACHE_CONTROL = "Cache-Control";
    private static final String NO_CACHE = "no-cache";
    
    private static final String RMS_INFO = "RmsInformation";
    private static final String WEB_CONFIG = "webConfig";
    private static final String RMS_ENABLED = "enabled";
    private static final String SERVER_URL = "serverURL";
    private static final String SERVER_PASSWORD = "serverPassword";
    private static final String CLIENT_NAME = "clientName";
    private static final String CONNECTION = "connection";
    private static final String CONNECTION_FAIL = "connectionFailMessage";
    
	/**
	 * Form field names, the same strings the servlet's POST handler reads.
	 */
	private static final String RMS_ENABLED_PARAM = "allowConnectToServer";
    private static final String SERVER_URL_PARAM = "rmsServerUrl";
    private static final String SERVER_PASSWORD_PARAM = "rmsServerPassword";
    private static final String CLIENT_NAME_PARAM = "clientGatewayName";
    private static final String TEST_PARAM = "Test";
    
    private RmsConfigurationService configurationService;
    private RmsClientService clientService;
	private Logger logger;

    public ClientConfigurationRestController(){
    	logger = Log.getLogger(this.getClass().getName());
    }
	
    /**
     * Reached as "api/configuration"; the facade's full, case-insensitive match keeps it apart
     * from "configuration/test".
     */
    @RequestMapping(value="configuration", method = RequestMethod.GET)
    public void getClientConfiguration(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
    	JSONObject clientConfiguration = new JSONObject();
    	Map<String,String> properties = this.configurationService.getProperties();
    	// The whole property map is stored under the single key "clientConfiguration".
    	clientConfiguration.put("clientConfiguration", properties);
    	
    	response.getWriter().print(clientConfiguration.toString());
    }
    
    @RequestMapping(value="configuration/test", method = RequestMethod.GET)
    public void testClientConfiguration(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
    	if ( logger.isInfoEnabled())
        {
            logger.info("Testing client configuration...");
        }
        
        boolean success = true;
        String message = "Connection Test Successful!";
        // Values come from query parameters, since this handler runs for GET.
        String url = request.getParameter(SERVER_URL_PARAM);
        String password = request.getParameter(SERVER_PASSWORD_PARAM);
        
        // The masked placeholder means the stored password is kept
        if ( "********".equals(password) )
        {
            password = this.configurationService.getPassword();
        }
        
        // The URL must contain a non-whitespace character, while the password only needs to be
        // non-empty, so a password of spaces is still tested.
        if ( !StringUtils.isBlank(url) && !StringUtils.isEmpty(password))
        {
            
            try
            {
                RmsRequestResult testResult = clientService.testServerConnection(url, password, false);
                
                
                // A null result counts as a failure, just like an unsuccessful one.
                if ( testResult == null )
                {
                    success = false;
                    message = "Test failed, no result returned";
                }
                else if (testResult.isSuccess() == false)
                {
                    success = false;
                    // E.g. status 401 with text Unauthorized gives "(401) Unauthorized".
                    message = "(" + testResult.getStatusCode() + ") " + testResult.getStatusText();
                }
            }
            catch (Exception ex)
            {
                success = false;
                // The exception's own message is shown when it has one, otherwise a generic host
                // message.
                message = ex.getMessage();
                if ( message == null || message.isEmpty())
                {
                    message = "Unable to connect to the host";
                }
                
                logger.error( "exception in testServerConnection()" + ex.getMessage());
               
            }
            
        }
        else
        {
            success = false;    
            // Missing input skips the service call entirely.
            message = "A valid URL and password is required.";
        }
        
        if ( logger.isInfoEnabled())
        {
            logger.info("Test Connection - Success[" + success + "] Message[" + message + "]");
        }
        
        // Every path ends here, storing success and message; the outcome is carried in the body,
        // not in the HTTP status.
        JSONObject clientConfigurationTest = new JSONObject();
        clientConfigurationTest.put("success", success);
        clientConfigurationTest.put("message", message);
        
        response.getWriter().print(clientConfigurationTest.toString());
    }
    
    

    public String updateClientConfiguration()
    {
    	return "";
    }
   
    
    public RmsConfigurationService getConfigurationService() {
		return configurationService;
	}

	/**
	 * Called by the facade right after construction; the handlers use this field directly, so it
	 * must be set before dispatch.
	 */
	public void setConfigurationService(
			RmsConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public RmsClientService getClientService() {
		return clientService;
	}

	public void setClientService(RmsClientService clientService) {
		this.clientService = clientService;
	}
    
}

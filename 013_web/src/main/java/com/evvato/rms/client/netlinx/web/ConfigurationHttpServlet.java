/*
 * Serves the client's configuration web interface. GET requests are routed by URI to a reflective
 * REST dispatcher, to static files on the classpath or to the main page, and everything else is
 * redirected to the index page. POST requests store submitted connection settings in the
 * configuration service and then redirect back to the index. The alias prefix comes from the
 * shared ConfigurationHttpContext and is read on each request. The REST facade and resource
 * controller are built once in the constructor and reused for every request.
 */
package com.evvato.rms.client.netlinx.web;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.web.controller.resource.ResourceController;
import com.evvato.rms.client.netlinx.web.controller.rest.RestControllerFacade;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfigurationHttpServlet extends HttpServlet {

	private static final long serialVersionUID = -4401687765769887831L;
	
	private Logger logger;
	
    private RmsConfigurationService rmsConfigurationService;
	private ResourceController resourceController;
	private RestControllerFacade restControllerFacade;
	
	private static final String RMS_ENABLED_PARAM = "allowConnectToServer";
    private static final String SERVER_URL_PARAM = "rmsServerUrl";
    private static final String SERVER_PASSWORD_PARAM = "rmsServerPassword";
    private static final String CLIENT_NAME_PARAM = "clientGatewayName";
    /**
     * Shared with the resource lookup context; only its alias is used here.
     */
    private ConfigurationHttpContext configurationHttpContext;
    
	public ConfigurationHttpServlet(RmsConfigurationService rmsConfigurationService
			, RmsClientService rmsClientService
			, ConfigurationHttpContext configurationHttpContext) {
		super();
		
		this.rmsConfigurationService = rmsConfigurationService;
		this.configurationHttpContext = configurationHttpContext;
		
		this.resourceController = new ResourceController();
		// The facade receives both services so its controllers can read configuration and query
		// the client.
		this.restControllerFacade = new RestControllerFacade(rmsConfigurationService, rmsClientService);
		
		this.logger = Log.getLogger(getClass().getName());
	}
	
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        try
        {
            String path = request.getRequestURI();
            
            if (logger.isDebugEnabled())
            {
                logger.debug("enter doGet : " + path);
            }
            
            String subDirSpec;
            // The alias is read per request, so a later setAlias changes routing without
            // rebuilding the servlet.
            if (configurationHttpContext.getAlias() != null && path.startsWith(configurationHttpContext.getAlias()) )
            {
                 // Skips the alias and the slash after it: alias "/a" and URI
                 // "/a/api/client/version" give "api/client/version". When the URI lacks the
                 // alias, the full URI keeps its leading slash, matches none of the prefixes below
                 // and ends in a redirect.
                 subDirSpec = new String(path.substring(configurationHttpContext.getAlias().length() + 1) );
            }
            else
            {
                subDirSpec = path;
            }
            
            // Content type is chosen by suffix before dispatch; none of these suffixes ends
            // another, so at most one applies, and other paths get no type here.
            if  (subDirSpec.endsWith("gif"))
            {
                response.setContentType("image/gif");
            } 
            if  (subDirSpec.endsWith("xsl"))
            {
                response.setContentType("text/xml");
            } 
            if  (subDirSpec.endsWith("js"))
            {
                response.setContentType("text/javascript");
            } 
            if  (subDirSpec.endsWith("css"))
            {
                response.setContentType("text/css");
            } 
            if  (subDirSpec.endsWith("jpeg"))
            {
                response.setContentType("image/jpeg");
            } 
            if  (subDirSpec.endsWith("png"))
            {
                response.setContentType("image/png");
            } 

            if(subDirSpec.startsWith(RestControllerFacade.BASE_URL))
            {
            	// Strips "api/" so the facade matches the remainder, e.g. "api/configuration/test"
            	// becomes "configuration/test"; a path with no matching mapping writes nothing.
            	String apiUrl = subDirSpec.substring(RestControllerFacade.BASE_URL.length());
            	restControllerFacade.doGet(request, response, apiUrl);
            }
            else if(subDirSpec.startsWith(ResourceController.BASE_URL))
            {
            	// A missing or unreadable file returns false, and the browser is sent to the index
            	// instead.
            	if(!resourceController.doGet(request, response, subDirSpec))
            	{
            		redirectToIndex(response);
            	}
            	
            }
        	else if(subDirSpec.equalsIgnoreCase("index"))
            {
        		// The bare "index" path, in any letter case, serves the main HTML page from the
        		// classpath.
        		resourceController.doGet(request, response, "web/html/main.html");
            }
            else
            {
            	redirectToIndex(response);
            }
        }
        catch (Exception e)
        {
            // Failures are only logged; the response is left as far as it got, with no error
            // status set.
            logger.error("Exception in doGet()", e);
        }
        
    }    
    
  
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try
        {
            if ( logger.isDebugEnabled())
            {
                logger.debug("enter doPost - " + request.getParameterMap());
            }
             
            // Settings are stored before the redirect, so the redirected request arrives after the
            // update has completed.
            updateSetting(request, response);
            // Redirecting after the POST keeps a browser refresh from resubmitting the form; it
            // runs even when updateSetting logged a failure.
            redirectToIndex(response);
     
        }
        catch (Exception ex)
        {
            logger.error("exception in doPost()", ex);
        }
    }

    protected void updateSetting(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        try
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("start update Setting");
            }
           // Locking the configuration service keeps the writes below together against other code
           // that synchronizes on the same object.
           synchronized (rmsConfigurationService) {

                String data = request.getParameter(RMS_ENABLED_PARAM);
                boolean enableRMSConnection = false;
                
                // Only a case-insensitive "yes" enables the connection; a missing, empty or other
                // value disables it.
                if ((data != null) && (data.length() > 0) && (data.equalsIgnoreCase("yes")))
                {
                    enableRMSConnection = true;
                }
                // Don't make these changes if the enable flag is false
                if (enableRMSConnection)
                {
                    data = request.getParameter(SERVER_URL_PARAM);
                    // URL and client name are passed as submitted, including null when a field is
                    // absent.
                    rmsConfigurationService.setServerUrl(data);
                    
                    data = request.getParameter(SERVER_PASSWORD_PARAM);
                    // The eight-asterisk mask and an empty field both keep the stored password
                    // unchanged.
                    if ( (!data.equals("********") ) &&   ( data.length() != 0 ) )
                    {
                        rmsConfigurationService.setPassword(data);
                    }
                    
                    data = request.getParameter(CLIENT_NAME_PARAM);
                    rmsConfigurationService.setClientName(data);
                }
                // Runs whether or not the flag is set, so a disabled post switches the connection
                // off while leaving the stored URL, password and name untouched.
                rmsConfigurationService.setEnabled(enableRMSConnection);
            }
        }
        catch (Exception ex)
        {
            logger.error("exception in updateSetting()", ex);
             
        }
    }
        
    private void redirectToIndex(HttpServletResponse response) throws IOException {
    	// Fixed absolute path, independent of the alias.
    	response.sendRedirect("/web/module/RMS/client/index");
    }
	
}

/*
 * Registers the RMS web configuration servlet and its HTTP context with the HTTP container when
 * started, and releases them when stopped. The three service setters store a reference and, if the
 * servlet already exists, forward it to the servlet. Services set before start() are passed to the
 * servlet's constructor, and services set later reach it through the forwarding. stop() nulls the
 * servlet, so setters called after it only update the fields.
 */
package com.evvato.rms.client.netlinx.platform.manager.impl;

import com.evvato.duet.core.osgi.Service;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.web.ConfigurationHttpContext;
import com.evvato.rms.client.netlinx.platform.web.ConfigurationHttpServlet;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;

import java.util.Hashtable;

public class NlpWebConfigurationManager extends Service {
    private static final long serialVersionUID = 2548478529042512586L;
    
    private Logger logger = Log.getLogger(this.getClass().getName());
    
    private RmsConfigurationService rmsConfigurationService;

    private RmsClientService rmsClientService;
    
    private NlpConfigurationService nlpConfigurationService;

    // web configuration servlet objects
    private ConfigurationHttpContext configurationHttpContext;    
    private ConfigurationHttpServlet configurationHttpServlet;
    
    public void start() {
        registerWebConfigurationServlet();
    }
	
    private void registerWebConfigurationServlet() {  
        if (logger.isDebugEnabled())
        	logger.debug("registering the RMS web configuration HTTP context & servlet.");
        
		// setup the http containers
		configurationHttpContext = new ConfigurationHttpContext();
		// The servlet gets whatever service references have been set so far; later replacements
		// reach it through the setters.
		configurationHttpServlet = new ConfigurationHttpServlet(rmsConfigurationService,
			    													rmsClientService,
                                                                    nlpConfigurationService,
                                                                    configurationHttpContext);
        Hashtable initParams = new Hashtable();
        
        // license key for the HTTP container
        initParams.put("LicenseKey", "YOUR_LICENSE_KEY");
        
        // registerServlet returns the alias the servlet was registered under, and the context is
        // given that alias.
        String alias = registerServlet("Resource-Management-Suite", 
			    	 					"Configuration", 
			    	 					"View/Edit the RMS client configuration settings.", 
			    	 					"client",
										"/http/RMSWebConfig",
										configurationHttpServlet,
										initParams,
										configurationHttpContext);
        configurationHttpContext.setAlias(alias);
	}
    
    /**
     * dispose() releases what the inherited Service registered; the fields are then nulled so the
     * setters stop forwarding to a servlet that is no longer registered.
     */
    public void stop() {
		// release http containers
		this.dispose();
		this.configurationHttpContext = null;
		this.configurationHttpServlet = null;
    }
    
    public void setRmsConfigurationService(RmsConfigurationService configurationService) {
        rmsConfigurationService = configurationService;
        // Forwarding lets a service replaced while the servlet is running take effect without
        // registering the servlet again.
        if (configurationHttpServlet != null) {
            configurationHttpServlet.setRmsConfigurationService(configurationService);
        }
    }

    public void setNLPConfigurationService(NlpConfigurationService configurationService) {
        nlpConfigurationService = configurationService;
        if (configurationHttpServlet != null) {
        	configurationHttpServlet.setNLPConfigurationService(configurationService);
        }
    }

    public void setRmsClientService(RmsClientService rmsClientService) {
        this.rmsClientService = rmsClientService;
        if (configurationHttpServlet != null) {
        	configurationHttpServlet.setRmsClientService(rmsClientService);
        }
    }
}

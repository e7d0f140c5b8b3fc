/*
 * Dispatches REST GET calls by reflection to controller methods tagged with RequestMapping. The
 * constructor builds the client and configuration controllers, injects the shared services through
 * their setters and keeps the controllers in a list. doGet scans that list on each request.
 */
package com.evvato.rms.client.netlinx.web.controller.rest;

import com.evvato.rms.client.netlinx.web.controller.annotation.RequestMapping;
import com.evvato.rms.client.netlinx.web.controller.annotation.RequestMethod;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RestControllerFacade {

	/**
	 * Prefix the servlet strips before calling doGet, so mappings are written without it.
	 */
	public static final String BASE_URL = "api/";
	
	private List<Object> restControllers;
	private ClientRestController clientRestController;
	private ClientConfigurationRestController clientConfigurationRestController;
	
	public RestControllerFacade(RmsConfigurationService rmsConfigurationService, RmsClientService rmsClientService) {
		super();
		this.restControllers = new ArrayList<Object>();
		
		this.clientRestController = new ClientRestController();
		this.clientRestController.setClientService(rmsClientService);
		this.restControllers.add(this.clientRestController);
		
		this.clientConfigurationRestController = new ClientConfigurationRestController();
		this.clientConfigurationRestController.setConfigurationService(rmsConfigurationService);
		this.clientConfigurationRestController.setClientService(rmsClientService);
		this.restControllers.add(this.clientConfigurationRestController);
	}

	
	// Invokes the GET handler whose mapping matches the given API path
	public void doGet(HttpServletRequest request, HttpServletResponse response, String apiUrl) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, IOException {
		
		// Controllers are scanned in list order, client first; a path with no matching GET mapping
		// writes nothing to the response.
		for(Object curController : this.restControllers)
		{
			for (Method method : curController.getClass().getDeclaredMethods()) {
				
				if (method.isAnnotationPresent(RequestMapping.class)) {
					RequestMapping annotation = method.getAnnotation(RequestMapping.class);
					
					if(annotation.method().equals(RequestMethod.GET) && apiUrl.equalsIgnoreCase(annotation.value()))
					{
						// Handlers must take exactly (request, response); an exception thrown by a
						// handler reaches the servlet as InvocationTargetException, and the
						// servlet logs it.
						method.invoke(curController, request, response);
						// Ends only this controller's method loop; the remaining controllers are
						// still scanned.
						break;
					}
					
				}
				
			}
		}
		
	}


	
}

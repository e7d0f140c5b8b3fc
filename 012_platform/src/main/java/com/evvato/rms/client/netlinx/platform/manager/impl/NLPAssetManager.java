/*
 * Keeps a set of Duet device assets and registers each with the asset management service, but only
 * when registration is open and Duet auto-registration is enabled; assets that cannot be
 * registered yet stay in the set and are retried by autoRegisterDuetAssets. After registration,
 * completeDuetAssetRegistration pushes each device's metadata, control methods and parameters,
 * starts one DuetModuleListener per client key, and sends one batch of current parameter values.
 * executeControlMethod finds the Duet module from cached DPS properties, loads its asset template
 * and calls the template's named method by reflection. The listener map is shared between
 * registration and removal, and is guarded by its own lock. The service and context setters must
 * be called before adding assets, because registration uses them straight away.
 */
package com.evvato.rms.client.netlinx.platform.manager.impl;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.asset.duet.DuetModuleListener;
import com.evvato.rms.client.netlinx.platform.asset.template.AssetTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.AssetTemplateFileDeployer;
import com.evvato.rms.client.netlinx.platform.asset.template.ControlMethodTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.netlinx.platform.model.duet.RmsAssetDuetDevice;
import com.evvato.rms.client.netlinx.platform.service.NLPConfigurationService;
import com.evvato.rms.client.netlinx.platform.util.DuetUtil;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.util.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.BundleContext;

public class NLPAssetManager
{
	private Logger logger = Log.getLogger(this.getClass().getName());

	private RmsAssetManagementService assetManagementService;

	private NLPConfigurationService configurationService;

	// these assets cannot be registered until asset registration is open
	private Set duetModuleAssets = Collections.synchronizedSet(new HashSet());

	/**
	 * Maps an asset client key to its started listener, so that an asset never gets a second
	 * listener.
	 */
	private Map duetModuleListeners = Collections.synchronizedMap(new HashMap());

	private BundleContext bundleContext;

	/**
	 * Template files are deployed here, before any AssetTemplate lookup that executeControlMethod
	 * or the parameter templates may do.
	 */
	public NLPAssetManager()
	{
		// first deploy all of the installed asset template files
		AssetTemplateFileDeployer.deploy();
	}

    public void autoRegisterDuetAssets()
    {
        // A synchronized set's iterator must be used under the set's own lock, or a concurrent add
        // or remove could throw ConcurrentModificationException.
        synchronized (duetModuleAssets)
        {
            for (Iterator i = duetModuleAssets.iterator(); i.hasNext();)
            {
                DuetAsset duetAsset = (DuetAsset) i.next();
                // Assets that are already registered are skipped inside autoRegisterDuetAsset, so
                // calling this again is harmless.
                autoRegisterDuetAsset(duetAsset);                
            }
        }        
    }
    
	/**
	 * Acts only on RmsAssetDuetDevice instances and ignores other assets; any exception is logged
	 * and not thrown to the caller.
	 */
	public void completeDuetAssetRegistration(RmsAsset asset)
	{	    		
		if (logger.isDebugEnabled())
    		logger.debug("Called: completeDuetAssetRegistration(RmsAsset asset)");
    			
        try
        {
            if (RmsAssetDuetDevice.class.isInstance(asset))
            {            	
                if (logger.isDebugEnabled())
                	logger.debug("Registering duet asset metadata, control methods and parameters.");

                List mdProps = ((RmsAssetDuetDevice)asset).getMetadataProperties();
                // Null or empty lists skip the service call, so an asset with no metadata makes no
                // server request.
                if (mdProps != null  && mdProps.size() > 0)
                {                	
                    assetManagementService.registerMetadataProperties(asset, mdProps);
                }
                List cm = ((RmsAssetDuetDevice)asset).getControlMethods();
                if (cm != null  && cm.size() > 0)
                {
                    assetManagementService.registerControlMethods(asset, cm);
                }
                List parameters = ((RmsAssetDuetDevice)asset).getParameters();
                if (parameters != null && parameters.size() > 0)
                {
                    assetManagementService.registerParameters(asset, parameters);
                }                
                
                // start a listener for property updates
                if (((RmsAssetDuetDevice)asset).hasParameterTemplates())
                {
                	// only do this if the listener has not already been started for this asset 
                	if (!duetModuleListeners.containsKey(asset.getClientKey()))
                	{
                		// The listener is stored only if start() returns true, so a failed start
                		// leaves no entry and is tried again on the next call.
                		DuetModuleListener listenerManager = new DuetModuleListener((RmsAssetDuetDevice)asset, assetManagementService, bundleContext);
                		if (listenerManager != null && listenerManager.start())                		
	                	{
	                		synchronized (duetModuleListeners)
	                		{
	                			duetModuleListeners.put(asset.getClientKey(), listenerManager);
	                		}
	                	}
                	}                	
                	
                	// query the current value for each parameter that has a current value lookup defined,
                	// so that the parameters are up to date immediately
                	ParameterTemplate[] parameterTemplates = ((RmsAssetDuetDevice)asset).getParameterTemplates();
    		                			
                	// Values are collected first so that every parameter is sent in one
                	// updateParameterValues call instead of one call per parameter.
                	List parameterValueUpdates = new ArrayList();
                	
                	for (int index = 0; index < parameterTemplates.length; index++)
                	{
                		// Parameters excluded for this asset are skipped, even if they have a
                		// lookup.
                		if (!assetManagementService.isParameterExcluded(asset.getClientKey(), parameterTemplates[index].getKey()))
                		{
		                	// A value is read only when the template defines a lookup and the
		                	// module reports a result for that property; a null value is dropped.
		                	if (parameterTemplates[index].hasCurrentValueLookup() && 
		                		parameterTemplates[index].getDuetModuleHasPropertyResult(((RmsAssetDuetDevice)asset).getDuetModule()))
		                	{
		                		RmsAssetParameterValue parameterValue = 
		                			parameterTemplates[index].getCurrentParameterValue(((RmsAssetDuetDevice)asset).getDuetModule());
		                		
		                		if (parameterValue != null)
		                		{		                		
		                			// it is a parameter that is not excluded on this asset; schedule the update
		                			// so that we can stack up multiple server calls and then update all at once
		                			parameterValueUpdates.add(parameterValue);
		                		}
		                	}
                		}
                	}
        			
	        		// This inner catch keeps a failed batch update from reaching the outer
	        		// handler, so the listener started above is still kept.
	        		try
	    			{   	    		
	    				if (!parameterValueUpdates.isEmpty())
	    					assetManagementService.updateParameterValues(asset.getClientKey(), parameterValueUpdates);
	    			}
	    			catch (Exception ex)
	    			{
	    				// do not throw the exception; log it
	    				logger.error("Error in completeDuetAssetRegistration() while updating batch of parameter current values.", ex);
	    			}
                }
            }
        }    
    	catch (Exception ex)
		{
			logger.error("exception in 'completeDuetAssetRegistration()'", ex);
		} 
	}

	/**
	 * Nothing happens if no "duet.dps" property is cached for the asset or the module cannot be
	 * found; any reflection or template error is logged, not thrown.
	 */
	public void executeControlMethod(String assetClientKey, String methodKey, String[] argumentValues)
	{
		String cachedDuetDps = assetManagementService.getCachedAssetProperty(assetClientKey, "duet.dps");
		if (cachedDuetDps != null && !"".equals(cachedDuetDps))
		{
			DPS duetDps = new DPS(cachedDuetDps);
			
			DPS assetDps = new DPS (assetManagementService.getCachedAssetProperty(assetClientKey, "netlinx.dps"));

			if (assetDps != null) {			
				// look up the Duet module from the asset and Duet DPS
				Module duetModule = DuetUtil.getDuetModule(bundleContext, assetDps, duetDps);
				
				if (duetModule != null)
				{			
					String sdkClass = duetModule.getProperty( "Device-SDKClass" );
					// Keeps only the simple class name, so "a.b.Projector" becomes "Projector";
					// with no dot, lastIndexOf gives -1, and -1 + 1 = 0 keeps the whole string.
					sdkClass = sdkClass.substring( sdkClass.lastIndexOf(".")+1 );		
					// Fallbacks chain together: the asset type defaults to the simple SDK class
					// name, and the template type defaults to the asset type.
					String assetType = duetModule.getProperty("RMS-Asset-Type", sdkClass); 
					String assetTemplateType = duetModule.getProperty("RMS-Asset-Template", assetType);			
					
					if (logger.isDebugEnabled())
						logger.debug(new StringBuffer().append("this asset was detected as a Duet module; "
								+ "attempting to dynamically execute method [")
								.append(methodKey)
								.append("] based on asset template [")
								.append(assetTemplateType)
								.append("]")
								.toString());
					
					try
					{
						// The call goes ahead only if the template exists, has methods, has this
						// method key, and names a non-empty invoke method.
						if (AssetTemplate.AssetTemplateExists(assetTemplateType))
						{
							AssetTemplate assetTemplate = AssetTemplate.LoadAssetTemplate(assetTemplateType);
							if (assetTemplate != null && assetTemplate.hasMethods())
							{
								ControlMethodTemplate methodTemplate = assetTemplate.getMethodByKey(methodKey);
								if (methodTemplate != null && StringUtil.isNotNullorEmpty(methodTemplate.getInvokeMethod()))
								{
									Class moduleClass = duetModule.getClass();
									if (moduleClass != null)
									{	
										// These stay null for methods with no arguments; getMethod
										// treats null parameter types as none, and invoke treats
										// null arguments as none.
										Class[] methodArgumentClasses = null;
										Object[] methodArgumentValues = null;											
										
										if (methodTemplate.hasArguments())
										{
											methodArgumentClasses = methodTemplate.getArgumentsTemplate().getArgumentClasses();
											methodArgumentValues = methodTemplate.getArgumentsTemplate().getArgumentValues(duetModule, argumentValues);
										}
										
										if (logger.isInfoEnabled())
											logger.info(new StringBuffer()
													.append("executing asset [")
													.append(assetClientKey)
													.append("] control method [")
													.append(methodKey)
													.append("] dynamically on Duet module using method [")
													.append(methodTemplate.getInvokeMethod())
													.append("] arguments [")
													.append(StringUtil.commaDelimitedString(methodArgumentValues))
													.append("]").toString());
										
										// getMethod finds only public methods, inherited ones
										// included; if the name or argument classes do not match,
										// NoSuchMethodException is thrown and logged below.
										Method reflectedMethod = moduleClass.getMethod(methodTemplate.getInvokeMethod(), methodArgumentClasses);
										reflectedMethod.setAccessible(true);
										reflectedMethod.invoke(duetModule, methodArgumentValues);											
									}
								}
							}
						}						
					}
					catch (Exception ex)
					{
						logger.error("Exception in 'executeControlMethod'", ex);
					}					
				}
			}
		}
	}

	/**
	 * Stops every listener and removes it through the iterator, which is the only safe way to
	 * remove entries while iterating.
	 */
	public synchronized void removeAllDuetModuleListeners()
	{		
		synchronized(duetModuleListeners)
		{
			if (duetModuleListeners.size() > 0)
			{
				Map.Entry assetEntry;
				DuetModuleListener duetModuleListener;
				
				for (Iterator iterator = duetModuleListeners.entrySet().iterator(); iterator.hasNext();)
				{
					assetEntry = (Map.Entry)iterator.next();	
					duetModuleListener = (DuetModuleListener) assetEntry.getValue();	
					logger.trace(new StringBuffer().append("Removing Duet Module Listener with asset client key[").append(duetModuleListener.getAssetClientKey()).append("]").toString());
					duetModuleListener.stop();
					duetModuleListener = null;
					iterator.remove();
				}
			}
		}
	}	
	
	/**
	 * Registration is tried at once and the wrapper is then kept, so an asset that could not be
	 * registered yet is picked up by a later autoRegisterDuetAssets.
	 */
	public void addDuetModuleAsset(RmsAssetDuetDevice duetModuleAsset) {
	    DuetAsset asset = new DuetAsset(duetModuleAsset);
		autoRegisterDuetAsset(asset);
	    duetModuleAssets.add(asset);
	}
	
	public void removeDuetModuleAsset(RmsAssetDuetDevice duetModuleAsset) {
		// A new wrapper can find the stored one because DuetAsset's equals and hashCode delegate
		// to the wrapped asset.
		duetModuleAssets.remove(new DuetAsset(duetModuleAsset));
		DuetModuleListener duetModuleListener = (DuetModuleListener) duetModuleListeners.remove(duetModuleAsset.getClientKey());
		if (duetModuleListener != null)
			duetModuleListener.stop();
	}
	
	/**
	 * Only the pending asset set is cleared; running listeners stay until
	 * removeAllDuetModuleListeners or removeDuetModuleAsset stops them.
	 */
	public void removeAllDuetModuleAssets() {
		duetModuleAssets.clear();
	}
	
	public void setAssetManagementService(RmsAssetManagementService assetManagementService) {
		this.assetManagementService = assetManagementService;
	}
	
	public void setConfigurationService(NLPConfigurationService configurationService) {
		this.configurationService = configurationService;
	}
	
	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}
	
    private void autoRegisterDuetAsset(DuetAsset duetAsset)
    {
        // All three must hold: not yet registered, registration open on the service, and
        // auto-registration enabled in the configuration.
        if (!duetAsset.isRegistered() && assetManagementService.isAssetRegistrationOpen() && configurationService.getDuetAutoRegister())
        {
    		if (logger.isInfoEnabled())
    			logger.info(new StringBuffer()
    	    	.append("auto-registering Duet module [")
    	    	.append(duetAsset.getAsset().getModuleName())
    	    	.append("] as RMS Asset [")
    	    	.append(duetAsset.getAsset().toString())
    	    	.append("]")
    	    	.toString());
        	
            try
            {                
                assetManagementService.registerAsset(duetAsset.getAsset());
                // The flag is set only after registerAsset returns, so an asset whose registration
                // throws stays unregistered and is retried later.
                duetAsset.setRegistered(true);                
            }
            catch (Exception e)
            {
                logger.error("exception in 'autoRegisterDuetAssets()'", e);
            }
        }            
    }	
    
    /**
     * Pairs a Duet device with its registered flag; identity comes from the device alone, so the
     * set holds at most one wrapper per device, whatever its flag.
     */
    private class DuetAsset {
    	private RmsAssetDuetDevice asset;
    	private boolean registered;
    	
    	public DuetAsset(RmsAssetDuetDevice asset) {
    		this.asset = asset;
    		this.registered = false;
    	}
    	
    	public RmsAssetDuetDevice getAsset() {
    		return asset;
    	}
    	
    	public boolean isRegistered() {
    		return registered;
    	}
    	
    	public void setRegistered(boolean value) {
    		registered = value;
    	}

    	@Override
    	public int hashCode() {
    		return asset.hashCode();
    	}
    	
    	@Override
    	public boolean equals(Object obj) {
    		// compare the wrapped assets when given another wrapper
    		if (obj instanceof DuetAsset)
    			return asset.equals(((DuetAsset) obj).asset);
    		// A bare asset is also compared directly with the wrapped one.
    		return asset.equals(obj);
    	}
    }
}

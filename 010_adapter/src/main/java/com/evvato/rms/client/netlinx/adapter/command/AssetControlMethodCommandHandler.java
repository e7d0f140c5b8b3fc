/*
 * Turns NetLinx send-command text about asset control methods into calls on the RMS asset
 * management service, plus text replies for the query form. Queries ("?ASSET.METHOD") are answered
 * at once, either with one method or with a count line followed by numbered records. Instructions
 * either go straight to the service (delete, update, execute, exclude) or build up a per-asset
 * staging map: ASSET.METHOD stages a method, the ASSET.METHOD.ARGUMENT variants attach arguments
 * to a staged method, and SUBMIT sends the asset's staged methods in one call and drops them.
 * Arguments can only follow their method's ASSET.METHOD for the same asset; otherwise a
 * RuntimeException is thrown. Each handler returns false for headers it does not recognise, and
 * createCommandDescriptions fills the base class's description map with each command's parameters.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsAssetControlMethodArgumentSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsAssetControlMethodSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;

/**
 * A single instance keeps the staging map across calls, so what one command stages is seen by
 * every later argument, remove, clear or submit command on the same handler.
 */
public class AssetControlMethodCommandHandler extends RmsCommandHandlerBase
{
	/**
	 * stores pending asset-control-method(s) that are being added to the local
	 * adapter and will be submitted to the RMS-SERVER as a bulk submit.
	 */
    private HashMap 	assetControlMethodsQueue 	= new HashMap();
    /**
     * Every debug and info message from this handler goes through this one logger.
     */
    private Logger 		logger 						= Log.getLogger("AssetMethodCmdHndlr");
    
    
	/**
	 * The context argument is not kept; the trackers and virtual device go to the base class,
	 * which supplies the rmsServiceTracker field and the sendResponse method used below.
	 */
	public AssetControlMethodCommandHandler(BundleContext context, RmsServiceTracker rmsServiceTracker, 
			NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice)
	{
		// Must run first so the inherited tracker fields are set before any command is handled.
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	
	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command)
			throws Exception 
    {
    	// Shared by both query branches; each reply line is built in a fresh SendStringBuilder
    	// before it is sent.
    	SendStringBuilder 						ssb 					= null;
    	String 									assetClientKey 			= null;
    	String									controlMethodKey		= null;
    	RmsAssetControlMethod					controlMethod			= null;
    	
    	// Cheap prefix filter: any header not starting with "?ASSET.METHOD" is reported as not
    	// handled so the caller can look elsewhere.
    	if (!command.headerStartsWith("?ASSET.METHOD")) {
    		return(false);		
    	}
    	
        // Exact match; a header such as "?ASSET.METHOD.X" passes the prefix test above but skips
        // this block and still returns false at the end.
        if(command.isHeader("?ASSET.METHOD"))
        {
        	//-- query
            //
            //?ASSET.METHOD-<asset-client-key>,<method-key>

        	// validate parameter count
        	command.validateParameterCount(1, 2);
        	
        	// resolve parameter values
        	assetClientKey = command.getParameter(0);
        	// Null marks "no method key given"; the same count test below chooses the
        	// single-method reply instead of the full listing.
        	controlMethodKey = null;
        	if (command.getParameterCount() >= 2)
        	{
        		// Second parameter is only read when present, because validateParameterCount
        		// accepts one or two parameters.
        		controlMethodKey = command.getParameter(1);
        	}

        	// handle based on whether a method key was given
        	if (command.getParameterCount() >= 2)
        	{
        		// The guard avoids building the message string when debug logging is off.
        		if (logger.isDebugEnabled()) {
        			logger.debug("requesting control method [" + controlMethodKey + "] for asset [" + assetClientKey + "]");
        		}
        		
                // response
                //ASSET.METHOD-<asset-client-key>,<method-key>,<method-name>,<method-description>
         		ssb = new SendStringBuilder("ASSET.METHOD");
         		// The header delimiter is turned on so the header and the parameters are written
         		// as separate parts of the reply.
         		ssb.setIncludeHeaderDelimiter(true);
         		ssb.addParameter(assetClientKey);
         		
         		
         		// Lookup goes to the service each time; nothing from the staging map is consulted,
         		// so methods that are staged but not yet submitted are not visible to this query.
         		controlMethod = rmsServiceTracker.getAssetManagementService().getControlMethod(assetClientKey, controlMethodKey);
         		if (controlMethod != null) {
         			// A found method adds its own fields through the send-string utility, which
         			// the response comment lists as key, name and description.
         			ssb.addParameters(RmsAssetControlMethodSendStringUtil.getNetLinxParameters(controlMethod));
         		}
         		else
         		{
         			// key only
         			ssb.addParameter(controlMethodKey);
         		}
         		
         		// Exactly one reply line is sent for the single-method query, found or not.
         		sendResponse(ssb.toString());
        	}
        	else
        	{
        		// With only an asset key, every method registered for that asset is listed.
        		if (logger.isDebugEnabled()) {
        			logger.debug("requesting control methods for asset [" + assetClientKey + "]");
        		}
        		
                //response
                //ASSET.METHOD.RECORD.COUNT-<method-record-count>
                //ASSET.METHOD.RECORD-<asset-client-key>,<method-record-index>,<method-record-count>,<method-key>,<method-name>,<method-description>
        		RmsAssetControlMethod[] 	controlMethods		= null;
        		
				// The service may return null; that case is treated the same as an empty array.
				controlMethods = this.rmsServiceTracker.getAssetManagementService().getControlMethods(assetClientKey);
				ssb = new SendStringBuilder("ASSET.METHOD.RECORD.COUNT");
				ssb.setIncludeHeaderDelimiter(true);
				// Count line comes first so the receiver knows how many record lines follow; null
				// yields "0" and no records.
				if (controlMethods != null) {
					ssb.addParameter(Integer.toString(controlMethods.length));
				}
				else {
					ssb.addParameter("0");
				}
				// Count is sent before the loop, so it is sent even when the loop produces no
				// records.
				sendResponse(ssb.toString());

				// The null test sits in the loop condition, so a null result never reaches
				// controlMethods.length.
				for (int index = 0; controlMethods != null && index < controlMethods.length; index++) {
					ssb = new SendStringBuilder("ASSET.METHOD.RECORD");
					ssb.setIncludeHeaderDelimiter(true);
					ssb.addParameter(assetClientKey);
					// Record index is one-based: for three methods the records are numbered 1, 2
					// and 3, each carrying the total 3.
					ssb.addParameter(Integer.toString(index + 1));
					ssb.addParameter(Integer.toString(controlMethods.length));

					// Method fields are appended after the asset key, index and count, in the
					// order the response comment shows.
					ssb.addParameters(RmsAssetControlMethodSendStringUtil.getNetLinxParameters(controlMethods[index]));

					// One send per record, so n methods produce n + 1 reply lines, counting the
					// count line.
					sendResponse(ssb.toString());
				}
        	}
        	
        	// True is returned for the exact header whether or not any methods were found.
        	return(true);
        }
    	
        return(false);

	}

	
	// handles the "ASSET.METHOD..." instruction commands
    @Override
    public boolean handleInstructionCommandEvent(SendCommandParser command) 
		throws Exception
	{
    	// Working variables shared by all the instruction branches; each branch sets only the ones
    	// it needs.
    	SendStringBuilder 			ssb 					= null;
    	String 						assetClientKey 			= null;
    	String						controlMethodKey		= null;    	
    	RmsAssetControlMethod 		controlMethod			= null;
    	RmsAssetControlMethodArgument 	methodArgument			= null;
    	// Only the DELETE branch fills this, with the service's answer.
    	boolean							result					= false;
    	
    	
    	// Headers not starting with "ASSET.METHOD" are rejected at once; headers that start with
    	// it but match no branch below reach the final else and also return false.
    	if (!command.headerStartsWith("ASSET.METHOD")) {
    		return(false);		
    	}

    	// DELETE acts on the server straight away through the service and does not touch the
    	// staging map.
    	if (command.isHeader("ASSET.METHOD.DELETE")) {
    		//ASSET.METHOD.DELETE-<asset-client-key>,<method-key>
    		command.validateParameterCount(2);
    		
        	// Exactly two parameters are allowed, so both indexes exist.
        	assetClientKey = command.getParameter(0);
        	controlMethodKey = command.getParameter(1);
        	
        	if (logger.isDebugEnabled()) {
        		logger.debug("deleting control method [" + controlMethodKey + "] for asset [" + assetClientKey + "]");
        	}
        		
        	// The reply echoes the asset and method keys so the caller can match it to its
        	// request.
        	ssb = new SendStringBuilder("ASSET.METHOD.DELETE");
        	ssb.setIncludeHeaderDelimiter(true);
        	ssb.addParameter(assetClientKey);
        	ssb.addParameter(controlMethodKey);
        	
        	// The boolean from the service is appended as "true" or "false" as the last reply
        	// parameter.
        	result = this.rmsServiceTracker.getAssetManagementService().deleteControlMethod(assetClientKey, controlMethodKey);
        	ssb.addParameter(Boolean.toString(result));
        	sendResponse(ssb.toString());
    	}
    	else if (command.isHeader("ASSET.METHOD.UPDATE"))
		{
			//ASSET.METHOD.UPDATE-<asset-client-key>,<method-key>,<method-name>,<?method-description>
			command.validateParameterCount(3, 4);

			// Taking the asset key off the front of the parameter list leaves method key, name and
			// optional description as the list the parser reads next.
			assetClientKey = (String) command.getParameters().remove(0);
			controlMethod = new RmsAssetControlMethod();
			// The parser fills the new method from the remaining two or three values.
			RmsAssetControlMethodSendStringUtil.parseNetLinxParameters(controlMethod, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("updating asset control method [" + controlMethod.toString() + "] for asset [" + assetClientKey + "] to RMS server.");
			}
			// UPDATE registers a single method right away, bypassing the staging map, and sends no
			// reply.
			this.rmsServiceTracker.getAssetManagementService().registerControlMethod(assetClientKey, controlMethod);
		}
    	else if (command.isHeader("ASSET.METHOD"))
		{
			//ASSET.METHOD-<asset-client-key>,<method-key>,<method-name>,<?method-description>
			command.validateParameterCount(3, 4);

			// ASSET.METHOD does not contact the server; it only stages the method until SUBMIT.
			assetClientKey = (String) command.getParameters().remove(0);
			controlMethod = new RmsAssetControlMethod();
             
			// Same parsing as UPDATE, so the two commands accept the same parameter layout.
			RmsAssetControlMethodSendStringUtil.parseNetLinxParameters(controlMethod, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("adding asset control method [" + controlMethod.toString() + "] for asset [" + assetClientKey + "] to methods queue.");
			}
			
			Map 			controlMethods		= null;
			
			// The inner map for an asset is created on the first method staged for it.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				controlMethods = new HashMap();
				assetControlMethodsQueue.put(assetClientKey, controlMethods);
			}
			else {
				controlMethods = (Map) assetControlMethodsQueue.get(assetClientKey);
			}
			// Keyed by method key, so staging the same key twice replaces the earlier object, and
			// any arguments already attached to that object are lost with it.
			controlMethods.put(controlMethod.getKey(), controlMethod);
		} 
		else if (command.isHeader("ASSET.METHOD.ARGUMENT.BOOLEAN"))
		{
			// ASSET.METHOD.ARGUMENT.BOOLEAN-<asset-client-key>,<method-key>,<argument-ordinal>,<argument-name>,<?argument-description>,<?argument-default-value>
			command.validateParameterCount(4, 6);
	 
			// The two removals consume the asset key and the method key, so the parser's list
			// starts at the argument ordinal.
			assetClientKey 			= (String) command.getParameters().remove(0);
			controlMethodKey 		= (String) command.getParameters().remove(0);
			methodArgument 			= new RmsAssetControlMethodArgument();
	             
			RmsAssetControlMethodArgumentSendStringUtil.parseNetLinxParametersForBoolean(methodArgument, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("adding asset control method boolean argument [" + controlMethodKey.toString() + "] for asset [" + assetClientKey + "] to methods queue.");
			}
			
			Map 					controlMethods		= null;
			
			// Arguments may only be added to methods staged by an earlier ASSET.METHOD; after a
			// SUBMIT or CLEAR for the asset, this check throws.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("no asset control methods for asset [" + assetClientKey + "] in methods queue");
			}
			controlMethods = (Map) assetControlMethodsQueue.get(assetClientKey);
			// A missing method key also throws, so an argument sent before its method, or after
			// ASSET.METHOD.REMOVE, fails.
			if (!controlMethods.containsKey(controlMethodKey)) {
				throw new RuntimeException("no asset control method [" + controlMethodKey + "] for asset [" + assetClientKey + "] in methods queue");
			}
			
			controlMethod = (RmsAssetControlMethod) controlMethods.get(controlMethodKey);
			// The argument is added to the object held in the staging map, so it goes to the
			// server with that method on the next SUBMIT.
			controlMethod.addArgument(methodArgument);
		}
		else if (command.isHeader("ASSET.METHOD.ARGUMENT.STRING"))
		{
			// ASSET.METHOD.ARGUMENT.STRING-<asset-client-key>,<method-key>,<argument-ordinal>,<argument-name>,<?argument-description>,<?argument-default-value>
			command.validateParameterCount(4, 6);
	 
			assetClientKey 			= (String) command.getParameters().remove(0);
			controlMethodKey 		= (String) command.getParameters().remove(0);
			methodArgument 			= new RmsAssetControlMethodArgument();
			
			// String-specific parsing of ordinal, name, and the optional description and default.
			RmsAssetControlMethodArgumentSendStringUtil.parseNetLinxParametersForString(methodArgument, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("adding asset control method string argument [" + controlMethodKey.toString() + "] for asset [" + assetClientKey + "] to methods queue.");
			}
			
			Map 					controlMethods		= null;
			
			// Same staging preconditions as the other argument branches.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("no asset control methods for asset [" + assetClientKey + "] in methods queue");
			}
			controlMethods = (Map) assetControlMethodsQueue.get(assetClientKey);
			if (!controlMethods.containsKey(controlMethodKey)) {
				throw new RuntimeException("no asset control method [" + controlMethodKey + "] for asset [" + assetClientKey + "] in methods queue");
			}
			
			controlMethod = (RmsAssetControlMethod) controlMethods.get(controlMethodKey);
			controlMethod.addArgument(methodArgument);
		} 
		else if (command.isHeader("ASSET.METHOD.ARGUMENT.NUMBER"))
		{
			// ASSET.METHOD.ARGUMENT.NUMBER-<%s>,<%s>,<%5d>,<%s>,<?argument-description>,<?argument-default-value>,<?argument-min-value>,<?argument-max-value>,<?argument-step-value>
			command.validateParameterCount(4, 9);
	 
			assetClientKey 			= (String) command.getParameters().remove(0);
			controlMethodKey 		= (String) command.getParameters().remove(0);
			methodArgument 			= new RmsAssetControlMethodArgument();
			
			// Number-specific parsing of the remaining values.
			RmsAssetControlMethodArgumentSendStringUtil.parseNetLinxParametersForNumber(methodArgument, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("adding asset control method number argument [" + controlMethodKey.toString() + "] for asset [" + assetClientKey + "] to methods queue.");
			}
			
			Map 					controlMethods		= null;
			
			// Throws unless the asset already has staged methods.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("no asset control methods for asset [" + assetClientKey + "] in methods queue");
			}
			controlMethods = (Map) assetControlMethodsQueue.get(assetClientKey);
			if (!controlMethods.containsKey(controlMethodKey)) {
				throw new RuntimeException("no asset control method [" + controlMethodKey + "] for asset [" + assetClientKey + "] in methods queue");
			}
			
			controlMethod = (RmsAssetControlMethod) controlMethods.get(controlMethodKey);
			controlMethod.addArgument(methodArgument);
		}			
		else if (command.isHeader("ASSET.METHOD.ARGUMENT.DECIMAL"))
		{
			// ASSET.METHOD.ARGUMENT.DECIMAL-<%s>,<%s>,<%5d>,<%s>,<?argument-description>,<?argument-default-value>,<?argument-min-value>,<?argument-max-value>,<?argument-step-value>
			command.validateParameterCount(4, 9);
	 
			assetClientKey 			= (String) command.getParameters().remove(0);
			controlMethodKey 		= (String) command.getParameters().remove(0);
			methodArgument 			= new RmsAssetControlMethodArgument();
			
			// Decimal-specific parsing of the remaining values.
			RmsAssetControlMethodArgumentSendStringUtil.parseNetLinxParametersForDecimal(methodArgument, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("adding asset control method decimal argument [" + controlMethodKey.toString() + "] for asset [" + assetClientKey + "] to methods queue.");
			}
			
			Map 					controlMethods		= null;
			
			// Throws unless the asset already has staged methods.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("no asset control methods for asset [" + assetClientKey + "] in methods queue");
			}
			controlMethods = (Map) assetControlMethodsQueue.get(assetClientKey);
			if (!controlMethods.containsKey(controlMethodKey)) {
				throw new RuntimeException("no asset control method [" + controlMethodKey + "] for asset [" + assetClientKey + "] in methods queue");
			}
			
			controlMethod = (RmsAssetControlMethod) controlMethods.get(controlMethodKey);
			controlMethod.addArgument(methodArgument);
		}			
		else if (command.isHeader("ASSET.METHOD.ARGUMENT.LEVEL"))
		{
			// ASSET.METHOD.ARGUMENT.LEVEL-<%s>,<%s>,<%5d>,<%s>,<?argument-description>,<?argument-default-value>,<?argument-min-value>,<?argument-max-value>,<?argument-step-value>
			command.validateParameterCount(4, 9);
	 
			assetClientKey 			= (String) command.getParameters().remove(0);
			controlMethodKey 		= (String) command.getParameters().remove(0);
			methodArgument 			= new RmsAssetControlMethodArgument();
			
			// Level-specific parsing of the remaining values.
			RmsAssetControlMethodArgumentSendStringUtil.parseNetLinxParametersForLevel(methodArgument, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("adding asset control method level argument [" + controlMethodKey.toString() + "] for asset [" + assetClientKey + "] to methods queue.");
			}
			
			Map 					controlMethods		= null;
			
			// Throws unless the asset already has staged methods.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("no asset control methods for asset [" + assetClientKey + "] in methods queue");
			}
			controlMethods = (Map) assetControlMethodsQueue.get(assetClientKey);
			if (!controlMethods.containsKey(controlMethodKey)) {
				throw new RuntimeException("no asset control method [" + controlMethodKey + "] for asset [" + assetClientKey + "] in methods queue");
			}
			
			controlMethod = (RmsAssetControlMethod) controlMethods.get(controlMethodKey);
			controlMethod.addArgument(methodArgument);
		}
		else if (command.isHeader("ASSET.METHOD.ARGUMENT.ENUM"))
		{
			// ASSET.METHOD.ARGUMENT.ENUM-<%s>,<%s>,<%5d>,<%s>,<?argument-description>,<?argument-default-value>,<?argument-enumeration-values>
			command.validateParameterCount(4, 7);
	 
			assetClientKey 			= (String) command.getParameters().remove(0);
			controlMethodKey 		= (String) command.getParameters().remove(0);
			methodArgument 			= new RmsAssetControlMethodArgument();
			
			// Enum-specific parsing of the remaining values.
			RmsAssetControlMethodArgumentSendStringUtil.parseNetLinxParametersForEnum(methodArgument, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("adding asset control method enum argument [" + controlMethodKey.toString() + "] for asset [" + assetClientKey + "] to methods queue.");
			}
			
			Map 					controlMethods		= null;
			
			// Throws unless the asset already has staged methods.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("no asset control methods for asset [" + assetClientKey + "] in methods queue");
			}
			controlMethods = (Map) assetControlMethodsQueue.get(assetClientKey);
			if (!controlMethods.containsKey(controlMethodKey)) {
				throw new RuntimeException("no asset control method [" + controlMethodKey + "] for asset [" + assetClientKey + "] in methods queue");
			}
			
			controlMethod = (RmsAssetControlMethod) controlMethods.get(controlMethodKey);
			controlMethod.addArgument(methodArgument);
		}
		else if (command.isHeader("ASSET.METHOD.ARGUMENT"))
		{
			//ASSET.METHOD.ARGUMENT-<asset-client-key>,<method-key>,<argument-ordinal>,<argument-name>,<?argument-description>,<?argument-data-type>,<?argument-default-value>,<?argument-min-value>,<?argument-max-value>,<?argument-step-value>,<?argument-enumeration-values>
			command.validateParameterCount(4, 11);
	 
			assetClientKey 			= (String) command.getParameters().remove(0);
			controlMethodKey 		= (String) command.getParameters().remove(0);
			methodArgument 			= new RmsAssetControlMethodArgument();
			
			// The generic parser reads the data type, the range values and the enumeration values
			// from the same list.
			RmsAssetControlMethodArgumentSendStringUtil.parseNetLinxParameters(methodArgument, command.getParameters());
			
			if (logger.isDebugEnabled()) {
				logger.debug("adding asset control method argument [" + methodArgument.toString() +  "] for asset/method [" + assetClientKey + "/" + controlMethodKey +  "] to methods queue.");
			}
			
			Map 					controlMethods		= null;
			
			// Throws unless the asset already has staged methods.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("no asset control methods for asset [" + assetClientKey + "] in methods queue");
			}
			controlMethods = (Map) assetControlMethodsQueue.get(assetClientKey);
			if (!controlMethods.containsKey(controlMethodKey)) {
				throw new RuntimeException("no asset control method [" + controlMethodKey + "] for asset [" + assetClientKey + "] in methods queue");
			}
			
			controlMethod = (RmsAssetControlMethod) controlMethods.get(controlMethodKey);
			controlMethod.addArgument(methodArgument);
		}
		
    	else if (command.isHeader("ASSET.METHOD.SUBMIT"))
		{
			//ASSET.METHOD.SUBMIT-<asset-client-key>
			command.validateParameterCount(1);

			
			// SUBMIT takes only the asset key; every method staged for that asset is sent.
			assetClientKey = command.getParameter(0);
			
			if (logger.isDebugEnabled()) {
				logger.debug("submitting asset control methods for asset [" + assetClientKey + "] to RMS; removing from methods queue.");
			}
			
			Map 					controlMethods		= null;
			List 					controlMethodsList	= null;
			
			if (assetControlMethodsQueue.containsKey(assetClientKey)) {
				// The asset's entry leaves the staging map before the service call, so if
				// registration throws, those staged methods are already gone and have to be staged
				// again.
				controlMethods = (Map) assetControlMethodsQueue.remove(assetClientKey);
				// Values of a HashMap come in no set order, so the list order need not match the
				// order the methods were staged.
				controlMethodsList = new ArrayList(controlMethods.values());
				
				// register to server
				this.rmsServiceTracker.getAssetManagementService().registerControlMethods(assetClientKey, controlMethodsList);
			}
			else {
				// An asset with nothing staged is only logged, not treated as an error.
				logger.debug("no pending asset control methods to submit for asset [" + assetClientKey + "] in methods queue");
			}
			
			
			if (logger.isDebugEnabled()) {
				// This message is logged on both paths, including when nothing was pending.
				logger.debug("successfully submitted asset control methods for asset [" + assetClientKey + "]");
			}
		}
    	else if (command.isHeader("ASSET.METHOD.CLEAR"))
		{
			//ASSET.METHOD.CLEAR-<asset-client-key>
			command.validateParameterCount(1);
			
			// CLEAR drops every staged method for the asset without contacting the server.
			assetClientKey = command.getParameter(0);
			
			if (logger.isDebugEnabled()) {
				logger.debug("removing all asset control method for asset [" + assetClientKey + "] from method queue.");
			}
			
			if (assetControlMethodsQueue.containsKey(assetClientKey)) {
				// Removing the whole entry means a later argument command for this asset throws
				// until a new ASSET.METHOD is staged.
				assetControlMethodsQueue.remove(assetClientKey);
			}
			else {
				// Clearing an asset with nothing staged is not an error.
				logger.debug("no asset control methods to remove for asset [" + assetClientKey + "] in methods queue; queue already empty.");
			}
			
			
			if (logger.isDebugEnabled()) {
				logger.debug("successfully removed asset control methods for asset [" + assetClientKey + "] from method queue.");
			}
		}
		else if (command.isHeader("ASSET.METHOD.REMOVE"))
		{
			//ASSET.METHOD.REMOVE-<asset-client-key>,<method-key>
			command.validateParameterCount(2);
			
			assetClientKey = command.getParameter(0);
			// A local variable is used here, so the shared controlMethodKey stays null in this
			// branch.
			String methodKey = command.getParameter(1);
			
			if (logger.isDebugEnabled()) {
				logger.debug("removing asset control method [" + methodKey + "] for asset [" + assetClientKey + "] from method queue.");
			}
			
			// Unlike CLEAR, REMOVE throws when the asset or the method is not staged.
			if (!assetControlMethodsQueue.containsKey(assetClientKey)) {
				throw new RuntimeException("no asset control methods for asset [" + assetClientKey + "] in method queue");
			}
			
			Map methodQueue = (Map) assetControlMethodsQueue.get(assetClientKey);
			if (!methodQueue.containsKey(methodKey)) {
				throw new RuntimeException("no asset control method key exists [" + methodKey + "] for asset [" + assetClientKey + "] in method queue");
			}
			// The asset's inner map stays in the staging map even when this removes its last
			// method, so a later SUBMIT sends an empty list.
			methodQueue.remove(methodKey);
			
			if (logger.isDebugEnabled()) {
				logger.debug("successfully removed asset control method [" + methodKey + "] for asset [" + assetClientKey + "] from method queue.");
			}
		}
		else if (command.isHeader("ASSET.METHOD.EXECUTE"))
		{
			//ASSET.METHOD.EXECUTE-<asset-client-key>,<method-Key>,[argument-Value*]
			command.validateParameterCountMin(2);
			
			// After both keys are removed, the list holds only the argument values, in the order
			// sent; with exactly two parameters it is empty.
			assetClientKey = (String) command.getParameters().remove(0);
			controlMethodKey = (String) command.getParameters().remove(0);
			
			if (logger.isDebugEnabled()) {
				logger.debug("executing asset control method [" + controlMethodKey + "] for asset [" + assetClientKey + "]");
			}
			
			// Execution goes straight to the service and does not use the staging map.
			this.rmsServiceTracker.getAssetManagementService().executeControlMethod(assetClientKey, controlMethodKey, command.getParameters());
		}
		else if (command.isHeader("ASSET.METHOD.EXCLUDE"))
		{
			//ASSET.METHOD.EXCLUDE-<asset-client-key>,<method-key>,<?exclude>
			command.validateParameterCount(2, 3);
			
			// Defaults to true, so "ASSET.METHOD.EXCLUDE-a,m" with no third value adds the method
			// to the exclusion list.
			boolean 		exclude 	= true;
			
			assetClientKey = command.getParameter(0);
			controlMethodKey = command.getParameter(1);
			
			// attempt to resolve exclude input parameter
			if (command.hasParameterValueAt(2)) {
				// A third value, when present, is converted by StringUtil.getBoolean and can turn
				// the call into a removal from the exclusion list.
				exclude = StringUtil.getBoolean(command.getParameter(2));
			}
			
			if (exclude) {
				if (this.logger.isInfoEnabled()) {
					this.logger.info("adding asset [" + assetClientKey + "] control method [" + controlMethodKey + "] to the RMS asset control method exclusion listing.");
				}
			}
			else {
				if (this.logger.isInfoEnabled()) {
					this.logger.info("removing asset [" + assetClientKey + "] control method [" + controlMethodKey + "] from the RMS asset control method exclusion listing.");
				}
			}
			
			// Both outcomes go through this one call; the flag picks adding or removing.
			rmsServiceTracker.getAssetManagementService().excludeControlMethod(assetClientKey, controlMethodKey, exclude);
		}
    	else {
    		// Headers that passed the prefix test but matched no branch are reported as not
    		// handled.
    		return(false);
    	}

    	
        // Every branch that completes returns true here; failures inside a branch leave by
        // exception instead.
        return(true);
	}

    
	@Override
	public void createCommandDescriptions() 
	{
		// The map is replaced on each call, so calling this again rebuilds every entry from
		// scratch.
		commandDescriptions = new HashMap();
		
		// The boolean marks whether a parameter is required: here method-key is optional, matching
		// the one-or-two count check in the query handler.
		commandDescriptions.put("?ASSET.METHOD", new CommandDescription.Creator("?ASSET.METHOD")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", false))
	    	.create());
		
		// Three required parameters and one optional one, matching validateParameterCount(3, 4)
		// for ASSET.METHOD.
		commandDescriptions.put("ASSET.METHOD", new CommandDescription.Creator("ASSET.METHOD")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
			.addParameter(new CommandParameter("method-name", true))
			.addParameter(new CommandParameter("method-description", false))
	    	.create());

	    // A single required asset key, matching the exact count of one checked for CLEAR.
	    commandDescriptions.put("ASSET.METHOD.CLEAR", new CommandDescription.Creator("ASSET.METHOD.CLEAR")
			.addParameter(new CommandParameter("asset-client-key", true))
	    	.create());

		// Both keys required, matching the exact count of two checked for DELETE.
		commandDescriptions.put("ASSET.METHOD.DELETE", new CommandDescription.Creator("ASSET.METHOD.DELETE")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
	    	.create());
		
		// The trailing optional entry stands for the repeated argument values that EXECUTE passes
		// through to the service.
		commandDescriptions.put("ASSET.METHOD.EXECUTE", new CommandDescription.Creator("ASSET.METHOD.EXECUTE")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-Key", true))
			.addParameter(new CommandParameter("argument-value*", false))
	    	.create());
		
		// The "Default=true" note matches the handler, which excludes the method when the third
		// value is absent.
		commandDescriptions.put("ASSET.METHOD.EXCLUDE", new CommandDescription.Creator("ASSET.METHOD.EXCLUDE")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
			.addParameter(new CommandParameter("exclude (Default=true)", false))
	    	.create());
		
		// Both keys required, matching the exact count of two checked for REMOVE.
		commandDescriptions.put("ASSET.METHOD.REMOVE", new CommandDescription.Creator("ASSET.METHOD.REMOVE")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
	    	.create());

		// Same layout as ASSET.METHOD, since both branches use the same parser.
		commandDescriptions.put("ASSET.METHOD.UPDATE", new CommandDescription.Creator("ASSET.METHOD.UPDATE")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
			.addParameter(new CommandParameter("method-name", true))
			.addParameter(new CommandParameter("method-description", false))
	    	.create());
		
		// A single required asset key, matching the exact count of one checked for SUBMIT.
		commandDescriptions.put("ASSET.METHOD.SUBMIT", new CommandDescription.Creator("ASSET.METHOD.SUBMIT")
			.addParameter(new CommandParameter("asset-client-key", true))
	    	.create());

	    // Four required and seven optional parameters, eleven in all, matching
	    // validateParameterCount(4, 11) in the generic argument branch.
	    commandDescriptions.put("ASSET.METHOD.ARGUMENT", new CommandDescription.Creator("ASSET.METHOD.ARGUMENT")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
			.addParameter(new CommandParameter("argument-ordinal", true))
			.addParameter(new CommandParameter("argument-name", true))
			.addParameter(new CommandParameter("argument-description", false))
			.addParameter(new CommandParameter("argument-data-type", false))
			.addParameter(new CommandParameter("argument-default-value", false))
			.addParameter(new CommandParameter("argument-min-value", false))
			.addParameter(new CommandParameter("argument-max-value", false))
			.addParameter(new CommandParameter("argument-step-value", false))
			.addParameter(new CommandParameter("argument-enumeration-values (pipe delimited string)", false))
	    	.create());

		// Four required and two optional, six in all, matching the (4, 6) check for boolean
		// arguments.
		commandDescriptions.put("ASSET.METHOD.ARGUMENT.BOOLEAN", new CommandDescription.Creator("ASSET.METHOD.ARGUMENT.BOOLEAN")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
			.addParameter(new CommandParameter("argument-ordinal", true))
			.addParameter(new CommandParameter("argument-name", true))
			.addParameter(new CommandParameter("argument-description", false))
			.addParameter(new CommandParameter("argument-default-value", false))
	    	.create());

		// Nine parameters, matching the (4, 9) check for decimal arguments.
		commandDescriptions.put("ASSET.METHOD.ARGUMENT.DECIMAL", new CommandDescription.Creator("ASSET.METHOD.ARGUMENT.DECIMAL")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-Key", true))
			.addParameter(new CommandParameter("argument-ordinal", true))
			.addParameter(new CommandParameter("argument-name", true))
			.addParameter(new CommandParameter("argument-description", false))
			.addParameter(new CommandParameter("argument-default-value", false))
			.addParameter(new CommandParameter("argument-min-value", false))
			.addParameter(new CommandParameter("argument-max-value", false))
			.addParameter(new CommandParameter("argument-step-value", false))        
	    	.create());

		// Seven parameters, matching the (4, 7) check for enum arguments.
		commandDescriptions.put("ASSET.METHOD.ARGUMENT.ENUM", new CommandDescription.Creator("ASSET.METHOD.ARGUMENT.ENUM")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method Key", true))
			.addParameter(new CommandParameter("argument-ordinal", true))
			.addParameter(new CommandParameter("argument-name", true))
			.addParameter(new CommandParameter("argument-description", false))
			.addParameter(new CommandParameter("argument-default Value", false))
			.addParameter(new CommandParameter("argument-dnumeration-values (pipe delimited string)", false))
	    	.create());

		// Nine parameters, matching the (4, 9) check for level arguments.
		commandDescriptions.put("ASSET.METHOD.ARGUMENT.LEVEL", new CommandDescription.Creator("ASSET.METHOD.ARGUMENT.LEVEL")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
			.addParameter(new CommandParameter("argument-ordinal", true))
			.addParameter(new CommandParameter("argument-name", true))
			.addParameter(new CommandParameter("argument-description", false))
			.addParameter(new CommandParameter("argument-default-value", false))
			.addParameter(new CommandParameter("argument-din-value", false))
			.addParameter(new CommandParameter("argument-max-value", false))
			.addParameter(new CommandParameter("argument-step-value", false)) 
	    	.create());
		
		// Nine parameters, matching the (4, 9) check for number arguments.
		commandDescriptions.put("ASSET.METHOD.ARGUMENT.NUMBER", new CommandDescription.Creator("ASSET.METHOD.ARGUMENT.NUMBER")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
			.addParameter(new CommandParameter("argument-ordinal", true))
			.addParameter(new CommandParameter("argument-name", true))
			.addParameter(new CommandParameter("argument-description", false))
			.addParameter(new CommandParameter("argument-default-value", false))
			.addParameter(new CommandParameter("argument-min-value", false))
			.addParameter(new CommandParameter("argument-max-value", false))
			.addParameter(new CommandParameter("argument-step-value", false)) 
	    	.create());

		// Six parameters, matching the (4, 6) check for string arguments.
		commandDescriptions.put("ASSET.METHOD.ARGUMENT.STRING", new CommandDescription.Creator("ASSET.METHOD.ARGUMENT.STRING")
			.addParameter(new CommandParameter("asset-client-key", true))
			.addParameter(new CommandParameter("method-key", true))
			.addParameter(new CommandParameter("argument-ordinal", true))
			.addParameter(new CommandParameter("argument-name", true))
			.addParameter(new CommandParameter("argument-description", false))
			.addParameter(new CommandParameter("argument-default-value", false))
	    	.create());
        
	}

}

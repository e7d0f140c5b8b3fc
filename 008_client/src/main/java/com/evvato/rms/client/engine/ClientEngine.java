/*
 * Polls for pending client messages on two schedules. The regular poll's period is the
 * communications manager's heartbeat interval in seconds. The optional supplementary poll runs at
 * a caller-given rate in milliseconds and cancels itself after a time-to-live. A tick does not
 * call the communications manager directly. It wraps processPendingClientMessages in a Command and
 * submits it to the CommandProcessor, so every poll runs on that processor's queue, one after
 * another. Each schedule has its own lock, so the two can run side by side. Both collaborators
 * must be set through the setters before either start method is called.
 */
package com.evvato.rms.client.engine;

import com.evvato.rms.client.command.Command;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.util.ScheduledExecutorServiceUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ClientEngine {
	
	/**
	 * Guards running and messagePollingFuture so that start and stop of regular polling cannot
	 * interleave.
	 */
	private final Object lock = new Object();
	/**
	 * Guards the two supplementary futures, apart from lock, so supplementary polling can change
	 * while regular polling is starting or stopping.
	 */
	private final Object supplementaryLock = new Object();
	
	private Logger logger = Log.getLogger(this.getClass().getName());
	private CommandProcessor commandProcessor;
	private ScheduledFuture messagePollingFuture;
	private ScheduledFuture supplementaryMessagePollingFuture;
	private ScheduledFuture supplementaryPollingTimeoutFuture;
	private RmsCommunicationsManagerImpl communicationsManager;
	/**
	 * Set while regular polling is scheduled; a second start is ignored until stop clears it.
	 */
	private boolean running;
	
	
	/********************************************************************************************
	 * Client Engine Functionality
	 *******************************************************************************************/
	
	public void startMessagePolling() {
		
		synchronized (lock) {
			if (!running) {
				logger.debug("Starting message polling");
				running = true;
				
    			// The heartbeat interval is read once here, so a changed value applies only after
    			// a stop and a new start.
    			Runnable messagePollingTask = getPollingTask("message polling");
    			messagePollingFuture = ScheduledExecutorServiceUtil.getInstance()
    					.scheduleWithFixedDelay(
    							messagePollingTask, 
    							0, 
    							communicationsManager.getClientHeartbeatInterval(), 
    							TimeUnit.SECONDS);
			}
		}
	}
	
	public void stopMessagePolling() {
    	synchronized(lock) {
	    	if (running) {
	    		logger.debug("Stopping message polling");
	    		// cancel(false) ends future ticks without interrupting one in progress, and a
	    		// command already queued on the processor still runs.
	    		messagePollingFuture.cancel(false);
	    		messagePollingFuture = null;
	    		
	    		running = false;
	    	}
    	}
	}

	public void startSupplementaryMessagePolling(long pollRateMillis, long timeToLiveMillis) {
		synchronized (supplementaryLock) {
			
			// A new start replaces any live supplementary poll and its timeout, so at most one
			// such pair exists. Java monitors are reentrant, so the nested stop call under the
			// same lock does not block.
			if (supplementaryMessagePollingFuture != null) {
				stopSupplementaryMessagePolling();
			}
			
			// Example: pollRateMillis 5000 and timeToLiveMillis 60000 log 5 and 60 seconds;
			// integer division drops the remainder, so 1500 ms logs as 1 second.
			logger.info("Starting supplementary message polling at a rate of " + (pollRateMillis / 1000) 
					+ " seconds. Will cease supplementary polling in " + (timeToLiveMillis / 1000) 
					+ " seconds");
			
    			Runnable supplementaryMessagePollingTask = getPollingTask("supplementary message polling");
    			supplementaryMessagePollingFuture = ScheduledExecutorServiceUtil.getInstance()
    					.scheduleWithFixedDelay(
    							supplementaryMessagePollingTask, 
    							0, 
    							pollRateMillis, 
    							TimeUnit.MILLISECONDS);
    			
    			// One-shot timer that runs stop after timeToLiveMillis. stop also clears this
    			// future, and an explicit stop cancels it before it fires.
    			supplementaryPollingTimeoutFuture = ScheduledExecutorServiceUtil
    					.getInstance().schedule(
    							() -> {
    								synchronized (supplementaryLock) {
    									stopSupplementaryMessagePolling();
    								}
    							}, 
    							timeToLiveMillis, 
    							TimeUnit.MILLISECONDS);	
		}
	}
	
	public void stopSupplementaryMessagePolling() {
		
		synchronized (supplementaryLock) {
			
			logger.info("Stopping supplementary message polling");
	    		
	    	if (supplementaryMessagePollingFuture != null) {
	    		supplementaryMessagePollingFuture.cancel(false);
	    		supplementaryMessagePollingFuture = null;
	    	}
	    	
	    	if (supplementaryPollingTimeoutFuture != null) {
	    		supplementaryPollingTimeoutFuture.cancel(false);
	    		supplementaryPollingTimeoutFuture = null;
	    	}
		}
	}
	
	/**
	 * Builds the tick used by both schedules; commandName only labels the debug log line.
	 */
	private Runnable getPollingTask(String commandName) {
		Runnable runnable = () -> {
	            logger.debug("Submitting " + commandName + " command");
	            Command command = new Command() {
	            	
	                @Override
	                public void run() {
	                    try {
	                        // Errors are caught inside the command, so the processor's loop
	                        // receives no exception from a failed poll.
	                        communicationsManager.processPendingClientMessages();
	                    } catch (Throwable e) {
	                        logger.error(e);
	                    }
	                }
	            };
	
	            // Only the submit happens on the scheduler thread, so a slow poll holds up the
	            // processor queue rather than the scheduler.
	            commandProcessor.submitCommand(command);
			};
		return runnable;
	}

	
	/********************************************************************************************
	 * Accessors
	 *******************************************************************************************/
	
	public CommandProcessor getCommandProcessor() {
		return commandProcessor;
	}

	public void setCommandProcessor(CommandProcessor commandProcessor) {
		this.commandProcessor = commandProcessor;
	}

	public RmsCommunicationsManagerImpl getCommunicationsManager() {
		return communicationsManager;
	}

	public void setCommunicationsManager(RmsCommunicationsManagerImpl communicationsManager) {
		this.communicationsManager = communicationsManager;
	}

}

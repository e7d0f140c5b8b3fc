/*
 * Refreshes the client's location on a timer through the location manager. Starting schedules a
 * tick at the configuration manager's location refresh interval in minutes, with the first tick at
 * once. Each tick submits a Command to the shared CommandProcessor instead of doing the update on
 * the scheduler thread. That command calls update only while the communications manager reports
 * the client as registered. All four collaborators come from setters and must be set before
 * startLocationUpdating. Stopping cancels the schedule, and a later start schedules it again.
 */
package com.evvato.rms.client.engine;

import com.evvato.rms.client.command.Command;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.util.ScheduledExecutorServiceUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LocationEngine {
	
	/**
	 * Guards running and locationMonitorFuture so that start and stop cannot interleave.
	 */
	private final Object lock = new Object();
	
	private RmsCommunicationsManager communicationsManager;
	private RmsConfigurationManager configurationManager;
	private RmsLocationManager locationManager;
	private ScheduledFuture locationMonitorFuture;
	private Logger logger = Log.getLogger(this.getClass().getName());
	private CommandProcessor commandProcessor;
	/**
	 * True while the schedule is active, which makes repeated start or stop calls do nothing.
	 */
	private boolean running;
	
	
	/********************************************************************************************
	 * Location Engine Functionality
	 *******************************************************************************************/
	
	public void startLocationUpdating() {
		
		synchronized (lock) {
			if (!running) {
				logger.debug("Starting location updating");
				running = true;
				
				// Read once per start, so a changed interval applies only after stop and start.
				// Example: a value of 5 submits an update now and then 5 minutes after each
				// previous tick ends.
				long refreshInterval = configurationManager.getClientLocationRefreshIntervalMinutes();
				
    			locationMonitorFuture = ScheduledExecutorServiceUtil.getInstance().scheduleWithFixedDelay(
	                () -> {
	                		
	                    logger.debug("Submitting location updating command");
	                    
	                    Command command = new Command() {
	                    	
	                        @Override
	                        public void run() {
	                            try {
	                            		// Registration is checked when the command runs, not when
	                            		// it is queued, so a registration that completes in
	                            		// between is seen.
	                            		if (communicationsManager.isRegistered()) {
		                                locationManager.update();
	                            		}
	                            } catch (Throwable e) {
	                                // Catching Throwable here keeps a failed update from reaching
	                                // the processor loop, and the next tick tries again.
	                                logger.error(e);
	                            }
	                        }
	                        
	                    };
	
	                    commandProcessor.submitCommand(command);
	                },
	                0, 
	                refreshInterval,
	                TimeUnit.MINUTES);
			}
		}
	}
	
	public void stopLocationUpdating() {
    	synchronized(lock) {
	    	if (running) {
	    		logger.debug("Stopping location updating");
	    		// cancel(false) stops later ticks, but a command already waiting in the processor
	    		// queue still runs.
	    		locationMonitorFuture.cancel(false);
	    		locationMonitorFuture = null;
	    		
	    		running = false;
	    	}
    	}
	}

	
	

	/********************************************************************************************
	 * Accessors
	 *******************************************************************************************/
	
	public RmsCommunicationsManager getCommunicationsManager() {
		return communicationsManager;
	}

	public void setCommunicationsManager(RmsCommunicationsManager communicationsManager) {
		this.communicationsManager = communicationsManager;
	}

	public RmsConfigurationManager getConfigurationManager() {
		return configurationManager;
	}

	public void setConfigurationManager(RmsConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	public CommandProcessor getCommandProcessor() {
		return commandProcessor;
	}

	public void setCommandProcessor(CommandProcessor commandProcessor) {
		this.commandProcessor = commandProcessor;
	}

	public RmsLocationManager getLocationManager() {
		return locationManager;
	}

	public void setLocationManager(RmsLocationManager locationManager) {
		this.locationManager = locationManager;
	}

}

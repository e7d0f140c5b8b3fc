/*
 * Refreshes event bookings on a timer through the scheduling manager. startEventBookingMonitoring
 * reads the configuration manager's scheduling refresh interval in minutes and schedules a tick
 * with the first one at once. Each tick wraps schedulingManager.update in a Command and submits it
 * to the shared CommandProcessor, so the update runs on the processor's queue alongside other
 * engines' work. The command skips the update while the communications manager reports the client
 * unregistered. The communications, scheduling and configuration managers and the command
 * processor must be set through setters before starting. Stop cancels the schedule, and start may
 * be called again afterwards.
 */
package com.evvato.rms.client.engine;

import com.evvato.rms.client.command.Command;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.RmsSchedulingManager;
import com.evvato.rms.client.util.ScheduledExecutorServiceUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SchedulingEngine {
	
	private static final long MILLISECONDS_PER_MINUTE = 60000l;
	
	/**
	 * Guards running and eventBookingMonitorFuture so that start and stop cannot interleave.
	 */
	private final Object lock = new Object();
	private RmsCommunicationsManager communicationsManager;
	private RmsSchedulingManager schedulingManager;
	private RmsConfigurationManager configurationManager;
	private RmsLocationManager locationManager;
	private ScheduledFuture eventBookingMonitorFuture;
	private Logger logger = Log.getLogger(this.getClass().getName());
	private CommandProcessor commandProcessor;
	/**
	 * True between a start and a stop; extra calls to either method are ignored.
	 */
	private boolean running;
	
	/********************************************************************************************
	 * Scheduling Engine Functionality
	 *******************************************************************************************/
	
	public void startEventBookingMonitoring() {
		
		synchronized (lock) {
			if (!running) {
				
				logger.debug("Starting event booking monitoring");
				running = true;
				
				// Read only here, so a changed interval needs a stop and start to apply. Example:
				// 10 gives a submission now and then 10 minutes after each tick ends.
				long refreshInterval = configurationManager.getClientSchedulingRefreshIntervalMinutes();

				eventBookingMonitorFuture = ScheduledExecutorServiceUtil.getInstance().scheduleWithFixedDelay(
	                () -> {
	                		
	                    logger.debug("Submitting event booking monitoring command");
	                    
	                    // The work is deferred to the processor so that a slow update does not
	                    // hold the scheduler thread.
	                    Command command = new Command() {
	                    	
	                        @Override
	                        public void run() {
	                            try {
	                            		// Checked at run time, so ticks before registration, or
	                            		// after it is lost, submit a command that does nothing.
	                            		if (communicationsManager.isRegistered()) {
		                            		schedulingManager.update();
	                            		}
	                            } catch (Throwable e) {
	                                // Failures are logged here, so the processor loop and later
	                                // ticks go on unaffected.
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
	
	public void stopEventBookingMonitoring() {
    	synchronized(lock) {
	    	if (running) {
	    		logger.debug("Stopping event booking monitoring");
	    		// cancel(false) lets a running tick finish; a command it already queued still
	    		// runs.
	    		eventBookingMonitorFuture.cancel(false);
	    		eventBookingMonitorFuture = null;
	    		running = false;
	    	}
    	}
	}

	
	/********************************************************************************************
	 * Accessors
	 *******************************************************************************************/
	
	public RmsSchedulingManager getSchedulingManager() {
		return schedulingManager;
	}

	public RmsCommunicationsManager getCommunicationsManager() {
		return communicationsManager;
	}

	public void setCommunicationsManager(RmsCommunicationsManager communicationsManager) {
		this.communicationsManager = communicationsManager;
	}

	public void setSchedulingManager(RmsSchedulingManager schedulingManager) {
		this.schedulingManager = schedulingManager;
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

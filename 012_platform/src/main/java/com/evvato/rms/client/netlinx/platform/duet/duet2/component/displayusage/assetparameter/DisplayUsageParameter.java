package com.evvato.rms.client.netlinx.platform.duet.duet2.component.displayusage.assetparameter;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.PowerComponentInstance;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;
import com.evvato.rms.client.util.StopWatch;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Display Usage asset parameter for a Duet Component
 */
public class DisplayUsageParameter extends NlpDuet2AssetParameter {

    /**
     * 1000 * 60 * 10 = 600000 ms. It is used as both the first delay and the period, so the first
     * periodic report comes ten minutes after construction.
     */
    private final int DEFAULT_UPDATE_PARAM_FREQUENCY = (1000* 60 * 10); // 10 minutes
	
    private PowerComponentInstance powerComponent;
	private StopWatch stopWatch;
	private Timer updateTimer;
	private String lastKnownPowerState = "OFF";
    boolean disposed;

    /**
	 * Constructor
	 * @param key Key for the asset parameter
	 * @param powerComponent Power Component for parameter
	 */
	public DisplayUsageParameter(String key, PowerComponentInstance powerComponent) {
		super(key);
		this.disposed = false;
		this.updateTimer = new Timer();
		this.powerComponent = powerComponent;
		this.stopWatch = new StopWatch();

		// The stopwatch starts here when the device is already on, so usage before the first power
		// event is counted.
		this.lastKnownPowerState = powerComponent.api.getPowerStatus();
		if (this.lastKnownPowerState.equals("ON")) {
			this.stopWatch.start();
		}
		
        powerComponent.register("Power.PowerStatusEvent", new NlpVoidComponentEventBase() {
           public void componentUpdated(ComponentEvent componentEvent) {
        	   if (!disposed) {
	        	   String updatedPowerState = componentEvent.getString();
	        	   // Only transitions act: a repeated ON does not restart the watch, a repeated
	        	   // OFF does not report twice, and states other than ON and OFF change nothing.
	        	   if (!lastKnownPowerState.equals("ON") && updatedPowerState.equals("ON")) {
	        		   // Power changed to ON. 
	        		   // Start the stop watch and do not update the display usage parameter
	        		   synchronized (DisplayUsageParameter.this) {
	        			   stopWatch.start();
	        		   }
	        		   lastKnownPowerState = updatedPowerState;
	        	  	   
	        	   } else if (!lastKnownPowerState.equals("OFF") && updatedPowerState.equals("OFF")) {
	        		   // Power changed to OFF. 
	        		   // Stop the stop watch and update the display usage parameter
	        		   BigDecimal displayUsage;
	        		   synchronized (DisplayUsageParameter.this) {
	        			   stopWatch.stop();
	        			   // The elapsed time must be read before reset clears it.
	        			   displayUsage = stopWatch.getElapsedHours(); 
	        			   stopWatch.reset();
	        		   }
	    			   lastKnownPowerState = updatedPowerState;
	    			   updateDisplayUsage(displayUsage);
	        	   }
        	   }
           }
        });
        
		// Create a task to periodically update the display usage parameter based on amount of time running
		this.updateTimer.schedule(new TimerTask() { 
			public void run() {
				// This is null while the power is off, so nothing is sent. While on, the hours
				// since the last report are sent and timing continues.
				BigDecimal displayUsage = resetStopWatch();
				updateDisplayUsage(displayUsage);
			}
		}, DEFAULT_UPDATE_PARAM_FREQUENCY, DEFAULT_UPDATE_PARAM_FREQUENCY);
	}

	public RmsAssetParameter getAssetParameter() {
		RmsAssetParameter assetParameter = new RmsAssetParameter();
		// Reports are sent as increments on top of this starting value of 0, never as totals.
		assetParameter.setValue("0");
		assetParameter.setName("Display Usage");
		assetParameter.setDescription("Current consumption usage of the lamp or display device");
		assetParameter.setKey(this.getKey());
		assetParameter.setAllowReset(true);
		assetParameter.setResetValue("0");
		assetParameter.setUnits("Hours");
		assetParameter.setDataType("DECIMAL");
		assetParameter.setTrackChanges(true);
		assetParameter.setParameterType("DISPLAY_USAGE");
		assetParameter.setMin(new Integer(0));
		assetParameter.setMax(new Integer(100000));
		assetParameter.setBargraphKey("display.usage");
		
		RmsAssetParameterThreshold parameterThreshold = new RmsAssetParameterThreshold(); 
		parameterThreshold.setName("Display/Lamp Life");
		parameterThreshold.setEnabled(true);
		parameterThreshold.setCompareOperator("GREATER_THAN_EQUAL_TO");
		// This matches the max of 100000, so the maintenance status trips when usage reaches the
		// top of the range.
		parameterThreshold.setValue("100000"); 
		parameterThreshold.setStatusTypeKey("MAINTENANCE");
		parameterThreshold.setDelayed(false);
		parameterThreshold.setNotifyOnTrip(true);
		parameterThreshold.setNotifyOnRestore(true);
		assetParameter.addThreshold(parameterThreshold);

		return assetParameter;
	}

	public RmsAssetParameterValue getParameterValue() {
		return null;
	}
	
	public void dispose() {
		// Pending time is flushed before the timer is cancelled. disposed is set last, so power
		// events after that are ignored.
		BigDecimal displayUsage = resetStopWatch();
		updateDisplayUsage(displayUsage);
		this.updateTimer.cancel();
		this.disposed = true;
	}

	/*
	 * Resets the stopwatch. If the stop watch is running, it is stopped, the elapsed time is read, and it is reset
	 * to zero and started again. If the stop watch is not running, the return value is null. Upon exit it will return
	 * either the elapsed time or null depending upon the initial running state of the stopwatch.
	 */
	private synchronized BigDecimal resetStopWatch() {
		BigDecimal displayUsage = null;
		if (stopWatch.isRunning()) {
			stopWatch.stop();
			displayUsage = stopWatch.getElapsedHours();
			stopWatch.reset();
			stopWatch.start();
		}
		return displayUsage;
	}

	
	/* Updates the display usage referenced by this class. The caller should pass the number of hours. If the
	 * number of hours is greater than zero, the increment is notified. Otherwise, no action occurs.
	 */
	private void updateDisplayUsage(BigDecimal displayUsage) {
		// Null, zero and negative amounts are dropped, so no empty increment is ever sent.
		if (displayUsage != null && displayUsage.doubleValue() > 0) {
			RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
			parameterValue.setKey(this.getKey());
			parameterValue.setOperator("INCREMENT_VALUE");
			// BigDecimal.toString can produce exponent form, such as 1E-7, for very small values.
			parameterValue.setValue(displayUsage.toString());
			notifyListeners(parameterValue);
		}
	}
	
}

package com.evvato.rms.client.netlinx.platform.asset.duet.parameter;

import com.evvato.duet.devicesdk.base.IModuleComponent;
import com.evvato.duet.devicesdk.base.IModuleComponentListener;
import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.base.ModuleComponentEvent;
import com.evvato.duet.util.Timer;
import com.evvato.duet.util.TimerListener;
import com.evvato.rms.client.event.AssetEvent;
import com.evvato.rms.client.event.AssetLocationChangeEvent;
import com.evvato.rms.client.event.AssetParameterUpdateEvent;
import com.evvato.rms.client.event.AssetRegistrationEvent;
import com.evvato.rms.client.event.AssetRemovalEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.util.StopWatch;
import com.evvato.rms.client.util.StringUtil;

import java.math.BigDecimal;

import org.osgi.framework.BundleContext;

/**
 * Accumulates active time on a stopwatch and sends it to the asset-management service as an
 * increment. A send happens on each timer tick while active, on going inactive, on stop and when
 * the device goes offline. The stopwatch is reset after each successful send, so each increment
 * covers only unsent time.
 */
public class GenericUsageParameterListener extends ParameterListenerBase implements TimerListener, RmsAssetManagementEventListener, IModuleComponentListener
{
    private Logger logger;
    private StopWatch stopwatch = new StopWatch();
    private Timer timer = null;
    private Object timerLock = new Object();
    final private int DEFAULT_UPDATE_PARAM_FREQUENCY = 600000; // 600,000 ms == 10 min
    private int updateParamFrequency = DEFAULT_UPDATE_PARAM_FREQUENCY;
    /**
     * Holds the latest usage state, set by start() and by updateUsageState. A device coming back
     * online therefore restores the latest state.
     */
    private boolean enabled;

    public GenericUsageParameterListener(RmsAssetManagementService assetManagementService, BundleContext bundleContext, Module duetModule, String assetClientKey, ParameterTemplate parameter)
    {
        super(assetManagementService, duetModule, assetClientKey, parameter);

        // Registration happens once per instance, in the constructor rather than in start().
        bundleContext.registerService(RmsAssetManagementEventListener.class.getName(), this, null);
        
        // define a default logger in case one is not set
        logger = Log.getLogger("GenericUsageParameterListener");
    }
    
    public void setLogger(Logger logger)
    {
        this.logger = logger;
    }
    
    @Override
    public void start()
    {
        // default to a OFF state if not set otherwise
        start(false);
    }

    public void start(boolean enabled)
    {
        if (logger.isDebugEnabled())
            logger.debug("usage monitor [STARTED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
        
        this.enabled = enabled;
        
        try
        {
            // apply customization of update frequency, if it is defined as a module property
            String updateFrequencyString = duetModule.getProperty("RMS-Asset-Parameter-Update-Frequency");
            // The property is in minutes, so "15" gives 15 * 60 * 1000 = 900,000 ms. Zero or
            // negative falls back to the 10-minute default. A non-numeric value throws, is logged,
            // and leaves the current frequency as it was, as does an absent or empty property.
            if (StringUtil.isNotNullorEmpty(updateFrequencyString))
            {
                updateParamFrequency = Integer.parseInt(updateFrequencyString); // frequency in minutes

                if (updateParamFrequency > 0)
                {
                    if (logger.isInfoEnabled())
                        logger.info("usage monitor [CUSTOM UPDATE FREQUENCY:" + updateParamFrequency + " minute(s)] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    
                    if (updateParamFrequency < 1)
                    {
                        logger.warning("usage monitor [UPDATE FREQUENCY TOO LOW:" + updateParamFrequency + " minute(s)] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
                        updateParamFrequency = 1;
                        logger.warning("usage monitor [FREQUENCY APPLIED:" + updateParamFrequency + " minute(s)] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
                    }
                    updateParamFrequency = (updateParamFrequency * 60 * 1000); // convert minutes into ms
                }
                else
                {
                    updateParamFrequency = DEFAULT_UPDATE_PARAM_FREQUENCY;
                }
            }
        }
        catch (Exception ex)
        {
            logger.error("Exception in 'start()'", ex);
        }
        
        // reset the stopwatch on every start, so no earlier time is recorded
        stopwatch.reset();
        
        // When enabled, the stopwatch and timer start here. The online listener is added last, so
        // an online event cannot run before the stopwatch reset.
        updateUsageState(enabled);
        
        ((IModuleComponent)duetModule).addModuleComponentListener(this);
    }

    /**
     * The component listener is removed first, so an online event cannot restart accumulation
     * while the final time is sent and the timer is cancelled.
     */
    @Override
    public void stop()
    {
        ((IModuleComponent)duetModule).removeModuleComponentListener(this);
        
        // send whatever usage time has accumulated prior to stopping.
        sendUsageTime();
        
        abort();

        if (logger.isDebugEnabled())
            logger.debug("usage monitor [STOPPED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    }

    public void handleTimerEvent(Timer argument)
    {
        // when the monitor is in an ACTIVE state, the timer is expected to
        // constantly be running and kicking off this method, allowing the
        // accumulated usage time to be sent via the RMS Asset-Management-Service.
        sendUsageTime();
    }

    public void assetLocationChange(AssetLocationChangeEvent event)
    {
        // don't care
    }

    public void assetRemoval(AssetRemovalEvent event)
    {
        // don't care
    }

    public void assetRegistered(AssetRegistrationEvent event)
    {
        // don't care
    }

    public void executeControlMethod(ExecuteAssetControlMethodEvent event)
    {
        // don't care
    }

    public void parameterUpdate(AssetParameterUpdateEvent event)
    {
        // don't care
    }

    public void registerAssets(AssetEvent event)
    {
        // don't care, the stopwatch is already reset in 'start()'
    }

    public void parameterReset(AssetParameterUpdateEvent event)
    {
        // Only a reset for this asset and this parameter key clears the local stopwatch.
        if (event.getAssetClientKey().equals(assetClientKey) && (parameter.getKey().equals(event.getParameter().getKey())))
        {
            if (logger.isInfoEnabled())
                logger.info("usage monitor received [RESET PARAM VALUE] event for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    
            // reset, since the remote param's value to the back-end is now set to zero, wherein a local parameter reset is consequently expected.
            stopwatch.reset();
        }
    }

    /***
     * Intended to be called externally, to inform the monitor as how to track
     * the accumulation of USAGE TIME. And as such, when a state change is
     * detected to record or cease accumulating time, the time measured prior to
     * deactivation will be sent automatically.
     * 
     * @param inUse
     * ... the state of usage in terms of the ACTIVE state of the device's lamp, motor, valve, etc....
     */
    public void updateUsageState(boolean inUse)
    {
        enabled = inUse;
        try
        {
            if (!inUse)
            {
                if (logger.isDebugEnabled())
                    logger.debug("usage monitor [INACTIVE] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");

                // Stopped before the send, so the reported hours end at the moment of
                // deactivation.
                stopwatch.stop();
                
                // timerLock guards the timer field across updateUsageState, abort and the timer
                // thread. Cancel and null go together, so a later ACTIVE call creates a fresh
                // timer.
                synchronized (timerLock)
                {
                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                }
                
                // send the amount of usage time accumulated at deactivation,
                // before going dormant.
                sendUsageTime();
            }
            else
            {
                if (logger.isDebugEnabled())
                    logger.debug("usage monitor [ACTIVE] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");

                stopwatch.start();
                
                synchronized (timerLock)
                {
                    // There is only one timer per monitor: repeated ACTIVE calls keep the running
                    // one and its period. A changed frequency applies only after the timer has
                    // been cancelled.
                    if (timer == null)
                    {
                        timer = new Timer(this, updateParamFrequency, -1, null);
                        timer.start();
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Exception in 'GenericUsageParameterListener::updateUsageState()'", e);
        }
    }
    
    // abort the accumulation of usage time without sending any time to RMS
    protected synchronized void abort()
    {
        // The method also holds the instance lock, so it cannot interleave with sendUsageTime,
        // which is synchronized on the same object.
        synchronized (timerLock)
        {
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
        }
        
        // also halt and reset the stopwatch without sending to RMS, in case this
        // monitor is expected to start-up again at a later time...
        stopwatch.stop();
        stopwatch.reset();
    }

    private synchronized void sendUsageTime()
    {
        try
        {
            // Nothing is sent when elapsed time is zero or the service is not registered. The
            // stopwatch is then left untouched, so that time stays for a later send.
            BigDecimal runtimeHours = stopwatch.getElapsedHours();
            
            // don't bother sending elapsed usage time if it is empty or the
            // asset is not registered with asset-management.
            if ((runtimeHours.doubleValue() > 0) && (assetManagementService.isRegistered()))
            {
                if (logger.isInfoEnabled())
                    logger.info("usage monitor [SEND USAGE=" + runtimeHours.toString() + " hours] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    
                RmsAssetParameterValue parameterUpdate = new RmsAssetParameterValue();
                parameterUpdate.setKey(parameter.getKey());
                // INCREMENT_VALUE makes the value a delta added to the stored parameter, which is
                // why the stopwatch must be reset after each send.
                parameterUpdate.setOperator("INCREMENT_VALUE");
                parameterUpdate.setValue(runtimeHours.toString());
                try
                {
                    assetManagementService.updateParameterValue(assetClientKey, parameterUpdate);
                    
                    // when the accumulated usage time is sent, reset the stopwatch,
                    // to make sure the time does not repeat-accumulate in the
                    // next transmission.
                    stopwatch.reset();
                }
                catch (Exception ex)
                {
                    // A failed update skips the reset, so the unsent time stays on the stopwatch
                    // and goes out with the next send.
                    logger.warning("usage monitor [SEND PARAM FAILED: " + ex.getMessage() + "]");
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Exception in 'GenericUsageParameterListener::sendUsageTime()'", e);
        }
    }

    public void processDataInitializedEvent(ModuleComponentEvent event)
    {
        // don't care
    }

    public void processDeviceOnLineEvent(ModuleComponentEvent event)
    {
        if (event.getBoolValue())
        {
            // need to be able to start pulling data and do accumulation, only when device comes online
            updateUsageState(enabled);
        }
        else
        {
            // shutdown the timer if device is offline...
            stopwatch.stop(); // stop any accumulated time that might start in the mean time...
            synchronized (timerLock)
            {
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
            }
            // Unsent time stays on the stopwatch for a later send. The timer stays off until an
            // online event calls updateUsageState again.
            sendUsageTime(); // send whatever accumulated time was running
            
            if (logger.isDebugEnabled())
                logger.debug("Device [OFFLINE] - usage monitor [STOPPED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
        }
    }

    public void processAdvancedEvent(ModuleComponentEvent event)
    {
        // don't care
    }

    public void processDebugEvent(ModuleComponentEvent event)
    {
        // don't care
    }

    public void processPassBackEvent(ModuleComponentEvent event)
    {
        // don't care
    }

    public void processPortOnLineEvent(ModuleComponentEvent event)
    {
        // don't care
    }
}

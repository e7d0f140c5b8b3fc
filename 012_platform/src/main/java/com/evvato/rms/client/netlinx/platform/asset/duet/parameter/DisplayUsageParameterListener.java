/*
 * Measures how long a display's lamp power is ON by passing the lamp power state into the usage
 * timing inherited from GenericUsageParameterListener. start() registers for lamp events and sets
 * the state from the current lamp power. Each lamp power event switches timing on or off, and
 * stop() unregisters before the inherited stop sends the accumulated hours.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet.parameter;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.component.ILampComponent;
import com.evvato.duet.devicesdk.component.ILampComponentListener;
import com.evvato.duet.devicesdk.component.LampComponentEvent;
import com.evvato.duet.devicesdk.type.PowerState;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.service.RmsAssetManagementService;

import org.osgi.framework.BundleContext;

public class DisplayUsageParameterListener extends GenericUsageParameterListener implements ILampComponentListener
{
    private Logger logger = Log.getLogger("DisplayUsageParameterListener");
    
    public DisplayUsageParameterListener(RmsAssetManagementService assetManagementService, BundleContext bundleContext, Module duetModule, String assetClientKey, ParameterTemplate parameter)
    {
        super(assetManagementService, bundleContext, duetModule, assetClientKey, parameter);
        
        // Replaces the base class's default logger, so the inherited messages use this class's
        // logger name.
        super.setLogger(logger);

        if (logger.isDebugEnabled())
            logger.debug("display usage monitor [CREATED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    }

    private ILampComponent getLampComponent()
    {
        return (ILampComponent)duetModule;
    }

    @Override
    public void start()
    {
        getLampComponent().addLampComponentListener(this);
        
        // Any lamp power value other than ON starts the monitor inactive, so no time accumulates
        // until a lamp power event reports ON.
        super.start(getLampComponent().getLampPower() == PowerState.ON);
    }

    @Override
    public void stop()
    {
        getLampComponent().removeLampComponentListener(this);
        
        super.stop();
    }

    public void processLampPowerEvent(LampComponentEvent event)
    {
        PowerState powerState = (PowerState)event.getObjValue();

        if (logger.isDebugEnabled())
            logger.debug("display usage received [POWER " + powerState.toString() + "] event for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");

        // Unlike the other monitors, this uses the event's value directly rather than re-reading
        // the component. Anything but ON stops timing and sends the accumulated hours.
        super.updateUsageState(powerState == PowerState.ON);
    }

    public void processCoolDownCounterEvent(LampComponentEvent event)
    {
        // don't care
    }

    public void processLampTimeEvent(LampComponentEvent event)
    {
        // don't care
    }

    public void processWarmUpCounterEvent(LampComponentEvent event)
    {
        // don't care
    }
}

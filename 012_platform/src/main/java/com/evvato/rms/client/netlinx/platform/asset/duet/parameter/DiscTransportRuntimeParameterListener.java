/*
 * Measures how long a disc device is powered on with its transport in any state other than STOP,
 * and feeds that condition into the usage timing inherited from GenericUsageParameterListener.
 * start() registers for power and transport events and sets the initial state. Each relevant event
 * re-reads both conditions, and stop() unregisters before the inherited stop sends the accumulated
 * hours.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet.parameter;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.component.DiscTransportComponentEvent;
import com.evvato.duet.devicesdk.component.IDiscTransportComponent;
import com.evvato.duet.devicesdk.component.IDiscTransportComponentListener;
import com.evvato.duet.devicesdk.component.IPowerComponent;
import com.evvato.duet.devicesdk.component.IPowerComponentListener;
import com.evvato.duet.devicesdk.component.PowerComponentEvent;
import com.evvato.duet.devicesdk.type.DiscTransport;
import com.evvato.duet.devicesdk.type.PowerState;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.service.RmsAssetManagementService;

import org.osgi.framework.BundleContext;

public class DiscTransportRuntimeParameterListener extends GenericUsageParameterListener implements IPowerComponentListener, IDiscTransportComponentListener
{
    private Logger logger = Log.getLogger("TransportRuntimeParamListener");

    public DiscTransportRuntimeParameterListener(RmsAssetManagementService assetManagementService, BundleContext bundleContext, Module device, String assetClientKey, ParameterTemplate parameter)
    {
        super(assetManagementService, bundleContext, device, assetClientKey, parameter);
        
        // Replaces the default logger the base constructor created, so the inherited start, stop
        // and send messages appear under this class's logger name.
        super.setLogger(logger);

        if (logger.isDebugEnabled())
            logger.debug("transport usage monitor [CREATED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    }
    
    /**
     * The module passed in as device must implement both this interface and IPowerComponent, or
     * these casts throw ClassCastException when start() runs.
     */
    private IDiscTransportComponent getDiscTransportComponent()
    {
        return (IDiscTransportComponent)duetModule;
    }

    private IPowerComponent getPowerComponent()
    {
        return (IPowerComponent)duetModule;
    }

    @Override
    public void start()
    {
        getDiscTransportComponent().addDiscTransportComponentListener(this);
        getPowerComponent().addPowerComponentListener(this);

        // The state is read once here, and later changes arrive only through the two callbacks
        // registered above.
        super.start(isTransportActive());
    }

    @Override
    public void stop()
    {
        // Unregistering first keeps a late event from calling updateUsageState(true) and creating
        // a new timer after the inherited abort has cancelled it.
        getDiscTransportComponent().removeDiscTransportComponentListener(this);
        getPowerComponent().removePowerComponentListener(this);
        
        super.stop();
    }

    public void processDiscTransportEvent(DiscTransportComponentEvent event)
    {
        super.updateUsageState(isTransportActive());
    }

    public void processTrackCounterEvent(DiscTransportComponentEvent event)
    {
        // don't care
    }

    public void processTrackInfoEvent(DiscTransportComponentEvent event)
    {
        // don't care
    }

    public void processTrackPropertiesEvent(DiscTransportComponentEvent event)
    {
        // don't care
    }
    
    public void processPowerEvent(PowerComponentEvent event)
    {
        // The event's value only feeds the debug message, and the decision below re-reads both
        // components.
        PowerState powerState = (PowerState)event.getObjValue();

        if (logger.isDebugEnabled())
            logger.debug("transport usage monitor received [POWER " + powerState.toString() + "] event for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");

        super.updateUsageState(isTransportActive());
    }
    
    /**
     * Power OFF gives false whatever the transport reports, power ON with transport STOP gives
     * false, and power ON with any other transport value gives true.
     */
    private boolean isTransportActive()
    {
        if (getPowerComponent().getPower().equals(PowerState.ON) &&
            !getDiscTransportComponent().getDiscTransport().equals(DiscTransport.STOP))
            return true;
        
        return false;
    }
}

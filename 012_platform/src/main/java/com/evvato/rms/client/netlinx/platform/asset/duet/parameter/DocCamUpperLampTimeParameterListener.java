/*
 * Measures how long a document camera's upper light is on while the device is powered ON, and
 * feeds that combined condition into the usage timing inherited from
 * GenericUsageParameterListener. start() registers for power and document camera events and sets
 * the initial state. Power and upper light events both re-read the two conditions through
 * isLampActive, and the remaining camera events are ignored. stop() unregisters before the
 * inherited stop sends the accumulated hours and cancels the timer.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet.parameter;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.duet.devicesdk.component.DocumentCameraComponentEvent;
import com.evvato.duet.devicesdk.component.IDocumentCameraComponent;
import com.evvato.duet.devicesdk.component.IDocumentCameraComponentListener;
import com.evvato.duet.devicesdk.component.IPowerComponent;
import com.evvato.duet.devicesdk.component.IPowerComponentListener;
import com.evvato.duet.devicesdk.component.PowerComponentEvent;
import com.evvato.duet.devicesdk.type.PowerState;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.service.RmsAssetManagementService;

import org.osgi.framework.BundleContext;

public class DocCamUpperLampTimeParameterListener extends GenericUsageParameterListener implements IDocumentCameraComponentListener, IPowerComponentListener
{
    private Logger logger = Log.getLogger("DocCamUpperLampTimeParamLstnr");

    public DocCamUpperLampTimeParameterListener(RmsAssetManagementService assetManagementService, BundleContext bundleContext, Module duetModule, String assetClientKey, ParameterTemplate parameter)
    {
        super(assetManagementService, bundleContext, duetModule, assetClientKey, parameter);

        // Replaces the default logger set by the base constructor. This field is non-null here
        // because field initializers run right after the super constructor returns.
        super.setLogger(logger);
        
        if (logger.isDebugEnabled())
            logger.debug("doccam upper lamp time monitor [CREATED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
    }
    
    /**
     * The module must implement both this interface and IPowerComponent, otherwise these casts
     * throw ClassCastException once start() runs.
     */
    private IDocumentCameraComponent getDocumentCameraComponent()
    {
        return (IDocumentCameraComponent)duetModule;
    }
    
    private IPowerComponent getPowerComponent()
    {
        return (IPowerComponent)duetModule;
    }

    @Override
    public void start()
    {
        if (logger.isDebugEnabled())
            logger.debug("doccam upper lamp time monitor [STARTED] for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
        
        getPowerComponent().addPowerComponentListener(this);
        getDocumentCameraComponent().addDocumentCameraComponentListener(this);

        // The state is sampled once here, and afterwards only processPowerEvent and
        // processUpperLightEvent change it.
        super.start(isLampActive());
    }

    @Override
    public void stop()
    {
        // Removing the listeners before super.stop() stops a late event from calling
        // updateUsageState(true) and starting a fresh timer after the inherited abort.
        getPowerComponent().removePowerComponentListener(this);
        getDocumentCameraComponent().removeDocumentCameraComponentListener(this);
        
        super.stop();
    }

    /**
     * With power OFF the result is false even when the camera still reports the upper light on.
     * With power ON the result is the upper light's own state.
     */
    private boolean isLampActive()
    {
        if (getPowerComponent().getPower().equals(PowerState.ON))
            return getDocumentCameraComponent().isUpperLightOn();
        
        return false;
    }
    
    public void processPowerEvent(PowerComponentEvent event)
    {
        // The event's value is used only for logging. isLampActive re-reads both components
        // because power ON by itself does not mean the upper light is lit.
        PowerState powerState = (PowerState)event.getObjValue();

        if (logger.isDebugEnabled())
            logger.debug("doccam upper lamp time monitor received [POWER " + powerState.toString() + "] event for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");

        super.updateUsageState(isLampActive());
    }

    public void processAutoFocusEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processAutoIrisEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processFocusEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processFocusRampEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processFocusSpeedEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processIrisEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processIrisRampEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processIrisSpeedEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    /**
     * Lower light changes do not affect this parameter, and DocCamLowerLampTimeParameterListener
     * tracks them instead.
     */
    public void processLowerLightEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processUpperLightEvent(DocumentCameraComponentEvent event)
    {
        // The boolean only labels the debug message, and the decision below re-queries the
        // component so the power check still applies.
        if (logger.isDebugEnabled())
        {
            String state = "OFF";
            if (event.getBoolValue())
                state = "ON";
            
            logger.debug("doccam upper lamp time monitor received [UPPER LIGHT IS: " + state + "] event for asset [" + assetClientKey + "] / parameter [" + parameter.getKey() + "]");
        }

        super.updateUsageState(isLampActive());
    }

    public void processZoomEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processZoomRampEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }

    public void processZoomSpeedEvent(DocumentCameraComponentEvent event)
    {
        // don't care
    }
}

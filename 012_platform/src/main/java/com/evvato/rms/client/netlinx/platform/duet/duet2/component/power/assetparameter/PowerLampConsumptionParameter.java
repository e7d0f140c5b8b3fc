/*
 * Publishes a power component's lamp time as an RMS asset parameter, with a full description and
 * with value updates. The constructor subscribes to the component's lamp time events, so each
 * pushed value goes to listeners. getAssetParameter and the public getParameterValue instead poll
 * the component's api directly. Both the pushed and the polled paths build their value through the
 * private getParameterValue(int), so each update carries the same key and the SET_VALUE operator.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.power.assetparameter;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.PowerComponentInstance;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;

/**
 * Asset parameter for the current lamp usage.
 */
public class PowerLampConsumptionParameter
        extends NlpDuet2AssetParameter
{
    private PowerComponentInstance powerComponent;
    
    /**
     * Create a new asset parameter for the current lamp usage.
     * 
     * @param key the parameter key
     * @param index the parameter index
     * @param powerComponent the power component
     */
    public PowerLampConsumptionParameter(String key, int index, PowerComponentInstance powerComponent)
    {
        super(key, index);
        this.powerComponent = powerComponent;
        
        // The subscription is made once, in the constructor, so updates reach listeners from
        // construction onward without any further call; each new instance adds its own handler.
        powerComponent.register("Power.LampTimeEvent", new NlpVoidComponentEventBase()
        {
            @Override
            public void componentUpdated(ComponentEvent componentEvent)
            {
                // The integer carried by the event is wrapped as-is, with no range check against
                // the 0 to 25000 bounds declared below.
                notifyListeners(getParameterValue(componentEvent.getInt()));
            }
        });
    }

    @Override
    public RmsAssetParameter getAssetParameter()
    {
        RmsAssetParameter assetParameter = new RmsAssetParameter();
        
        int value = powerComponent.api.getLampTime();
        // The stored index is zero-based, so index 0 produces the name "Lamp 1 Consumption ".
        int lampIndex = getIndex() + 1;
        
        assetParameter.setValue(Integer.toString(value));
        assetParameter.setName("Lamp " + lampIndex + " Consumption ");
        assetParameter.setDescription("Current usage of the lamp life");
        assetParameter.setKey(getKey());
        assetParameter.setAllowReset(true);
        // Reset is allowed, and a reset sets the value back to "0", which is the declared minimum.
        assetParameter.setResetValue("0");
        assetParameter.setUnits("Hours");
        assetParameter.setDataType("DECIMAL");
        assetParameter.setTrackChanges(true);
        assetParameter.setParameterType("LAMP_USAGE");
        assetParameter.setMin(new Integer(0));
        // The maximum equals the threshold value below, so a lamp reading the full 25000 hours
        // trips the threshold.
        assetParameter.setMax(new Integer(25000));
        assetParameter.setBargraphKey("lamp.consumption");
        
        // add a default threshold
        RmsAssetParameterThreshold parameterThreshold = new RmsAssetParameterThreshold();
        parameterThreshold.setName("Lamp Life");
        parameterThreshold.setEnabled(true);
        // With GREATER_THAN_EQUAL_TO and "25000", a reading of 24999 stays clear while 25000
        // trips; notify on trip and on restore reports both transitions.
        parameterThreshold.setCompareOperator("GREATER_THAN_EQUAL_TO");
        parameterThreshold.setValue("25000");
        parameterThreshold.setStatusTypeKey("MAINTENANCE");
        parameterThreshold.setDelayed(false);
        parameterThreshold.setNotifyOnTrip(true);
        parameterThreshold.setNotifyOnRestore(true);
        assetParameter.addThreshold(parameterThreshold);
        
        return assetParameter;
    }

    @Override
    public RmsAssetParameterValue getParameterValue()
    {
        int value = powerComponent.api.getLampTime();
        
        return getParameterValue(value);
    }
    
    /**
     * Get a parameter value for a given lamp usage value.
     * 
     * @param value the lamp usage
     * @return the parameter value
     */
    private RmsAssetParameterValue getParameterValue(int value)
    {
        RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
        parameterValue.setKey(getKey());
        parameterValue.setOperator("SET_VALUE");
        parameterValue.setValue(Integer.toString(value));
        
        return parameterValue;
    }
}

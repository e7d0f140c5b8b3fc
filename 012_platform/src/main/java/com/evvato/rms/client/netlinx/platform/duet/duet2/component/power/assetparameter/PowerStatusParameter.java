/*
 * Reports a power component's status as an RMS enumeration parameter, translating the component's
 * status keys into the display values found in ComponentSdkStandards.POWERSTATUSS. Event updates
 * and polled reads both pass through getPowerStatusValue. Listeners and the full description
 * therefore show the same text, and any key missing from the table becomes UNKNOWN_STATE.
 * getAssetParameter also publishes every value of that table, joined by pipes, as the allowed
 * enumeration.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.power.assetparameter;

import com.evvato.duet.componentsdk.datatype.PropertiesLinkedMap;
import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.PowerComponentInstance;
import com.evvato.duet.componentsdk.standards.ComponentSdkStandards;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;

/**
 * Asset parameter for the power status.
 */
public class PowerStatusParameter
        extends NlpDuet2AssetParameter
{
    private PowerComponentInstance powerComponent;
    
    /**
     * Create a new asset parameter for the power status.
     * 
     * @param key the parameter key
     * @param powerComponent the power component
     */
    public PowerStatusParameter(String key, PowerComponentInstance powerComponent)
    {
        // Only a key is passed to super, with no index, so this parameter is not numbered per lamp
        // or slot.
        super(key);
        this.powerComponent = powerComponent;
        
        powerComponent.register("Power.PowerStatusEvent", new NlpVoidComponentEventBase()
        {
            @Override
            public void componentUpdated(ComponentEvent componentEvent)
            {
                // Events carry a status key rather than display text, so the key is translated
                // before listeners are notified.
                notifyListeners(getParameterValue(componentEvent.getString()));
            }
        });
    }

    @Override
    public RmsAssetParameter getAssetParameter()
    {
        RmsAssetParameter assetParameter = new RmsAssetParameter();
        
        // The initial value is translated the same way as updates, so it is one of the enumeration
        // entries or UNKNOWN_STATE.
        assetParameter.setValue(getPowerStatusValue(powerComponent.api.getPowerStatus()));
        assetParameter.setName("Power Status");
        assetParameter.setDescription("Current asset power state");
        assetParameter.setKey(getKey());
        assetParameter.setAllowReset(false);
        assetParameter.setUnits("");
        assetParameter.setDataType("ENUMERATION");
        assetParameter.setTrackChanges(true);
        assetParameter.setParameterType("ASSET_POWER");
        
        // create the enumerated list
        PropertiesLinkedMap.Property[] powerStatusProperties = ComponentSdkStandards.POWERSTATUSS;
        String powerStatusEnumeratedList = "";
        // The loop appends a pipe after every entry except the last, so three table values A, B, C
        // become "A|B|C"; an empty table yields an empty string.
        for(int i = 0; i < powerStatusProperties.length; i++)
        {
            powerStatusEnumeratedList += powerStatusProperties[i].getValue();
            if (i < (powerStatusProperties.length - 1))
                powerStatusEnumeratedList += "|";
        }
        assetParameter.setEnumeration(powerStatusEnumeratedList);
        
        return assetParameter;
    }

    @Override
    public RmsAssetParameterValue getParameterValue()
    {
        String value = powerComponent.api.getPowerStatus();
        
        return getParameterValue(value);
    }
    
    /**
     * Get a parameter value for a given power status.
     * 
     * @param value the power status
     * @return the parameter value
     */
    private RmsAssetParameterValue getParameterValue(String value)
    {
        RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
        parameterValue.setKey(getKey());
        parameterValue.setOperator("SET_VALUE");
        parameterValue.setValue(getPowerStatusValue(value));
        
        return parameterValue;
    }
    
    /**
     * Get the power status value for a specific key.
     * 
     * @param powerStatusKey the key
     * @return the value
     */
    private String getPowerStatusValue(String powerStatusKey)
    {
        PropertiesLinkedMap.Property[] powerStatusProperties = ComponentSdkStandards.POWERSTATUSS;
        for(int i = 0; i < powerStatusProperties.length; i++)
        {
            PropertiesLinkedMap.Property curProp = powerStatusProperties[i];
            // The first entry whose key matches wins, in table order; a null key matches nothing,
            // so it falls through to UNKNOWN_STATE.
            if (curProp.getKey().equals(powerStatusKey))
                return curProp.getValue();
        }
        return UNKNOWN_STATE;
    }

}

/*
 * Lets RMS switch a device's power state through the POWERSTATES table. getControlMethod describes
 * one enumeration argument whose choices are that table's display values in table order. execute
 * maps a chosen display value back to its table key and passes the key to setPower. Because both
 * methods read the same table, every choice offered to RMS is a value that execute recognises.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.power.controlmethod;

import com.evvato.duet.componentsdk.datatype.PropertiesLinkedMap;
import com.evvato.duet.componentsdk.instance.PowerComponentInstance;
import com.evvato.duet.componentsdk.standards.ComponentSdkStandards;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumeration;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;

/**
 * Control method for setting the power on/off.
 */
public class PowerSetPowerControlMethod
        extends NlpDuet2ControlMethod
{
    private PowerComponentInstance powerComponent;
    
    /**
     * Create a new control method for setting the power on/off.
     * 
     * @param key the method key
     * @param powerComponent the power component
     */
    public PowerSetPowerControlMethod(String key, PowerComponentInstance powerComponent)
    {
        super(key);
        this.powerComponent = powerComponent;
    }
    
    @Override
    public void execute(String arguments[])
    {
        PropertiesLinkedMap.Property[] powerStateProperties = ComponentSdkStandards.POWERSTATES;
        for(int i = 0; i < powerStateProperties.length; i++)
        {
            PropertiesLinkedMap.Property powerStateProperty = powerStateProperties[i];
            // Matching compares against display values, not keys, and reads arguments[0] on every
            // pass, so at least one argument is required. An unmatched value makes no call, and
            // the loop does not stop at the first match.
            if (powerStateProperty.getValue().equals(arguments[0]))
                powerComponent.api.setPower(powerStateProperty.getKey());
        }
    }

    @Override
    public RmsAssetControlMethod getControlMethod()
    {
        // describe the control method
        RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();
        controlMethod.setName("Set Power");
        controlMethod.setDescription("Turn the asset/device ON or OFF");
        controlMethod.setKey(getKey());       
        
        // describe the single parameter (power state)
        RmsAssetControlMethodArgument controlMethodArgument = new RmsAssetControlMethodArgument();
        controlMethodArgument.setOrdinal(0);
        controlMethodArgument.setName("Power State");
        controlMethodArgument.setDescription("Select the power state to apply");
        controlMethodArgument.setDataType("ENUMERATION");
        // The default is fixed text, not read from the table, so it only selects a choice if the
        // table holds a value spelled exactly "Off".
        controlMethodArgument.setDefaultValue("Off");
        
        // describe the enumerated power states
        PropertiesLinkedMap.Property[] powerStateProperties = ComponentSdkStandards.POWERSTATES;
        for(int i = 0; i < powerStateProperties.length; i++)
        {
            String powerStateProperty = powerStateProperties[i].getValue();
        
            // describe the allowed parameter value
            RmsAssetControlMethodArgumentEnumeration controlMethodArgumentEnumeration = new RmsAssetControlMethodArgumentEnumeration();
            // Ordinals follow the table index, so the enumeration keeps POWERSTATES order starting
            // at 0.
            controlMethodArgumentEnumeration.setOrdinal(i);
            controlMethodArgumentEnumeration.setValue(powerStateProperty);
            controlMethodArgument.addEnumeration(controlMethodArgumentEnumeration);
        }
        
        controlMethod.addArgument(controlMethodArgument);
        return controlMethod;
    }
}

package com.evvato.duet.componentsdk.standards;

import com.evvato.duet.componentsdk.datatype.PropertiesLinkedMap.Property;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. The power states that can be set and the power statuses that a power component reports,
 * each a key with its display name.
 */
public class ComponentSdkStandards {

    public static final Property[] POWERSTATES = { new Property("ON", "On"), new Property("OFF", "Off") };

    public static final Property[] POWERSTATUSS = { new Property("ON", "On"), new Property("OFF", "Off"),
            new Property("WARMING", "Warming"), new Property("COOLING", "Cooling") };
}

/*
 * Offers a display's aspect ratios as a single-argument enumeration control method and applies the
 * one chosen. getControlMethod lists each aspect-ratio property's display name as a choice, using
 * the property's own ordinal. execute receives a chosen display name, looks it up in the same
 * property set and passes that property's key to the display's setAspectRatio. Because both
 * methods read aspectRatioProperties, the names offered and the names accepted come from one
 * source.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.display.controlmethod;

import com.evvato.duet.componentsdk.instance.DisplayComponentInstance;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumeration;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperty;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;

import java.util.Iterator;

/**
 * Display Set Aspect Ratio control method for a Duet Component
 */
public class DisplaySetAspectRatioControlMethod extends NlpDuet2ControlMethod {

    private DisplayComponentInstance displayComponent;
    /**
     * Supplies both the choices built in getControlMethod and the name-to-key lookup in execute.
     */
    private NlpDuet2ComponentProperties aspectRatioProperties;

    public DisplaySetAspectRatioControlMethod(String key, DisplayComponentInstance displayComponent, NlpDuet2ComponentProperties aspectRatioProperties) {
    	super(key);
        this.displayComponent = displayComponent;
        this.aspectRatioProperties = aspectRatioProperties;
    }

    @Override
    public RmsAssetControlMethod getControlMethod() {
        RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();
        controlMethod.setName("Set Aspect Ratio");
        controlMethod.setDescription("Select the aspect ratio");
        controlMethod.setKey(getKey());

        RmsAssetControlMethodArgument controlMethodArgument = new RmsAssetControlMethodArgument();
        // Ordinal 0 is the position execute reads, argumentValues[0].
        controlMethodArgument.setOrdinal(0);
        controlMethodArgument.setName("Aspect Ratio");
        controlMethodArgument.setDescription("Select the aspect ratio to apply");
        controlMethodArgument.setDataType("ENUMERATION");
        controlMethodArgument.setDefaultValue("");

        // The raw Iterator requires the cast below. Choices are ordered by each property's own
        // ordinal, not by iteration position.
        Iterator i = aspectRatioProperties.getComponentProperties().iterator();
        while (i.hasNext()) {
            NlpDuet2ComponentProperty aspectRatioProperty = (NlpDuet2ComponentProperty)i.next();
            RmsAssetControlMethodArgumentEnumeration controlMethodArgumentEnumeration = new RmsAssetControlMethodArgumentEnumeration();
            controlMethodArgumentEnumeration.setOrdinal(aspectRatioProperty.getOrdinal());
            // The caller sees the display name, not the key, and sends that name back. execute
            // relies on this to find the matching property.
            controlMethodArgumentEnumeration.setValue(aspectRatioProperty.getDisplayName());
            controlMethodArgument.addEnumeration(controlMethodArgumentEnumeration);
        }

        controlMethod.addArgument(controlMethodArgument);

        return controlMethod;
    }

    @Override
    public void execute(String[] argumentValues) {
        // Expects at least one argument value. The first value is matched by display name, as
        // listed in getControlMethod.
        NlpDuet2ComponentProperty componentProperty = aspectRatioProperties.findComponentByDisplayName(argumentValues[0]);
        displayComponent.api.setAspectRatio(componentProperty.getKey());
    }

}

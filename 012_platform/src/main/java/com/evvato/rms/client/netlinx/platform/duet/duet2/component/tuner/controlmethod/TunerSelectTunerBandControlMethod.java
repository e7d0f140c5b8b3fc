/*
 * Describes an enumeration control method that picks the tuner band, and runs it by turning the
 * chosen display name back into a band key. The tunerBandProperties collection drives both
 * directions. getControlMethod lists each property's ordinal and display name as one enumerated
 * choice. execute then looks the selected name up in that same collection and passes the matching
 * property's key to the tuner. Display names are therefore the values exchanged with the caller,
 * while keys stay internal to the tuner calls.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.controlmethod;

import com.evvato.duet.componentsdk.instance.TunerComponentInstance;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumeration;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperty;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;

public class TunerSelectTunerBandControlMethod extends NlpDuet2ControlMethod {

    private TunerComponentInstance tunerComponent;
    /**
     * The caller supplies these band properties, and the same object serves both to build the
     * choices and to resolve the name that execute receives.
     */
    private NlpDuet2ComponentProperties tunerBandProperties;

    public TunerSelectTunerBandControlMethod(String key,
                                             TunerComponentInstance tunerComponent,
                                             NlpDuet2ComponentProperties tunerBandProperties)
    {
        super(key);
        this.tunerComponent = tunerComponent;
        this.tunerBandProperties = tunerBandProperties;
    }

    @Override
    public RmsAssetControlMethod getControlMethod() {
        RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();

        controlMethod.setName("Select Tuner Band");
        controlMethod.setDescription("Set the band for this tv");
        controlMethod.setKey(getKey());

        RmsAssetControlMethodArgument controlMethodArgument = new RmsAssetControlMethodArgument();
        controlMethodArgument.setOrdinal(0);
        controlMethodArgument.setName("Tuner Band");
        controlMethodArgument.setDescription("Select the band to apply");
        controlMethodArgument.setDataType("ENUMERATION");
        controlMethodArgument.setDefaultValue("");

        // The collection is untyped, so each element is cast, and an element that is not an
        // NlpDuet2ComponentProperty throws ClassCastException here.
        for (Object obj : tunerBandProperties.getComponentProperties()) {
            NlpDuet2ComponentProperty tunerBandProperty = (NlpDuet2ComponentProperty)obj;

            RmsAssetControlMethodArgumentEnumeration controlMethodArgumentEnumeration = new RmsAssetControlMethodArgumentEnumeration();
            controlMethodArgumentEnumeration.setOrdinal(tunerBandProperty.getOrdinal());
            // The choice shows the display name rather than the key, which is why execute has to
            // map the selection back by name.
            controlMethodArgumentEnumeration.setValue(tunerBandProperty.getDisplayName());
            controlMethodArgument.addEnumeration(controlMethodArgumentEnumeration);
        }

        controlMethod.addArgument(controlMethodArgument);

        return controlMethod;
    }

    @Override
    public void execute(String[] argumentValues) {
        // Only the first argument value is used, and it is expected to be one of the display names
        // offered by getControlMethod.
        NlpDuet2ComponentProperty componentProperty = tunerBandProperties.findComponentByDisplayName(argumentValues[0]);
        tunerComponent.api.setBand(componentProperty.getKey());
    }
}

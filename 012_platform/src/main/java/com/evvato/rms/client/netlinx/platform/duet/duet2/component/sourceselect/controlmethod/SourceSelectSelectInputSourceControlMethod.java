/*
 * Offers a one-argument control method that lets the caller pick an input source by display name
 * and applies it to the source-select component. getControlMethod builds the argument's
 * enumeration from every property in inputProperties, one entry per property carrying its ordinal
 * and display name. execute reverses that mapping: it looks up the property by the chosen display
 * name and sends the property's key, not the name, to setInputSource.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.sourceselect.controlmethod;

import com.evvato.duet.componentsdk.instance.SourceSelectComponentInstance;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumeration;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperty;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;

import java.util.Iterator;

public class SourceSelectSelectInputSourceControlMethod extends NlpDuet2ControlMethod {
    private SourceSelectComponentInstance sourceSelectComponent;
    private NlpDuet2ComponentProperties inputProperties;

    public SourceSelectSelectInputSourceControlMethod(final String key,
                                                         final SourceSelectComponentInstance sourceSelectComponent,
                                                         final NlpDuet2ComponentProperties inputProperties) {
        super(key);

        this.sourceSelectComponent = sourceSelectComponent;
        this.inputProperties = inputProperties;
    }

    @Override
    public RmsAssetControlMethod getControlMethod() {
        RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();

        controlMethod.setName("Select Input Source");
        controlMethod.setDescription("Select the input source");
        controlMethod.setKey(getKey());

        RmsAssetControlMethodArgument controlMethodArgument = new RmsAssetControlMethodArgument();

        // Ordinal 0 marks this as the first and only argument, which is why execute reads
        // argumentValues[0].
        controlMethodArgument.setOrdinal(0);
        controlMethodArgument.setName("Input Source");
        controlMethodArgument.setDescription("Select the input source to apply");
        controlMethodArgument.setDataType("ENUMERATION");
        controlMethodArgument.setDefaultValue("");

        // Raw iterator over the property collection. Each element is cast to
        // NlpDuet2ComponentProperty, so any other element type throws ClassCastException. An empty
        // collection yields an argument with no enumeration entries.
        Iterator i = inputProperties.getComponentProperties().iterator();
        while (i.hasNext()) {
            NlpDuet2ComponentProperty inputProperty = (NlpDuet2ComponentProperty) i.next();
            RmsAssetControlMethodArgumentEnumeration controlMethodArgumentEnumeration = new RmsAssetControlMethodArgumentEnumeration();

            controlMethodArgumentEnumeration.setOrdinal(inputProperty.getOrdinal());
            controlMethodArgumentEnumeration.setValue(inputProperty.getDisplayName());

            controlMethodArgument.addEnumeration(controlMethodArgumentEnumeration);
        }

        controlMethod.addArgument(controlMethodArgument);

        return controlMethod;
    }

    @Override
    public void execute(String[] argumentValues) {
        // argumentValues needs at least one element, since an empty array throws
        // ArrayIndexOutOfBoundsException. The value is expected to be one of the display names
        // offered in the enumeration.
        NlpDuet2ComponentProperty componentProperty = inputProperties.findComponentByDisplayName(argumentValues[0]);

        sourceSelectComponent.api.setInputSource(componentProperty.getKey());
    }
}

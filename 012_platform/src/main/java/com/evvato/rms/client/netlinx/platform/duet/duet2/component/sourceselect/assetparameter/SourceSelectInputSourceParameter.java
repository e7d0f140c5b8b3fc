/*
 * Exposes a source-select component's current input as a tracked enumeration asset parameter. The
 * value is read two ways: polled from the component API by getAssetParameter and
 * getParameterValue, or pushed through an event handler registered in the constructor. Both paths
 * pass the raw input through getDisplayValue with inputProperties, which also supplies the
 * enumeration list, so pushed and polled values are built the same way.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.sourceselect.assetparameter;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.SourceSelectComponentInstance;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;

public class SourceSelectInputSourceParameter extends NlpDuet2AssetParameter {
    private SourceSelectComponentInstance sourceSelectComponent;
    private NlpDuet2ComponentProperties inputProperties;

    public SourceSelectInputSourceParameter(final String key,
                                            final SourceSelectComponentInstance sourceSelectComponent,
                                            final NlpDuet2ComponentProperties inputProperties) {
        super(key);

        this.sourceSelectComponent = sourceSelectComponent;
        this.inputProperties = inputProperties;

        // Registration happens once per constructed object. Each InputSourceEvent's string payload
        // goes through the same private builder the poll path uses, then on to notifyListeners.
        sourceSelectComponent.register("SourceSelect.InputSourceEvent", new NlpVoidComponentEventBase() {
            @Override
            public void componentUpdated(ComponentEvent componentEvent) {
                notifyListeners(getParameterValue(componentEvent.getString()));
            }
        });
    }

    @Override
    public RmsAssetParameter getAssetParameter() {
        RmsAssetParameter assetParameter = new RmsAssetParameter();

        // The value here and the enumeration set below both draw on inputProperties.
        assetParameter.setValue(getDisplayValue(inputProperties, sourceSelectComponent.api.getInputSource().getInputSource()));
        assetParameter.setName("Input Source");
        assetParameter.setDescription("Current selected input source");
        assetParameter.setKey(getKey());
        assetParameter.setAllowReset(false);
        assetParameter.setUnits("");
        assetParameter.setDataType("ENUMERATION");
        // Unlike the tuner band parameter, changes to this value are marked for tracking and the
        // parameter is typed SOURCE_STATE.
        assetParameter.setTrackChanges(true);
        assetParameter.setParameterType("SOURCE_STATE");
        assetParameter.setEnumeration(inputProperties.getDisplayNameEnumeration());

        return assetParameter;
    }

    @Override
    public RmsAssetParameterValue getParameterValue() {
        return getParameterValue(sourceSelectComponent.api.getInputSource().getInputSource());
    }

    /**
     * Shared by the poll path and the event handler. The operator is always SET_VALUE and the key
     * is this parameter's own; only the value differs between calls.
     */
    private RmsAssetParameterValue getParameterValue(String value) {
        RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();

        parameterValue.setKey(getKey());
        parameterValue.setOperator("SET_VALUE");
        parameterValue.setValue(getDisplayValue(inputProperties, value));

        return parameterValue;
    }
}

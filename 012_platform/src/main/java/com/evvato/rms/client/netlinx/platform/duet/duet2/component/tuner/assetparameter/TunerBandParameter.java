/*
 * Reports a tuner's current band as an enumeration asset parameter. The value is read from the
 * tuner API on request, and updates are pushed from Tuner.BandEvent notifications registered in
 * the constructor. Both paths convert the raw band through getDisplayValue against the band
 * properties handed in by the owning component, and the same properties supply the enumeration
 * list.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.assetparameter;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.TunerComponentInstance;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;

public class TunerBandParameter extends NlpDuet2AssetParameter {
    private TunerComponentInstance tunerComponent;
    private NlpDuet2ComponentProperties tunerBandProperties;

    public TunerBandParameter(final String key,
                              final TunerComponentInstance tunerComponent,
                              final NlpDuet2ComponentProperties tunerBandProperties) {
        super(key);

        this.tunerComponent = tunerComponent;
        this.tunerBandProperties = tunerBandProperties;

        // The event's payload string is used in place of a fresh API read, so the pushed value
        // reflects the event rather than a second query.
        tunerComponent.register("Tuner.BandEvent", new NlpVoidComponentEventBase() {
            @Override
            public void componentUpdated(ComponentEvent componentEvent) {
                notifyListeners(getParameterValue(componentEvent.getString()));
            }
        });
    }

    @Override
    public RmsAssetParameter getAssetParameter() {
        RmsAssetParameter assetParameter = new RmsAssetParameter();

        assetParameter.setValue(getDisplayValue(tunerBandProperties, tunerComponent.api.getBand()));
        assetParameter.setName("Tuner Band");
        assetParameter.setDescription("Current selected tuner band");
        assetParameter.setKey(getKey());
        assetParameter.setAllowReset(false);
        assetParameter.setUnits("");
        assetParameter.setDataType("ENUMERATION");
        // Band changes are not marked for tracking and the type is NONE, unlike the source-select
        // input parameter.
        assetParameter.setTrackChanges(false);
        assetParameter.setParameterType("NONE");
        assetParameter.setEnumeration(tunerBandProperties.getDisplayNameEnumeration());

        return assetParameter;
    }

    @Override
    public RmsAssetParameterValue getParameterValue() {
        return getParameterValue(tunerComponent.api.getBand());
    }

    /**
     * Common builder for polled and pushed values; only the value differs between calls.
     */
    private RmsAssetParameterValue getParameterValue(String value) {
        RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();

        parameterValue.setKey(getKey());
        parameterValue.setOperator("SET_VALUE");
        parameterValue.setValue(getDisplayValue(tunerBandProperties, value));

        return parameterValue;
    }
}

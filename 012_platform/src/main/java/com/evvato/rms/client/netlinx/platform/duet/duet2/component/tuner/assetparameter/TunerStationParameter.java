/*
 * Reports a tuner's current station as a free-form string asset parameter, read from the tuner API
 * on request and pushed on each Tuner.StationEvent. Unlike the band parameter, no property lookup
 * is involved: the station string is passed through unchanged in both the asset parameter and each
 * value.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.assetparameter;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.TunerComponentInstance;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;

public class TunerStationParameter extends NlpDuet2AssetParameter {
    private TunerComponentInstance tunerComponent;

    public TunerStationParameter(final String key,
                                 final TunerComponentInstance tunerComponent) {
        super(key);

        this.tunerComponent = tunerComponent;

        // The handler is attached at construction, so listeners see station changes from then on,
        // each as a SET_VALUE built from the event's string.
        tunerComponent.register("Tuner.StationEvent", new NlpVoidComponentEventBase() {
            @Override
            public void componentUpdated(ComponentEvent componentEvent) {
                notifyListeners(getParameterValue(componentEvent.getString()));
            }
        });
    }

    @Override
    public RmsAssetParameter getAssetParameter() {
        RmsAssetParameter assetParameter = new RmsAssetParameter();

        assetParameter.setValue(tunerComponent.api.getStation());
        assetParameter.setName("Station");
        assetParameter.setDescription("Current selected station");
        assetParameter.setKey(getKey());
        assetParameter.setAllowReset(false);
        // An empty reset value is set alongside the disallowed reset. No enumeration is set, since
        // the data type is STRING.
        assetParameter.setResetValue("");
        assetParameter.setUnits("");
        assetParameter.setDataType("STRING");
        assetParameter.setTrackChanges(false);
        assetParameter.setParameterType("NONE");

        return assetParameter;
    }

    @Override
    public RmsAssetParameterValue getParameterValue() {
        return getParameterValue(tunerComponent.api.getStation());
    }

    /**
     * The value goes out exactly as received, with no display mapping.
     */
    private RmsAssetParameterValue getParameterValue(String value) {
        RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();

        parameterValue.setKey(getKey());
        parameterValue.setOperator("SET_VALUE");
        parameterValue.setValue(value);

        return parameterValue;
    }
}

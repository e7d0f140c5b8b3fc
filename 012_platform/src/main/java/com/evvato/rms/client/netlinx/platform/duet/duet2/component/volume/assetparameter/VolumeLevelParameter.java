/*
 * Exposes the component's current volume as a LEVEL asset parameter and pushes updates when the
 * volume changes. The constructor registers for the volume event, and each reported integer is
 * wrapped in a SET_VALUE parameter value and sent through notifyListeners. getAssetParameter and
 * getParameterValue instead poll the component's API for the current volume. Both paths use the
 * private helper, so polled and pushed values carry the same key and operator.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.assetparameter;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.VolumeComponentInstance;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.NlpDuet2VolumeComponent;

public class VolumeLevelParameter extends NlpDuet2AssetParameter {

    private VolumeComponentInstance volumeComponent;

    public VolumeLevelParameter(String key, VolumeComponentInstance volumeComponent) {
        super(key);

        this.volumeComponent = volumeComponent;

        // Registration happens in the constructor, so every new instance adds its own listener,
        // and the event's integer payload is taken as the new level.
        volumeComponent.register("Volume.VolumeEvent", new NlpVoidComponentEventBase() {
            @Override
            public void componentUpdated(ComponentEvent componentEvent) {
                notifyListeners(getParameterValue(componentEvent.getInt()));
            }
        });
    }

    @Override
    public RmsAssetParameter getAssetParameter() {
        RmsAssetParameter assetParameter = new RmsAssetParameter();
        assetParameter.setValue(Integer.toString(volumeComponent.api.getVolume()));
        assetParameter.setName("Volume Level");
        assetParameter.setDescription("Current volume level");
        assetParameter.setKey(getKey());
        assetParameter.setAllowReset(false);
        assetParameter.setResetValue("");
        assetParameter.setParameterType("NONE");
        assetParameter.setUnits("");
        assetParameter.setDataType("LEVEL");
        assetParameter.setTrackChanges(false);
        // The declared range is 0 to 255, and the value from getVolume is passed through as is,
        // with no scaling.
        assetParameter.setMin(new Integer(0));
        assetParameter.setMax(new Integer(255));
        // The bargraph key is the unsuffixed constant rather than getKey(), so instances built
        // with different indexes share one bargraph key.
        assetParameter.setBargraphKey(NlpDuet2VolumeComponent.VOLUME_LEVEL);
        return assetParameter;
    }

    @Override
    public RmsAssetParameterValue getParameterValue() {
        return getParameterValue(volumeComponent.api.getVolume());
    }

    /**
     * Shared by the polling path and the event path; a volume of 128 yields this parameter's key,
     * the operator SET_VALUE and the value "128".
     */
    private RmsAssetParameterValue getParameterValue(int value) {
        RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
        parameterValue.setKey(getKey());
        parameterValue.setOperator("SET_VALUE");
        parameterValue.setValue(Integer.toString(value));
        return parameterValue;
    }
}

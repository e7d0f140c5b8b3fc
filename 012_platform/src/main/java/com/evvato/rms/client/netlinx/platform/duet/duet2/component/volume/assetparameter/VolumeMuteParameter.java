/*
 * Exposes the component's mute state as a BOOLEAN asset parameter and pushes updates when the
 * state changes. The constructor subscribes to the mute event and forwards each boolean payload to
 * listeners as a SET_VALUE value. getAssetParameter and getParameterValue read the current state
 * from the component's API instead. The private overload formats both cases the same way.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.assetparameter;

import com.evvato.duet.componentsdk.event.ComponentEvent;
import com.evvato.duet.componentsdk.instance.VolumeComponentInstance;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2AssetParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpVoidComponentEventBase;

public class VolumeMuteParameter extends NlpDuet2AssetParameter {

    private VolumeComponentInstance volumeComponent;

    public VolumeMuteParameter(String key, VolumeComponentInstance volumeComponent) {
        super(key);

        this.volumeComponent = volumeComponent;

        // Each instance registers its own listener when constructed, and the event's boolean
        // payload is the new mute state.
        volumeComponent.register("Volume.VolumeMuteEvent", new NlpVoidComponentEventBase() {
            @Override
            public void componentUpdated(ComponentEvent componentEvent) {
                notifyListeners(getParameterValue(componentEvent.getBoolean()));
            }
        });
    }

    @Override
    public RmsAssetParameter getAssetParameter() {
        RmsAssetParameter assetParameter = new RmsAssetParameter();
        // Boolean.toString yields "true" or "false", matching the BOOLEAN data type declared
        // below.
        assetParameter.setValue(Boolean.toString(volumeComponent.api.isVolumeMuteOn()));
        assetParameter.setName("Volume Mute");
        assetParameter.setDescription("The current volume mute state");
        assetParameter.setKey(getKey());
        assetParameter.setAllowReset(false);
        assetParameter.setResetValue("");
        assetParameter.setParameterType("NONE");
        assetParameter.setUnits("");
        assetParameter.setDataType("BOOLEAN");
        // Unlike the level parameter, no min, max or bargraph key is set.
        assetParameter.setTrackChanges(false);
        return assetParameter;
    }

    @Override
    public RmsAssetParameterValue getParameterValue() {
        return getParameterValue(volumeComponent.api.isVolumeMuteOn());
    }

    /**
     * For a muted component this produces this parameter's key, the operator SET_VALUE and the
     * value "true".
     */
    private RmsAssetParameterValue getParameterValue(boolean value) {
        RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
        parameterValue.setKey(getKey());
        parameterValue.setOperator("SET_VALUE");
        parameterValue.setValue(Boolean.toString(value));
        return parameterValue;
    }
}

/*
 * Wraps a volume component instance and decides which volume asset parameters and control methods
 * exist for it. A feature is offered only when two things hold: the matching duet "Has-" property
 * is enabled on the component, and its key is absent from the caller's blacklist. Mute depends on
 * Has-Volume-Mute-Cycle and level depends on Has-Volume. Parameters and control methods use the
 * same checks and the same index-suffixed keys, so a parameter and the method that changes it
 * appear or disappear together. The no-argument overrides pass an empty blacklist.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume;

import com.evvato.duet.componentsdk.base.ComponentInstanceIf;
import com.evvato.duet.componentsdk.instance.VolumeComponentInstance;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentBase;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.assetparameter.VolumeLevelParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.assetparameter.VolumeMuteParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.controlmethod.VolumeSetVolumeLevelControlMethod;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.volume.controlmethod.VolumeSetVolumeMuteControlMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NlpDuet2VolumeComponent extends NlpDuet2ComponentBase {

    /**
     * These unsuffixed keys serve as blacklist entries and as the base for the per-instance keys
     * that appendIndexToKey builds.
     */
    public static final String VOLUME_MUTE = "volume.mute";
    public static final String VOLUME_LEVEL = "volume.level";

    // duet component properties
    private static final String HAS_VOLUME = "Has-Volume";
    private static final String HAS_VOLUME_MUTE_CYCLE = "Has-Volume-Mute-Cycle";

    private NlpDuet2Module duet2Module;
    private VolumeComponentInstance volumeComponent;

    public NlpDuet2VolumeComponent(NlpDuet2Module duet2Module, VolumeComponentInstance volumeComponent, int index) {
        super((ComponentInstanceIf) volumeComponent, index);
        this.duet2Module = duet2Module;
        this.volumeComponent = volumeComponent;
    }

    @Override
    public List getMetadataProperties() {
        List metadataProperties = new ArrayList();
        return metadataProperties;
    }

    @Override
    public List getAssetParameters() {
        return getAssetParameters(new HashSet());
    }

    /**
     * componentBlacklist holds unsuffixed keys, so a set containing "volume.level" drops the level
     * parameter even when Has-Volume is enabled. When both features are present, mute comes first
     * in the result and level second.
     */
    public List getAssetParameters(Set componentBlacklist) {
        List assetParameters = new ArrayList();

        if (!componentBlacklist.contains(VOLUME_MUTE) && isHasPropertyEnabled(HAS_VOLUME_MUTE_CYCLE)) {
            // Each call creates a new parameter, and that parameter's constructor registers
            // another event listener on the volume component.
            VolumeMuteParameter assetParameter = new VolumeMuteParameter(appendIndexToKey(VOLUME_MUTE), volumeComponent);
            assetParameters.add(assetParameter);
        }

        if (!componentBlacklist.contains(VOLUME_LEVEL) && isHasPropertyEnabled(HAS_VOLUME)) {
            VolumeLevelParameter assetParameter = new VolumeLevelParameter(appendIndexToKey(VOLUME_LEVEL), volumeComponent);
            assetParameters.add(assetParameter);
        }

        return assetParameters;
    }

    @Override
    public List getControlMethods() {
        return getControlMethods(new HashSet());
    }

    /**
     * Applies the same conditions, in the same order, as getAssetParameters, so each control
     * method shares its key with the parameter it changes.
     */
    public List getControlMethods(Set componentBlacklist) {
        List controlMethods = new ArrayList();

        if (!componentBlacklist.contains(VOLUME_MUTE) && isHasPropertyEnabled(HAS_VOLUME_MUTE_CYCLE)) {
            VolumeSetVolumeMuteControlMethod volumeControlMethod = new VolumeSetVolumeMuteControlMethod(appendIndexToKey(VOLUME_MUTE), volumeComponent);
            controlMethods.add(volumeControlMethod);
        }

        if (!componentBlacklist.contains(VOLUME_LEVEL) && isHasPropertyEnabled(HAS_VOLUME)) {
            VolumeSetVolumeLevelControlMethod volumeControlMethod = new VolumeSetVolumeLevelControlMethod(appendIndexToKey(VOLUME_LEVEL), volumeComponent);
            controlMethods.add(volumeControlMethod);
        }

        return controlMethods;
    }
}

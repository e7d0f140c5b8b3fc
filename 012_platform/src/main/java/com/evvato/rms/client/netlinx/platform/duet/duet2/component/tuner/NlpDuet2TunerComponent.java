/*
 * Turns one Duet tuner component into RMS metadata properties, asset parameters and control
 * methods. Each item is gated both by a blacklist of keys and by a Has-* capability flag checked
 * through isHasPropertyEnabled. The no-argument overrides pass an empty set, so only the
 * capability flags filter. One band property set is built in the constructor and shared by the
 * band parameter and the band control method. Every key handed to a parameter or method goes
 * through appendIndexToKey, using the index given to the base constructor.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner;

import com.evvato.duet.componentsdk.instance.TunerComponentInstance;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentBase;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ComponentProperties;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.assetparameter.TunerBandParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.assetparameter.TunerStationParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.controlmethod.TunerSelectStationPresetControlMethod;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.controlmethod.TunerSelectTunerBandControlMethod;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.controlmethod.TunerSetStationControlMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NlpDuet2TunerComponent extends NlpDuet2ComponentBase {

    //Metadata Properties
    public static final String TUNER_STATION_COUNT = "tuner.station.count";
    public static final String TUNER_BAND_COUNT = "tuner.band.count";

    //Asset Parameters and Control Methods
    public static final String TUNER_BAND = "tuner.band";
    public static final String TUNER_STATION = "tuner.station";
    public static final String TUNER_STATION_PRESET = "tuner.station.preset";

    //Property keys
    private static final String HAS_STATION_PRESET = "Has-Station-Preset";
    private static final String HAS_TUNER_BAND = "Has-Tuner-Band";
    private static final String HAS_STATION = "Has-Station";

    private NlpDuet2Module duet2Module;
    private TunerComponentInstance tunerComponent;
    private NlpDuet2ComponentProperties tunerBandProperties;

    public NlpDuet2TunerComponent(NlpDuet2Module duet2Module,
                                  final TunerComponentInstance tunerComponent,
                                  final int index) {
        super(tunerComponent, index);

        this.duet2Module = duet2Module;
        this.tunerComponent = tunerComponent;

        // Built once and reused by every TunerBandParameter and TunerSelectTunerBandControlMethod
        // this component creates.
        this.tunerBandProperties = new NlpDuet2ComponentProperties(tunerComponent.api.getTunerBandProperties(), 0, 2, 1);
    }

    @Override
    public List getMetadataProperties() {
        return getMetadataProperties(new HashSet());
    }

    @SuppressWarnings("unchecked")
    public List getMetadataProperties(Set componentBlacklist) {
        List metadataProperties = new ArrayList();

        // The station count is guarded by the station-preset flag, not HAS_STATION, and reports
        // getStationPresetCount.
        if (!componentBlacklist.contains(TUNER_STATION_COUNT)) {
            if (isHasPropertyEnabled(HAS_STATION_PRESET)) {
                int stationPresetCount = tunerComponent.api.getStationPresetCount();

                // A negative count leaves the property out, but zero is still reported. For
                // example, a count of 0 adds tuner.station.count with value 0, while -1 adds
                // nothing.
                if (stationPresetCount >= 0) {
                    RmsMetadataProperty metadataProperty = new RmsMetadataProperty(TUNER_STATION_COUNT, "Station Preset Count", stationPresetCount);
                    metadataProperties.add(metadataProperty);
                }
            }
        }

        if (!componentBlacklist.contains(TUNER_BAND_COUNT)) {
            if (isHasPropertyEnabled(HAS_TUNER_BAND)) {
                int tunerBandCount = tunerComponent.api.getTunerBandPropertyCount();

                if (tunerBandCount >= 0) {
                    RmsMetadataProperty metadataProperty = new RmsMetadataProperty(TUNER_BAND_COUNT, "Tuner Band Count", tunerBandCount);
                    metadataProperties.add(metadataProperty);
                }
            }
        }

        return metadataProperties;
    }

    @Override
    public List getAssetParameters() {
        return getAssetParameters(new HashSet());
    }

    /**
     * Each call builds new parameter objects, and each parameter's constructor registers its own
     * event handler on tunerComponent, so repeated calls add further registrations.
     */
    @SuppressWarnings("unchecked")
    public List getAssetParameters(Set componentBlacklist) {
        List assetParameters = new ArrayList();

        // TUNER_BAND and TUNER_STATION are also used by the control methods, so blacklisting one
        // removes both the parameter and its matching control method. For example, with both flags
        // enabled and a blacklist of {"tuner.band"}, this returns only the station parameter.
        if (!componentBlacklist.contains(TUNER_BAND)) {
            if (isHasPropertyEnabled(HAS_TUNER_BAND)) {
                TunerBandParameter tunerBandParameter = new TunerBandParameter(appendIndexToKey(TUNER_BAND), tunerComponent, tunerBandProperties);
                assetParameters.add(tunerBandParameter);
            }
        }

        if (!componentBlacklist.contains(TUNER_STATION)) {
            if (isHasPropertyEnabled(HAS_STATION)) {
                TunerStationParameter tunerStationParameter = new TunerStationParameter(appendIndexToKey(TUNER_STATION), tunerComponent);
                assetParameters.add(tunerStationParameter);
            }
        }

        return assetParameters;
    }

    @Override
    public List getControlMethods() {
        return getControlMethods(new HashSet());
    }

    @SuppressWarnings("unchecked")
    public List getControlMethods(Set componentBlacklist) {
        // Methods are added in the order set station, station preset, band. Only the preset method
        // has no matching asset parameter.
        List controlMethods = new ArrayList();

        if (!componentBlacklist.contains(TUNER_STATION)) {
            if (isHasPropertyEnabled(HAS_STATION)) {
                TunerSetStationControlMethod tunerControlMethod = new TunerSetStationControlMethod(appendIndexToKey(TUNER_STATION), tunerComponent);
                controlMethods.add(tunerControlMethod);
            }
        }

        if (!componentBlacklist.contains(TUNER_STATION_PRESET)) {
            if (isHasPropertyEnabled(HAS_STATION_PRESET)) {
                TunerSelectStationPresetControlMethod tunerControlMethod = new TunerSelectStationPresetControlMethod(appendIndexToKey(TUNER_STATION_PRESET), tunerComponent);
                controlMethods.add(tunerControlMethod);
            }
        }

        if (!componentBlacklist.contains(TUNER_BAND)) {
            if (isHasPropertyEnabled(HAS_TUNER_BAND)) {
                TunerSelectTunerBandControlMethod tunerControlMethod = new TunerSelectTunerBandControlMethod(appendIndexToKey(TUNER_BAND), tunerComponent, tunerBandProperties);
                controlMethods.add(tunerControlMethod);
            }
        }


        return controlMethods;
    }
}

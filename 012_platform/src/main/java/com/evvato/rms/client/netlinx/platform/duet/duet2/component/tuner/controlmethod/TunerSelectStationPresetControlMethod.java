/*
 * Describes a one-argument control method for choosing a tuner station preset, and runs it by
 * passing the chosen number to the tuner component. getControlMethod builds the metadata, and the
 * argument's upper bound comes from the tuner's preset count at the moment of the call. execute
 * later parses the first argument value and forwards it to setStationPreset.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.controlmethod;

import com.evvato.duet.componentsdk.instance.TunerComponentInstance;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;

public class TunerSelectStationPresetControlMethod extends NlpDuet2ControlMethod {

    private TunerComponentInstance tunerComponent;

    public TunerSelectStationPresetControlMethod(String key, TunerComponentInstance tunerComponent) {
        super(key);
        this.tunerComponent = tunerComponent;
    }

    @Override
    public RmsAssetControlMethod getControlMethod() {
        RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();

        controlMethod.setName("Select Station Preset");
        controlMethod.setDescription("Set the station preset");
        controlMethod.setKey(getKey());

        RmsAssetControlMethodArgument controlMethodArgument = new RmsAssetControlMethodArgument();
        controlMethodArgument.setOrdinal(0);
        controlMethodArgument.setName("Preset");
        controlMethodArgument.setDescription("Select the station preset to apply");
        controlMethodArgument.setDataType("NUMBER");
        controlMethodArgument.setDefaultValue("");
        controlMethodArgument.setMin(new Integer(1));
        // The bound is read from the tuner each time the description is built, so a tuner that
        // reports 6 presets yields an allowed range of 1 to 6.
        controlMethodArgument.setMax(new Integer(tunerComponent.api.getStationPresetCount()));
        controlMethod.addArgument(controlMethodArgument);

        return controlMethod;
    }

    @Override
    public void execute(String[] argumentValues) {
        // Only index 0 is read, and Integer.valueOf throws NumberFormatException when that value
        // is not a decimal integer, such as "abc".
        tunerComponent.api.setStationPreset(Integer.valueOf(argumentValues[0]));
    }
}

/*
 * Describes a free-text control method for tuning to a station, and runs it by handing the entered
 * string straight to the tuner component. getControlMethod produces metadata with a single STRING
 * argument. execute forwards the first argument value without parsing it, so any reading of the
 * format is left to setStation.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2.component.tuner.controlmethod;

import com.evvato.duet.componentsdk.instance.TunerComponentInstance;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2ControlMethod;

public class TunerSetStationControlMethod extends NlpDuet2ControlMethod {

    private TunerComponentInstance tunerComponent;

    public TunerSetStationControlMethod(String key, TunerComponentInstance tunerComponent) {
        super(key);
        this.tunerComponent = tunerComponent;
    }

    @Override
    public RmsAssetControlMethod getControlMethod() {
        RmsAssetControlMethod controlMethod = new RmsAssetControlMethod();

        controlMethod.setName("Set Station");
        controlMethod.setDescription("Set the station");
        controlMethod.setKey(getKey());

        RmsAssetControlMethodArgument controlMethodArgument = new RmsAssetControlMethodArgument();
        controlMethodArgument.setOrdinal(0);
        controlMethodArgument.setName("Set Station");
        controlMethodArgument.setDescription("Enter the station string such as '103.7'");
        // STRING rather than NUMBER, so a value with a decimal point, such as 103.7, passes
        // through exactly as typed.
        controlMethodArgument.setDataType("STRING");
        controlMethodArgument.setDefaultValue("");
        controlMethod.addArgument(controlMethodArgument);

        return controlMethod;
    }

    @Override
    public void execute(String[] argumentValues) {
        // Only index 0 is read, and an empty array throws ArrayIndexOutOfBoundsException.
        tunerComponent.api.setStation(argumentValues[0]);
    }
}

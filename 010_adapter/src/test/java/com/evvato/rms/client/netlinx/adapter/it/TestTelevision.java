package com.evvato.rms.client.netlinx.adapter.it;

import com.evvato.duet.componentsdk.base.Module;
import com.evvato.duet.componentsdk.instance.PowerComponentInstance;
import com.evvato.duet.componentsdk.instance.VolumeComponentInstance;

import org.osgi.service.device.Device;

/** A television's second-generation Duet module: a power and a volume component that declare what they have. */
public class TestTelevision extends Module implements Device {
    public final PowerComponentInstance power = new PowerComponentInstance() {
        public String getProperty(String key) {
            return key.equals("Has-Power") ? "true" : super.getProperty(key);
        }
    };

    public TestTelevision(String duetDevice, String physicalDevice) {
        setProperty("Duet-Device", duetDevice);
        setProperty("Physical-Device", physicalDevice);
        setProperty("Device-SDKClass", "com.evvato.duet.componentsdk.Television");
        setProperty("DeviceType", "TV");
        setProperty("Device-Category", "TV");
        setProperty("Device-Channels", "255");
        setProperty("Device-Levels", "8");
        setProperty("Device-Revision", "1.0");
        setProperty("Duet-Module", "dvTelevision");
        api.getComponents().add(power);
        api.getComponents().add(new VolumeComponentInstance() {
            public String getProperty(String key) {
                return key.equals("Has-Volume") ? "true" : super.getProperty(key);
            }
        });
    }

    /** The platform writes unset asset properties as null; they stay unset (the stand-in's property table takes no null). */
    @Override
    public void setProperty(String key, String value) {
        if (value != null) {
            super.setProperty(key, value);
        }
    }

    public void noDriverFound() {
    }
}

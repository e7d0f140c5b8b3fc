package com.evvato.netlinx.devicedescriptor.engine.osgi;

import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Told of the device manager service as it comes and goes (null when gone).
 */
public class DdeOsgiServiceTrackerDelegate {

    public void setDeviceManager(DeviceManager deviceManager) {
    }
}

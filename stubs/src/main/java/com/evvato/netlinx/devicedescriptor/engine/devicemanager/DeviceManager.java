package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

import java.util.List;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The OSGi service that knows the devices on the controller's bus and talks to them.
 */
public interface DeviceManager {

    void addDeviceManagerListener(DeviceManagerListener listener);

    void removeDeviceManagerListener(DeviceManagerListener listener);

    List<DeviceInfo> getParentDevices();

    DeviceInfo getMasterDevice();

    DeviceInfo getDevice(int device);

    void sendCommandToDevice(int[] dps, String command);

    void sendOutputChannelToDevice(int[] dps, int channel, int value);

    void sendLevelToDevice(int[] dps, int level, double value);

    void rebootDevice(int[] dps);
}

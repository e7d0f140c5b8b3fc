package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

import java.util.List;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The listener of the bus's devices and of what they send to the controller.
 */
public interface DeviceManagerListener {

    void devicesUpdated(List<DeviceManagerEvent> events);

    void processCustomEvent(CustomEventMessage message);

    void processCommand(CommandToMasterMessage message);

    void processLevel(LevelValueToMasterMessage message);

    void processOutputChannelOn(OutputChannelOnStatusMessage message);

    void processOutputChannelOff(OutputChannelOffStatusMessage message);
}

package com.evvato.rms.stubs.host;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.CommandToMasterMessage;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceInfo;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManager;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device manager service of the controller's device-descriptor engine: the
 * devices on the bus are those of the setting dde.devices (D:P:S list, each described by the
 * settings device.&lt;D:P:S&gt;.id, .name, .serial, .version); what is sent to them is printed, and
 * what they send to the controller (DEVICE_COMMAND at the prompt) goes to the listeners.
 */
public class BusDeviceManager implements DeviceManager {

    private final List<DeviceManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DeviceInfo> devices = new ArrayList<>();
    private final DeviceInfo master;

    public BusDeviceManager() {
        master = describe(new DPS(0, 1, NetLinxMaster.setting("system.number", 1)));
        for (String dps : NetLinxMaster.setting("dde.devices", "").split(",")) {
            if (!dps.trim().isEmpty()) {
                devices.add(describe(new DPS(dps)));
            }
        }
    }

    private static DeviceInfo describe(DPS dps) {
        String prefix = "device." + dps + ".";
        return new DeviceInfo(new int[] { dps.getDevice(), dps.getPort(), dps.getSystem() },
                NetLinxMaster.setting(prefix + "id", 0), NetLinxMaster.setting(prefix + "name", ""),
                NetLinxMaster.setting(prefix + "serial", ""), NetLinxMaster.setting(prefix + "version", ""),
                NetLinxMaster.setting(prefix + "mfg", 1), NetLinxMaster.setting(prefix + "fw", 0),
                NetLinxMaster.setting(prefix + "manufacturer", ""));
    }

    public void addDeviceManagerListener(DeviceManagerListener listener) {
        listeners.add(listener);
    }

    public void removeDeviceManagerListener(DeviceManagerListener listener) {
        listeners.remove(listener);
    }

    public List<DeviceInfo> getParentDevices() {
        return devices;
    }

    public DeviceInfo getMasterDevice() {
        return master;
    }

    public DeviceInfo getDevice(int device) {
        for (DeviceInfo info : devices) {
            if (info.getDevice() == device) {
                return info;
            }
        }
        return null;
    }

    public void sendCommandToDevice(int[] dps, String command) {
        NetLinxMaster.report(new DPS(dps[0], dps[1], dps[2]), "COMMAND " + command);
    }

    public void sendOutputChannelToDevice(int[] dps, int channel, int value) {
        NetLinxMaster.report(new DPS(dps[0], dps[1], dps[2]), "CHANNEL " + channel + "=" + value);
    }

    public void sendLevelToDevice(int[] dps, int level, double value) {
        NetLinxMaster.report(new DPS(dps[0], dps[1], dps[2]), "LEVEL " + level + "=" + value);
    }

    public void rebootDevice(int[] dps) {
        NetLinxMaster.report(new DPS(dps[0], dps[1], dps[2]), "REBOOT");
    }

    /** A command that a bus device sends to the controller. */
    void deviceSends(DPS dps, String command) {
        CommandToMasterMessage message = new CommandToMasterMessage(dps.getDevice(), dps.getPort(), command, 0);
        listeners.forEach(l -> l.processCommand(message));
    }
}

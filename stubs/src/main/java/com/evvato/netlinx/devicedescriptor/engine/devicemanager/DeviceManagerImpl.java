package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.rms.stubs.host.NetLinxMaster;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device-descriptor engine's device manager, which cannot be had here (the
 * runtime registers it as the DeviceManager service). The devices on the controller's bus are
 * the controller's settings dde.device.&lt;D:P:S&gt;=&lt;device id&gt;,&lt;name&gt;,&lt;serial&gt;,&lt;version&gt;;
 * what such a device reports to the master (a command or string, a level, a channel, typed at the
 * host example for its address) reaches the listeners, and what is sent to it is printed by the
 * stand-in controller.
 */
public class DeviceManagerImpl implements DeviceManager {

    private final List<DeviceManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, DeviceInfo> devices = new ConcurrentHashMap<>();

    public DeviceManagerImpl(Properties settings) {
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("dde.device.")) {
                DPS dps = new DPS(key.substring("dde.device.".length()));
                String[] fields = settings.getProperty(key).split(",", -1);
                devices.put(dps.getDevice(), new DeviceInfo(new int[] { dps.getDevice(), dps.getPort(), dps.getSystem() },
                        Integer.parseInt(fields[0].trim()), fields[1], fields[2], fields[3], 1, 0, "ExampleCo"));
                NetLinxMaster.attach(dps, event -> report(dps, event));
            }
        }
    }

    private void report(DPS dps, Event event) {
        String text = event.dataValue instanceof byte[] ? new String((byte[]) event.dataValue, StandardCharsets.ISO_8859_1) : null;
        for (DeviceManagerListener listener : listeners) {
            switch (event.type) {
                case NetLinxMaster.COMMAND:
                case NetLinxMaster.STRING:
                    listener.processCommand(new CommandToMasterMessage(dps.getDevice(), dps.getPort(), text, event.type));
                    break;
                case NetLinxMaster.LEVEL:
                    listener.processLevel(new LevelValueToMasterMessage(dps.getDevice(), dps.getPort(), event.idx, text));
                    break;
                case NetLinxMaster.CHANNEL_ON:
                    listener.processOutputChannelOn(new OutputChannelOnStatusMessage(dps.getDevice(), dps.getPort(), event.idx));
                    break;
                case NetLinxMaster.CHANNEL_OFF:
                    listener.processOutputChannelOff(new OutputChannelOffStatusMessage(dps.getDevice(), dps.getPort(), event.idx));
                    break;
                default:
            }
        }
    }

    public void addDeviceManagerListener(DeviceManagerListener listener) {
        listeners.add(listener);
    }

    public void removeDeviceManagerListener(DeviceManagerListener listener) {
        listeners.remove(listener);
    }

    public List<DeviceInfo> getParentDevices() {
        return new ArrayList<>(devices.values());
    }

    public DeviceInfo getMasterDevice() {
        return new DeviceInfo(new int[] { 0, 1, SystemConfig.getLocalSystemNum() }, 0, "Master",
                new String(SystemConfig.getUniqueID(), StandardCharsets.ISO_8859_1), "", 1, 0, "ExampleCo");
    }

    public DeviceInfo getDevice(int device) {
        return devices.get(device);
    }

    public void sendCommandToDevice(int[] dps, String command) {
        NetLinxMaster.report(new DPS(dps[0], dps[1], dps[2]), "COMMAND " + command);
    }

    public void sendOutputChannelToDevice(int[] dps, int channel, int value) {
        NetLinxMaster.report(new DPS(dps[0], dps[1], dps[2]), "CHANNEL " + (value == 0 ? "OFF " : "ON ") + channel);
    }

    public void sendLevelToDevice(int[] dps, int level, double value) {
        NetLinxMaster.report(new DPS(dps[0], dps[1], dps[2]), "LEVEL " + level + "=" + value);
    }

    public void rebootDevice(int[] dps) {
        NetLinxMaster.report(new DPS(dps[0], dps[1], dps[2]), "REBOOT");
    }
}

/*
 * Routes the events that NetLinxMaster delivers for this device's address to one listener list per
 * event kind, and turns each send method into a text line handed to NetLinxMaster.report instead
 * of real device traffic. initialize attaches the dispatch sink at most once and only when an
 * address is set, and dispose detaches it. Types with no case of their own go to the data
 * listeners. The lists are copy-on-write, so a listener may be added or removed while an event is
 * being dispatched.
 */
package com.evvato.duet.da;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.DeviceInfo;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IButtonListener;
import com.evvato.duet.core.master.netlinx.IChannelListener;
import com.evvato.duet.core.master.netlinx.ICustomListener;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.core.master.netlinx.ILevelListener;
import com.evvato.duet.core.master.netlinx.Level;
import com.evvato.duet.core.util.NetLinxSystemUtil;
import com.evvato.rms.stubs.host.NetLinxMaster;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the controller runtime's device access: a module opens a device by its address,
 * receives the controller program's events through listeners, and sends commands, strings,
 * channels, levels and custom events, which the stand-in controller (NetLinxMaster) prints.
 * Only the members that the client calls.
 */
public class NetLinxDevice {

    private DPS dps;
    private boolean virtual;
    private final List<IDataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<IButtonListener> buttonListeners = new CopyOnWriteArrayList<>();
    private final List<IChannelListener> channelListeners = new CopyOnWriteArrayList<>();
    private final List<ILevelListener> levelListeners = new CopyOnWriteArrayList<>();
    private final List<ICustomListener> customListeners = new CopyOnWriteArrayList<>();
    private final Consumer<Event> sink = this::dispatch;
    private boolean attached;

    public NetLinxDevice() {
    }

    public NetLinxDevice(DPS dps, boolean virtual) {
        this.dps = dps;
        this.virtual = virtual;
    }

    public DPS getDPS() {
        return dps;
    }

    /** Opens the device: from now on it receives the events sent to its address. */
    public synchronized void initialize() {
        if (!attached && dps != null) {
            NetLinxMaster.attach(dps, sink);
            attached = true;
        }
    }

    public synchronized void dispose() {
        if (attached) {
            NetLinxMaster.detach(dps, sink);
            attached = false;
        }
    }

    public DeviceInfo getDeviceInfo() {
        return NetLinxSystemUtil.getDeviceInfo(dps);
    }

    /** A virtual device tells the controller program that it is online. */
    public void notifyOnline() {
        NetLinxMaster.report(dps, "ONLINE");
    }

    private void dispatch(Event event) {
        switch (event.type) {
            case NetLinxMaster.PUSH:
            case NetLinxMaster.RELEASE:
                buttonListeners.forEach(l -> l.handleButtonEvent(event));
                break;
            case NetLinxMaster.CHANNEL_ON:
            case NetLinxMaster.CHANNEL_OFF:
                channelListeners.forEach(l -> l.handleChannelEvent(event));
                break;
            case NetLinxMaster.LEVEL:
                levelListeners.forEach(l -> l.handleLevelEvent(event));
                break;
            case 128:
                customListeners.forEach(l -> l.handleCustomEvent(event));
                break;
            default:
                dataListeners.forEach(l -> l.handleDataEvent(event));
        }
    }

    public void addDataListener(IDataListener listener) {
        dataListeners.add(listener);
    }

    public void addButtonListener(IButtonListener listener) {
        buttonListeners.add(listener);
    }

    public void addChannelListener(IChannelListener listener) {
        channelListeners.add(listener);
    }

    public void addLevelListener(ILevelListener listener) {
        levelListeners.add(listener);
    }

    public void addCustomListener(ICustomListener listener) {
        customListeners.add(listener);
    }

    public void removeDataListener(IDataListener listener) {
        dataListeners.remove(listener);
    }

    public void removeButtonListener(IButtonListener listener) {
        buttonListeners.remove(listener);
    }

    public void removeChannelListener(IChannelListener listener) {
        channelListeners.remove(listener);
    }

    public void removeLevelListener(ILevelListener listener) {
        levelListeners.remove(listener);
    }

    public void removeCustomListener(ICustomListener listener) {
        customListeners.remove(listener);
    }

    public void sendCommand(String command) {
        NetLinxMaster.report(dps, "COMMAND " + command);
    }

    public void sendCommand(byte[] command) {
        sendCommand(new String(command, StandardCharsets.ISO_8859_1));
    }

    public void sendString(byte[] data) {
        NetLinxMaster.report(dps, "STRING " + new String(data, StandardCharsets.ISO_8859_1));
    }

    public void on(int channel) {
        NetLinxMaster.report(dps, "CHANNEL ON " + channel);
    }

    public void off(int channel) {
        NetLinxMaster.report(dps, "CHANNEL OFF " + channel);
    }

    public void onInputChannel(int channel) {
        NetLinxMaster.report(dps, "PUSH " + channel);
    }

    public void offInputChannel(int channel) {
        NetLinxMaster.report(dps, "RELEASE " + channel);
    }

    public void sendLevel(int level, Level value) {
        NetLinxMaster.report(dps, "LEVEL " + level + "=" + value);
    }

    public void sendCustom(int address, int id, int hasStructure, int value1, int value2, int value3, String text, byte[] data) {
        NetLinxMaster.report(dps, "CUSTOM " + address + "/" + id + " values=" + value1 + "," + value2 + "," + value3
                + " text=" + text + " bytes=" + (data == null ? 0 : data.length));
    }
}

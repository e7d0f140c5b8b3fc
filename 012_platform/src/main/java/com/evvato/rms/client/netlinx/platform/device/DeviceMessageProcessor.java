/*
 * Collects events from registered NetLinx devices and hands them, in arrival order, to a single
 * listener on a separate thread. Each added device gets the shared inner DeviceListener attached
 * for channel, level, data, custom and button callbacks. Each callback copies its Event into a
 * NetLinxEvent and appends it to a synchronized queue, but only while running. start schedules
 * processEvents every 500 ms on a one-thread scheduler, which drains the queue. stop halts the
 * scheduler, detaches from every device and empties the queue.
 */
package com.evvato.rms.client.netlinx.platform.device;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IButtonListener;
import com.evvato.duet.core.master.netlinx.IChannelListener;
import com.evvato.duet.core.master.netlinx.ICustomListener;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.core.master.netlinx.ILevelListener;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceMessageProcessor {

    private Logger logger = Log.getLogger(getClass().getName());

    /**
     * Gates queuing in addEventToQueue and keeps start from creating a second scheduler while
     * already running.
     */
    private boolean running;
    private ScheduledExecutorService executorService;
    /**
     * Written by device callback threads and drained by the scheduler thread; the synchronized
     * wrapper keeps add and remove(0) from interleaving.
     */
    private List<NetLinxEvent> eventQueue = Collections.synchronizedList(new ArrayList<>());
    /**
     * At most one device per DPS; the key decides both duplicate detection in addDevice and lookup
     * in remove.
     */
    private ConcurrentMap<DPS, NetLinxDevice> netlinxDevices = new ConcurrentHashMap<>();
    /**
     * A single instance is shared by all devices, so remove detaches exactly the object addDevice
     * attached.
     */
    private DeviceListener deviceListener = new DeviceListener();
    private DeviceMessageProcessorListener listener;

    /**
     * The first run starts at once, then every 500 ms; with fixed-rate scheduling a slow run
     * delays the next rather than overlapping it.
     */
    public void start() {
        if (!running) {
            running = true;

            executorService = Executors.newScheduledThreadPool(1);
            executorService.scheduleAtFixedRate(() -> processEvents(), 0, 500, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        // Cleared first so callbacks arriving while devices are being detached are no longer
        // queued.
        running = false;

        executorService.shutdown();
        // Removing keys from a ConcurrentHashMap while iterating its key set is allowed, so every
        // device is detached.
        netlinxDevices.keySet().forEach(this::remove);
        eventQueue.clear();
    }

    public void addDevice(NetLinxDevice device) {
        // If the DPS is already registered, the new device is ignored and gets no listeners, so
        // its events are never seen.
        NetLinxDevice previousDevice = netlinxDevices.putIfAbsent(device.getDPS(), device);
        if (previousDevice == null) {
            device.addChannelListener(deviceListener);
            device.addLevelListener(deviceListener);
            device.addDataListener(deviceListener);
            device.addCustomListener(deviceListener);
            device.addButtonListener(deviceListener);
        }
    }

    /**
     * Returns the removed device, or null when the DPS was not registered.
     */
    public NetLinxDevice remove(DPS dps) {
        NetLinxDevice device = netlinxDevices.remove(dps);
        if (device != null) {
            device.removeChannelListener(deviceListener);
            device.removeLevelListener(deviceListener);
            device.removeDataListener(deviceListener);
            device.removeCustomListener(deviceListener);
            device.removeButtonListener(deviceListener);
        }
        return device;
    }

    public NetLinxDevice getDevice(DPS dps) {
        return netlinxDevices.get(dps);
    }

    public DeviceMessageProcessorListener getListener() {
        return listener;
    }

    public void setListener(DeviceMessageProcessorListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps looping until the queue is empty, so events added during a drain are handled in the
     * same run.
     */
    private void processEvents() {
        try {
            while (!eventQueue.isEmpty()) {
                // Taking from index 0 keeps first-in, first-out order.
                NetLinxEvent event = eventQueue.remove(0);
                try {
                    // With no listener set, the event has already been removed and is discarded.
                    if (listener != null) {
                        String value = "null";
                        if (event.getDataValue() != null && event.getDataValue() instanceof byte[]) {
                            value = NetLinxUtil.convertByteArrayToString((byte[]) event.getDataValue());
                        }

                        listener.processEvent(event);
                    }
                } catch (Throwable e) {
                    // Logs a failing listener call and moves on, so one bad event does not block
                    // the rest.
                    logger.error(e);
                }
            }
        } catch (Throwable e) {
            // Catching here keeps exceptions from escaping the task; an escaping exception would
            // stop all further scheduled runs.
            logger.error(e);
        }
    }

    private void addEventToQueue(Event event, NetLinxEventType type) {
        String value = "";
        if (event.dataValue != null && event.dataValue instanceof byte[]) {
            value = NetLinxUtil.convertByteArrayToString((byte[]) event.dataValue);
        }        

        // Events arriving before start or after stop are dropped.
        if (running) {
            NetLinxEvent netlinxEvent = new NetLinxEvent();
            netlinxEvent.setEventType(type);

            netlinxEvent.setIdx(event.idx);
            netlinxEvent.setType(event.type);
            netlinxEvent.setDataType(event.dataType);
            netlinxEvent.setDataValue(event.dataValue);
            netlinxEvent.setDataNumber(event.dataNumber);
            netlinxEvent.setDataSrcType(event.dataSrcType);
            netlinxEvent.setDataSrcString(event.dataSrcString);
            netlinxEvent.seteAddr(event.eAddr);

            // Fresh DPS objects, so the queued event shares no DPS instance with the source Event.
            DPS dps = new DPS();
            dps.setDevice(event.getDPS().getDevice());
            dps.setPort(event.getDPS().getPort());
            dps.setSystem(event.getDPS().getSystem());
            netlinxEvent.setDps(dps);

            DPS srcDPS = new DPS();
            srcDPS.setDevice(event.srcDps.getDevice());
            srcDPS.setPort(event.srcDps.getPort());
            srcDPS.setSystem(event.srcDps.getSystem());
            netlinxEvent.setSrcDps(srcDPS);

            eventQueue.add(netlinxEvent);
        }
    }

    /**
     * Each handler tags the event with the NetLinxEventType matching its listener interface.
     */
    private class DeviceListener implements IDataListener, IChannelListener, ILevelListener, ICustomListener, IButtonListener {
        @Override
        public void handleChannelEvent(Event event) {
            addEventToQueue(event, NetLinxEventType.CHANNEL_EVENT);
        }

        @Override
        public void handleCustomEvent(Event event) {
            addEventToQueue(event, NetLinxEventType.CUSTOM_EVENT);
        }

        @Override
        public void handleDataEvent(Event event) {
            addEventToQueue(event, NetLinxEventType.DATA_EVENT);
        }

        @Override
        public void handleLevelEvent(Event event) {
            addEventToQueue(event, NetLinxEventType.LEVEL_EVENT);
        }

        @Override
        public void handleButtonEvent(Event event) {
            addEventToQueue(event, NetLinxEventType.BUTTON_EVENT);
        }
    }
}

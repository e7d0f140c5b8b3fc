/*
 * Bridges the NetLinx devices known to a DeviceManager and RMS assets. Each device with a matching
 * descriptor gets a key built from its serial number and device id, is registered as an asset, and
 * is then kept in sync. The connection callbacks start and stop the adapter. start schedules a
 * delayed task on a single-thread executor; that task fills registeredDevices, attaches this
 * object as a DeviceManager listener, and starts periodic metadata, parameter and
 * descriptor-directory polling. Incoming channel, level, command and custom-event messages are
 * matched against the descriptor's properties and metadata by event kind and port, and forwarded
 * as value updates. Asset registration by the server triggers registration of metadata, parameters
 * and control methods, and control-method requests are turned back into commands, channels or
 * levels sent to the device.
 */
package com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset;

import com.evvato.netlinx.devicedescriptor.engine.descriptor.CommandArgument;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.CommandExecType;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.CommandType;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.Descriptor;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorFactory;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorMetadata;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorProperty;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorPropertyMutator;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.DeviceConnectionType;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.EventType;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.MetadataType;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.PropertyDataType;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.PropertyEnumeration;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.BaseChannelIcspMessage;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.CommandToMasterMessage;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.CustomEventMessage;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceInfo;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManager;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManagerEvent;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManagerEventType;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManagerListener;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.Level;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.LevelValueToMasterMessage;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.OutputChannelOffStatusMessage;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.OutputChannelOnStatusMessage;
import com.evvato.netlinx.devicedescriptor.engine.util.CommandParser;
import com.evvato.netlinx.devicedescriptor.engine.util.DescriptorScriptEngine;
import com.evvato.netlinx.devicedescriptor.engine.util.SendCommandParser;
import com.evvato.netlinx.devicedescriptor.engine.util.TypeConverter;
import com.evvato.rms.client.event.AssetEvent;
import com.evvato.rms.client.event.AssetLocationChangeEvent;
import com.evvato.rms.client.event.AssetParameterUpdateEvent;
import com.evvato.rms.client.event.AssetRegistrationEvent;
import com.evvato.rms.client.event.AssetRemovalEvent;
import com.evvato.rms.client.event.ConnectionOnlineStateEvent;
import com.evvato.rms.client.event.ConnectionStateTransitionEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.controlmethod.AssetControlMethodFactory;
import com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.metadata.AssetMetadataFactory;
import com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.parameter.AssetParameterFactory;
import com.evvato.rms.client.netlinx.devicedescriptor.adapter.model.RmsAssetAmxDevice;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsConnectionState;
import com.evvato.rms.client.util.StringUtil;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang.StringUtils;

/**
 * One instance receives device manager events, RMS connection state changes and asset management
 * events. The setters must supply the services and the descriptor factory before start runs,
 * because start dereferences nlpConfigurationService, clientService and descriptorFactory
 * directly.
 */
public class DeviceAssetAdapter implements DeviceManagerListener, RmsConnectionEventListener, RmsAssetManagementEventListener {
    private Logger logger = Log.getLogger(this.getClass().getName());

    private DescriptorFactory descriptorFactory;
    /**
     * Passed to every CommandParser built in processCommand, so all parsers share this one engine.
     */
    private DescriptorScriptEngine descriptorScriptEngine = new DescriptorScriptEngine();

    /**
     * Collaborators injected through the setters below; setDeviceManager also moves the listener
     * registration from the old manager to the new one.
     */
    private DeviceManager deviceManager;
    private RmsAssetManagementService assetManagementService;
    private RmsConfigurationService configurationService;
    private RmsClientService clientService;
    private NlpConfigurationService nlpConfigurationService;

    /**
     * Single-thread scheduler created by start. The delayed startup task and all periodic tasks
     * run on its one thread, so they never run at the same time as each other. It stays null when
     * start's checks fail.
     */
    private ScheduledExecutorService executorService;
    /**
     * Watch on the descriptor directory, set inside the delayed startup task and kept so stop can
     * close it.
     */
    private WatchService watchService;

    /**
     * Set only inside the delayed startup task. Between a call to start and the end of the delay
     * it is still false, so startDeviceListening does nothing and stop skips clearing the map.
     */
    private boolean started = false;
    /**
     * Prevents this object from being added as a listener twice and the initial device scan from
     * running again while listening.
     */
    private boolean deviceListening = false;
    /**
     * Registered devices keyed by client key (serial-deviceId-AMX). The map is replaced on each
     * startup and cleared on stop. It is concurrent because the scheduled tasks iterate it while
     * listener callbacks add and remove entries.
     */
    private Map<String, RegisteredDevice> registeredDevices = new ConcurrentHashMap<String, RegisteredDevice>();

    public DeviceAssetAdapter() {

    }

    public void start() {
        logger.info("<STARTING...>");
        // Nothing is scheduled unless auto-registration is enabled and the client is registered
        // with the server. In that case executorService keeps its previous value and no device is
        // ever registered.
        if (nlpConfigurationService.getNetlinxDeviceAutoRegister() && clientService.isRegistered()) {
            // A new executor is created on each successful start. serverReinitializeEvent calls
            // stop first, which shuts down the previous one.
            executorService = Executors.newScheduledThreadPool(1);
            executorService.schedule(() -> {
                    // Must be set before startDeviceListening below, whose guard requires started
                    // to be true.
                    started = true;

                    // Clear the descriptor cache just in case
                    descriptorFactory.refreshCache();
                    // A fresh map drops any entries left from an earlier run before the devices
                    // are scanned again.
                    registeredDevices = new ConcurrentHashMap<String, RegisteredDevice>();
                    startDeviceListening();

                    // Sync metadata
                    executorService.scheduleAtFixedRate(() -> {
                        // Runs first one minute after startup and then every 60 minutes. Catching
                        // Throwable keeps the task alive, because an exception escaping a
                        // scheduleAtFixedRate task suppresses all of its later runs.
                        try {
                            logger.debug("Synchronizing metadata that need polling...");
                            // true limits the refresh to metadata entries marked for polling.
                            registeredDevices.values().forEach(rd -> syncMetadata(rd, true));
                        } catch (Throwable t) {
                            logger.error(t);
                        }
                    }, 1, 60, TimeUnit.MINUTES);

                    // Sync parameters
                    executorService.scheduleAtFixedRate(() -> {
                        // Runs first one minute after startup and then every minute, requesting
                        // only properties marked for polling. The catch keeps later runs scheduled
                        // after a failure.
                        try {
                            logger.debug("Synchronizing parameters that need polling...");
                            registeredDevices.values().forEach(rd -> syncParameters(rd, true));
                        } catch (Throwable t) {
                            logger.error(t);
                        }
                    }, 1, 1, TimeUnit.MINUTES);

                    // Create a watcher to check for new or updated descriptor files
                    try {
                        // The directory is watched for create and modify events only, so deleting
                        // a descriptor file triggers no re-registration.
                        WatchService watcher = FileSystems.getDefault().newWatchService();
                        watchService = watcher;
                        Path dir = descriptorFactory.getDescriptorDirectoryFile().toPath();
                        try {
                            dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
                        } catch (IOException e) {
                            // A failed directory registration is only logged; the polling task
                            // below is still scheduled.
                            logger.error(e);
                        }
                        // Polls without blocking, first after 90 seconds and then every 15
                        // seconds, so the single executor thread is never held waiting for file
                        // events.
                        executorService.scheduleAtFixedRate(() -> {
                            try {
                                logger.debug("Checking for new or updated descriptor files...");
                                WatchKey key = watcher.poll();
                                if (key != null) {
                                    // Draining the pending events and then resetting the key
                                    // re-arms it; without the reset the key would report no
                                    // further changes.
                                    key.pollEvents();
                                    logger.debug("Descriptor file added or modified");
                                    key.reset();

                                    // Any change re-runs registerDevice for every parent device.
                                    // This refreshes each existing entry's descriptor through
                                    // updateDevice and can register devices whose descriptor has
                                    // just appeared.
                                    List<DeviceInfo> deviceInfos = deviceManager.getParentDevices();
                                    for (DeviceInfo deviceInfo : deviceInfos) {
                                        registerDevice(deviceInfo);
                                    }
                                }
                            } catch (Throwable t) {
                                logger.error(t);
                            }
                        }, 90, 15, TimeUnit.SECONDS);
                    } catch (IOException e) {
                        logger.error(e);
                    }

                    logger.info("<STARTED!>");
                }, nlpConfigurationService.getAutoRegistrationDelayInterval(), TimeUnit.SECONDS);
        }
    }

    /**
     * Each step checks its own state, so stop can run before start or twice in a row. The executor
     * field is not nulled, so a later stop calls shutdownNow again on the already stopped
     * executor.
     */
    public void stop() {
        logger.info("<STOPPING...>");

        if (executorService != null) {
            // shutdownNow() cancels the delayed startup and the periodic polling and watcher
            // tasks. Clearing the map afterwards makes any running poll see no devices.
            executorService.shutdownNow();
        }

        // Closing the watch service ends the directory registration; the field is nulled so a
        // second stop skips this block.
        if (watchService != null) {
            try {
                watchService.close();
            } catch (IOException e) {
                logger.error(e);
            }
            watchService = null;
        }

        // If stop comes before the startup delay has elapsed, started is still false: the listener
        // was never added and the map never filled, so both are left alone.
        if (started) {
            started = false;

            registeredDevices.clear();
            stopDeviceListening();
        }

        logger.info("<STOPPED!>");
    }

    /**
     * Called by the startup scan, by ADDED events and by the descriptor watcher. A device is
     * skipped when no descriptor matches its device id, or when its device number, as a decimal
     * string, is in the configured filter list; device 10001 is skipped if the list holds "10001".
     * Any exception is logged and swallowed, so one bad device does not stop the caller's loop.
     */
    public void registerDevice(DeviceInfo deviceInfo) {
        try {
            if (logger.isInfoEnabled()) logger.info("Registering device [" + deviceInfo.getDpsString() + "]");

            List<String> filteredDeviceIds = nlpConfigurationService.getFilteredDeviceAutoRegisterIds();
            if (descriptorFactory.getDescriptor(deviceInfo.getDeviceId()) != null &&
                    !filteredDeviceIds.contains(Integer.toString(deviceInfo.getDevice()))) {
                // A null key means the serial number was rejected, so the device is neither stored
                // nor registered as an asset.
                String clientKey = getClientKey(deviceInfo);
                if (clientKey != null) {
                    RegisteredDevice registeredDevice = registeredDevices.get(clientKey);
                    // An existing entry is updated in place rather than replaced, which also
                    // reloads its descriptor from the factory.
                    if (registeredDevice != null) {
                        registeredDevice.updateDevice(deviceInfo, clientKey);
                    } else {
                        registeredDevice = new RegisteredDevice(deviceInfo, clientKey);
                        // Stored before registerAsset so that assetRegistered, which looks the
                        // device up by client key, finds it when the registration event arrives.
                        registeredDevices.put(clientKey, registeredDevice);
                    }

                    // The asset is registered again on every call, including repeat registrations
                    // of a known device. The global key is set to the same string as the client
                    // key.
                    RmsAssetAmxDevice asset = new RmsAssetAmxDevice(deviceInfo);
                    asset.setClientKey(clientKey);
                    asset.setGlobalKey(clientKey);
                    assetManagementService.registerAsset(asset);
                } else {
                    logger.error("Cannot register device[ " + deviceInfo.getDps() + "]. Serial number is not valid");
                }
            } else {
                if (logger.isInfoEnabled()) logger.info("Device[" + deviceInfo.getDpsString() + "] filtered or no matching descriptor file found");
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Does nothing until the delayed startup task has set started. Once listening, it does nothing
     * until stopDeviceListening clears the flag. Devices already known to the manager are
     * registered here; later ones arrive through devicesUpdated.
     */
    private void startDeviceListening() {
        if (deviceManager != null && started && !deviceListening) {
            deviceManager.addDeviceManagerListener(this);

            List<DeviceInfo> deviceInfos = deviceManager.getParentDevices();
            for (DeviceInfo deviceInfo : deviceInfos) {
                registerDevice(deviceInfo);
            }

            deviceListening = true;
        }
    }

    /**
     * Removes the listener but leaves registeredDevices as is; stop clears the map itself. With no
     * device manager set, the flag is left unchanged.
     */
    private void stopDeviceListening() {
        if (deviceManager != null) {
            deviceManager.removeDeviceManagerListener(this);
            deviceListening = false;
        }
    }

    /**
     * Joins the serial number, the device id and the suffix AMX with dashes, so serial ABC123 and
     * device id 256 give ABC123-256-AMX. Returns null after logging when the serial is null,
     * empty, "N/A" or the all-question-mark literal, compared case-insensitively.
     */
    private String getClientKey(DeviceInfo deviceInfo) {
        String clientKey = null;
        String deviceSerialNumber = null;

        Descriptor descriptor = descriptorFactory.getDescriptor(deviceInfo.getDeviceId());
        // Devices whose descriptor declares an INTEGRATED connection take the master device's
        // serial. All integrated devices therefore share one serial and differ in the key only by
        // device id.
        if (descriptor != null && descriptor.getDevice().getConnectionType().equals(DeviceConnectionType.INTEGRATED)) {
            deviceSerialNumber = StringUtil.convertByteArrayToString(deviceManager.getMasterDevice().getSerialNumber());
        } else {
            deviceSerialNumber = StringUtil.convertByteArrayToString(deviceInfo.getSerialNumber());
        }

        String serialNumber = deviceSerialNumber;
        if (serialNumber != null && !serialNumber.isEmpty() &&
                !serialNumber.equalsIgnoreCase("N/A") &&
                !serialNumber.equalsIgnoreCase("????????????????")) {
            clientKey = serialNumber + "-" + deviceInfo.getDeviceId() + "-AMX";
        } else {
            logger.error("Device[ " + deviceInfo.getDps() + "] serial number[" + serialNumber + "] is not valid");
        }

        return clientKey;
    }

    /**
     * Events are handled in list order; only ADDED and REMOVED have any effect.
     */
    @Override
    public void devicesUpdated(List<DeviceManagerEvent> events) {
        for (DeviceManagerEvent event : events) {
            if (event.getEventType().equals(DeviceManagerEventType.ADDED)) {
                registerDevice(event.getDeviceInfo());
            } else if (event.getEventType().equals(DeviceManagerEventType.REMOVED)) {
                // The key is rebuilt from the removed device's info, so the entry is found only if
                // its serial and device id still match those used at registration.
                String clientKey = getClientKey(event.getDeviceInfo());

                RegisteredDevice registeredDevice = registeredDevices.get(clientKey);
                if (registeredDevice != null) {
                    // Mark the device offline and drop it from the registered devices map
                    // NOTE: Do not de-register it with SMS. We will mark it offline instead
                    int assetDps[] = event.getDeviceInfo().getDps();
                    // A first DPS element of 0 selects system.online rather than asset.online, the
                    // same choice assetRegistered makes when it registers the parameter and sets
                    // it online.
                    if (assetDps[0] == 0) {
                        updateParameter(registeredDevice.getClientKey(), "system.online", AssetParameterFactory.getOnlineStatus(false));
                    } else {
                        updateParameter(registeredDevice.getClientKey(), "asset.online", AssetParameterFactory.getOnlineStatus(false));
                    }
                    updateParameter(registeredDevice.getClientKey(), "asset.power", AssetParameterFactory.getPowerStatus(false));
                    // Removing the entry stops polling and event handling for this device until it
                    // is registered again.
                    registeredDevices.remove(clientKey);
                }
            }
        }
    }

    /**
     * Each descriptor property and metadata entry whose event id equals the custom event type, and
     * whose port equals the event port, receives a value derived from the event. Events for
     * devices not in registeredDevices are dropped.
     */
    @Override
    public void processCustomEvent(CustomEventMessage customEvent) {
        if (logger.isDebugEnabled()) logger.debug("Processing custom event[device: " + customEvent.getDevice() + ", type: " + customEvent.getType() + "]");

        DeviceInfo deviceInfo = deviceManager.getDevice(customEvent.getDevice());
        String clientKey = getClientKey(deviceInfo);

        RegisteredDevice registeredDevice = registeredDevices.get(clientKey);
        if (registeredDevice != null) {
            registeredDevice.getDescriptor().getProperties().stream()
                    .filter(dp -> dp != null)
                    .filter(dp -> dp.getEvent() != null)
                    .filter(dp -> dp.getEvent().getId() == customEvent.getType())
                    .filter(dp -> dp.getPort().equals(customEvent.getPort()))
                    .forEach(dp -> {
                        String value = "";
                        // A positive custom value key selects a numeric value from the event;
                        // otherwise the event text is used as is. For example, key 1 holding 5
                        // gives "5" for an integer property, while a boolean property passes 5
                        // through TypeConverter.
                        if (dp.getEvent().getCustomValueKey() > 0) {
                            int customValue = customEvent.getCustomEventValue(dp.getEvent().getCustomValueKey());

                            if (dp.getDataType().equals(PropertyDataType.BOOLEAN)) {
                                value = String.valueOf(TypeConverter.getBooleanValue(dp, customValue));
                            } else {
                                value = Integer.toString(customValue);
                            }
                        } else {
                            value = customEvent.getText();
                        }

                        if (logger.isDebugEnabled()) logger.debug("Updating asset[" + registeredDevice.getClientKey() + "] parameter[" + dp.getKey() + "] with value[" + value + "]");
                        updateParameter(registeredDevice.getClientKey(), dp.getKey(), value);
                    });

            registeredDevice.getDescriptor().getMetadata().stream()
                    .filter(dm -> dm != null)
                    .filter(dm -> dm.getEvent() != null)
                    .filter(dm -> dm.getEvent().getId() == customEvent.getType())
                    .filter(dm -> dm.getPort().equals(customEvent.getPort()))
                    .forEach(dm -> {
                        String value = "";
                        // Same value rules as for the properties above, with the boolean case
                        // decided by MetadataType.
                        if (dm.getEvent().getCustomValueKey() > 0) {
                            int customValue = customEvent.getCustomEventValue(dm.getEvent().getCustomValueKey());

                            if (dm.getDataType().equals(MetadataType.BOOLEAN)) {
                                value = String.valueOf(TypeConverter.getBooleanValue(dm, customValue));
                            } else {
                                value = Integer.toString(customValue);
                            }
                        } else {
                            value = customEvent.getText();
                        }

                        updateMetadata(registeredDevice.getClientKey(), dm.getKey(), value);
                    });
        }
   }

    /**
     * Each SEND_COMMAND property and metadata entry on the message's port gets its own
     * CommandParser over the command text. A non-null header marks the command as one that entry
     * describes, and only then is the parsed value forwarded, so unmatched commands cause no
     * update.
     */
    @Override
    public void processCommand(CommandToMasterMessage msg) {
        logger.debug("Processing command[device: " + msg.getDevice() + ", command: " + msg.getCommand() + ", type: " + msg.getType() + "]");

        DeviceInfo deviceInfo = deviceManager.getDevice(msg.getDevice());
        String clientKey = getClientKey(deviceInfo);

        RegisteredDevice registeredDevice = registeredDevices.get(clientKey);
        if (registeredDevice != null) {
            if (registeredDevice.getDescriptor().getProperties() != null) {
                registeredDevice.getDescriptor().getProperties().stream()
                        .filter(dp -> dp != null)
                        .filter(dp -> dp.getEvent() != null)
                        .filter(dp -> dp.getEvent().getType().equals(EventType.SEND_COMMAND))
                        .filter(dp -> dp.getPort().equals(msg.getPort()))
                        .forEach(dp -> {
                            CommandParser propertyParser = new CommandParser(descriptorScriptEngine, dp.getEvent(), msg.getCommand());
                            if (propertyParser.getHeader() != null) {
                                String value = propertyParser.getValue();
                                // Boolean values go through TypeConverter with the property's
                                // settings, and enumeration values are mapped to an enumeration
                                // name.
                                if (dp.getDataType().equals(PropertyDataType.BOOLEAN)) {
                                    value = String.valueOf(TypeConverter.getBooleanValue(dp, value));
                                } else if (dp.getDataType().equals(PropertyDataType.ENUMERATION)) {
                                    // Each enumeration entry is checked by value,
                                    // case-insensitively, and then by ordinal when the text is
                                    // numeric; the first hit wins. With entries Off and On having
                                    // values OFF and ON and ordinals 0 and 1, both "on" and "1"
                                    // become On. Without a match the raw value is kept.
                                    for (PropertyEnumeration enumeration : dp.getEnumeration()) {
                                        if (enumeration.getValue().equalsIgnoreCase(value)) {
                                            value = enumeration.getName();
                                            break;
                                        } else if (StringUtils.isNumeric(value) && Integer.valueOf(value) == enumeration.getOrdinal()) {
                                            value = enumeration.getName();
                                            break;
                                        }
                                    }
                                }
                                updateParameter(registeredDevice.getClientKey(), dp.getKey(), value);
                            }
                        });
            }

            if (registeredDevice.getDescriptor().getMetadata() != null) {
                new SendCommandParser(msg.getCommand());

                registeredDevice.getDescriptor().getMetadata().stream()
                        .filter(dm -> dm != null)
                        .filter(dm -> dm.getEvent() != null)
                        .filter(dm -> dm.getEvent().getType().equals(EventType.SEND_COMMAND))
                        .filter(dm -> dm.getPort().equals(msg.getPort()))
                        .forEach(dm -> {
                            // Metadata entries use the same header check and the same boolean and
                            // enumeration mapping as the properties above.
                            CommandParser metadataParser = new CommandParser(descriptorScriptEngine, dm.getEvent(), msg.getCommand());
                            if (metadataParser.getHeader() != null) {
                                String value = metadataParser.getValue();
                                if (dm.getDataType().equals(MetadataType.BOOLEAN)) {
                                    value = String.valueOf(TypeConverter.getBooleanValue(dm, value));
                                } else if (dm.getDataType().equals(MetadataType.ENUMERATION)) {
                                    for (PropertyEnumeration enumeration : dm.getEnumeration()) {
                                        if (enumeration.getValue().equalsIgnoreCase(value)) {
                                            value = enumeration.getName();
                                            break;
                                        } else if (StringUtils.isNumeric(value) && Integer.valueOf(value) == enumeration.getOrdinal()) {
                                            value = enumeration.getName();
                                            break;
                                        }
                                    }
                                }
                                updateMetadata(registeredDevice.getClientKey(), dm.getKey(), value);
                            }
                        });
            }
        }
    }

    /**
     * Forwards a level value to every LEVEL property and metadata entry with the same level number
     * and port, using the value's toString form with no type conversion.
     */
    @Override
    public void processLevel(LevelValueToMasterMessage msg) {
        logger.debug("Processing level[device: " + msg.getDevice() + ", port: " + msg.getPort() + ", level: " + msg.getLevel() + ", value: " + msg.getValue() + "]");

        DeviceInfo deviceInfo = deviceManager.getDevice(msg.getDevice());
        String clientKey = getClientKey(deviceInfo);

        RegisteredDevice registeredDevice = registeredDevices.get(clientKey);
        if (registeredDevice != null) {
            if (registeredDevice.getDescriptor().getProperties() != null) {
                registeredDevice.getDescriptor().getProperties().stream()
                        .filter(dp -> dp != null)
                        .filter(dp -> dp.getEvent() != null)
                        .filter(dp -> dp.getEvent().getType().equals(EventType.LEVEL))
                        .filter(dp -> dp.getEvent().getLevel() == msg.getLevel())
                        .filter(dp -> dp.getPort().equals(msg.getPort()))
                        .forEach(dp -> updateParameter(registeredDevice.getClientKey(), dp.getKey(), msg.getValue().toString()));
            }

            if (registeredDevice.getDescriptor().getMetadata() != null) {
                registeredDevice.getDescriptor().getMetadata().stream()
                        .filter(dm -> dm != null)
                        .filter(dm -> dm.getEvent() != null)
                        .filter(dm -> dm.getEvent().getType().equals(EventType.LEVEL))
                        .filter(dm -> dm.getEvent().getLevel() == msg.getLevel())
                        .filter(dm -> dm.getPort().equals(msg.getPort()))
                        .forEach(dm -> updateMetadata(registeredDevice.getClientKey(), dm.getKey(), msg.getValue().toString()));
            }
        }
    }

    @Override
    public void processOutputChannelOn(OutputChannelOnStatusMessage msg) {
        logger.debug("Processing channel on[device: " + msg.getDevice() + ", channel: " + msg.getChannel() + ", port: " + msg.getPort() + "]");
        processOutputChannel(msg, true);
    }

    @Override
    public void processOutputChannelOff(OutputChannelOffStatusMessage msg) {
        logger.debug("Processing channel off[device: " + msg.getDevice() + ", channel: " + msg.getChannel() + ", port: " + msg.getPort() + "]");
        processOutputChannel(msg, false);
    }

    /**
     * Shared by the channel on and off handlers. Each CHANNEL property with a matching channel
     * number and port gets "true" or "false", or the accessor's trueValue or falseValue when that
     * is set and not empty. A trueValue of "ON", for example, makes a channel-on message send
     * "ON".
     */
    public void processOutputChannel(BaseChannelIcspMessage msg, boolean on) {
        DeviceInfo deviceInfo = deviceManager.getDevice(msg.getDevice());
        String clientKey = getClientKey(deviceInfo);

        RegisteredDevice registeredDevice = registeredDevices.get(clientKey);
        if (registeredDevice != null) {
            if (registeredDevice.getDescriptor().getProperties() != null) {
                registeredDevice.getDescriptor().getProperties().stream()
                        .filter(dp -> dp != null)
                        .filter(dp -> dp.getEvent() != null)
                        .filter(dp -> dp.getEvent().getType().equals(EventType.CHANNEL))
                        .filter(dp -> dp.getEvent().getChannel() == msg.getChannel())
                        .filter(dp -> dp.getPort().equals(msg.getPort()))
                        .forEach(dp -> {
                            String value = on ? "true" : "false";
                            if (on && StringUtil.isNotNullorEmpty(dp.getAccessor().getTrueValue())) {
                                value = dp.getAccessor().getTrueValue();
                            } else if (!on && StringUtil.isNotNullorEmpty(dp.getAccessor().getFalseValue())) {
                                value = dp.getAccessor().getFalseValue();
                            }

                            updateParameter(registeredDevice.getClientKey(), dp.getKey(), value);
                        });
            }

            // Metadata entries follow the same channel matching and the same true or false value
            // rules.
            if (registeredDevice.getDescriptor().getMetadata() != null) {
                registeredDevice.getDescriptor().getMetadata().stream()
                        .filter(dm -> dm != null)
                        .filter(dm -> dm.getEvent() != null)
                        .filter(dm -> dm.getEvent().getType().equals(EventType.CHANNEL))
                        .filter(dm -> dm.getEvent().getChannel() == msg.getChannel())
                        .filter(dm -> dm.getPort().equals(msg.getPort()))
                        .forEach(dm -> {
                            String value = on ? "true" : "false";
                            if (on && StringUtil.isNotNullorEmpty(dm.getAccessor().getTrueValue())) {
                                value = dm.getAccessor().getTrueValue();
                            } else if (!on && StringUtil.isNotNullorEmpty(dm.getAccessor().getFalseValue())) {
                                value = dm.getAccessor().getFalseValue();
                            }

                            updateMetadata(registeredDevice.getClientKey(), dm.getKey(), value);
                        });
            }
        }
    }

    @Override
    public void serverOnlineEvent(ConnectionOnlineStateEvent event) {
        // Start the device asset adapter when the server is online
        start();
    }

    @Override
    public void serverOfflineEvent() {
        // Stop the device asset adapter when the server goes offline
        stop();
    }

    @Override
    public void stateTransitionEvent(ConnectionStateTransitionEvent event) {
        // Stop the device asset adapter if the server has been disabled
        if (event.getNewState() == RmsConnectionState.DISABLED) {
            stop();
        }
    }

    @Override
    public void serverReinitializeEvent() {
        // Restart the device asset adapter when the server reinitializes
        stop();
        start();
    }

    @Override
    public void registerAssets(AssetEvent event) {
        // We have already done this through the DeviceManager process
    }

    /**
     * Only assets held in registeredDevices are handled; others are ignored. On a new server
     * registration, the descriptor's metadata, parameters and control methods are registered
     * first. On every registration the asset is then marked online and powered, and all metadata
     * and parameters are synced, not only the polled ones.
     */
    @Override
    public void assetRegistered(AssetRegistrationEvent event) {
        RegisteredDevice registeredDevice = registeredDevices.get(event.getAsset().getClientKey());
        if (registeredDevice != null) {
            if (logger.isInfoEnabled()) logger.info("Received asset registration event for asset[" + event.getAsset().getClientKey() + "]");

            // If this is a new registration then we need to register the asset metadata, parameters and
            // control methods with the server.
            if (event.isNewServerRegistration()) {
                if (logger.isInfoEnabled()) logger.info("Registering asset metadata for asset[" + event.getAsset().getClientKey() + "]");
                if (registeredDevice.getDescriptor() != null && registeredDevice.getDescriptor().getMetadata() != null) {
                    // Each metadata entry is registered in its own call, so an IOException for one
                    // entry is logged and the rest continue.
                    registeredDevice.getDescriptor().getMetadata().forEach(deviceMetadata -> {
                        Set<RmsMetadataProperty> metadataProperties = AssetMetadataFactory.createMetadataProperties(deviceMetadata);
                        try {
                            assetManagementService.registerMetadataProperties(event.getAsset(), new ArrayList<RmsMetadataProperty>(metadataProperties));
                        } catch (IOException e1) {
                            logger.error(e1);
                        }
                    });
                }

                if (logger.isInfoEnabled()) logger.info("Registering asset parameters for asset[" + event.getAsset().getClientKey() + "]");
                RmsAssetParameter onlineParam;
                // Here the DPS comes from the asset's NetLinx device string; a first element of 0
                // selects the system online parameter instead of the asset one.
                int assetDps[] = NetLinxUtil.getDps(event.getAsset().getNetlinxDevice().getDPS());
                if (assetDps[0] == 0) {
                    onlineParam = AssetParameterFactory.createSystemOnlineParameter();
                } else {
                    onlineParam = AssetParameterFactory.createOnlineParameter();
                }

                // Both fixed parameters are registered inside one try, so a failure on the online
                // parameter also skips the power parameter.
                RmsAssetParameter powerParam = AssetParameterFactory.createPowerParameter();
                try {
                    assetManagementService.registerParameter(event.getAsset(), onlineParam);
                    assetManagementService.registerParameter(event.getAsset(), powerParam);
                } catch (Exception e) {
                    logger.error(e);
                }
                if (registeredDevice.getDescriptor() != null && registeredDevice.getDescriptor().getProperties() != null) {
                    registeredDevice.getDescriptor().getProperties().forEach(deviceProperty -> {
                        Set<RmsAssetParameter> assetParameters = AssetParameterFactory.createAssetParameters(deviceProperty);
                        try {
                            assetManagementService.registerParameters(event.getAsset(), new ArrayList<RmsAssetParameter>(assetParameters));
                        } catch (IOException e1) {
                            logger.error(e1);
                        }
                    });
                }

                if (logger.isInfoEnabled()) logger.info("Registering asset control methods for asset[" + event.getAsset().getClientKey() + "]");
                if (registeredDevice.getDescriptor() != null) {
                    // Only devices with an EXTERNAL connection get a reboot control method;
                    // executeControlMethod handles its key before looking at the descriptor.
                    if (registeredDevice.getDescriptor().getDevice().getConnectionType().equals(DeviceConnectionType.EXTERNAL)) {
                        RmsAssetControlMethod rebootControlMethod = AssetControlMethodFactory.createRebootControlMethod();
                        try {
                            assetManagementService.registerControlMethod(event.getAsset(), rebootControlMethod);
                        } catch (IOException e) {
                            logger.error(e);
                        }
                    }

                    if (registeredDevice.getDescriptor().getProperties() != null) {
                        // Every property with a mutator becomes a control method, which
                        // executeControlMethod later finds again by the mutator key.
                        registeredDevice.getDescriptor().getProperties().stream()
                                .filter(deviceProperty -> deviceProperty.getMutator() != null)
                                .forEach(deviceProperty -> {
                                    RmsAssetControlMethod assetControlMethod = AssetControlMethodFactory.createAssetControlMethod(deviceProperty.getMutator());
                                    try {
                                        assetManagementService.registerControlMethod(event.getAsset(), assetControlMethod);
                                    } catch (IOException e1) {
                                        logger.error(e1);
                                    }
                                });
                    }

                    if (registeredDevice.getDescriptor().getFunctions() != null) {
                        // Descriptor functions are registered as control methods as well, and they
                        // run on port 1 when executed.
                        registeredDevice.getDescriptor().getFunctions().forEach(deviceFunction -> {
                            RmsAssetControlMethod assetControlMethod = AssetControlMethodFactory.createAssetControlMethod(deviceFunction);
                            try {
                                assetManagementService.registerControlMethod(event.getAsset(), assetControlMethod);
                            } catch (IOException e1) {
                                logger.error(e1);
                            }
                        });
                    }
                }
            }

            // Sync the metadata for this asset
            if (logger.isInfoEnabled()) logger.info("Synchronizing asset metadata for asset[" + event.getAsset().getClientKey() + "]");
            // false syncs every metadata entry that has an accessor, not only the polled ones.
            syncMetadata(registeredDevice, false);

            // Sync the parameters for this asset
            if (logger.isInfoEnabled()) logger.info("Synchronizing asset parameters for asset[" + event.getAsset().getClientKey() + "]");
            int assetDps[] = NetLinxUtil.getDps(event.getAsset().getNetlinxDevice().getDPS());
            // Online and power are set true here, the counterpart of the false values sent when
            // devicesUpdated reports the device removed.
            if (assetDps[0] == 0) {
                updateParameter(registeredDevice.getClientKey(), "system.online", AssetParameterFactory.getOnlineStatus(true));
            } else {
                updateParameter(registeredDevice.getClientKey(), "asset.online", AssetParameterFactory.getOnlineStatus(true));
            }
            updateParameter(registeredDevice.getClientKey(), "asset.power", AssetParameterFactory.getPowerStatus(true));
            syncParameters(registeredDevice, false);
        }
    }

    @Override
    public void assetLocationChange(AssetLocationChangeEvent event) {
        // Nothing to do here...
    }

    @Override
    public void assetRemoval(AssetRemovalEvent event) {
        RegisteredDevice registeredDevice = registeredDevices.get(event.getAssetClientKey());
    }

    /**
     * Requests for unknown client keys are ignored, and the reboot key returns right after the
     * reboot. Otherwise, every property mutator whose key matches case-insensitively and every
     * function whose key matches exactly is executed, so duplicate keys run more than once.
     */
    @Override
    public void executeControlMethod(ExecuteAssetControlMethodEvent event) {
        String clientKey = event.getAssetClientKey();
        RegisteredDevice registeredDevice = registeredDevices.get(clientKey);
        if (registeredDevice == null) return;

        if (event.getMethodKey().equalsIgnoreCase("asset.reboot.function")) {
            // Attempt to reboot this device (based on DPS)
            deviceManager.rebootDevice(registeredDevice.getDeviceInfo().getDps());
            return;
        }

        if (registeredDevice.getDescriptor().getProperties() != null) {
            registeredDevice.getDescriptor().getProperties()
                    .stream()
                    .filter(dp -> dp.getMutator() != null)
                    .filter(dp -> event.getMethodKey().equalsIgnoreCase(dp.getMutator().getKey()))
                    .forEach(dp -> executeControlMethod(registeredDevice, dp.getPort(), dp.getMutator(), event.getArgumentValues()));
        }

        if (registeredDevice.getDescriptor().getFunctions() != null) {
            // Functions carry no port here, so port 1 is passed explicitly.
            registeredDevice.getDescriptor().getFunctions()
                    .stream()
                    .filter(f -> event.getMethodKey().equals(f.getKey()))
                    .forEach(f -> executeControlMethod(registeredDevice, 1, f, event.getArgumentValues()));
        }
    }

    @Override
    public void parameterUpdate(AssetParameterUpdateEvent event) {
        // Nothing to do here...
    }

    @Override
    public void parameterReset(AssetParameterUpdateEvent event) {
        // Nothing to do here...
    }

    /**
     * Builds and sends one command, channel or level to the device on the given port, using port 1
     * when it is null. Argument values are paired with descriptor arguments by ordinal position
     * and converted by getCommandArgument.
     */
    private void executeControlMethod(RegisteredDevice device, Integer port, DescriptorPropertyMutator mutator, String[] argumentValues) {
        if (port == null) {
            port = 1;
        }

        int[] dps = device.getDeviceInfo().getDps();
        // The second DPS element holds the port, so this directs the send to the mutator's port.
        dps[1] = port;

        if (CommandType.SEND_COMMAND.equals(mutator.getCommandType())) {
            String command = mutator.getCommand();
            StringBuilder commandBuilder = new StringBuilder();
            commandBuilder.append(command);
            if (argumentValues != null && argumentValues.length > 0) {
                // With SUBSTITUTION, each value replaces the next ${arg} placeholder in turn.
                // INPUT-${arg},${arg} with values HDMI and 2 becomes INPUT-HDMI,2 when ordinals 0
                // and 1 are declared. A value whose ordinal has no declared argument fills no
                // placeholder, and later values then move up one place.
                if (mutator.getCommandExecType() != null && mutator.getCommandExecType().equals(CommandExecType.SUBSTITUTION)) {
                    for (int i = 0; i < argumentValues.length; i++) {
                        for (CommandArgument argument : mutator.getCommandArguments()) {
                            if (argument.getOrdinal() == i) {
                                command = command.replaceFirst("\\$\\{arg\\}", getCommandArgument(argument, argumentValues[i]));
                            }
                        }
                    }
                } else {
                    // Otherwise the values are appended after a dash, separated by commas, and
                    // values without a declared argument are sent unconverted; VOLUME with values
                    // 50 and 3 becomes VOLUME-50,3. With no values, the command is sent unchanged.
                    commandBuilder.append("-");
                    commandBuilder.append(IntStream.range(0, argumentValues.length)
                                                   .mapToObj(i -> {
                                                       for (CommandArgument argument : mutator.getCommandArguments()) {
                                                           if (argument.getOrdinal() == i) {
                                                               return getCommandArgument(argument, argumentValues[i]);
                                                           }
                                                       }
                                                       return argumentValues[i];
                                                   })
                                                   .collect(Collectors.joining(",")));
                    command = commandBuilder.toString();
                }
            }

            logger.debug("Sending command[" + command + "] to device[" + NetLinxUtil.getDpsString(dps) + "]");
            deviceManager.sendCommandToDevice(dps, command);
        } else if (CommandType.CHANNEL.equals(mutator.getCommandType())) {
            // Only the argument with ordinal 0 is used, and its converted value must parse as an
            // integer. An empty result sends nothing, and a value that is not a number is only
            // logged.
            for (CommandArgument argument : mutator.getCommandArguments()) {
                if (argument.getOrdinal() == 0) {
                    String commandArgument = getCommandArgument(argument, argumentValues[0]);
                    logger.debug("Sending channel[" + mutator.getChannel() + "] with value[" + commandArgument + "] to device[" + NetLinxUtil.getDpsString(dps) + "]");
                    if (commandArgument != null && !commandArgument.equals("")) {
                        try {
                            int commandArgumentValue = Integer.valueOf(commandArgument);
                            deviceManager.sendOutputChannelToDevice(dps, mutator.getChannel(), commandArgumentValue);
                        }
                        catch (NumberFormatException nfe) {
                            logger.error("Invalid value provided, must be a number", nfe);
                        }
                    }
                    break;
                }
            }
        } else if (CommandType.LEVEL.equals(mutator.getCommandType())) {
            // The ordinal-0 argument is parsed as a double. The loop stops after that argument
            // whether or not the send succeeded.
            for (CommandArgument argument : mutator.getCommandArguments()) {
                if (argument.getOrdinal() == 0) {
                    String commandArgument = getCommandArgument(argument, argumentValues[0]);
                    logger.debug("Sending level[" + mutator.getLevel() + "] with value[" + commandArgument + "] to device[" + NetLinxUtil.getDpsString(dps) + "]");
                    try {
                        deviceManager.sendLevelToDevice(dps, mutator.getLevel(), Double.valueOf(commandArgument));
                    }
                    catch (NumberFormatException nfe) {
                        logger.error("Invalid value provided, must be a number", nfe);
                    }
                    break;
                }
            }
        }

        // Runs after every branch, even when nothing was sent. true limits the request to
        // properties marked for polling.
        syncParameters(device, true);
    }

    /**
     * Converts a value from the server into the device's form. Booleans go through TypeConverter
     * after Boolean.valueOf, so any text other than true, in any case, counts as false.
     * Enumerations match the entry name case-insensitively and return its value, and a name with
     * no match passes through unchanged, as do all other types.
     */
    private String getCommandArgument(CommandArgument argument, String argumentValue) {
        PropertyDataType dataType = argument.getDataType();
        if (dataType.equals(PropertyDataType.BOOLEAN)) {
            return TypeConverter.getDeviceApiValue(argument, Boolean.valueOf(argumentValue));
        } else if (dataType.equals(PropertyDataType.ENUMERATION)) {
            for (PropertyEnumeration argumentEnum : argument.getEnumeration()) {
                if (argumentEnum.getName().equalsIgnoreCase(argumentValue)) {
                    return argumentEnum.getValue();
                }
            }
            return argumentValue;
        } else {
            return argumentValue;
        }
    }

    /**
     * true requests only properties marked for polling, as the periodic task and control methods
     * do; false requests every property, as after an asset registration.
     */
    private void syncParameters(RegisteredDevice registeredDevice, boolean syncOnlyPolledParams) {
        logger.debug("Synchronizing parameters for device[" + registeredDevice.getDeviceInfo().getDpsString() + "]");
        if (registeredDevice.getDescriptor() != null && registeredDevice.getDescriptor().getProperties() != null) {
            registeredDevice.getDescriptor().getProperties().stream()
                    .filter(dp -> syncOnlyPolledParams ? dp.isPoll() : true)
                    .forEach(dp -> requestParameterSync(registeredDevice, dp));
        }
    }

    /**
     * Chooses how to refresh one property from its accessor's command type. SEND_COMMAND only
     * sends the accessor's query command and updates no value here. LEVEL and CHANNEL read the
     * values that DeviceInfo holds for the property's port. STATIC sends the fixed value when it
     * is not empty.
     */
    private void requestParameterSync(RegisteredDevice registeredDevice, DescriptorProperty descriptorProperty) {
        switch (descriptorProperty.getAccessor().getCommandType()) {
            case SEND_COMMAND:
                int[] dps = registeredDevice.getDeviceInfo().getDps();
                dps[1] = descriptorProperty.getPort();
                deviceManager.sendCommandToDevice(dps, descriptorProperty.getAccessor().getCommand());
                break;
            case LEVEL:
                // A level missing on that port leaves the parameter unchanged and logs a warning.
                Map<Integer, Level> levels = registeredDevice.getDeviceInfo().getLevels(descriptorProperty.getPort());
                Level level = levels.get(descriptorProperty.getAccessor().getLevel());
                if (level != null) {
                    Object levelValue = level.getValue();
                    updateParameter(registeredDevice.getClientKey(), descriptorProperty.getKey(), levelValue.toString());
                } else {
                    logger.warning("Could not refresh parameter value, no level value for specified port found");
                }
                break;
            case CHANNEL:
                Map<Integer, Boolean> channels = registeredDevice.getDeviceInfo().getOutputChannels(descriptorProperty.getPort());
                Boolean channelValue = channels.get(descriptorProperty.getAccessor().getChannel());
                if (channelValue != null) {
                    // Channel state maps to true or false unless the accessor defines its own
                    // text, the same rule processOutputChannel applies to live channel messages. A
                    // channel with no stored state sends nothing and logs nothing.
                    String convertedChannelValue = channelValue ? "true" : "false";
                    if (channelValue && StringUtil.isNotNullorEmpty(descriptorProperty.getAccessor().getTrueValue())) {
                        convertedChannelValue = descriptorProperty.getAccessor().getTrueValue();
                    }
                    else if (!channelValue && StringUtil.isNotNullorEmpty(descriptorProperty.getAccessor().getFalseValue())) {
                        convertedChannelValue = descriptorProperty.getAccessor().getFalseValue();
                    }

                    if (convertedChannelValue != null) {
                        updateParameter(registeredDevice.getClientKey(), descriptorProperty.getKey(), convertedChannelValue);
                    } else {
                        logger.warning("Could not refresh parameter value, no channel value for specified port found");
                    }
                }
                break;
            case STATIC:
                if (descriptorProperty.getAccessor().getStaticValue() != null &&
                        !descriptorProperty.getAccessor().getStaticValue().equalsIgnoreCase("")) {
                    updateParameter(registeredDevice.getClientKey(), descriptorProperty.getKey(), descriptorProperty.getAccessor().getStaticValue());
                }
                break;
            default:
                logger.warning("Could not refresh parameter value, no update strategy found");
                break;
        }
    }

    /**
     * Unlike syncParameters, metadata entries without an accessor are filtered out before any
     * strategy is chosen.
     */
    private void syncMetadata(RegisteredDevice registeredDevice, boolean syncOnlyPolledMetadata) {
        logger.debug("Synchronizing metadata for device[" + registeredDevice.getDeviceInfo().getDpsString() + "]");
        if (registeredDevice.getDescriptor() != null && registeredDevice.getDescriptor().getMetadata() != null) {
            registeredDevice.getDescriptor().getMetadata().stream()
                    .filter(dm -> dm.getAccessor() != null)
                    .filter(dm -> syncOnlyPolledMetadata ? dm.isPoll() : true)
                    .forEach(dm -> requestMetadataSync(registeredDevice, dm));
        }
    }

    /**
     * Uses the same strategies as requestParameterSync, except that there is no STATIC case:
     * static accessors fall to the default branch and only log a warning.
     */
    private void requestMetadataSync(RegisteredDevice registeredDevice, DescriptorMetadata descriptorMetadata) {
        switch (descriptorMetadata.getAccessor().getCommandType()) {
            case SEND_COMMAND:
                int[] dps = registeredDevice.getDeviceInfo().getDps();
                dps[1] = descriptorMetadata.getPort();
                deviceManager.sendCommandToDevice(dps, descriptorMetadata.getAccessor().getCommand());
                break;
            case LEVEL:
                Map<Integer, Level> levels = registeredDevice.getDeviceInfo().getLevels(descriptorMetadata.getPort());
                Level level = levels.get(descriptorMetadata.getAccessor().getLevel());
                if (level != null) {
                    Object levelValue = levels.get(descriptorMetadata.getAccessor().getLevel()).getValue();
                    updateMetadata(registeredDevice.getClientKey(), descriptorMetadata.getKey(), levelValue.toString());
                } else {
                    logger.warning("Could not refresh parameter value, no level value for specified port found");
                }
                break;
            case CHANNEL:
                Map<Integer, Boolean> channels = registeredDevice.getDeviceInfo().getOutputChannels(descriptorMetadata.getPort());
                Boolean channelValue = channels.get(descriptorMetadata.getAccessor().getChannel());
                if (channelValue != null) {
                    String convertedChannelValue = channelValue ? "true" : "false";
                    if (channelValue && StringUtil.isNotNullorEmpty(descriptorMetadata.getAccessor().getTrueValue())) {
                        convertedChannelValue = descriptorMetadata.getAccessor().getTrueValue();
                    }
                    else if (!channelValue && StringUtil.isNotNullorEmpty(descriptorMetadata.getAccessor().getFalseValue())) {
                        convertedChannelValue = descriptorMetadata.getAccessor().getFalseValue();
                    }

                    if (convertedChannelValue != null) {
                        updateMetadata(registeredDevice.getClientKey(), descriptorMetadata.getKey(), convertedChannelValue);
                    } else {
                        logger.warning("Could not refresh parameter value, no channel value for specified port found");
                    }
                }
                break;
            default:
                logger.warning("Could not refresh metadata value, no update strategy found");
                break;
        }
    }

    /**
     * Wraps one value in a SET_VALUE update for the asset. Exceptions are logged and not rethrown,
     * so one failing update does not stop the stream loops that call this for each matching entry.
     */
    private void updateParameter(String assetClientKey, String parameterKey, String value) {
        RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
        parameterValue.setKey(parameterKey);
        parameterValue.setOperator("SET_VALUE");
        parameterValue.setValue(value);
        try {
            assetManagementService.updateParameterValue(assetClientKey, parameterValue);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Metadata counterpart of updateParameter. No operator is set, and failures are logged in the
     * same way.
     */
    private void updateMetadata(String assetClientKey, String metadataKey, String value) {
        RmsMetadataPropertyValue metadataValue = new RmsMetadataPropertyValue();
        metadataValue.setKey(metadataKey);
        metadataValue.setValue(value);
        try {
            assetManagementService.updateMetadataPropertyValue(assetClientKey, metadataValue);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    /**
     * Changing the manager moves the listener: the old manager loses it, and if the adapter has
     * already started, the new one gets it and its parent devices are registered. Setting the same
     * instance again does nothing.
     */
    public void setDeviceManager(DeviceManager deviceManager) {
        if (this.deviceManager != deviceManager) {
            stopDeviceListening();
            this.deviceManager = deviceManager;
            startDeviceListening();
        }
    }

    public RmsAssetManagementService getAssetManagementService() {
        return assetManagementService;
    }

    public void setAssetManagementService(RmsAssetManagementService assetManagementService) {
        this.assetManagementService = assetManagementService;
    }

    public RmsConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(RmsConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public RmsClientService getClientService() {
        return clientService;
    }

    public void setClientService(RmsClientService clientService) {
        this.clientService = clientService;
    }

    public NlpConfigurationService getNlpConfigurationService() {
        return nlpConfigurationService;
    }

    public void setNlpConfigurationService(NlpConfigurationService nlpConfigurationService) {
        this.nlpConfigurationService = nlpConfigurationService;
    }

    public DescriptorFactory getDescriptorFactory() {
        return descriptorFactory;
    }

    public void setDescriptorFactory(DescriptorFactory descriptorFactory) {
        this.descriptorFactory = descriptorFactory;
    }

    /**
     * Holds the per-device state: the latest DeviceInfo, its client key, and the descriptor looked
     * up by device id when the entry was created or last updated. As an inner class it reads the
     * adapter's descriptorFactory, which must therefore be set before any device registers.
     */
    private class RegisteredDevice {
        private DeviceInfo deviceInfo;
        private Descriptor descriptor;
        private String clientKey;

        public RegisteredDevice(DeviceInfo deviceInfo, String clientKey) {
            this.deviceInfo = deviceInfo;
            this.clientKey = clientKey;
            descriptor = descriptorFactory.getDescriptor(deviceInfo.getDeviceId());
        }

        public void updateDevice(DeviceInfo deviceInfo, String clientKey) {
            this.deviceInfo = deviceInfo;
            this.clientKey = clientKey;
            // Looking the descriptor up again here is how re-registration by the descriptor
            // watcher picks up a changed descriptor.
            this.descriptor = descriptorFactory.getDescriptor(deviceInfo.getDeviceId());
        }

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        public Descriptor getDescriptor() {
            return descriptor;
        }

        public String getClientKey() {
            return clientKey;
        }
    }
}

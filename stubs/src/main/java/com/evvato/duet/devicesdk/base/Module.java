package com.evvato.duet.devicesdk.base;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.da.NetLinxDevice;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.BundleContext;
import org.osgi.service.device.Device;

/**
 * Stand-in for the device SDK's module base class, which cannot be had here. A module gets its
 * bundle context, its physical device and its properties (the bundle's headers with the
 * controller program's module settings, among them Duet-Device, the address of its virtual
 * device). Commands and strings that the controller program sends to the virtual device reach
 * handleAdvancedEvent. ModuleActivator builds the module and registers it as an OSGi Device.
 * Only the members that the client calls.
 */
public class Module implements Device, IModuleComponent, Serializable {

    private static final long serialVersionUID = 1L;

    protected transient BundleContext bundleContext;
    protected transient NetLinxDevice netlinxDevice;
    protected Properties properties = new Properties();
    private transient NetLinxDevice virtualDevice;
    private final List<IModuleComponentListener> listeners = new CopyOnWriteArrayList<>();

    public Module() {
    }

    public Module(BundleContext bundleContext, NetLinxDevice netlinxDevice, Properties properties) {
        this.bundleContext = bundleContext;
        this.netlinxDevice = netlinxDevice;
        if (properties != null) {
            this.properties = properties;
        }
        String duetDevice = this.properties.getProperty("Duet-Device");
        if (duetDevice != null) {
            virtualDevice = new NetLinxDevice(new DPS(duetDevice), true);
            virtualDevice.addDataListener(event -> {
                if (event.type == 32 || event.type == 64) {
                    handleAdvancedEvent(event);
                }
            });
            virtualDevice.initialize();
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public void setProperty(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    public String getFWVersion() {
        return getProperty("Device-Revision", "");
    }

    /** Whether ModuleActivator should open the physical device before adding listeners. */
    protected boolean doNetLinxDeviceInitialization() {
        return false;
    }

    protected void doAddNetLinxDeviceListeners() {
    }

    public boolean isDeviceOnLine() {
        return false;
    }

    public boolean isDataInitialized() {
        return false;
    }

    public void refresh() {
    }

    public void reinitialize() {
    }

    /** A command or string that the controller program sent to the module's virtual device. */
    public void handleAdvancedEvent(Event event) {
    }

    public void processDeviceOnLineEvent(ModuleComponentEvent event) {
        listeners.forEach(l -> l.processDeviceOnLineEvent(event));
    }

    public void processDataInitializedEvent(ModuleComponentEvent event) {
        listeners.forEach(l -> l.processDataInitializedEvent(event));
    }

    public void addModuleComponentListener(IModuleComponentListener listener) {
        listeners.add(listener);
    }

    public void removeModuleComponentListener(IModuleComponentListener listener) {
        listeners.remove(listener);
    }

    public void noDriverFound() {
    }
}

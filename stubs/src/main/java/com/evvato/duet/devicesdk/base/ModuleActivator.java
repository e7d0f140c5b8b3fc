package com.evvato.duet.devicesdk.base;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.rms.stubs.host.NetLinxMaster;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.device.Device;

/**
 * Stand-in for the device SDK's activator of module bundles. It builds the module class named by
 * the bundle's Duet-Module header with the bundle's headers and the controller program's settings
 * for the module (module.&lt;symbolic name&gt;.&lt;property&gt;, e.g. Duet-Device) as its
 * properties, opens its physical device (Physical-Device), and registers the module as an OSGi
 * Device, and also under the names in its Device-Service property.
 */
public class ModuleActivator implements BundleActivator {

    private Module module;
    private ServiceRegistration registration;

    public void start(BundleContext context) throws Exception {
        Properties props = new Properties();
        Dictionary headers = context.getBundle().getHeaders();
        for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            props.setProperty(key.toString(), String.valueOf(headers.get(key)));
        }
        props.putAll(NetLinxMaster.moduleProperties(context.getBundle().getSymbolicName()));

        String physical = props.getProperty("Physical-Device");
        NetLinxDevice device = physical == null ? null : new NetLinxDevice(new DPS(physical), false);
        Class moduleClass = context.getBundle().loadClass(props.getProperty("Duet-Module").trim());
        module = (Module) moduleClass.getConstructor(BundleContext.class, NetLinxDevice.class, Properties.class)
                .newInstance(context, device, props);
        if (module.doNetLinxDeviceInitialization() && device != null) {
            device.initialize();
        }
        module.doAddNetLinxDeviceListeners();

        Hashtable serviceProps = new Hashtable();
        for (String key : new String[] { "Duet-Device", "Physical-Device", "Device-Service" }) {
            if (module.getProperty(key) != null) {
                serviceProps.put(key, module.getProperty(key));
            }
        }
        String services = module.getProperty("Device-Service");
        String[] names = services == null ? new String[0] : services.split(",");
        String[] classes = new String[names.length + 1];
        classes[0] = Device.class.getName();
        for (int i = 0; i < names.length; i++) {
            classes[i + 1] = names[i].trim();
        }
        registration = context.registerService(classes, module, serviceProps);
    }

    public void stop(BundleContext context) throws Exception {
        if (registration != null) {
            registration.unregister();
        }
    }
}

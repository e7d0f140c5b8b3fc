package com.evvato.duet.devicesdk;

import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.base.Module;

import java.util.Properties;

import org.osgi.framework.BundleContext;

/**
 * Stand-in for the device SDK's base class of utility modules (modules without a device type of
 * their own).
 */
public abstract class Utility extends Module {

    private static final long serialVersionUID = 1L;

    public Utility() {
    }

    public Utility(BundleContext bundleContext, NetLinxDevice netlinxDevice, Properties properties) {
        super(bundleContext, netlinxDevice, properties);
    }
}

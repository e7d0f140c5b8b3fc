package com.evvato.duet.core.util;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.DeviceInfo;
import com.evvato.rms.stubs.host.NetLinxMaster;

/**
 * Stand-in for the controller runtime's device information look-up: the description of a device
 * comes from the controller's settings (device.&lt;D:P:S&gt;.id, .name, .version, .serial).
 */
public class NetLinxSystemUtil {

    public static DeviceInfo getDeviceInfo(DPS dps) {
        String prefix = "device." + dps + ".";
        DeviceInfo info = new DeviceInfo();
        info.deviceId = NetLinxMaster.setting(prefix + "id", 0);
        info.deviceIdStr = NetLinxMaster.setting(prefix + "name", "");
        info.version = NetLinxMaster.setting(prefix + "version", "");
        info.serialNum = NetLinxMaster.setting(prefix + "serial", "");
        info.mfgId = NetLinxMaster.setting(prefix + "mfg", 1);
        return info;
    }
}

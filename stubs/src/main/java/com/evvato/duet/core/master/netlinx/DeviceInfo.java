package com.evvato.duet.core.master.netlinx;

import com.evvato.core.ExtendedAddress;

/**
 * Stand-in for the controller runtime's description of a device on the bus. Only the members
 * that the client calls.
 */
public class DeviceInfo {

    public int deviceId;
    public int mfgId;
    public int firmwareId;
    public String deviceIdStr;
    public String version;
    public String serialNum;
    public ExtendedAddress eAddr = new ExtendedAddress();
}

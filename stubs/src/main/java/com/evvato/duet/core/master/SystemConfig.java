/*
 * Reads address numbers and ports from NetLinxMaster settings, with defaults of device 0, port 1,
 * system 1, HTTP 8080 and other ports 0. Disk space, memory and network values come from this
 * machine. getMacAddress falls back to six zero bytes when no hardware address is found.
 */
package com.evvato.duet.core.master;

import com.evvato.duet.core.master.netlinx.IPinfo;
import com.evvato.rms.stubs.host.NetLinxMaster;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the controller runtime's system configuration. The controller's address numbers,
 * ports and unique id come from the stand-in controller's settings (system.*), the network
 * values from this machine. Only the members that the client calls.
 */
public class SystemConfig {

    public static int getLocalDeviceNum() {
        return NetLinxMaster.setting("system.device", 0);
    }

    public static int getLocalPortNum() {
        return NetLinxMaster.setting("system.port", 1);
    }

    public static int getLocalSystemNum() {
        return NetLinxMaster.setting("system.number", 1);
    }

    /** The controller's unique id, which the client uses as its client uid. */
    public static byte[] getUniqueID() {
        return NetLinxMaster.setting("system.uniqueId", "RMS-HOST-EXAMPLE").getBytes(StandardCharsets.ISO_8859_1);
    }

    public static String getAMXUrl() {
        return NetLinxMaster.setting("system.url", "");
    }

    public static long getDiskFree() {
        return new File(".").getUsableSpace();
    }

    public static int getDuetMemory() {
        return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
    }

    public static int getHTTPPort() {
        return NetLinxMaster.setting("org.osgi.service.http.port", 8080);
    }

    public static int getHTTPSPort() {
        return NetLinxMaster.setting("system.https.port", 0);
    }

    public static int getICSPPort() {
        return NetLinxMaster.setting("system.icsp.port", 0);
    }

    public static int getSSHPort() {
        return NetLinxMaster.setting("system.ssh.port", 0);
    }

    public static int getTelnetPort() {
        return NetLinxMaster.setting("system.telnet.port", 0);
    }

    public static int getFTPPort() {
        return NetLinxMaster.setting("system.ftp.port", 0);
    }

    public static int getIPSecAvailable() {
        return 0;
    }

    public static int getIPSecEnabled() {
        return 0;
    }

    public static boolean isZeroConfigHttpEnabled() {
        return false;
    }

    public static String getHostIPAddressString() {
        return getIPAddress(0, 0).IPaddress.getHostAddress();
    }

    /** The network settings of this machine. */
    public static IPinfo getIPAddress(int device, int port) {
        IPinfo info = new IPinfo();
        try {
            info.IPaddress = InetAddress.getByName(NetLinxMaster.setting("system.ip", "127.0.0.1"));
            info.hostname = InetAddress.getLocalHost().getHostName();
            info.gateway = info.IPaddress;
            info.subnetMask = InetAddress.getByName("255.0.0.0");
        } catch (UnknownHostException e) {
            info.hostname = "localhost";
        }
        return info;
    }

    public static byte[] getMacAddress() {
        try {
            NetworkInterface nic = NetworkInterface.getByInetAddress(getIPAddress(0, 0).IPaddress);
            byte[] mac = nic == null ? null : nic.getHardwareAddress();
            if (mac != null) {
                return mac;
            }
        } catch (Exception e) {
            // no hardware address for this interface
        }
        return new byte[6];
    }
}

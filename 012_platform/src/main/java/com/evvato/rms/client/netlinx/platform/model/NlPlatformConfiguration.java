/*
 * Answers the RMS client's platform questions from the NetLinx master. The unique id, the MAC
 * address and the user program's date, size and presence come from NetLinxUtil and SystemConfig.
 * The IP address, hostname, gateway and subnet mask come from the IPinfo of the first interface,
 * which is read again on every call, so a changed setting shows at the next call.
 */
package com.evvato.rms.client.netlinx.platform.model;

import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.IPinfo;
import com.evvato.rms.client.netlinx.platform.NLPlatformConstants;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.platform.PlatformConfigurationBase;

import java.util.Date;

/**
 * The NetLinx master as the RMS client's platform: its unique id and network settings, the RMS
 * data folder and the user program.
 */
public class NlPlatformConfiguration extends PlatformConfigurationBase {

    public String getClientUid() {
        return NetLinxUtil.getSystemUniqueId();
    }

    public String getIpAddress() {
        return getIPinfo().IPaddress.getHostAddress();
    }

    public String getHostname() {
        return getIPinfo().hostname;
    }

    public String getGateway() {
        return getIPinfo().gateway.getHostAddress();
    }

    public String getSubnetMask() {
        return getIPinfo().subnetMask.getHostAddress();
    }

    public String getMacAddress() {
        // Turns the raw MAC bytes into text with NetLinxUtil's MAC-address hex format.
        return NetLinxUtil.encodeBytesToHexString(SystemConfig.getMacAddress(), NetLinxUtil.FORMAT_HEX_STRING_MAC_ADDRESS);
    }

    public String getConfigurationDataPath() {
        return NLPlatformConstants.RMS_USER_PATH;
    }

    public Date getUserProgramUpdateDate() {
        return NetLinxUtil.getUserProgramLastModified();
    }

    public Long getUserProgramFileSize() {
        return NetLinxUtil.getUserProgramFileSize();
    }

    public boolean userProgramExists() {
        // Only the program's presence is tested here; its date and size come from separate
        // NetLinxUtil calls.
        return NetLinxUtil.getUserProgram() != null;
    }

    // the master's first network interface
    private IPinfo getIPinfo() {
        return SystemConfig.getIPAddress(0, 0);
    }
}

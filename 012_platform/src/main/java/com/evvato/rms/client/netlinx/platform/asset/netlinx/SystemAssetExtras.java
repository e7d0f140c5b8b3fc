/*
 * Builds a fixed set of metadata properties that describe the control system master and hands them
 * to an RmsAssetManagementService under the client key given at construction. The properties cover
 * ports, host address, service links, NetLinx system, port and device numbers, and user program
 * file details, all read from SystemConfig and NetLinxUtil. registerSystemMetadataProperties sends
 * full definitions (key, display name and value), while synchronizeSystemMetadataProperties sends
 * only key and value for the same keys. Both methods reread configuration on every call and catch
 * and log any exception instead of passing it on. A key added to or renamed in one method needs
 * the same change in the other.
 */
package com.evvato.rms.client.netlinx.platform.asset.netlinx;

import com.evvato.core.master.SystemConfig;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsHyperlink;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.service.RmsAssetManagementService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Works as a per-client helper: one instance carries one client key, and both public methods build
 * a fresh list on each call rather than caching anything.
 */
public class SystemAssetExtras
{
    // Constants
    public static final String SYSTEM_ASSET_NAME = "System";
    /**
     * Name, description and key for the control system master's own asset, exposed as public
     * constants.
     */
    public static final String SYSTEM_ASSET_DESCRIPTION = "NetLinx Control System Master";
    public static final String SYSTEM_ASSET_KEY = "ControlSystem";

    /**
     * Name, description and key for the IO device controller asset, a separate asset from the
     * system master.
     */
    public static final String DEVICE_CONTROLLER_ASSET_NAME = "Device Controller";
    public static final String DEVICE_CONTROLLER_ASSET_DESCRIPTION = "NetLinx IO Device Controller";
    public static final String DEVICE_CONTROLLER_ASSET_KEY = "DeviceController";


    // Instance Members
    private Logger logger = Log.getLogger(this.getClass().getName());
    /**
     * Set once in the constructor and never changed, because there is no setter; it is passed
     * unchanged as the first argument to both service calls.
     */
    private String clientKey;

    // Constructors
    public SystemAssetExtras(String clientKey)
    {
        this.clientKey = clientKey;
    }

    // Public Methods
    public void registerSystemMetadataProperties(RmsAssetManagementService assetService)
    {
        // The isDebugEnabled guard skips the debug call when debug logging is off.
        if (logger.isDebugEnabled())
            logger.debug("Registering system metadata properties...");

        // Every config lookup happens before the single service call, so an exception while
        // building the list means nothing at all is registered.
        try
        {
            List<RmsMetadataProperty> mdProperties = new ArrayList<RmsMetadataProperty>();

            String httpUrl = "http://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getHTTPPort();
            String httpsUrl = "https://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getHTTPSPort();
            String telnetUrl = "telnet://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getTelnetPort();
            String ftpUrl = "ftp://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getFTPPort();
            String sshUrl = "ssh://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getSSHPort();

            // Memory and file size become strings with a unit suffix (64 becomes "64 MB"), while
            // the other values keep the types their getters return.
            mdProperties.add(new RmsMetadataProperty("duet-memory", "Duet Memory", SystemConfig.getDuetMemory() + " MB"));
            mdProperties.add(new RmsMetadataProperty("http-port", "HTTP Port", SystemConfig.getHTTPPort()));
            // Each link property passes the same URL as both arguments of RmsHyperlink.
            mdProperties.add(new RmsMetadataProperty("link-web-config", "Master Web Configuration", new RmsHyperlink(httpUrl, httpUrl)));
            mdProperties.add(new RmsMetadataProperty("link-web-config-secure", "Master Web Configuration (Secure)", new RmsHyperlink(httpsUrl, httpsUrl)));
            mdProperties.add(new RmsMetadataProperty("link-telnet", "Master Telnet Console", new RmsHyperlink(telnetUrl, telnetUrl)));
            mdProperties.add(new RmsMetadataProperty("link-ssh", "Master SSH Console", new RmsHyperlink(sshUrl, sshUrl)));
            mdProperties.add(new RmsMetadataProperty("link-ftp", "Master FTP Server", new RmsHyperlink(ftpUrl, ftpUrl)));
            mdProperties.add(new RmsMetadataProperty("https-port", "HTTPS Port", SystemConfig.getHTTPSPort()));
            mdProperties.add(new RmsMetadataProperty("http-zero-config", "Zero Config HTTP Enabled", SystemConfig.isZeroConfigHttpEnabled()));
            mdProperties.add(new RmsMetadataProperty("icsp-port", "ICSP Port", SystemConfig.getICSPPort()));
            mdProperties.add(new RmsMetadataProperty("ssh-port", "SSH Port", SystemConfig.getSSHPort()));
            mdProperties.add(new RmsMetadataProperty("telnet-port", "Telnet Port", SystemConfig.getTelnetPort()));
            mdProperties.add(new RmsMetadataProperty("ftp-port", "FTP Port", SystemConfig.getFTPPort()));
            mdProperties.add(new RmsMetadataProperty("host-ip-address", "Host IP Address", SystemConfig.getHostIPAddressString()));
            // The raw IPSec availability number is reported as it is; the condition below turns
            // only the enabled flag into a boolean.
            mdProperties.add(new RmsMetadataProperty("ipsec-available", "IPSec Available", SystemConfig.getIPSecAvailable()));
            mdProperties.add(new RmsMetadataProperty("unique-id", "Master Unique ID", NetLinxUtil.getSystemUniqueId()));
            mdProperties.add(new RmsMetadataProperty("netlinx-local-system-number", "NetLinx System Number", SystemConfig.getLocalSystemNum()));
            mdProperties.add(new RmsMetadataProperty("netlinx-local-port-number", "NetLinx Port Number", SystemConfig.getLocalPortNum()));
            mdProperties.add(new RmsMetadataProperty("netlinx-local-device-number", "NetLinx Device Number", SystemConfig.getLocalDeviceNum()));
            // This records the moment the method runs, not a value taken from configuration, so
            // each registration carries a new timestamp.
            mdProperties.add(new RmsMetadataProperty("system-last-update", "Last System Information Update", new Date()));
            mdProperties.add(new RmsMetadataProperty("user-program-file-size", "NetLinx Program File Size", NetLinxUtil.getUserProgramFileSize() + " bytes"));
            mdProperties.add(new RmsMetadataProperty("user-program-last-modified", "NetLinx Program Last Modified", NetLinxUtil.getUserProgramLastModified()));

            // The IPSec Enabled property exists only when availability is above zero; with
            // availability 0 the list simply lacks the key, and an enabled value of 3 still maps
            // to true.
            if (SystemConfig.getIPSecAvailable() > 0)
            {
                boolean ipSecEnabled = (SystemConfig.getIPSecEnabled() > 0);
                mdProperties.add(new RmsMetadataProperty("ipsec-enabled", "IPSec Enabled", ipSecEnabled));
            }

            // The whole list goes to the service in one call, together with this instance's client
            // key.
            assetService.registerMetadataProperties(this.clientKey, mdProperties);
        }
        catch(Exception ex)
        {
            // The failure is only logged, so the caller gets no signal that registration failed.
            logger.error(ex);
        }
    }

    /**
     * Uses the same keys as registerSystemMetadataProperties but sends value objects with no
     * display names; the link values pass the URL twice, in place of an RmsHyperlink.
     */
    public void synchronizeSystemMetadataProperties(RmsAssetManagementService assetService)
    {
        if (logger.isDebugEnabled())
            logger.debug("Synchronizing system metadata properties...");

        try
        {
            // Like the register method, this list is built completely before the service is
            // contacted.
            List<RmsMetadataPropertyValue> mdProperties = new ArrayList<RmsMetadataPropertyValue>();

            String httpUrl = "http://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getHTTPPort();
            String httpsUrl = "https://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getHTTPSPort();
            String telnetUrl = "telnet://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getTelnetPort();
            String ftpUrl = "ftp://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getFTPPort();
            String sshUrl = "ssh://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getSSHPort();

            mdProperties.add(new RmsMetadataPropertyValue("duet-memory", SystemConfig.getDuetMemory() + " MB"));
            mdProperties.add(new RmsMetadataPropertyValue("http-port", SystemConfig.getHTTPPort()));
            mdProperties.add(new RmsMetadataPropertyValue("link-web-config", httpUrl, httpUrl));
            mdProperties.add(new RmsMetadataPropertyValue("link-web-config-secure", httpsUrl, httpsUrl));
            mdProperties.add(new RmsMetadataPropertyValue("link-telnet", telnetUrl, telnetUrl));
            mdProperties.add(new RmsMetadataPropertyValue("link-ssh", sshUrl, sshUrl));
            mdProperties.add(new RmsMetadataPropertyValue("link-ftp", ftpUrl, ftpUrl));
            mdProperties.add(new RmsMetadataPropertyValue("https-port", SystemConfig.getHTTPSPort()));
            mdProperties.add(new RmsMetadataPropertyValue("http-zero-config", SystemConfig.isZeroConfigHttpEnabled()));
            mdProperties.add(new RmsMetadataPropertyValue("icsp-port", SystemConfig.getICSPPort()));
            mdProperties.add(new RmsMetadataPropertyValue("ssh-port", SystemConfig.getSSHPort()));
            mdProperties.add(new RmsMetadataPropertyValue("telnet-port", SystemConfig.getTelnetPort()));
            mdProperties.add(new RmsMetadataPropertyValue("ftp-port", SystemConfig.getFTPPort()));
            mdProperties.add(new RmsMetadataPropertyValue("host-ip-address", SystemConfig.getHostIPAddressString()));
            mdProperties.add(new RmsMetadataPropertyValue("ipsec-available", SystemConfig.getIPSecAvailable()));
            mdProperties.add(new RmsMetadataPropertyValue("unique-id", NetLinxUtil.getSystemUniqueId()));
            mdProperties.add(new RmsMetadataPropertyValue("netlinx-local-system-number", SystemConfig.getLocalSystemNum()));
            mdProperties.add(new RmsMetadataPropertyValue("netlinx-local-port-number", SystemConfig.getLocalPortNum()));
            mdProperties.add(new RmsMetadataPropertyValue("netlinx-local-device-number", SystemConfig.getLocalDeviceNum()));
            // Always the current time, so every sync moves the last-update value forward even when
            // nothing else has changed.
            mdProperties.add(new RmsMetadataPropertyValue("system-last-update", new Date()));
            mdProperties.add(new RmsMetadataPropertyValue("user-program-file-size", NetLinxUtil.getUserProgramFileSize() + " bytes"));
            mdProperties.add(new RmsMetadataPropertyValue("user-program-last-modified", NetLinxUtil.getUserProgramLastModified()));

            // Same rule as during registration: when IPSec availability drops to 0, the
            // ipsec-enabled value is simply left out of the update.
            if (SystemConfig.getIPSecAvailable() > 0)
            {
                boolean ipSecEnabled = (SystemConfig.getIPSecEnabled() > 0);
                mdProperties.add(new RmsMetadataPropertyValue("ipsec-enabled", ipSecEnabled));
            }

            // Sends value updates only, under the same client key used for registration.
            assetService.updateMetadataPropertyValues(this.clientKey, mdProperties);
        }
        catch(Exception ex)
        {
            // Logged and swallowed, just as in the register method.
            logger.error(ex);
        }
    }

    // Accessors/Mutators
    public String getClientKey()
    {
        return this.clientKey;
    }
}

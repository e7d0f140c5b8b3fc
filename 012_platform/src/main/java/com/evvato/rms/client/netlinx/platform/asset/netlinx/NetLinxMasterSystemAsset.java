/*
 * Describes the local control system master as an RMS asset and registers it with the asset
 * management service. The constructor fills identity fields from the local device and port numbers
 * and the device information read for them. registerSystemAssets then does one of two things: if
 * the service reports the asset as newly created, it registers metadata properties, control
 * methods and parameters; if the asset already exists, it pushes current values for the same
 * property and parameter keys. The register and synchronize helpers build matching key sets, so a
 * key added to one belongs in the other. Each helper logs its own failures instead of throwing.
 */
package com.evvato.rms.client.netlinx.platform.asset.netlinx;

import com.evvato.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.DeviceInfo;
import com.evvato.duet.core.util.NetLinxSystemUtil;
import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.model.RmsHyperlink;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.netlinx.platform.model.NlPlatformAsset;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.service.RmsAssetManagementService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetLinxMasterSystemAsset extends NlPlatformAsset {

  public static final String SYSTEM_ASSET_NAME =        "System";
  public static final String SYSTEM_ASSET_DESCRIPTION = "NetLinx Control System Master";
  public static final String SYSTEM_ASSET_KEY =         "ControlSystem";
  
  public static final String DEVICE_CONTROLLER_ASSET_NAME =         "Device Controller";
  public static final String DEVICE_CONTROLLER_ASSET_DESCRIPTION =  "NetLinx IO Device Controller";
  public static final String DEVICE_CONTROLLER_ASSET_KEY =          "DeviceController";
  
  /**
   * Named after the runtime class, so a subclass logs under its own name.
   */
  private Logger logger = Log.getLogger(this.getClass().getName());
  
  public NetLinxMasterSystemAsset() {
    
    super(	SYSTEM_ASSET_NAME,
    		SYSTEM_ASSET_KEY);
    
    // Set the device DPS
    DPS dps = new DPS(SystemConfig.getLocalDeviceNum(), SystemConfig.getLocalPortNum(), 0);
    // System number 0 is used with the local device and port numbers; this one DPS yields both the
    // device information and the client key below.
    this.setDeviceDps(dps);
    
    // Grab the Device Information for the given DPS
    DeviceInfo deviceInfo = NetLinxSystemUtil.getDeviceInfo(dps);
    
    this.setDescription(SYSTEM_ASSET_DESCRIPTION);
    // The synchronize methods address the asset by this client key, so it must be set before
    // registerSystemAssets runs.
    this.setClientKey(NetLinxUtil.getDpsLocalString(dps));
    this.setGlobalKey(NetLinxUtil.getSystemUniqueId());
    this.setSerialNumber(NetLinxUtil.trimString(deviceInfo.serialNum));
    
    // Manufacturer and module fields are fixed values; only the model, serial and firmware fields
    // vary per device.
    this.setManufacturerName("AMX");
    this.setManufacturerUrl("http://www.evvato.com");
    this.setModelName(NetLinxUtil.trimString(deviceInfo.deviceIdStr));
    this.setModelUrl(SystemConfig.getAMXUrl());
    this.setFirmwareVersion(NetLinxUtil.trimString(deviceInfo.version));
    this.setModuleName("RMS Client");
    this.setModuleVersion(RmsClientConstants.getClientVersion());
  }
  
  /**
   * Exceptions from registerAsset itself propagate to the caller. Failures inside the register and
   * synchronize helpers are caught and logged by each helper, so one failing step does not skip
   * the ones after it.
   */
  public void registerSystemAssets(RmsAssetManagementService assetManagementService, NlpConfigurationService configurationService) 
    throws RmsAssetKeyException, RmsConnectionStateException, IOException {
    
    // Register the system asset.
    if (logger.isDebugEnabled()) logger.debug("Registering system assets...");
    
    // RegisterAsset will return "true" only if the asset needed to be created.  Otherwise
    // it already exists, so we'll just need to synchronize the data...
    boolean proceedWithAssetRegistration = assetManagementService.registerAsset(this);
    // On first registration all three helpers run. For an existing asset only metadata and
    // parameter values are refreshed, and control methods are left as they are.
    if (proceedWithAssetRegistration) {
    
      // Register the metadata properties, control methods and the asset parameters.
      this.registerSystemMetadataProperties(assetManagementService);
      this.registerSystemControlMethods(assetManagementService);
      this.registerSystemAssetParameters(assetManagementService);
      
    } else {
      
      // Synchronize the metadata properties and the parameters.
      this.synchronizeSystemMetadataProperties(assetManagementService);
      this.synchronizeSystemAssetParameters(assetManagementService);
    }
  }
  
  // --- system metadata property methods ---
  
  private void registerSystemMetadataProperties(RmsAssetManagementService assetManagementService) {
    if (logger.isDebugEnabled()) logger.debug("Registering system metadata properties...");
    
    try {
      List<RmsMetadataProperty> mdProperties = new ArrayList<>();
      String httpUrl = "http://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getHTTPPort();
      String httpsUrl = "https://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getHTTPSPort();
      String telnetUrl = "telnet://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getTelnetPort();
      String ftpUrl = "ftp://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getFTPPort();
      String sshUrl = "ssh://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getSSHPort();
      
      // Add each of the metadata properties and set the default values
      mdProperties.add(new RmsMetadataProperty("disk-free", "Available Disk Free", SystemConfig.getDiskFree() + " bytes"));
      mdProperties.add(new RmsMetadataProperty("duet-memory", "Duet Memory", SystemConfig.getDuetMemory() + " MB"));
      mdProperties.add(new RmsMetadataProperty("http-port", "HTTP Port", SystemConfig.getHTTPPort()));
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
      mdProperties.add(new RmsMetadataProperty("ipsec-available", "IPSec Available", SystemConfig.getIPSecAvailable()));
      mdProperties.add(new RmsMetadataProperty("unique-id", "Master Unique ID", NetLinxUtil.getSystemUniqueId()));
      mdProperties.add(new RmsMetadataProperty("netlinx-local-system-number", "NetLinx System Number", SystemConfig.getLocalSystemNum()));
      mdProperties.add(new RmsMetadataProperty("netlinx-local-port-number", "NetLinx Port Number", SystemConfig.getLocalPortNum()));
      mdProperties.add(new RmsMetadataProperty("netlinx-local-device-number", "NetLinx Device Number", SystemConfig.getLocalDeviceNum()));
      // Timestamp of this registration, taken when the list is built.
      mdProperties.add(new RmsMetadataProperty("system-last-update", "Last System Information Update", new Date()));
      mdProperties.add(new RmsMetadataProperty("user-program-file-size", "NetLinx Program File Size", NetLinxUtil.getUserProgramFileSize() + " bytes"));
      mdProperties.add(new RmsMetadataProperty("user-program-last-modified", "NetLinx Program Last Modified", NetLinxUtil.getUserProgramLastModified()));
      
      // The ipsec-enabled property exists only when the availability count is above zero, and its
      // value is reduced to a boolean by the same positive test.
      if (SystemConfig.getIPSecAvailable() > 0) {
          boolean ipSecEnabled = (SystemConfig.getIPSecEnabled() > 0);
        mdProperties.add(new RmsMetadataProperty("ipsec-enabled", "IPSec Enabled", ipSecEnabled));
      }
      
      // Register the Metadata Properties to the system asset.
      assetManagementService.registerMetadataProperties(this, mdProperties);
      
    } catch (Exception e) {
      // Any failure, including one while reading system values, is logged and swallowed. No
      // metadata is then registered, but the caller still goes on to control methods and
      // parameters.
      logger.error(e);
    }
  }

  /**
   * Sends current values for the keys registerSystemMetadataProperties defines, addressed by
   * client key rather than by asset object. Keys and value forms must match registration, for
   * example byte counts as text ending in " bytes".
   */
  private void synchronizeSystemMetadataProperties(RmsAssetManagementService assetManagementService) {
    if (logger.isDebugEnabled()) logger.debug("Synchronizing system metadata properties...");
    
    try {
      List<RmsMetadataPropertyValue> mdProperties = new ArrayList<>();
      String httpUrl = "http://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getHTTPPort();
      String httpsUrl = "https://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getHTTPSPort();
      String telnetUrl = "telnet://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getTelnetPort();
      String ftpUrl = "ftp://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getFTPPort();
      String sshUrl = "ssh://" + SystemConfig.getHostIPAddressString() + ":" + SystemConfig.getSSHPort();
      
      // Add the current value of each of the metadata properties
      mdProperties.add(new RmsMetadataPropertyValue("disk-free", SystemConfig.getDiskFree() + " bytes"));
      mdProperties.add(new RmsMetadataPropertyValue("duet-memory", SystemConfig.getDuetMemory() + " MB"));
      mdProperties.add(new RmsMetadataPropertyValue("http-port", SystemConfig.getHTTPPort()));
      // Link values pass the URL twice, mirroring the RmsHyperlink built at registration.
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
      // Refreshed to the current time on every synchronization.
      mdProperties.add(new RmsMetadataPropertyValue("system-last-update", new Date()));
      mdProperties.add(new RmsMetadataPropertyValue("user-program-file-size", NetLinxUtil.getUserProgramFileSize() + " bytes"));
      mdProperties.add(new RmsMetadataPropertyValue("user-program-last-modified", NetLinxUtil.getUserProgramLastModified()));
      
      // Same IPSec rule as registration: without availability no ipsec-enabled value is sent.
      if (SystemConfig.getIPSecAvailable() > 0) {
        boolean ipSecEnabled = SystemConfig.getIPSecEnabled() > 0;
          
        mdProperties.add(new RmsMetadataPropertyValue("ipsec-enabled", ipSecEnabled));
      }
      
      // Update the Metadata Property values of the system asset.
      assetManagementService.updateMetadataPropertyValues(this.getClientKey(), mdProperties);
      
    } catch (Exception e) {
      // Errors are logged and swallowed, so parameter synchronization still runs afterwards.
      logger.error(e);
    }
  }
  
  // --- system control method methods ---
  private void registerSystemControlMethods(RmsAssetManagementService assetManagementService) {
  }
  
  // --- system asset parameter methods ---
  
  private void registerSystemAssetParameters(RmsAssetManagementService assetManagementService) {
    if (logger.isDebugEnabled()) logger.debug("Registering system asset parameters...");
    
    // Create the parameter to track the control system's online/offline status
    RmsAssetParameter onlineParameter = new RmsAssetParameter();
    // The enumeration is "Offline|Online" and the parameter starts as Online; changes are tracked
    // and it cannot be reset.
    onlineParameter.setKey("system.online");
    onlineParameter.setName("System Online");
    onlineParameter.setDescription("Control system connection status.");
    onlineParameter.setDataType("ENUMERATION");
    onlineParameter.setParameterType("SYSTEM_ONLINE");
    onlineParameter.setEnumeration("Offline|Online");
    onlineParameter.setValue("Online");
    onlineParameter.setStockParameter(true);
    onlineParameter.setTrackChanges(true);
    onlineParameter.setAllowReset(false);
    
    // The one threshold trips when the value equals "Offline". It raises ROOM_COMMUNICATION_ERROR
    // without delay and notifies both on trip and on restore.
    RmsAssetParameterThreshold threshold = new RmsAssetParameterThreshold();
    threshold.setName("System Offline");
    threshold.setDelayed(false);
    threshold.setEnabled(true);
    threshold.setCompareOperator("EQUAL_TO");
    threshold.setValue("Offline");
    threshold.setStatusTypeKey("ROOM_COMMUNICATION_ERROR");
    threshold.setNotifyOnTrip(true);
    threshold.setNotifyOnRestore(true);
    onlineParameter.addThreshold(threshold);
    
    // Same shape as the online parameter, with "Off|On", a starting value of On and no threshold.
    RmsAssetParameter powerParameter = new RmsAssetParameter();
    powerParameter.setKey("asset.power");
    powerParameter.setName("Power Status");
    powerParameter.setDescription("Current asset power state");
    powerParameter.setDataType("ENUMERATION");
    powerParameter.setParameterType("ASSET_POWER");
    powerParameter.setEnumeration("Off|On");
    powerParameter.setValue("On");
    powerParameter.setStockParameter(true);
    powerParameter.setTrackChanges(true);
    powerParameter.setAllowReset(false);
    
    // Add the parameters to a list
    List<RmsAssetParameter> parameters = new ArrayList<>();
    parameters.add(onlineParameter);
    parameters.add(powerParameter);
    
    // Both parameters go in one call; a failure is logged and not rethrown.
    try {
      // Register the parameters
      assetManagementService.registerParameters(this, parameters);
    } catch (Exception e) {
      logger.error(e);
    }
    
  }
  
  /**
   * Whenever the asset already existed, resets both stock parameters to Online and On. The keys
   * must match those in registerSystemAssetParameters, and any failure is logged and not rethrown.
   */
  private void synchronizeSystemAssetParameters(RmsAssetManagementService assetManagementService) {
    if (logger.isDebugEnabled()) logger.debug("Synchronizing system asset parameters...");
      List<RmsAssetParameterValue> parameterValues = new ArrayList<>();
      parameterValues.add(new RmsAssetParameterValue("system.online", "Online"));
      parameterValues.add(new RmsAssetParameterValue("asset.power", "On"));
      
      try {
        assetManagementService.updateParameterValues(this.getClientKey(), parameterValues);
      } catch (Exception e) {
        logger.error(e);
      }
  }
}

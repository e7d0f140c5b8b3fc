package com.evvato.rms.client.netlinx.platform.asset.duet;

import com.evvato.duet.componentsdk.base.Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.device.NlpDuet2Device;
import com.evvato.rms.client.netlinx.platform.duet.duet2.device.NlpDuet2MonitorDevice;
import com.evvato.rms.client.netlinx.platform.duet.duet2.device.NlpDuet2TelevisionDevice;
import com.evvato.rms.client.netlinx.platform.duet.duet2.device.NlpDuet2VideoProjectorDevice;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;

/**
 * The Duet asset container manages the RMS asset's dynamic properties.
 *
 */
public class NlpDuet2AssetContainer extends NlpDuetAssetContainer {

//===============================================  Class Members  ================================

    /**
     * The device module linked to the container.
     */
    private Module duet2Module;

    /**
     * Stays null unless the device type is Video Projector, Monitor or TV.
     */
    private NlpDuet2Device duet2Device;

//===============================  Constructors and Initializers  ================================

    /**
     * @param duetAsset asset information initialized by the Duet asset service.
     * @param duet2Module Duet module managed by the client.
     */
    public NlpDuet2AssetContainer(NlpDuetAsset duetAsset, Module duet2Module) {
        // duet2Module is still null while super() runs; only the wrapper exists then.
        super(duetAsset, new NlpDuet2Module(duet2Module));

        // Must be set before setDefaultAssetProperties, which reads it.
        this.duet2Module = duet2Module;

        // Make sure the RMS asset properties map to the Duet device class properties.
        // Go ahead and set default client settings.

        // Set the asset properties
        setDefaultAssetProperties();
        
        // Set the asset property defaults
        updateAssetPropertyDefaults();

        // This uses the Manufacturer and Model property names, not the Device-Make and
        // Device-Model names.
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_MAKE, "Manufacturer");
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_MODEL, "Model", true);

        // Update the device properties
        updateAssetProperties();
        
        // Update the duet module properties
        updateDuetModuleProperties();
    }

    /**
     * Set the default RMS asset properties from the duet module properties.
     * Creates the matching Duet device wrapper if the device type is recognized.
     */
    private void setDefaultAssetProperties() {
        // Use the device type, defaulting to the device SDK class if the DeviceType property isn't initialized.
        String sdkClass = duet2Module.getProperty("Device-SDKClass");
        // Without a dot, the whole class name is kept; "x.y.Monitor" gives "Monitor".
        sdkClass = sdkClass.substring(sdkClass.lastIndexOf(".") + 1);
        // An empty or missing DeviceType falls back to the SDK class name.
        String assetType = getProperty("DeviceType", sdkClass);
        String rmsAssetType = "Unknown";

        // Matching ignores case. The spaced "Video Projector" maps to the type key
        // "VideoProjector".
        if (assetType.equalsIgnoreCase("Video Projector")) {
            rmsAssetType = "VideoProjector";
            // The cast holds because the constructor passed an NlpDuet2Module to super.
            duet2Device = new NlpDuet2VideoProjectorDevice((NlpDuet2Module)getDuetModule());
        } else if (assetType.equalsIgnoreCase("Monitor")) {
            rmsAssetType = "Monitor";
            duet2Device = new NlpDuet2MonitorDevice((NlpDuet2Module)getDuetModule());
        } else if (assetType.equalsIgnoreCase("TV")) {
            rmsAssetType = "TV";
            duet2Device = new NlpDuet2TelevisionDevice((NlpDuet2Module)getDuetModule());
        }

        // Set before updateAssetPropertyDefaults, so these fill name, description and firmware
        // first and the later defaults skip them. Unmatched types get "Unknown".
        setDefaultPropertyValue("RMS-Asset-Type", rmsAssetType);
        setDefaultPropertyValue("RMS-Asset-Name", assetType);
        setDefaultPropertyValue("RMS-Asset-Description", assetType);
        setDefaultPropertyValue("RMS-Asset-Firmware-Version", getDuetModule().getFirmwareVersion());
    }

    /**
     * Null when the device type was not recognized.
     */
    public NlpDuet2Device getDuet2Device() {
        return duet2Device;
    }
}

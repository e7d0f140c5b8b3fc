package com.evvato.rms.client.netlinx.platform.asset.duet;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.netlinx.platform.duet.NlpDuetModule;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The Duet asset container manages the RMS asset's dynamic properties.
 *
 */
public class NlpDuetAssetContainer {

//===============================================  Class Members  ================================
    /**
     * Asset information for the asset managed by this module.
     */
    private NlpDuetAsset duetAsset;

    /**
     * The device module linked to the container.
     */
    private NlpDuetModule duetModule;

    /**
     * The flag for whether the device has been registered with platform.
     */
    private boolean registered;

//===============================  Constructors and Initializers  ================================

    /**
     * @param duetAsset asset information initialized by the Duet asset service.
     * @param duetModule Duet module managed by the client.
     */
    public NlpDuetAssetContainer(NlpDuetAsset duetAsset, NlpDuetModule duetModule) {
        // Subclasses fill and sync the properties after this constructor returns.
        this.duetAsset = duetAsset;

        this.duetModule = duetModule;
        // Links the asset to the wrapper module before any property is derived.
        duetAsset.setDuetModule(duetModule);
    }

//=========================================  Methods - Public  ===================================

    /**
     * Update the RMS asset property defaults.
     */
    public void updateAssetPropertyDefaults() {
        // Default the asset type to the device SDK class name if the property isn't initialized.
        String sdkClass = duetModule.getProperty("Device-SDKClass");
        // With no dot, lastIndexOf gives -1, so the full name is kept; "a.b.TV" gives "TV".
        sdkClass = sdkClass.substring(sdkClass.lastIndexOf(".") + 1);
        // Falls back to the SDK class name when RMS-Asset-Type is empty.
        String assetType = getProperty(RmsDuetProperty.RMS_ASSET_TYPE, sdkClass);

        // If the Duet device sets the 'Device Name' property and the RMS asset doesn't have a name,
        // default to the 'Device Name' property value; otherwise, default to the 'Device Model' property value.
        if (StringUtil.isNotNullorEmpty(duetModule.getProperty("Device-Name"))) {
            // This copies the value of Device-Name, not the literal text, and only into an empty
            // RMS-Asset-Name.
            setDefaultProperty(RmsDuetProperty.RMS_ASSET_NAME, "Device-Name");
        } else {
            // The value of Device-Model is written even if it is null or empty.
            setDefaultProperty(RmsDuetProperty.RMS_ASSET_NAME, "Device-Model");
        }
        // Note: assetType will have the same value as the RMS_ASSET_TYPE above.
        setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_TYPE, assetType);
        // Each of these copies the named device property only when the RMS property is still
        // empty.
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_DESCRIPTION, "Device-Description");
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_MAKE_URL, "Device-Make-Url");
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_MODEL_URL, "Device-Model-Url");

        // Set asset/device firmware version
        setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_FIRMWARE_VERSION, duetModule.getFirmwareVersion());
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_SERIAL, "Device-Serial");

        // Make the key the global key for the DUET module.
        setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_GLOBAL_KEY, duetAsset.getGlobalKey());
    }
    /**
     * Update the device properties.
     *
     * The static portion of the device model is based on the Duet device properties:
     * <ul>
     * <li>Asset properties are static
     * </ul>
     */
    public void updateAssetProperties() {
        // Default name and description to the asset type.
        String assetType = getProperty(RmsDuetProperty.RMS_ASSET_TYPE, "");

        // An empty type becomes the key "Unknown". The local assetType above stays "" for the name
        // and description fallbacks.
        duetAsset.setAssetTypeKey(getProperty(RmsDuetProperty.RMS_ASSET_TYPE, "Unknown"));
        duetAsset.setDeviceDps(new DPS(duetModule.getProperty("Physical-Device")));
        // Falls back to the asset type, or "" when the type is unset.
        duetAsset.setName(getProperty(RmsDuetProperty.RMS_ASSET_NAME, assetType));

        // Default the client key to the device DPS.
        duetAsset.setClientKey(getProperty(RmsDuetProperty.RMS_ASSET_CLIENT_KEY,
                                           NetLinxUtil.getDpsLocalString(duetAsset.getDeviceDps())));

        // Falls back to the asset type, or "" when the type is unset.
        duetAsset.setDescription(getProperty(RmsDuetProperty.RMS_ASSET_DESCRIPTION, assetType));

        // Set asset/device firmware version
        duetAsset.setFirmwareVersion(getProperty(RmsDuetProperty.RMS_ASSET_FIRMWARE_VERSION, null));

        // Set asset manufacturer properties
        duetAsset.setManufacturerName(getProperty(RmsDuetProperty.RMS_ASSET_MAKE, null));
        // Unset make and model values stay null on the asset.
        duetAsset.setManufacturerUrl(getProperty(RmsDuetProperty.RMS_ASSET_MAKE_URL, null));
        duetAsset.setModelName(getProperty(RmsDuetProperty.RMS_ASSET_MODEL, null));
        duetAsset.setModelUrl(getProperty(RmsDuetProperty.RMS_ASSET_MODEL_URL, null));

        // Set asset module properties.
        duetAsset.setModuleName("RMS Client");
        // The module name and version come from the client, not the device.
        duetAsset.setModuleVersion(RmsClientConstants.getClientVersion());

        // Asset/device serial number
        duetAsset.setSerialNumber(getProperty(RmsDuetProperty.RMS_ASSET_SERIAL, null));
    }

    /**
     * Update the Duet module properties.
     */
    public void updateDuetModuleProperties() {
        // Make sure the Duet module properties have been set (i.e. they're not set to defaults (null)).
        // Name: The name assigned to the asset by the client.
        // Description: The description for the asset.
        // Client Key: The client key assigned by the client.
        // Global Key: The global key of the asset.
        // Type: The asset type key.
        setPropertyValue(RmsDuetProperty.RMS_ASSET_NAME, duetAsset.getName());
        // setPropertyValue never overwrites; it only writes back values derived by fallback, such
        // as "Unknown" or the DPS client key.
        setPropertyValue(RmsDuetProperty.RMS_ASSET_TYPE, duetAsset.getAssetTypeKey());
        setPropertyValue(RmsDuetProperty.RMS_ASSET_CLIENT_KEY, duetAsset.getClientKey());
        setPropertyValue(RmsDuetProperty.RMS_ASSET_GLOBAL_KEY, duetAsset.getGlobalKey());
        setPropertyValue(RmsDuetProperty.RMS_ASSET_DESCRIPTION, duetAsset.getDescription());

        // Set the device firmware version
        setPropertyValue(RmsDuetProperty.RMS_ASSET_FIRMWARE_VERSION, duetAsset.getFirmwareVersion());

        // Set asset manufacturer properties
        setPropertyValue(RmsDuetProperty.RMS_ASSET_MAKE, duetAsset.getManufacturerName());
        setPropertyValue(RmsDuetProperty.RMS_ASSET_MAKE_URL, duetAsset.getManufacturerUrl());
        setPropertyValue(RmsDuetProperty.RMS_ASSET_MODEL, duetAsset.getModelName());
        setPropertyValue(RmsDuetProperty.RMS_ASSET_MODEL_URL, duetAsset.getModelUrl());

        // Serial number
        setPropertyValue(RmsDuetProperty.RMS_ASSET_SERIAL, duetAsset.getSerialNumber());

        // Set asset module properties.
        setPropertyValue(RmsDuetProperty.RMS_ASSET_MODULE_NAME, duetAsset.getModuleName());
        // Module name and version are always non-empty here, so they are filled whenever the
        // module lacks them.
        setPropertyValue(RmsDuetProperty.RMS_ASSET_MODULE_VERSION, duetAsset.getModuleVersion());
    }

    /**
     * Get the specified property from the Duet module.  If the property is specified and the value
     * is not set, return the defaultPropertyValue.  If the property is not specified, return the
     * defaultPropertyValue.
     *
     * @param propertyName The property name (may be null).
     * @param defaultPropertyValue The default value (may be null).
     * @return the formatted property string.
     */
    public String getProperty(String propertyName, String defaultPropertyValue) {
        // The default is returned whenever the module value is null or empty.
        String propertyValue = defaultPropertyValue;

        // A null name skips the module lookup entirely.
        if (propertyName != null) {
            // Get the module property.
            String modulePropertyValue = duetModule.getProperty(propertyName);

            // Only use the model property value if it's not null/empty.
            if (StringUtil.isNotNullorEmpty(modulePropertyValue)) {
                // An empty module value is treated the same as a missing one.
                propertyValue = modulePropertyValue;
            }
        }
        return propertyValue;
    }

    /**
     * Set the default Duet RMS asset property to the specified property.  This method is used to specify default
     * Duet property values when a property isn't defined and to support dynamic version of the Duet property.
     *
     * @param rmsProperty The RMS asset property in Duet that receives the default property value.
     * @param defaultProperty The property for providing the default value (may be null in which case the default value is not set).
     */
    public void setDefaultProperty(String rmsProperty, String defaultProperty) {
        // Copies the full value without truncating it to its first item.
        setDefaultProperty(rmsProperty, defaultProperty, false);
    }

    // When firstItemOnly is set, only the first entry of a comma-delimited default value is used.
    public void setDefaultProperty(String rmsProperty, String defaultProperty, boolean firstItemOnly) {
        // Never replaces a non-empty property. defaultProperty names another property, whose value
        // is copied.
        if (StringUtil.isNullorEmpty(duetModule.getProperty(rmsProperty)) && defaultProperty != null) {
            String defaultPropertyValue = duetModule.getProperty(defaultProperty);
            // A blank value is not split and is copied as-is.
            if (StringUtils.isNotBlank(defaultPropertyValue) && firstItemOnly) {
                List defaultPropertyValueList = StringUtil.commaDelimitedList(defaultPropertyValue);
                // An empty split result keeps the original value.
                if (defaultPropertyValueList.size() > 0) {
                    defaultPropertyValue = defaultPropertyValueList.get(0).toString();
                }
            }
            // Runs even when the copied value is null or blank.
            duetModule.setProperty(rmsProperty, defaultPropertyValue);
        }
    }

    /**
     * Set the Duet RMS asset property to the specified value if the property doesn't exist.  This method is used
     * to specify default Duet property values when a property isn't defined and to support dynamic version
     * of the Duet property
     * 
     * @param rmsProperty The RMS asset property in Duet that may not have the default property value.
     * @param defaultValue The default value (may be null in which case the default value is not set).
     */
    public void setDefaultPropertyValue(String rmsProperty, String defaultValue) {
        // A null default is skipped, but an empty string is still written.
        if (StringUtil.isNullorEmpty(duetModule.getProperty(rmsProperty)) && defaultValue != null) {
            duetModule.setProperty(rmsProperty, defaultValue);
        }
    }

    /**
     * Set the Duet RMS asset property to the specified value if the property doesn't exist.  This method is used
     * to specify default Duet property values when a property isn't defined and to support dynamic version
     * of the Duet property
     * 
     * @param rmsProperty The RMS asset property in Duet that may not have the default property value.
     * @param value The value of the property.
     */
    public void setPropertyValue(String rmsProperty, String value) {
        // Unlike setDefaultPropertyValue, this also skips empty values, and it never overwrites an
        // existing value.
        if (StringUtil.isNullorEmpty(duetModule.getProperty(rmsProperty)) && StringUtil.isNotNullorEmpty(value)) {
            duetModule.setProperty(rmsProperty, value);
        }
    }

    /**
     * @return true if this device has been registered with platform.
     */
    public boolean isRegistered() {
        // False until setRegistered(true) is called.
        return registered;
    }

    /**
     * @param registered the flag indicating the device has been registered with platform.
     */
    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /**
     * @return the asset info requested by this class
     */
    public NlpDuetAsset getDuetAsset() {
        return duetAsset;
    }

    // Hashing and equality are delegated to the Duet asset.
    public int hashCode() {
        // Hash and equality both come from the Duet asset; change them together.
        return duetAsset.hashCode();
    }

    public boolean equals(Object obj) {
        return obj instanceof NlpDuetAssetContainer && duetAsset.equals(((NlpDuetAssetContainer) obj).duetAsset);
    }

    /**
     * Subclasses cast this to their own wrapper type.
     */
    public NlpDuetModule getDuetModule() {
        return duetModule;
    }
}

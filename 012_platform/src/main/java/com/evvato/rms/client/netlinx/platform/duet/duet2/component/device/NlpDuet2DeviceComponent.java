package com.evvato.rms.client.netlinx.platform.duet.duet2.component.device;

import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.netlinx.platform.duet.duet2.NlpDuet2Module;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.NlpDuet2Component;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.device.assetparameter.DeviceDataInitializedParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.device.assetparameter.DeviceModuleDebugStateParameter;
import com.evvato.rms.client.netlinx.platform.duet.duet2.component.device.assetparameter.DeviceOnlineStatusParameter;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Exposes a Duet module's device-level data: metadata read from module properties, three fixed
 * status parameters, and no control methods.
 */
public class NlpDuet2DeviceComponent implements NlpDuet2Component {

    //------------------------------------------------------------------------------
    // Instance Members
    //------------------------------------------------------------------------------
    private NlpDuet2Module duet2Module;

    //------------------------------------------------------------------------------
    // Construction
    //------------------------------------------------------------------------------
    public NlpDuet2DeviceComponent(NlpDuet2Module duet2Module) {
        this.duet2Module = duet2Module;
    }

    //------------------------------------------------------------------------------
    // Data Manipulation
    //------------------------------------------------------------------------------
    /**
     * A method to obtain a list of metadata properties.
     * 
     * @return List
     */
    public List getMetadataProperties() {

        // initialize object references
        List metadataProperties = new ArrayList();

        // obtain property references
        metadataProperties.add(getModuleMetadataStringProperty("Device-Category", "duet.device.category", "Duet Device Category"));
        // May add null when the property is missing, empty or below 0, so the returned list can
        // hold null entries. A non-numeric value throws NumberFormatException out of this method.
        metadataProperties.add(getModuleMetadataNumberProperty("Device-Channels", 0, "duet.device.channels", "Duet Device Channels"));
        metadataProperties.add(getModuleMetadataNumberProperty("Device-Levels", 0, "duet.device.levels", "Duet Device Levels"));
        metadataProperties.add(getModuleMetadataStringProperty("Device-Revision", "duet.device.revision", "Duet Device Revision"));
        metadataProperties.add(getModuleMetadataStringProperty("Duet-Module", "duet.module.name", "Duet Module"));

        // get the module version metadata property
        String moduleVersionMetadataValue = duet2Module.getDuet2Module().getVersion();
        // The version comes from the module object rather than from a named module property. It is
        // added before the physical device entry, which keeps the list order fixed.
        RmsMetadataProperty moduleVersionMetadataProperty = new RmsMetadataProperty("duet.module.version", "Duet Module Version", moduleVersionMetadataValue);
        metadataProperties.add(moduleVersionMetadataProperty);

        // get the remaining module metadata properties
        metadataProperties.add(getModuleMetadataStringProperty("Physical-Device", "duet.physical.dps", "Physical Device (DPS)"));
        return metadataProperties;
    }

    /**
     * A method to obtain a list of asset parameters.
     * 
     * @return List
     */
    public List getAssetParameters() {
        // The no-argument form passes an empty set.
        return getAssetParameters(new HashSet());
    }

    public List getAssetParameters(Set componentBlacklist) {

        // initialize object references
        List assetParameters = new ArrayList();

        // obtain a reference to an online status asset parameter
        DeviceOnlineStatusParameter onlineStatusParameter = new DeviceOnlineStatusParameter(duet2Module.getDuet2Module());
        // Each call builds fresh parameter instances, so listeners must be registered on the
        // objects this call returns. Order is always online status, data initialized, then debug
        // state.
        assetParameters.add(onlineStatusParameter);

        // obtain a reference to a data initialized asset parameter
        DeviceDataInitializedParameter dataInitializedParameter = new DeviceDataInitializedParameter(duet2Module.getDuet2Module());
        assetParameters.add(dataInitializedParameter);

        // obtain a reference to a duet module debug state asset parameter
        DeviceModuleDebugStateParameter moduleDebugStateParameter = new DeviceModuleDebugStateParameter(duet2Module.getDuet2Module());
        assetParameters.add(moduleDebugStateParameter);
        
        return assetParameters;
    }

    /**
     * A method to obtain a list of control methods.
     * 
     * @return List
     */
    public List getControlMethods() {
        // The no-argument form passes an empty set.
        return getControlMethods(new HashSet());
    }

    public List getControlMethods(Set componentBlacklist) {

        // initialize object references
        List controlMethods = new ArrayList();

        // Always a new, empty list.
        return controlMethods;
    }

    /**
     * A method to obtain a string metadata property from the duet module object.
     * 
     * @param modulePropertyKey      the module property key
     * @param metadataKey            the metadata key
     * @param metadataName           the metadata name
     * 
     * @return RmsMetadataProperty
     */
    private RmsMetadataProperty getModuleMetadataStringProperty(String modulePropertyKey, String metadataKey, String metadataName) {
        // There is no null or empty check here, unlike the numeric variant, so the raw value is
        // used as returned.
        String metadataValue = duet2Module.getProperty(modulePropertyKey);
        // get RMS metadata property model object for the property
        return new RmsMetadataProperty(metadataKey, metadataName, metadataValue);
    }

    /**
     * A method to obtain a numeric metadata property from the duet module object.
     * 
     * @param modulePropertyKey      the module property key
     * @param lowerBounds            the lower bounds inclusion value
     * @param metadataKey            the metadata key
     * @param metadataName           the metadata name
     * 
     * @return RmsMetadataProperty
     */
    private RmsMetadataProperty getModuleMetadataNumberProperty(String modulePropertyKey, long lowerBounds, String metadataKey, String metadataName) {
        // get the raw property value
        String propertyValue = duet2Module.getProperty(modulePropertyKey);
        // A null or empty value yields null rather than an entry.
        if (StringUtil.isNullorEmpty(propertyValue)) return null;
        // ascertain the numeric value
        long metadataValue = Long.parseLong(propertyValue);
        // Values below the lower bound are dropped. With a bound of 0, "-1" gives null and "0"
        // gives 0.
        if (metadataValue < lowerBounds) return null;

        // get RMS metadata property model object for the property
        return new RmsMetadataProperty(metadataKey, metadataName, metadataValue);
    }
}

package com.evvato.rms.client.netlinx.platform.asset.duet;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.netlinx.platform.asset.template.AssetTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.ControlMethodTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.MetadataPropertyTemplate;
import com.evvato.rms.client.netlinx.platform.asset.template.ParameterTemplate;
import com.evvato.rms.client.netlinx.platform.duet.duet1.NlpDuet1Module;
import com.evvato.rms.client.netlinx.platform.model.duet.NlpDuetAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * The Duet asset container manages the RMS asset's dynamic properties.
 *
 */
public class NlpDuet1AssetContainer extends NlpDuetAssetContainer {

//===============================================  Class Members  ================================

    private Logger logger = Log.getLogger(getClass().getName());

    /**
     * The device module linked to the container.
     */
    private Module duet1Module;

    /**
     * The asset template for the container (may be null).
     */
    private AssetTemplate assetTemplate;

    /**
     * The Duet module listener for this device.
     */
    private DuetModuleListener duetModuleListener;

//===============================  Constructors and Initializers  ================================

    /**
     * @param duetAsset asset information initialized by the Duet asset service.
     * @param duet1Module Duet module managed by the client.
     */
    public NlpDuet1AssetContainer(NlpDuetAsset duetAsset, Module duet1Module) {
        // The superclass constructor runs before the field below is assigned, so duet1Module is
        // still null during super(); only the wrapper is available to superclass code at that
        // point.
        super(duetAsset, new NlpDuet1Module(duet1Module));

        // Must be assigned before setDefaultAssetProperties, which reads the raw module directly.
        this.duet1Module = duet1Module;

        // Make sure the RMS asset properties map to the Duet device class properties.
        // Go ahead and set default client settings.

        // Set the asset properties
        setDefaultAssetProperties();
        
        // Set the asset property defaults
        updateAssetPropertyDefaults();

        // Runs after the template and device defaults, so Device-Make is copied only when
        // RMS-Asset-Make is still empty.
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_MAKE, "Device-Make");
        // Only the first entry of a comma-delimited Device-Model value becomes the model.
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_MODEL, "Device-Model", true);

        // Update the device properties
        updateAssetProperties();
        
        // Update the duet module properties
        updateDuetModuleProperties();
    }

    /**
     * Set the default RMS asset properties from the duet module properties.
     * Sets the default asset template and device metadata/method templates if a template is found for this device.
     */
    private void setDefaultAssetProperties() {
        // Default the asset type to the device SDK class if the RMS Asset Type property isn't initialized.
        String sdkClass = duet1Module.getProperty("Device-SDKClass");
        // lastIndexOf returns -1 when there is no dot, so the whole string is kept;
        // "a.b.VideoProjector" gives "VideoProjector".
        sdkClass = sdkClass.substring(sdkClass.lastIndexOf(".") + 1);
        // An RMS-Asset-Type set on the module takes precedence over the SDK class name.
        String assetType = duet1Module.getProperty(RmsDuetProperty.RMS_ASSET_TYPE, sdkClass);
        
        // Get the RMS asset template (default to template defined by the RMS Asset property
        // and then the RMS Asset Type property).
        setDefaultProperty(RmsDuetProperty.RMS_ASSET_TEMPLATE, RmsDuetProperty.RMS_ASSET_TYPE);
        // The template name is RMS-Asset-Template, which was just defaulted from RMS-Asset-Type;
        // if both are unset, the SDK class name is used.
        String assetTemplateType = duet1Module.getProperty(RmsDuetProperty.RMS_ASSET_TEMPLATE, assetType);

        // Any failure while looking up or loading the template is caught here, so construction
        // always continues, possibly without a template.
        try {

            if (AssetTemplate.AssetTemplateExists(assetTemplateType)) {

                // Load the asset template and set the corresponding property defaults.
                assetTemplate = AssetTemplate.LoadAssetTemplate(assetTemplateType);

                // Template values only fill properties that are still empty, and null template
                // values are skipped. They are applied before updateAssetPropertyDefaults, so they
                // win over the device-derived defaults.
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_TYPE, assetTemplate.getAssetTypeKey());
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_DESCRIPTION, assetTemplate.getDescription());
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_FIRMWARE_VERSION, assetTemplate.getFirmwareVersion());
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_MAKE, assetTemplate.getManufacturerName());
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_MAKE_URL, assetTemplate.getManufacturerUrl());
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_MODEL, assetTemplate.getModelName());
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_MODEL_URL, assetTemplate.getModelUrl());
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_NAME, assetTemplate.getName());
                setDefaultPropertyValue(RmsDuetProperty.RMS_ASSET_SERIAL, assetTemplate.getSerialNumber());
            }
        }
        catch (Exception ex) {
            // The exception is only printed; assetTemplate stays null if loading failed.
            ex.printStackTrace();
        }
    }

//=========================================  Methods - Public  ===================================

    /**
     * @return The NetLinx Duet module associated with this asset.
     */
    public Module getNetlinxDuetModule() {
        // This returns the raw device SDK module, not the NlpDuet1Module wrapper from
        // getDuetModule().
        return duet1Module;
    }

    /**
     * Determine if the target object represents a RMS device MASTER Duet module.
     *
     * @param target object to check if is a NetLinx MASTER Duet module
     * @return <tt>true</tt> if the object represents a RMS device MASTER Duet module.
     */
    public static boolean isRmsAssetDuetModule(Object target) {
        // isInstance is false for null, so a null target returns false.
        if (Module.class.isInstance(target)) {
            try {
                Module module = (Module) target;
                // The comparison ignores case. A missing RMS-Type makes equalsIgnoreCase throw on
                // null, which the catch turns into false.
                return module.getProperty(RmsDuetProperty.RMS_TYPE).equalsIgnoreCase("asset");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * @return the asset template for the device (may be null).
     */
    public AssetTemplate getAssetTemplate() {
        return assetTemplate;
    }

    /**
     * True only if the constructor found and loaded a template.
     */
    public boolean hasAssetTemplate() {
        return (assetTemplate != null);
    }

    /**
     * Get the list of RMS asset metadata properties based on the asset template and module properties.
     *
     * @return the list metadata properties (may be null).
     */
    @SuppressWarnings("unchecked")
    public List getMetadataProperties() {
        // Returns null, not an empty list, when there is no template or no metadata section. An
        // empty list means every template entry resolved to null.
        if (hasAssetTemplate() && assetTemplate.hasMetadata()) {
            List metadataProperties = new ArrayList();
            MetadataPropertyTemplate[] templateProperties = assetTemplate.getMetadata().getProperties();

            for (int index = 0; index < templateProperties.length; index++) {
                // Entries that resolve to null against the module are skipped, so the list can be
                // shorter than the template array.
                RmsMetadataProperty property = templateProperties[index].getMetadataProperty(duet1Module);
                if (property != null) {
                    metadataProperties.add(property);
                }
            }

            return metadataProperties;
        }
        return null;
    }

    /**
     * Get the list of RMS asset control methods based on the asset template and module properties.
     *
     * @return the list of asset control methods (may be null).
     */
    @SuppressWarnings("unchecked")
    public List getControlMethods() {
        // Returns null when there is no template or it has no methods section.
        if (hasAssetTemplate() && assetTemplate.hasMethods()) {
            List controlMethods = new ArrayList();
            ControlMethodTemplate[] templateMethods = assetTemplate.getMethods().getMethods();

            for (int index = 0; index < templateMethods.length; index++) {
                // Null methods are dropped, so indexes do not line up with templateMethods.
                RmsAssetControlMethod method = templateMethods[index].getControlMethod(duet1Module);
                if (method != null) {
                    controlMethods.add(method);
                }
            }

            return controlMethods;
        }
        return null;
    }

    /**
     * Get the list of RMS asset parameters based on the asset template and module properties.
     *
     * @return the list of asset parameters (may be null).
     */
    @SuppressWarnings("unchecked")
    public List getParameters() {
        // Returns null when there is no template or it has no parameters section.
        if (hasAssetTemplate() && assetTemplate.hasParameters()) {
            List parameters = new ArrayList();
            ParameterTemplate[] templateParameters = assetTemplate.getParameters().getParameters();

            for (int index = 0; index < templateParameters.length; index++) {
                // Null parameters are dropped, so indexes do not line up with templateParameters.
                RmsAssetParameter parameter = templateParameters[index].getParameter(duet1Module);
                if (parameter != null) {
                    parameters.add(parameter);
                }
            }

            return parameters;
        }
        return null;
    }

    /**
     * @return the parameter templates of the asset template (may be null).
     */
    public ParameterTemplate[] getParameterTemplates() {
        if (hasAssetTemplate() && assetTemplate.hasParameters()) {
            return assetTemplate.getParameters().getParameters();
        }
        return null;
    }

    /**
     * @return true if the asset template defines parameters.
     */
    public boolean hasParameterTemplates() {
        // Both the template and its parameters section must report parameters for this to be true.
        if (hasAssetTemplate() && assetTemplate.hasParameters()) {
            return assetTemplate.getParameters().hasParameters();
        }
        return false;
    }

    /**
     * Delegates to the superclass, where hashing and equality both come from the Duet asset; keep
     * this pair together.
     */
    public int hashCode() {
        return super.hashCode();
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * @return the duetModuleListener
     */
    public DuetModuleListener getDuetModuleListener() {
        return duetModuleListener;
    }

    /**
     * @param duetModuleListener the duetModuleListener to set
     */
    public void setDuetModuleListener(DuetModuleListener duetModuleListener) {
        // Both the old and new listener are logged before the replacement; null is accepted.
        logger.debug("Setting duet module - current listener[" + this.duetModuleListener + "]; new listener[" + duetModuleListener + "]");
        this.duetModuleListener = duetModuleListener;
    }

}

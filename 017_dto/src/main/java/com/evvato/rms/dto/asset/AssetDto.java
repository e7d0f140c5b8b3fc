package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * AssetDto Object.
 */

@XmlRootElement(name = "asset")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "name", "description", "globalKey", "clientKey", "assetTypeKey",
        "serialNumber", "manufacturerName", "manufacturerUrl", "modelName", "modelUrl",
        "firmwareVersion", "moduleName", "moduleVersion", "clientGateway", "location",
        "netlinxDevice" })
public class AssetDto extends BaseDto {

    // Keep this value fixed so that serialized instances stay readable.
    private static final long serialVersionUID = 8937568098787034165L;

    // Under XmlAccessType.NONE only fields marked XmlElement are marshalled, and each bound field
    // must also be named in propOrder. Fields without the annotation are left out of XML and keep
    // their defaults after unmarshalling.
    @XmlElement
    private String globalKey;

    @XmlElement
    private String name;

    @XmlElement
    private String description;

    @XmlElement
    private String serialNumber;

    @XmlElement
    private String firmwareVersion;

    @XmlElement
    private String moduleVersion;

    @XmlElement
    private String moduleName;

    @XmlElement
    private String clientKey;

    // These flags are not XML-bound, so an unmarshalled asset always reads them as false.
    private boolean unmanaged = false;
    private boolean powerMonitored = false;

    // The assetType id is not in XML, only assetTypeKey is. The name and image id next to it are
    // set separately, and nothing here keeps them in step with the id.
    private Long assetType;
    @XmlElement
    private String assetTypeKey;
    private String assetTypeName;
    private Long assetTypeImage;

    // The gateway id is XML-bound, but its name, uid and communicating flag are not.
    @XmlElement
    private Long clientGateway;
    private String clientGatewayName;
    private String clientGatewayUid;
    // Boxed, so it can be null, unlike the primitive flags.
    private Boolean clientGatewayCommunicating;

    // The model id is not in XML, while modelName and modelUrl are.
    private Long model;
    @XmlElement
    private String modelName;
    @XmlElement
    private String modelUrl;
    private Long modelImage;

    // The location id is XML-bound, but its name is not.
    @XmlElement
    private Long location;
    private String locationName;

    // The manufacturer id is not in XML, while its name and url are.
    private Long manufacturer;
    @XmlElement
    private String manufacturerName;
    @XmlElement
    private String manufacturerUrl;

    private Long locationGroup;
    private String locationGroupName;

    private String locationTimezone;

    private boolean maintenanceModeEnabled = false;
    private boolean thresholdTripped = false;
    // Null until set. The setter stores the caller's list as given.
    private List<Long> trippedStatusTypeIds;

    private String rfidTagId;
    private boolean rfidTagEnabled;
    private boolean rfidTagAutoRelocate;

    // Marshalled as a nested element named after the field. Its contents are bound by
    // NetlinxDeviceDto itself.
    @XmlElement
    private NetlinxDeviceDto netlinxDevice;

    private boolean editable = false;
    private boolean executable = false;

    // Not XML-bound. toString prints only each parameter's name.
    private List<AssetParameterDto> children;

    public AssetDto() {
    }

    // Sets only these ids and text fields. The global key, names, urls and flags keep their
    // defaults, and id and version stay TRANSIENT.
    public AssetDto(String name, String description, String clientKey, Long location,
            Long assetType, Long clientGateway, Long model) {
        this.name = name;
        this.description = description;
        this.clientKey = clientKey;
        this.location = location;
        this.assetType = assetType;
        this.clientGateway = clientGateway;
        this.model = model;
    }

    /**
     * Get AssetDto Global Key.
     * 
     * @return the globalKey.
     */
    public String getGlobalKey() {
        return globalKey;
    }

    /**
     * Set AssetDto global key.
     * 
     * @param globalKey
     *            the global key.
     */
    public void setGlobalKey(String globalKey) {
        this.globalKey = globalKey;
    }

    /**
     * Gets the AssetDto name.
     * 
     * @return returns the AssetDto name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the AssetDto name.
     * 
     * @param AssetDto
     *            name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the AssetDto description.
     * 
     * @return returns the AssetDto description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the AssetDto description.
     * 
     * @param AssetDto
     *            description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the AssetDto SerialNumber.
     * 
     * @return the AssetDto SerialNumber.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets the AssetDto serial number.
     * 
     * @param AssetDto
     *            serial number.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Get the AssetDto Firmware Version.
     * 
     * @return the AssetDto Firmware Version.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Sets the AssetDto Firmware Version.
     * 
     * @param AssetDto
     *            Firmware Version.
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Get the AssetDto Module Version.
     * 
     * @return the AssetDto Module Version.
     */
    public String getModuleVersion() {
        return moduleVersion;
    }

    /**
     * Sets the AssetDto Module Version.
     * 
     * @param AssetDto
     *            Module Version.
     */
    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    /**
     * Get the AssetDto Module Name.
     * 
     * @return the AssetDto Module Name.
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Sets the AssetDto Module Name.
     * 
     * @param AssetDto
     *            Module Name.
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Gets the AssetDto client key.
     * 
     * @return returns the AssetDto client key.
     */
    public String getClientKey() {
        return clientKey;
    }

    /**
     * Sets the AssetDto client key.
     * 
     * @param clientKey
     *            client key.
     */
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    /**
     * Sets if AssetDto is Unmanaged asset.
     * 
     * @param unmanaged
     *            whether the asset is unmanaged.
     */
    public void setUnmanaged(boolean unmanaged) {
        // Not XML-bound, so this flag does not survive a round trip through XML.
        this.unmanaged = unmanaged;
    }

    /**
     * Get the value of field UnManaged Assets.
     * 
     * @return the value of field Unmanaged of asset.
     */
    public boolean isUnmanaged() {
        return unmanaged;
    }

    /**
     * Get AssetDto Type ID.
     * 
     * @return the AssetDto Type ID.
     */
    public Long getAssetType() {
        return assetType;
    }

    /**
     * Set AssetDto Type ID.
     * 
     * @param assetType
     *            Type of asset with the mapped id.
     */
    public void setAssetType(Long assetType) {
        this.assetType = assetType;
    }

    /**
     * Get the name of the assettype.
     * 
     * @return returns the name of the assettype.
     */
    public String getAssetTypeName() {
        return assetTypeName;
    }

    /**
     * Sets the name of the assettype.
     * 
     * @param assettypeDto name.
     */
    public void setAssetTypeName(String assetTypeName) {
        this.assetTypeName = assetTypeName;
    }

    /**
     * Get AssetDto Client Gateway.
     * 
     * @return the AssetDto Client Gateway.
     */
    public Long getClientGateway() {
        return clientGateway;
    }

    /**
     * Set AssetDto Client Gateway.
     * 
     * @param clientGateway
     *           clientgateway id.
     */
    public void setClientGateway(Long clientGateway) {
        this.clientGateway = clientGateway;
    }

    /**
     * Get AssetDto Client Gateway Name.
     * 
     * @return the AssetDto Client Gateway Name.
     */
    public String getClientGatewayName() {
        return clientGatewayName;
    }

    /**
     * Set AssetDto Client Gateway Name.
     * 
     * @param clientGatewayName
     *           name of the clientgateway associated with the asset.
     */
    public void setClientGatewayName(String clientGatewayName) {
        this.clientGatewayName = clientGatewayName;
    }

    /**
     * Get AssetDto Model id.
     * 
     * @return the AssetDto Model.
     */
    public Long getModel() {
        return model;
    }

    /**
     * Set AssetDto Model.
     * 
     * @param model
     *           model id.
     */
    public void setModel(Long model) {
        this.model = model;
    }

    /**
     * Get AssetDto Model name.
     * 
     * @return the AssetDto Model name.
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Set AssetDto Model name.
     * 
     * @param modelName
     *            model name.
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Get AssetDto Location.
     * 
     * @return the AssetDto Location.
     */
    public Long getLocation() {
        return location;
    }

    /**
     * Set AssetDto Location.
     * 
     * @param location
     *           location id.
     */
    public void setLocation(Long location) {
        this.location = location;
    }

    /**
     * Get AssetDto Location name.
     * 
     * @return the AssetDto Location name.
     */
    public String getLocationName() {
        return locationName;
    }

    /**
     * Set AssetDto Location name.
     * 
     * @param locationName
     *            location name
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Get AssetDto manufacturer id.
     * 
     * @return the AssetDto manufacturer id.
     */
    public Long getManufacturer() {
        return manufacturer;
    }

    /**
     * Set AssetDto manufacturer id.
     * 
     * @param manufacturer
     *           manufacturer id.
     */
    public void setManufacturer(Long manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Get AssetDto manufacturer name.
     * 
     * @return the AssetDto manufacturer name.
     */
    public String getManufacturerName() {
        return manufacturerName;
    }

    /**
     * Set AssetDto manufacturer name.
     *  
     * @param manufacturerName
     *           manufacturer name.
     */
    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    /**
     * Checks if Maintenance Mode is enabled.
     * 
     * @return the Maintenance Mode.
     */
    public boolean isMaintenanceModeEnabled() {
        return maintenanceModeEnabled;
    }

    /**
     * Enable or Disable Maintenance Mode.
     * 
     * @param enableMaintenanceMode
     *            whether maintenance mode is enabled.
     */
    public void setMaintenanceModeEnabled(boolean enableMaintenanceMode) {
        this.maintenanceModeEnabled = enableMaintenanceMode;
    }

    /**
     * Set Parameters for associated assets.
     * 
     * @param children
     *            The list of parameters associated with the asset.
     */
    public void setChildren(List<AssetParameterDto> children) {
        // Stores the caller's list as given, not a copy.
        this.children = children;
    }

    /**
     * Get Parameters for associated assets.
     * 
     * @return The list of parameters associated with the asset.
     */
    public List<AssetParameterDto> getChildren() {
        // Returns the stored list itself, so changes made through it change this DTO.
        return children;
    }

    // Not XML-bound, so the flag is false after unmarshalling.
    public void setThresholdTripped(boolean thresholdTripped) {
        this.thresholdTripped = thresholdTripped;
    }

    public boolean isThresholdTripped() {
        return thresholdTripped;
    }

    /**
     * Set Manufacturer website.
     * 
     * @param manufacturerUrl
     *            Website of manufacturer.
     */
    public void setManufacturerUrl(String manufacturerUrl) {
        this.manufacturerUrl = manufacturerUrl;
    }

    /**
     * Get Manufacturer website.
     * 
     * @return Website of manufacturer.
     */
    public String getManufacturerUrl() {
        return manufacturerUrl;
    }

    /**
     * Set Model website.
     * 
     * @param modelUrl
     *            Website of model.
     */
    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    /**
     * Get Model website.
     * 
     * @return Website of model.
     */
    public String getModelUrl() {
        return modelUrl;
    }

    /**
     * checks the AssetDto is editable or not.
     * 
     * @return whether the AssetDto is editable.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Set editable for the AssetDto.
     * 
     * @param editable
     *            whether the AssetDto is editable.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Get the tripped status type ids.
     * 
     * @return the tripped status type ids.
     */
    public List<Long> getTrippedStatusTypeIds() {
        return trippedStatusTypeIds;
    }

    /**
     * Set the tripped status type ids.
     * 
     * @param trippedStatusTypeIds
     *            list of status type ids.
     */
    public void setTrippedStatusTypeIds(List<Long> trippedStatusTypeIds) {
        this.trippedStatusTypeIds = trippedStatusTypeIds;
    }

    /**
     * checks the AssetDto is executable or not.
     * 
     * @return whether the AssetDto is executable.
     */
    public boolean isExecutable() {
        return executable;
    }

    /**
     * Set executable for the AssetDto.
     * 
     * @param executable
     *            whether the AssetDto is executable.
     */
    public void setExecutable(boolean executable) {
        this.executable = executable;
    }

    /**
     * Get the assettype image id.
     */
    public Long getAssetTypeImage() {
        return assetTypeImage;
    }

    /**
     * Set the image id of the assettype
     * 
     * @param assetTypeImage
     *            the image id of the assettype
     */
    public void setAssetTypeImage(Long assetTypeImage) {
        this.assetTypeImage = assetTypeImage;
    }

    /**
     * Get the model image id.
     */
    public Long getModelImage() {
        return modelImage;
    }

    /**
     * Set the image id of the model
     * 
     * @param modelImage
     *            the image id of the model
     */
    public void setModelImage(Long modelImage) {
        this.modelImage = modelImage;
    }

    /**
     * Set the RFID tag id.
     * 
     * @param rfidTagId
     *            the RFID tag id.
     */
    public void setRfidTagId(String rfidTagId) {
        this.rfidTagId = rfidTagId;
    }

    /**
     * Get the RFID tag id.
     * 
     * @return the RFID tag id.
     */
    public String getRfidTagId() {
        return rfidTagId;
    }

    /**
     * Set whether the RFID tag is enabled.
     * 
     * @param rfidTagEnabled
     *            whether the RFID tag is enabled.
     */
    public void setRfidTagEnabled(boolean rfidTagEnabled) {
        this.rfidTagEnabled = rfidTagEnabled;
    }

    /**
     * Checks if the RFID tag is enabled.
     * 
     * @return whether the RFID tag is enabled.
     */
    public boolean isRfidTagEnabled() {
        return rfidTagEnabled;
    }

    /**
     * Set whether the RFID tag auto relocates the asset.
     * 
     * @param rfidTagAutoRelocate
     *            whether auto relocate is on.
     */
    public void setRfidTagAutoRelocate(boolean rfidTagAutoRelocate) {
        this.rfidTagAutoRelocate = rfidTagAutoRelocate;
    }

    /**
     * Checks if the RFID tag auto relocates the asset.
     * 
     * @return whether auto relocate is on.
     */
    public boolean isRfidTagAutoRelocate() {
        return rfidTagAutoRelocate;
    }

    // XML-bound, unlike the assetType id.
    public String getAssetTypeKey() {
        return assetTypeKey;
    }

    public void setAssetTypeKey(String assetTypeKey) {
        this.assetTypeKey = assetTypeKey;
    }

    public NetlinxDeviceDto getNetlinxDevice() {
        return netlinxDevice;
    }

    public void setNetlinxDevice(NetlinxDeviceDto netlinxDevice) {
        this.netlinxDevice = netlinxDevice;
    }

    // Not XML-bound, so the flag is false after unmarshalling.
    public boolean isPowerMonitored() {
        return powerMonitored;
    }

    public void setPowerMonitored(boolean powerMonitored) {
        this.powerMonitored = powerMonitored;
    }

    public void setClientGatewayUid(String clientGatewayUid) {
        this.clientGatewayUid = clientGatewayUid;
    }

    public String getClientGatewayUid() {
        return clientGatewayUid;
    }

    public void setLocationGroup(Long locationGroup) {
        this.locationGroup = locationGroup;
    }

    public Long getLocationGroup() {
        return locationGroup;
    }

    public void setLocationGroupName(String locationGroupName) {
        this.locationGroupName = locationGroupName;
    }

    public String getLocationGroupName() {
        return locationGroupName;
    }

    public void setLocationTimezone(String locationTimezone) {
        this.locationTimezone = locationTimezone;
    }

    public String getLocationTimezone() {
        return locationTimezone;
    }

    // Null is accepted and is kept as given.
    public void setClientGatewayCommunicating(Boolean clientGatewayCommunicating) {
       this.clientGatewayCommunicating = clientGatewayCommunicating;
    }

    public Boolean getClientGatewayCommunicating() {
        return clientGatewayCommunicating;
    }

    /**
     * Override default toString to display Attributes.
     * 
     */
    @Override
    public String toString() {
        // The 2000 is only a starting capacity. Null Long ids print as "null", because Formatter
        // writes null for a %d argument.
        StringBuilder builder = new StringBuilder(2000);
        try (Formatter f = new Formatter(builder);) {
            f.format("AssetDto.toString()\n");
            // Appends the id, version and operation lines from BaseDto.
            f.format(super.toString());
            f.format("%20s = %s\n", "Key", getGlobalKey());
            f.format("%20s = %s\n", "Name", getName());
            f.format("%20s = %s\n", "Description", getDescription());
            f.format("%20s = %s\n", "Serial Number", getSerialNumber());
            f.format("%20s = %s\n", "Client Key", getClientKey());
            f.format("%20s = %s\n", "Global Key", getGlobalKey());
            // Pads the label to 20 characters, then adds the id. For example, id 7 and name gw
            // give " Client Gateway Name(7) = gw".
            f.format("%20s(%d) = %s\n", "Client Gateway Name", getClientGateway(),
                    getClientGatewayName());
            f.format("%20s(%d) = %s\n", "Asset Type Name", getAssetType(), getAssetTypeName());
            f.format("%20s = %d\n", "Asset Type Image ID", getAssetTypeImage());
            f.format("%20s(%d) = %s\n", "Location Name", getLocation(), getLocationName());
            f.format("%20s(%d) = %s\n", "Model Name", getModel(), getModelName());
            f.format("%20s = %d\n", "Model Image ID", getModelImage());
            f.format("%20s(%d) = %s\n", "Manufacturer Name", getManufacturer(), getManufacturerName());
            f.format("%20s = %s\n", "Editable", isEditable());
            // Reads the field directly, so a null tag prints as "null".
            f.format("%20s = %s\n", "Tag", rfidTagId);
            // A null children list prints no parameter lines.
            if (children != null) {
                for (AssetParameterDto param : children) {
                    // Indents each parameter six spaces beyond the padded label.
                    f.format("      %20s = %s\n", "ParameterName", param.getName());
                }
            }
            return f.toString();
        }
    }
}

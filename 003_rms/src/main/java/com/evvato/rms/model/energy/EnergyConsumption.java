/*
 * Serializable value holder with one boxed field per column and no logic; it is not an entity, so
 * it has no generated id. EnergyConsumptionSummary sums wattageUsage over a list of these to get
 * its total.
 */
package com.evvato.rms.model.energy;

import java.io.Serializable;

/**
 * The energy usage of the assets of one asset type in the locations asked for (not persisted):
 * the asset type's columns and the usage summed over its assets.
 */
public class EnergyConsumption implements Serializable {
    private static final long serialVersionUID = 3367962853937213286L;

    /**
     * Boxed, so null means the column was absent rather than 0.
     */
    private Long assetTypeId;
    private String name;
    private String description;
    /**
     * Ordinary column copied from the asset type, not an optimistic-lock version of this object.
     */
    private Long version;
    private String key;
    private Boolean systemDefined;
    /**
     * A number, not an Image entity; no image bytes are held.
     */
    private Long image;
    /**
     * Nullable power figures copied from the asset type.
     */
    private Double powerConsumptionRuntime;
    private Double powerConsumptionStandby;
    /**
     * EnergyConsumptionSummary skips a null here when totalling, so null counts as no usage rather
     * than failing.
     */
    private Double wattageUsage;

    public Long getAssetTypeId() {
        return assetTypeId;
    }

    public void setAssetTypeId(Long assetTypeId) {
        this.assetTypeId = assetTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Boolean getSystemDefined() {
        return systemDefined;
    }

    public void setSystemDefined(Boolean systemDefined) {
        this.systemDefined = systemDefined;
    }

    public Long getImage() {
        return image;
    }

    public void setImage(Long image) {
        this.image = image;
    }

    public Double getPowerConsumptionRuntime() {
        return powerConsumptionRuntime;
    }

    public void setPowerConsumptionRuntime(Double powerConsumptionRuntime) {
        this.powerConsumptionRuntime = powerConsumptionRuntime;
    }

    public Double getPowerConsumptionStandby() {
        return powerConsumptionStandby;
    }

    public void setPowerConsumptionStandby(Double powerConsumptionStandby) {
        this.powerConsumptionStandby = powerConsumptionStandby;
    }

    public Double getWattageUsage() {
        return wattageUsage;
    }

    public void setWattageUsage(Double wattageUsage) {
        this.wattageUsage = wattageUsage;
    }
}

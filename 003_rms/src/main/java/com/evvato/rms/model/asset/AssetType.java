/*
 * Represents a category of asset with a name, a trimmed description, a lookup key, an image and
 * runtime and standby power figures, plus several named long constants. The name is indexed for
 * full-text search and for sorting, and the type keeps the list of assets that belong to it.
 * addAsset and removeAsset update that list and the asset's back-reference together, so callers
 * should use them rather than edit the collection returned by getAssets. Equality, hashing and the
 * audit entity name all come from the name alone.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.image.Image;
import com.evvato.rms.search.LowerCaseStringBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.ContainedIn;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Store;

public class AssetType extends BaseEntity implements Serializable, AuditableEntity {
    
    // Special Asset Type for Unknown Asset Type
    public static final long UNKNOWN_ASSET_TYPE = 0;

    // Special Asset Types
    public static final long CONTROL_SYSTEM_TYPE = -11;
    public static final long DEVICE_CONTROLLER_TYPE = -13;
    public static final long DIGITAL_SIGNAGE_PLAYER_TYPE = -15;
    public static final long SWITCHER_TYPE = 27;

    private static final long serialVersionUID = -6447661123672832483L;

    /**
     * Indexed twice: analyzed for word search, and as name_sort, which is unanalyzed, stored and
     * converted through LowerCaseStringBridge so it forms a single token for sorting.
     */
    @Fields({ @Field(index = Index.YES, analyze = Analyze.YES),
            @Field(name = "name_sort", index = Index.YES, analyze = Analyze.NO,
                    store = Store.YES,
                    bridge = @FieldBridge(impl = LowerCaseStringBridge.class)) })
    private String name;

    /**
     * Never null: the field starts empty, and every constructor and setDescription either trims
     * the input or replaces null with an empty string.
     */
    private String description = "";

    /**
     * Unanalyzed, so search matches only the whole key exactly.
     */
    @Field(index = Index.YES, analyze = Analyze.NO)
    private String key;

    private boolean systemDefined;

    private Image image;

    private Double powerConsumptionRuntime;

    private Double powerConsumptionStandby;

    @ContainedIn
    private final Collection<Asset> assets = new ArrayList<>();

    // ========================================
    // = Constructors =
    // ========================================

    public AssetType() {
        // Uninitialized Asset Type
    }

    public AssetType(String name) {
        this.name = name;
    }

    public AssetType(String name, String description) {
        this.name = name;

        if (description != null) {
            this.description = description.trim();
        }
        else {
            this.description = "";
        }
    }

    // ========================================
    // = Accessors (Getters/Setters) =
    // ========================================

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
        if (description != null) {
            this.description = description.trim();
        }
        else {
            this.description = "";
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSystemDefined() {
        return systemDefined;
    }

    public void setSystemDefined(boolean systemDefined) {
        this.systemDefined = systemDefined;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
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

    public Collection<Asset> getAssets() {
        return assets;
    }

    /**
     * Null throws IllegalArgumentException. The list allows duplicates, so adding the same asset
     * twice stores it twice, though its type is set to this either way.
     */
    public void addAsset(Asset asset) {

        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }

        assets.add(asset);
        asset.setAssetType(this);
    }

    public void removeAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }

        // Removes the first equal entry, and clears the asset's type even when the asset was not
        // in the list.
        assets.remove(asset);
        asset.setAssetType(null);
    }

    // ========================================
    // = Lifecycle =
    // ========================================

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses only the name, matching equals; a null name throws NullPointerException.
        return getName().hashCode();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AssetType)) {
            return false;
        }

        AssetType other = (AssetType) obj;

        return getName().equals(other.getName());
    }

    @Override
    public String getEntityName() {
        return getName();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("AssetType.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Name", getName());
            f.format("%20s = %s\n", "Description", getDescription());
            // Power values print with five decimals, e.g. 12.5 as 12.50000; a null value prints as
            // null.
            f.format("%20s = %.5f\n", "Power Runtime", getPowerConsumptionRuntime());
            f.format("%20s = %.5f\n", "Power Standby", getPowerConsumptionStandby());
            return f.toString();
        }
    }

}

/*
 * Auditable entity for a device model, indexed for full-text search together with its
 * manufacturer. Its name is indexed twice, once analyzed for searching and once as a stored
 * lowercase field for sorting. The asset links are kept on both sides by addAsset and removeAsset.
 * Through @ContainedIn, changes here reach the search documents of the assets that embed the
 * model.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.image.Image;
import com.evvato.rms.search.LowerCaseStringBridge;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.ContainedIn;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Store;

/**
 * A manufacturer's model of device, with its image and its power consumption figures, which
 * stand in for the assets of this model that report no consumption of their own.
 */
public class Model extends BaseEntity implements Serializable, AuditableEntity {
    private static final long serialVersionUID = -2514785117651209475L;

    /**
     * The first field is tokenized for word search. "name_sort" is unanalyzed, stored and
     * lowercased through the bridge, so sorting ignores case.
     */
    @Fields({ @Field(index = Index.YES, analyze = Analyze.YES),
            @Field(name = "name_sort", index = Index.YES, analyze = Analyze.NO, store = Store.YES,
                    bridge = @FieldBridge(impl = LowerCaseStringBridge.class)) })
    private String name;

    private String description;

    private String url;

    /**
     * Indexes the manufacturer's fields into this model's document, one level deep only; the
     * manufacturer's own associations are not followed.
     */
    @IndexedEmbedded(depth = 1)
    private Manufacturer manufacturer;

    private Image image;

    /**
     * Nullable: null means no runtime figure, unlike 0, which is a figure of zero.
     */
    private Double powerConsumptionRuntime;

    /**
     * Nullable like the runtime figure.
     */
    private Double powerConsumptionStandby;

    /** Changes to this model cause the assets that embed it to be reindexed. */
    @ContainedIn
    private Set<Asset> assets = new HashSet<>();

    public Model() {
    }

    public Model(String name) {
        this.name = name;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Manufacturer getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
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

    public Set<Asset> getAssets() {
        return assets;
    }

    /**
     * Replaces the collection without touching the assets' model references.
     */
    public void setAssets(Set<Asset> assets) {
        this.assets = assets;
    }

    /**
     * Rejects null and sets the asset's model before adding it, so both sides of the link agree;
     * an asset moved from another model is not removed from that model's set.
     */
    public void addAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }
        asset.setModel(this);
        assets.add(asset);
    }

    /**
     * Removes from the set before clearing the asset's model; the asset ends with no model at all,
     * not reassigned.
     */
    public void removeAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }
        assets.remove(asset);
        asset.setModel(null);
    }

    /**
     * Name used for this entity in audits; null when the model has no name.
     */
    @Override
    public String getEntityName() {
        return getName();
    }
}

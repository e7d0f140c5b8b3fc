/*
 * Entity whose id is assigned by the constructor, and whose equality and hash rest on that id
 * alone. It keeps its firmware files in a sorted set, ordered by FirmwareFile's own comparison. It
 * also holds a separate latest-file field, which nothing here keeps in step with that set.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.transfer.FirmwareFile;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

/**
 * A kind of NetLinx device. Its id is the device ID that the maker gives the kind, so it is
 * assigned, not generated. The firmware files for the kind are ordered by version, the latest
 * last.
 */
public class NetlinxDeviceType extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 7719862531460418270L;

    @Field(index = Index.YES)
    private String name;

    private String family;

    private String category;

    private AssetType assetType;

    /**
     * Set independently of firmwareFiles; callers must update it themselves when the set changes.
     */
    private FirmwareFile latestFirmwareFile;

    /**
     * TreeSet orders by FirmwareFile's natural ordering, so FirmwareFile must be Comparable. Two
     * files that compare as equal are kept only once.
     */
    private SortedSet<FirmwareFile> firmwareFiles = new TreeSet<>();

    public NetlinxDeviceType() {
    }

    /**
     * Writes the inherited id directly, since the id comes from the caller rather than from
     * generation.
     */
    public NetlinxDeviceType(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public FirmwareFile getLatestFirmwareFile() {
        return latestFirmwareFile;
    }

    public void setLatestFirmwareFile(FirmwareFile latestFirmwareFile) {
        this.latestFirmwareFile = latestFirmwareFile;
    }

    public SortedSet<FirmwareFile> getFirmwareFiles() {
        return firmwareFiles;
    }

    public void setFirmwareFiles(SortedSet<FirmwareFile> firmwareFiles) {
        this.firmwareFiles = firmwareFiles;
    }

    @Override
    public int hashCode() {
        // Hashes the id only, matching equals, so the hash stays stable when name or other fields
        // change.
        return Long.hashCode(getId());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetlinxDeviceType)) {
            return false;
        }
        // Only ids are compared; two instances with the same id but different names are equal.
        return getId() == ((NetlinxDeviceType) obj).getId();
    }
}

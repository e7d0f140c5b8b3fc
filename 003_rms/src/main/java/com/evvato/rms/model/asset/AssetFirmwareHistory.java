/*
 * Plain entity with a getter and setter per field and no logic; the link to its asset is set only
 * through setAsset, since no method here updates an inverse collection on Asset.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * One firmware file installed on an asset: the file's name and version, and when it was
 * installed.
 */
public class AssetFirmwareHistory extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -6383106962342766263L;

    private Asset asset;

    private String name;

    private String fileVersion;

    /**
     * Kept by reference, so changing the Date passed to setInstalled afterwards changes this
     * record too.
     */
    private Date installed;

    public AssetFirmwareHistory() {
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public Date getInstalled() {
        return installed;
    }

    public void setInstalled(Date installed) {
        this.installed = installed;
    }
}

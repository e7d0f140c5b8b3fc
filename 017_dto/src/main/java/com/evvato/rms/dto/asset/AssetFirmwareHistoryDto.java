/*
 * Holds one firmware history entry: the asset as a Long, the firmware name, its file version and
 * when it was installed. It carries no logic beyond accessors and a text dump for logs.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;

/**
 * One firmware installed on an asset, as read from the asset's firmware history.
 */
public class AssetFirmwareHistoryDto extends BaseDto {

    private static final long serialVersionUID = 1600593956155945040L;

    private Long asset;

    private String name;

    private String fileVersion;

    private Date installed;

    public AssetFirmwareHistoryDto() {
    }

    public Long getAsset() {
        return asset;
    }

    public void setAsset(Long asset) {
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

    @Override
    public String toString() {
        // Writes a header, then BaseDto's text, then one "label = value" line per field with the
        // label right-aligned in 20 columns. The text is read before try-with-resources closes the
        // Formatter, because a closed Formatter throws on toString.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("AssetFirmwareHistoryDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Asset", asset);
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "FileVersion", fileVersion);
            // A null date prints as "null".
            f.format("%20s = %s\n", "Installed", installed);
            return f.toString();
        }
    }
}

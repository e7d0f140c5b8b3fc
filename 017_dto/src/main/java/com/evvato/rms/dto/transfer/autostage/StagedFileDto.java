/*
 * Describes one downloadable file by name, group id, artifact id, version and URL as a plain
 * Serializable bean. There are no XML or JSON annotations and no defaults, so each field is null
 * until set, and no format is checked; for example, the URL is only a string.
 */
package com.evvato.rms.dto.transfer.autostage;

import java.io.Serializable;
import java.util.Formatter;

/**
 * One firmware file offered by the firmware web service. Not a BaseDto: version is the file's
 * version string.
 */
public class StagedFileDto implements Serializable {

    private static final long serialVersionUID = -2271945581625857083L;

    private String name;

    private String groupId;

    private String artifactId;

    private String version;

    /**
     * Kept as text and never parsed here, so a malformed value is noticed only by whatever uses
     * it.
     */
    private String url;

    public StagedFileDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists all five fields in order; a null value prints as null.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("StagedFileDto.toString()\n");
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "GroupId", groupId);
            f.format("%20s = %s\n", "ArtifactId", artifactId);
            f.format("%20s = %s\n", "Version", version);
            f.format("%20s = %s\n", "Url", url);
            return f.toString();
        }
    }
}

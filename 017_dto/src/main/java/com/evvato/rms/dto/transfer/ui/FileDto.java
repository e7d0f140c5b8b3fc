package com.evvato.rms.dto.transfer.ui;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.utility.IsoDateAdapter;
import com.evvato.rms.dto.utility.JsonIsoDateSerializer;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A file stored in the repository, identified there by groupId, artifactId, fileVersion and extension.
 */
@JsonRootName("file")
@XmlRootElement(name = "file")
@XmlAccessorType(XmlAccessType.NONE)
public class FileDto extends BaseDto {

    private static final long serialVersionUID = -1227597238187856304L;

    @XmlElement
    private String name;

    @XmlElement
    private String description;

    /**
     * Stored as a long that is 0 on a new object; no unit is fixed here.
     */
    @XmlElement
    private long size;

    /**
     * Only writing is customized for JSON, so reading a date from JSON uses the mapper's default
     * Date handling, while XML uses the adapter in both directions.
     */
    @JsonSerialize(using = JsonIsoDateSerializer.class)
    @XmlJavaTypeAdapter(IsoDateAdapter.class)
    @XmlElement
    private Date created;

    @JsonSerialize(using = JsonIsoDateSerializer.class)
    @XmlJavaTypeAdapter(IsoDateAdapter.class)
    @XmlElement
    private Date released;

    @XmlElement
    private String groupId;

    @XmlElement
    private String artifactId;

    /**
     * None of the identifying fields is checked, so one left null is stored as null, and JAXB
     * leaves its element out of the XML.
     */
    @XmlElement
    private String fileVersion;

    @XmlElement
    private String scope;

    /**
     * A single string, not a list; any separator inside it is left to the code that reads it.
     */
    @XmlElement
    private String labels;

    @XmlElement
    private String extension;

    public FileDto() {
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getReleased() {
        return released;
    }

    public void setReleased(Date released) {
        this.released = released;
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

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Prints BaseDto's text first, then all eleven fields; dates use Date.toString rather than
        // the adapters.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("FileDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Description", description);
            f.format("%20s = %s\n", "Size", size);
            f.format("%20s = %s\n", "Created", created);
            f.format("%20s = %s\n", "Released", released);
            f.format("%20s = %s\n", "GroupId", groupId);
            f.format("%20s = %s\n", "ArtifactId", artifactId);
            f.format("%20s = %s\n", "FileVersion", fileVersion);
            f.format("%20s = %s\n", "Scope", scope);
            f.format("%20s = %s\n", "Labels", labels);
            f.format("%20s = %s\n", "Extension", extension);
            return f.toString();
        }
    }
}

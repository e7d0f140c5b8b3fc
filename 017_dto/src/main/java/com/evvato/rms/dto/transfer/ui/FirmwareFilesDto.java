/*
 * Wraps a list of FirmwareFileDto under a firmwareFiles root, with one firmwareFile element per
 * entry, and uses the same root name for JSON. Access type NONE leaves the private field unbound,
 * so the getter's annotation is the only XML mapping.
 */
package com.evvato.rms.dto.transfer.ui;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Composite dto for a number of many firmware-type of files
 * 
 *
 */
@JsonRootName("firmwareFiles")
@XmlRootElement(name = "firmwareFiles")
@XmlAccessorType(XmlAccessType.NONE)
public class FirmwareFilesDto implements Serializable {
    private static final long serialVersionUID = -7206718768404684189L;
    private List<FirmwareFileDto> files;

    /**
     * @return the files
     */
    @XmlElement(name = "firmwareFile")
    public List<FirmwareFileDto> getFiles() {
        // The lazy empty list lets toString and callers add entries without checking for null.
        if (this.files == null) {
            this.files = new ArrayList<>();
        }
        return files;
    }

    /**
     * @param files
     *            the files to set
     */
    public void setFiles(List<FirmwareFileDto> files) {
        this.files = files;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(2000))) {
            f.format("FirmwareFilesDto.toString()\n");
            for (FirmwareFileDto firmwareFileDto : this.getFiles()) {
            	// Each entry prints its own block, including its supported devices when present,
            	// so the output grows with every nested list.
            	f.format("%s", firmwareFileDto.toString());
            }
            return f.toString();
        }
    }
}

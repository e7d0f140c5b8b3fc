/*
 * Tracks the transfer of one file to one asset: which asset, percent done, start and finish times,
 * a status name and a message. JAXB binds each annotated field to an element of the same name,
 * except the status, which appears as <fileTransferStatus>, and the class carries no root element
 * annotation. Dates go through IsoDateAdapter for XML and through JsonIsoDateSerializer when
 * Jackson writes JSON.
 */
package com.evvato.rms.dto.transfer.ui;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.utility.IsoDateAdapter;
import com.evvato.rms.dto.utility.JsonIsoDateSerializer;
import com.evvato.rms.enumeration.transfer.FileTransferStatus;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The transfer of a file to one asset within a file transfer job.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class FileTransferTargetDto extends BaseDto {

    private static final long serialVersionUID = -1760297210995392059L;

    /**
     * Held as a Long, so it may be null, in which case JAXB leaves the element out.
     */
    @XmlElement
    private Long asset;

    /**
     * No range check: values below 0 or above 100 are stored as given, and a new object holds 0.
     */
    @XmlElement
    private int percentCompleted;

    @JsonSerialize(using = JsonIsoDateSerializer.class)
    @XmlJavaTypeAdapter(IsoDateAdapter.class)
    @XmlElement
    private Date started;

    @JsonSerialize(using = JsonIsoDateSerializer.class)
    @XmlJavaTypeAdapter(IsoDateAdapter.class)
    @XmlElement
    private Date finished;

    /**
     * Kept as the enum's name string rather than the enum itself, so any text is accepted, and
     * nothing here maps it back to FileTransferStatus. It starts as SAVED.name(), which is what a
     * new object, or one read from XML without this element, reports.
     */
    @XmlElement(name = "fileTransferStatus")
    private String fileTransferStatusName = FileTransferStatus.SAVED.name();

    @XmlElement
    private String message;

    public FileTransferTargetDto() {
    }

    public Long getAsset() {
        return asset;
    }

    public void setAsset(Long asset) {
        this.asset = asset;
    }

    public int getPercentCompleted() {
        return percentCompleted;
    }

    public void setPercentCompleted(int percentCompleted) {
        this.percentCompleted = percentCompleted;
    }

    public Date getStarted() {
        return started;
    }

    public void setStarted(Date started) {
        this.started = started;
    }

    public Date getFinished() {
        return finished;
    }

    public void setFinished(Date finished) {
        this.finished = finished;
    }

    public String getFileTransferStatusName() {
        return fileTransferStatusName;
    }

    public void setFileTransferStatusName(String fileTransferStatusName) {
        this.fileTransferStatusName = fileTransferStatusName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("FileTransferTargetDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Asset", asset);
            f.format("%20s = %s\n", "PercentCompleted", percentCompleted);
            f.format("%20s = %s\n", "Started", started);
            f.format("%20s = %s\n", "Finished", finished);
            f.format("%20s = %s\n", "FileTransferStatusName", fileTransferStatusName);
            f.format("%20s = %s\n", "Message", message);
            return f.toString();
        }
    }
}

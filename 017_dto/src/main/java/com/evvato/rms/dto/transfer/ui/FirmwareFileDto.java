package com.evvato.rms.dto.transfer.ui;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Dto for all the attributes of a firmware-type of file
 *
 */
@JsonRootName("firmwareFile")
@XmlRootElement(name = "firmwareFile")
@XmlAccessorType(XmlAccessType.NONE)
public class FirmwareFileDto extends FileDto {
    private static final long serialVersionUID = 8670160902352453198L;
    @XmlElement
    private String category;
    @XmlElement
    private String notes;
    /**
     * Not annotated, so with XmlAccessType.NONE the readme never appears in XML. It is carried
     * only through the getter and setter.
     */
    private String readme;
    @XmlElement
    private int retryAttempts;
    @XmlElement
    private int rebootTime;
    @XmlElement
    private int TSKDelay;

    /**
     * In JSON the supported-device properties are flattened into this object instead of being
     * nested. XML still nests them in a supportedDevices element.
     */
    @JsonUnwrapped
    @XmlElement
    private SupportedDevicesDto supportedDevices;

    public FirmwareFileDto() {
        super();
    }

    /**
     * @return the tSKDelay
     */
    public int getTSKDelay() {
        return TSKDelay;
    }

    /**
     * @param tSKDelay the tSKDelay to set
     */
    public void setTSKDelay(int tSKDelay) {
        TSKDelay = tSKDelay;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category
     *            the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes
     *            the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return the readme
     */
    public String getReadme() {
        return readme;
    }

    /**
     * @param readme
     *            the readme to set
     */
    public void setReadme(String readme) {
        this.readme = readme;
    }

    /**
     * @return the retryAttempts
     */
    public int getRetryAttempts() {
        return retryAttempts;
    }

    /**
     * @param retryAttempts
     *            the retryAttempts to set
     */
    public void setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    /**
     * @return the rebootTime
     */
    public int getRebootTime() {
        return rebootTime;
    }

    /**
     * @param rebootTime
     *            the rebootTime to set
     */
    public void setRebootTime(int rebootTime) {
        this.rebootTime = rebootTime;
    }

    /**
     * @return the supportedDevices
     */
    public SupportedDevicesDto getSupportedDevices() {
        return supportedDevices;
    }

    /**
     * @param supportedDevices
     *            the supportedDevices to set
     */
    public void setSupportedDevices(SupportedDevicesDto supportedDevices) {
        this.supportedDevices = supportedDevices;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("FirmwareFileDto.toString()\n");
            // FileDto's fields print first, then this type's. Notes, readme and TSKDelay are left
            // out of this text.
            f.format(super.toString());
            f.format("%20s = %s\n", "Category", getCategory());
            f.format("%20s = %d\n", "Retries", getRetryAttempts());
            f.format("%20s = %d\n", "Reboot Time", getRebootTime());
            // A file with no supported devices leaves this null, and the section is then omitted
            // rather than failing.
            if (this.supportedDevices != null) {
            	f.format("%s", this.supportedDevices.toString());
            }
            return f.toString();
        }
    }
}

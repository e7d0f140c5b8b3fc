package com.evvato.rms.dto.transfer;

import com.evvato.rms.dto.BaseDto;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * File Transfer DTO. Class for transfering the job status.
 */
@XmlRootElement(name = "jobStatus")
@XmlAccessorType(XmlAccessType.NONE)
public class JobStatusDto extends BaseDto
{
    private static final long serialVersionUID = -2760723038152310654L;

    @XmlElement
    private int percentCompleted;
    /**
     * Bound as the fileTransferStatus element, not under the field name.
     */
    @XmlElement(name = "fileTransferStatus")
    private String fileTransferStatusName;
    private List<TargetStatusDto> targets;

    /**
     * The Percent Completed.
     * @return the percent completed.
     */
    public int getPercentCompleted()
    {
        return percentCompleted;
    }

    /**
     * Sets the percent completed.
     * @param percentCompleted the new value for percent completed.
     */
    public void setPercentCompleted(int percentCompleted)
    {
        this.percentCompleted = percentCompleted;
    }

    /**
     * Gets the Name of the file Transfer Status value.
     * @return File Transfer Status name.
     */
    public String getFileTransferStatusName()
    {
        return fileTransferStatusName;
    }

    /**
     * Sets the name of the File Transfer Status.
     * @param fileTransferStatusName the new value for file transfer status name.
     */
    public void setFileTransferStatusName(String fileTransferStatusName)
    {
        this.fileTransferStatusName = fileTransferStatusName;
    }

    /**
     * Gets the list of target status dto.
     * @return the targets.
     */
    @XmlElement(name = "targets")
    public List<TargetStatusDto> getTargets()
    {
        // Creates the list on first access, so this never returns null, even after
        // setTargets(null), and callers can add to it directly. Each entry is marshalled as a
        // repeated targets element with no wrapper.
        if (targets == null)
        {
            targets = new ArrayList<>();
        }
        return targets;
    }

    /**
     * Sets the list of the target status array list.
     * @param targets the list of target status dto.
     */
    public void setTargets(List<TargetStatusDto> targets)
    {
        this.targets = targets;
    }

    /**
     * Only the percent and status name are printed; the target list is left out. The text is read
     * before the Formatter closes.
     */
    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(2000)))
        {
            f.format("JobStatusDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %d\n", "Job Percent Comp", getPercentCompleted());
            f.format("%20s = %s\n", "File transfer Status", getFileTransferStatusName());
            return f.toString();
        }
    }
}

package com.evvato.rms.dto.transfer;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * File Transfer DTO. Class for client target status information.
 */
@XmlRootElement(name = "targetStatus")
@XmlAccessorType(XmlAccessType.NONE)
public class TargetStatusDto extends BaseDto
{
    private static final long serialVersionUID = 6526537191878408991L;

    /**
     * Defaults to 0, unlike TargetDto, where an unset target id is -1.
     */
    @XmlElement
    private long targetId;
    @XmlElement
    private int percentCompleted;
    @XmlElement(name = "fileTransferStatus")
    private String fileTransferStatusName;
    @XmlElement
    private String message;

    /**
     * JAXB needs a no-argument constructor. Since another constructor is declared, Java supplies
     * no default one, so this one must stay.
     */
    public TargetStatusDto()
    {
    }

    /**
     * Fills every bound field in one call. Values are stored unchecked, so percentCompleted is not
     * held to 0..100.
     */
    public TargetStatusDto(long targetId, int percentCompleted, String fileTransferStatusName, String message)
    {
        this.targetId = targetId;
        this.percentCompleted = percentCompleted;
        this.fileTransferStatusName = fileTransferStatusName;
        this.message = message;
    }

    /**
     * Gets the target id.
     * @return target id.
     */
    public long getTargetId()
    {
        return targetId;
    }

    /**
     * Sets the target id.
     * @param targetId the new value.
     */
    public void setTargetId(long targetId)
    {
        this.targetId = targetId;
    }

    /**
     * Gets the percent completed.
     * @return integer of percent completed.
     */
    public int getPercentCompleted()
    {
        return percentCompleted;
    }

    /**
     * Sets the percent completed.
     * @param percentCompleted the new value.
     */
    public void setPercentCompleted(int percentCompleted)
    {
        this.percentCompleted = percentCompleted;
    }

    /**
     * Gets the File Transfer Status Name.
     * @return the file transfer status name.
     */
    public String getFileTransferStatusName()
    {
        return fileTransferStatusName;
    }

    /**
     * Sets the file transfer status name.
     * @param fileTransferStatusName the new value.
     */
    public void setFileTransferStatusName(String fileTransferStatusName)
    {
        this.fileTransferStatusName = fileTransferStatusName;
    }

    /**
     * Gets the transfer message from the client.
     * @return the client transfer message.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Sets the transfer message from the client.
     * @param message the new message from the client.
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * %s on the long target id prints the same digits as %d would. The text is read before
     * try-with-resources closes the Formatter, which would otherwise throw
     * FormatterClosedException.
     */
    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(2000)))
        {

            f.format("TargetStatusDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Target Id", getTargetId());
            f.format("%20s = %d\n", "Target Percent Comp", getPercentCompleted());
            f.format("%20s = %s\n", "File Transfer Status", getFileTransferStatusName());
            f.format("%20s = %s\n", "Message", getMessage());

            return f.toString();
        }
    }
}

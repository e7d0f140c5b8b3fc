package com.evvato.rms.dto.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 ** File Transfer DTO. Class for transfering the job details.
 */
@XmlRootElement(name = "job")
@XmlAccessorType(XmlAccessType.NONE)
public class JobDto implements Serializable
{
    private static final long serialVersionUID = 7324242254082351187L;

    /**
     * Starts at -1 and is marshalled as -1 when never set, as is fileId.
     */
    @XmlElement
    private long jobId = -1;
    @XmlElement
    private long fileId = -1;
    @XmlElement
    private int retryAttempts;
    @XmlElement
    private int rebootTime;
    @XmlElement
    private int tskDelay;
	/**
	 * Marshalled as a targets wrapper holding one target element per entry. The capacity of 50
	 * only presizes the list and sets no limit.
	 */
	@XmlElementWrapper(name = "targets")
    @XmlElement(name = "target")
    private List<TargetDto> targets = new ArrayList<TargetDto>(50);
	
    /**
     * Gets job id. 
     * @return the unique Job ID.
     */
    public long getJobId()
    {
		return jobId;
    }

    /**
     * Sets Job id.
     * @param jobId the unique job id.
     */
    public void setJobId(long jobId)
    {
		this.jobId = jobId;
    }

    /**
     * Unique file id. This identifies the file to be transferred.
     * @return the File ID.
     */
    public long getFileId()
    {
    	return fileId;
    }

    /**
     * Sets File id.
     * @param fileId the unique file id.
     */
    public void setFileId(long fileId)
    {
    	this.fileId = fileId;
    }

    /**
     * Gets the retry attempts. This is the number of times the transfer should be tried if not successful.
     * @return the number of retries allowed.
     */
    public int getRetryAttempts()
    {
		return retryAttempts;
    }

    /**
     * Sets the Retry attempts. This is the number of times the transfer should be tried if not successful.
     * @param retryAttempts number of retries. 
     */
    public void setRetryAttempts(int retryAttempts)
    {
		this.retryAttempts = retryAttempts;
    }

    /**
     * Gets the Reboot time.
     * @return the reboot time.
     */
    public int getRebootTime()
    {
		return rebootTime;
    }

    /**
     * Sets Reboot time.
     * @param rebootTime the reboot time. 
     */
    public void setRebootTime(int rebootTime)
    {
		this.rebootTime = rebootTime;
    }
    
    /**
     * Gets the TSK delay.
     * @return the TSK delay.
     */
    public int getTskDelay()
    {
		return tskDelay;
    }

    /**
     * Sets the TSK delay.
     * @param tSKDelay the TSK delay. 
     */
    public void setTskDelay(int tSKDelay)
    {
		this.tskDelay = tSKDelay;
    }
    

    /**
     * Gets a  list targets for the Job. 
     * @return List of targets for the Job.
     */
    public List<TargetDto> getTargets()
    {
		// Returns the live list, so callers can add targets in place. After setTargets(null) this
		// returns null.
		return targets;
    }

    /**
     * Sets the List of targets.
     * @param targets List of targets the Job. 
     */
    public void setTargets(List<TargetDto> targets)
    {
		this.targets = targets;
    }
    
    
    
   /**
    * Each row is the label right-aligned in 20 characters, so "Job ID" gets 14 leading spaces.
    * Targets are not listed.
    */
   @Override
	public String toString()
	{
		
		try (Formatter f = new Formatter(new StringBuilder(2000)))
		{
			f.format("JobDto.toString()\n");
			f.format(super.toString());
			f.format("%20s = %d\n", "Job ID", getJobId());
			f.format("%20s = %d\n", "File ID", getFileId());
			f.format("%20s = %d\n", "Retries", getRetryAttempts());
			f.format("%20s = %d\n", "Reboot Time", getRebootTime());
			f.format("%20s = %d\n", "TSK Delay", getTskDelay());
			
			// The return value is read before try-with-resources closes the Formatter. Calling
			// toString on it after close would throw FormatterClosedException.
			return f.toString();
		}
	}

	
}

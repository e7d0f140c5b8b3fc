package com.evvato.rms.model.transfer;

import com.evvato.rms.enumeration.transfer.FileTransferStatus;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The model object that represents the functionality defined by the FILE_TRANSFER_TARGET database table.
 */

public class FileTransferTarget extends BaseEntity implements Serializable {
	
	private static final long serialVersionUID = 6791452826139158026L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * A new target starts at 0 percent in SAVED status, with no message.
	 */
	private int percentCompleted = 0;
	private Date started;
	private Date finished;
	private FileTransferJob fileTransferJob;
	private FileTransferStatus fileTransferStatus = FileTransferStatus.SAVED;
	private Asset asset;
	private String message;
	
	/**
	 * Default constructor.
	 */
	public FileTransferTarget() {
		super();
		logger.trace("Model class : " + this.getClass().getCanonicalName() + " was created.");
	}
	
	/**
	 * Constructor.
	 * @param percentCompleted
	 * @param started
	 * @param finished
	 * @param fileTransferJob
	 * @param fileTransferStatus
	 * @param asset
	 */
	public FileTransferTarget(int percentCompleted, Date started, Date finished,
			FileTransferJob fileTransferJob, FileTransferStatus fileTransferStatus, Asset asset) {
		// Status goes through the setter, so a null argument replaces the SAVED default with null.
		// The message is not a parameter and stays null, and the default constructor's trace
		// logging is skipped.
		this.percentCompleted = percentCompleted;
		this.started = started;
		this.finished = finished;
		this.fileTransferJob = fileTransferJob;
		this.setFileTransferStatus(fileTransferStatus);
		this.asset = asset;
	}
	
	/**
	 * @return the percentCompleted
	 */
	public int getPercentCompleted() {
		return percentCompleted;
	}
	/**
	 * @param percentCompleted the percentCompleted to set
	 */
	public void setPercentCompleted(int percentCompleted) {
		this.percentCompleted = percentCompleted;
	}
	/**
	 * @return the started
	 */
	public Date getStarted() {
		return started;
	}
	/**
	 * @param started the started to set
	 */
	public void setStarted(Date started) {
		this.started = started;
	}
	/**
	 * @return the finished
	 */
	public Date getFinished() {
		return finished;
	}
	/**
	 * @param finished the finished to set
	 */
	public void setFinished(Date finished) {
		this.finished = finished;
	}
	/**
	 * @return the fileTransferJob
	 */
	public FileTransferJob getFileTransferJob() {
		return fileTransferJob;
	}
	/**
	 * @param fileTransferJob the fileTransferJob to set
	 */
	public void setFileTransferJob(FileTransferJob fileTransferJob) {
		// Only sets this side. FileTransferJob.addFileTransferTarget and removeFileTransferTarget
		// keep the job's target set in step.
		this.fileTransferJob = fileTransferJob;
	}
	/**
	 * @return the asset
	 */
	public Asset getAsset() {
		return asset;
	}
	/**
	 * @param asset the asset to set
	 */
	public void setAsset(Asset asset) {
		this.asset = asset;
	}
	
	/**
	 * @return the fileTransferStatus
	 */
	public FileTransferStatus getFileTransferStatus() {
		return fileTransferStatus;
	}
	/**
	 * @param fileTransferStatus the fileTransferStatus to set
	 */
	public void setFileTransferStatus(FileTransferStatus fileTransferStatus) {
		this.fileTransferStatus = fileTransferStatus;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Leaves out job, asset and message. The 2000-character builder is only an initial
		// capacity, so longer output still fits.
		try(Formatter formatter = new Formatter(new StringBuilder(2000));) {
			formatter.format(this.getClass().getName() + ".toString()\n");

			formatter.format("%20s = %d\n","Percent Completed", getPercentCompleted());	
			// Missing dates print as an empty string rather than null.
			formatter.format("%20s = %s\n","Started", started != null ? started.toString() : "");
			formatter.format("%20s = %s\n","Finished", finished != null ? finished.toString() : "");
			formatter.format("%20s = %s\n","File Transfer Status", getFileTransferStatus());
			return formatter.toString();
		}
	}
}

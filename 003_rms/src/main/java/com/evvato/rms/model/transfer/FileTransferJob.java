package com.evvato.rms.model.transfer;

import com.evvato.rms.enumeration.transfer.FileTransferStatus;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The model object that represents the functionality defined by the FILE_TRANSFER_JOB database table.
 */

public class FileTransferJob extends BaseEntity implements Serializable, AuditableEntity {

	private static final long serialVersionUID = 5892165037916253013L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private String name;
	private String description;
	private Date created;
	private Date started;
	private Date finished;
	/**
	 * A new job starts at 0 percent, upgrade only, and in SAVED status.
	 */
	private int percentCompleted = 0;
	private boolean upgradeOnly = true;
	private FileTransferStatus fileTransferStatus = FileTransferStatus.SAVED;
	private File file;
	/**
	 * Starts as an empty set, so addFileTransferTarget works on a new job without calling
	 * setTargets.
	 */
	private Set<FileTransferTarget> targets = new HashSet<>();

	/**
	 * Default constructor.
	 */
	public FileTransferJob() {
		super();
		// Logs under the runtime class name, so subclasses report themselves.
		logger.trace("Model class {} was created.", this.getClass().getCanonicalName());
	}

	/**
	 * Constructor.
	 * @param name
	 * @param description
	 * @param created
	 * @param started
	 * @param finished
	 * @param percentCompleted
	 * @param upgradeOnly
	 * @param file
	 * @param targets
	 */
	public FileTransferJob(String name, String description, Date created, Date started, Date finished,
			int percentCompleted, boolean upgradeOnly, File file, Set<FileTransferTarget> targets) {
		// Does not chain to the default constructor, so nothing is logged here. Status is not a
		// parameter and stays SAVED. The targets set is kept as passed, not copied, and a null set
		// makes addFileTransferTarget fail.
		this.name = name;
		this.description = description;
		this.created = created;
		this.started = started;
		this.finished = finished;
		this.percentCompleted = percentCompleted;
		this.upgradeOnly = upgradeOnly;
		this.file = file;
		this.targets = targets;

	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the created
	 */
	public Date getCreated() {
		return created;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(Date created) {
		this.created = created;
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
	 * @return the percentCompleted
	 */
	public int getPercentCompleted() {
		return percentCompleted;
	}

	/**
	 * @param percentCompleted the percentCompleted to set
	 */
	public void setPercentCompleted(int percentCompleted) {
		// No range check; the value is stored as given.
		this.percentCompleted = percentCompleted;
	}

	/**
	 * @return the upgradeOnly
	 */
	public boolean isUpgradeOnly() {
		return upgradeOnly;
	}

	/**
	 * @param upgradeOnly the upgradeOnly to set
	 */
	public void setUpgradeOnly(boolean upgradeOnly) {
		this.upgradeOnly = upgradeOnly;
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
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @param file the file to set
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * @return the targets
	 */
	public Set<FileTransferTarget> getTargets() {
		return targets;
	}

	/**
	 * @param targets the targets to set
	 */
	public void setTargets(Set<FileTransferTarget> targets) {
		this.targets = targets;
	}
	
	public void addFileTransferTarget(FileTransferTarget fileTransferTarget) {
		if(fileTransferTarget==null) {
			throw new IllegalArgumentException("Null FileTransferTarget disallowed!");
		}
		// Sets the target's back-reference before adding it to targets. Null targets are rejected.
		fileTransferTarget.setFileTransferJob(this);
		targets.add(fileTransferTarget);
	}
	
	public void removeFileTransferTarget(FileTransferTarget fileTransferTarget) {
		if(fileTransferTarget==null) {
			throw new IllegalArgumentException("Null FileTransferTarget disallowed!");
		}
		// Removes the target from the set first, then clears its back-reference.
		targets.remove(fileTransferTarget);
		fileTransferTarget.setFileTransferJob(null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.model.audit.AuditableEntity#getEntityName()
	 */
	@Override
	public String getEntityName() {
		// Audit entries are named by the job name.
		return this.getName();
	}
	
	/**
	 * This method formats the output of this object's state in text for logging purposes. 
	 * 
	 * @return the formatted text that describes the state of this object.
	 */
	@Override
	public String toString() {
		// Prints only the job's own fields and leaves out file and targets, so printing does not
		// walk the associations.
		try(Formatter formatter = new Formatter(new StringBuilder(500));) {
			formatter.format(this.getClass().getName() + ".toString()\n");
			formatter.format("%20s = %s\n", "Name", getName());
			formatter.format("%20s = %s\n", "Description", getDescription());	
			// Missing dates print as an empty string, whereas a null name or description prints as
			// null.
			formatter.format("%20s = %s\n", "Created", created != null ? created.toString() : "");
			formatter.format("%20s = %s\n", "Started", started != null ? started.toString() : "");
			formatter.format("%20s = %s\n", "Finished", finished != null ? finished.toString(): "");
			formatter.format("%20s = %d\n", "Percent Completed", getPercentCompleted());
			formatter.format("%20s = %b\n", "Upgrade Only", isUpgradeOnly());
			formatter.format("%20s = %s\n","File Transfer Status", getFileTransferStatus());
			return formatter.toString();
		}
	}

}

package com.evvato.rms.model.transfer;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.util.Date;
import java.util.Formatter;
import java.util.Set;

import org.hibernate.Hibernate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The model object that represents the functionality defined by the FILE database table.
 */

public class File extends BaseEntity implements AuditableEntity {

	private static final long serialVersionUID = 1341889319052454313L;
	/**
	 * Created per instance from the runtime class, so a FirmwareFile or ApplicationFile logs under
	 * its own class name.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private String name;
	private String description;
	private long size;
	private Date created;
	private Date released;
	private String groupId;
	private String artifactId;
	private String fileVersion;
	private String scope;
	private String labels;
	private String extension;
	/**
	 * Starts null. addFileTransferJob, removeFileTransferJob and disassociateAllFileTransferJobs
	 * need it set first through the setter.
	 */
	private Set<FileTransferJob> fileTransferJobs;
	
	/**
	 * @return the log
	 */
	public Logger getLog() {
		return log;
	}

	/**
	 * @param log the log to set
	 */
	public void setLog(Logger log) {
		this.log = log;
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
	 * @return the size
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(long size) {
		this.size = size;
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
	 * @return the released
	 */
	public Date getReleased() {
		return released;
	}

	/**
	 * @param released the released to set
	 */
	public void setReleased(Date released) {
		this.released = released;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return the artifactId
	 */
	public String getArtifactId() {
		return artifactId;
	}

	/**
	 * @param artifactId the artifactId to set
	 */
	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	/**
	 * @return the fileVersion
	 */
	public String getFileVersion() {
		return fileVersion;
	}

	/**
	 * @param fileVersion the fileVersion to set
	 */
	public void setFileVersion(String fileVersion) {
		this.fileVersion = fileVersion;
	}

	/**
	 * @return the scope
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * @param scope the scope to set
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * @return the labels
	 */
	public String getLabels() {
		return labels;
	}

	/**
	 * @param labels the labels to set
	 */
	public void setLabels(String labels) {
		this.labels = labels;
	}

	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension the extension to set
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * @return the fileTransferJobs
	 */
	public Set<FileTransferJob> getFileTransferJobs() {
		return fileTransferJobs;
	}

	/**
	 * @param fileTransferJobs the fileTransferJobs to set
	 */
	public void setFileTransferJobs(Set<FileTransferJob> fileTransferJobs) {
		this.fileTransferJobs = fileTransferJobs;
	}
	
	/**
	 * Sets the job's back-reference before adding the job, so both sides of the association agree.
	 * Null jobs are rejected.
	 */
	public void addFileTransferJob(FileTransferJob fileTransferJob) {
		if(fileTransferJob == null) {
			throw new IllegalArgumentException("Null FileTransferJob disallowed!");
		}
		fileTransferJob.setFile(this);
		this.fileTransferJobs.add(fileTransferJob);
	}
	
	public void removeFileTransferJob(FileTransferJob fileTransferJob) {
		if(fileTransferJob == null) {
			throw new IllegalArgumentException("Null FileTransferJob disallowed!");
		}
		// Drops the job from the set, then clears its back-reference so the job no longer points
		// at this file.
		this.fileTransferJobs.remove(fileTransferJob);
		fileTransferJob.setFile(null);
	}
	
	public void disassociateAllFileTransferJobs() {
		// Clears each back-reference in the loop and the set only after it, because removing from
		// the set while iterating it would throw ConcurrentModificationException.
		for(FileTransferJob job : this.fileTransferJobs) {
			job.setFile(null);
		}
		this.fileTransferJobs.clear();
	}
	
	/**
	 * Uses the file name, group Id, artifact Id and file version as the "business" key.
	 * @param obj
	 * @return true if equal otherwise false.
	 */
	@Override
	public boolean equals(Object obj) {
		File other = null;
		if(obj==this) {
			return true;
		}
		if(!(obj instanceof File)) {
			return false;
		}
		other = (File)obj;
		// The name must match exactly, and two null names count as equal.
		if(getName()==null ? other.getName()!=null : !getName().equals(other.getName())) {
			return false;
		}
		if(getGroupId()==null ? other.getGroupId()!=null : !getGroupId().equals(other.getGroupId())) {
			return false;
		}
		if(getArtifactId()==null ? other.getArtifactId()!=null : !getArtifactId().equals(other.getArtifactId())) {
			return false;
		}
		if(getFileVersion()==null ? other.getFileVersion()!=null : !getFileVersion().equals(other.getFileVersion())) {
			return false;
		}
		return true;			
	}
	
	/**
	 * Uses the file name, group Id, artifact Id and file version as the "business" key.
	 * @return the hash code as an integer.
	 */
	@Override
	public int hashCode() {
		// Combines the four business key fields with 17 and 37, and null fields hash as 0. With
		// all four null the result is 17 * 37^4 = 31860737. Changing any of these fields while the
		// file sits in a hash set leaves it in the wrong bucket.
		int result = 17;
		result = 37 * result + (getName()==null ? 0 : getName().hashCode());
		result = 37 * result + (getGroupId()==null ? 0 : getGroupId().hashCode());
		result = 37 * result + (getArtifactId()==null ? 0 : getArtifactId().hashCode());
		result = 37 * result + (getFileVersion()==null ? 0 : getFileVersion().hashCode());
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try(Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("File.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n","Name", this.getName() );
			f.format("%20s = %s\n","Description", this.getDescription() );
			f.format("%20s = %s\n","Group ID", this.getGroupId() );
			f.format("%20s = %s\n","Artifact ID", this.getArtifactId() );
			f.format("%20s = %s\n","File Version", this.getFileVersion() );
			f.format("%20s = %d\n","Size", this.getSize() );
			f.format("%20s = %s\n","Created", this.getCreated() );
			f.format("%20s = %s\n","Released", this.getReleased() );
			f.format("%20s = %s\n","Scope", this.getScope() );
			f.format("%20s = %s\n","Labels", this.getLabels() );
			f.format("%20s = %s\n","Extension", this.getExtension() );
			return f.toString();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.model.audit.AuditableEntity#getEntityName()
	 */
	@Override
	public String getEntityName() {
		// Audit entries are named by the file name.
		return this.getName();
	}
	
	public boolean isFirmwareFile() {
		// Hibernate.getClass resolves a lazy proxy to its real class, which getClass() alone would
		// not. The match is exact, so a subclass of FirmwareFile does not count.
		return FirmwareFile.class.equals(Hibernate.getClass(this));
	}
	
	public boolean isApplicationFile() {
		// Same proxy-aware exact class check as isFirmwareFile, for ApplicationFile.
		return ApplicationFile.class.equals(Hibernate.getClass(this));
	}

}

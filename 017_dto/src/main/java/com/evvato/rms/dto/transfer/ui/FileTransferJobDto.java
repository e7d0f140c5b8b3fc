package com.evvato.rms.dto.transfer.ui;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.utility.IsoDateAdapter;
import com.evvato.rms.dto.utility.JsonIsoDateSerializer;
import com.evvato.rms.enumeration.transfer.FileTransferStatus;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Dto for a file transfer job
 * 
 * @xmlFragment
 *
 */
@JsonRootName("fileTransferJob")
@XmlRootElement(name = "fileTransferJob")
@XmlAccessorType(XmlAccessType.NONE)
public class FileTransferJobDto extends BaseDto {
	private static final long serialVersionUID = -7625375871761375130L;

	/**
	 * With XmlAccessType.NONE only annotated fields and properties reach XML, so
	 * fileTransferTargets is bound through its annotated getter instead.
	 */
	@XmlElement
	private String name;

	@XmlElement
	private String description;

	/**
	 * Each timestamp is carried twice, as a Date written through the ISO adapter and serializer
	 * and as raw millis. Nothing keeps the pair in sync, because each setter updates only its own
	 * field.
	 */
	@JsonSerialize(using = JsonIsoDateSerializer.class)
	@XmlJavaTypeAdapter(IsoDateAdapter.class)
	@XmlElement
	private Date created;
	
	@XmlElement
	private long createdMillis;
	
	@JsonSerialize(using = JsonIsoDateSerializer.class)
	@XmlJavaTypeAdapter(IsoDateAdapter.class)
	@XmlElement
	private Date started;
	
	@XmlElement
	private long startedMillis;
	
	@JsonSerialize(using = JsonIsoDateSerializer.class)
	@XmlJavaTypeAdapter(IsoDateAdapter.class)
	@XmlElement
	private Date finished;
	
	@XmlElement
	private long finishedMillis;

	@XmlElement
	private int percentCompleted;

	@XmlElement
	private boolean upgradeOnly;

	/**
	 * New jobs start as SAVED. The status is held as the enum's name and written to XML as
	 * fileTransferStatus. The setter accepts any string.
	 */
	@XmlElement(name = "fileTransferStatus")
	private String fileTransferStatusName = FileTransferStatus.SAVED.name();

	@XmlElement
	private Long file;

	private List<FileTransferTargetDto> fileTransferTargets;

	public FileTransferJobDto() {
	}

	/**
	 * @return the fileTransferTargets
	 */
	@JsonProperty("fileTransferTargets")
	@XmlElement(name = "fileTransferTargets")
	public List<FileTransferTargetDto> getFileTransferTargets() {
		// There is no setter, so callers and unmarshalling fill the list returned here. Lazy
		// creation means this getter never returns null, although the field stays null until first
		// access.
		if (fileTransferTargets == null) {
			this.fileTransferTargets = new ArrayList<>();
		}
		return fileTransferTargets;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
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
	 * @param description
	 *            the description to set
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
	 * @return the createdMillis
	 */
	public long getCreatedMillis() {
		return createdMillis;
	}

	/**
	 * @param createdMillis the createdMillis to set
	 */
	public void setCreatedMillis(long createdMillis) {
		this.createdMillis = createdMillis;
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
	 * @return the startedMillis
	 */
	public long getStartedMillis() {
		return startedMillis;
	}

	/**
	 * @param startedMillis the startedMillis to set
	 */
	public void setStartedMillis(long startedMillis) {
		this.startedMillis = startedMillis;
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
	 * @return the finishedMillis
	 */
	public long getFinishedMillis() {
		return finishedMillis;
	}

	/**
	 * @param finishedMillis the finishedMillis to set
	 */
	public void setFinishedMillis(long finishedMillis) {
		this.finishedMillis = finishedMillis;
	}

	/**
	 * @return the percentCompleted
	 */
	public int getPercentCompleted() {
		return percentCompleted;
	}

	/**
	 * @param percentCompleted
	 *            the percentCompleted to set
	 */
	public void setPercentCompleted(int percentCompleted) {
		this.percentCompleted = percentCompleted;
	}

	/**
	 * @return the upgradeOnly
	 */
	public boolean isUpgradeOnly() {
		return upgradeOnly;
	}

	/**
	 * @param upgradeOnly
	 *            the upgradeOnly to set
	 */
	public void setUpgradeOnly(boolean upgradeOnly) {
		this.upgradeOnly = upgradeOnly;
	}

	/**
	 * @return the fileTransferStatusName
	 */
	public String getFileTransferStatusName() {
		return fileTransferStatusName;
	}

	/**
	 * @param fileTransferStatusName
	 *            the fileTransferStatusName to set
	 */
	public void setFileTransferStatusName(String fileTransferStatusName) {
		this.fileTransferStatusName = fileTransferStatusName;
	}

	/**
	 * @return the file
	 */
	public Long getFile() {
		return file;
	}

	/**
	 * @param file
	 *            the file to set
	 */
	public void setFile(Long file) {
		this.file = file;
	}

	@Override
	public String toString() {
		// The return value is computed before try-with-resources closes the Formatter. Calling
		// toString on a closed Formatter throws FormatterClosedException.
		try (Formatter f = new Formatter(new StringBuilder(2000))) {
			f.format("FileTransferJobDto.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Description", getDescription());
			// Dates, millis and targets are not printed. Labels are right-aligned to 20
			// characters, so "Name" gets 16 leading spaces.
			f.format("%20s = %d\n", "Percent Comp", getPercentCompleted());
			f.format("%20s = %s\n", "Upgrade Only", isUpgradeOnly());
			f.format("%20s = %s\n", "Transfer Status", getFileTransferStatusName());
			// With %d, a null file id prints "null" rather than throwing.
			f.format("%20s = %d\n", "File ID", getFile());

			return f.toString();
		}
	}

}

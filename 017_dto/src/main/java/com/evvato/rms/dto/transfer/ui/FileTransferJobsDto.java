/*
 * Carries a list of FileTransferJobDto for XML and JSON, with each job written as a
 * fileTransferJob element. Because the accessor type is NONE, only the annotated getter is bound,
 * and toString appends each job's own text after a header.
 */
package com.evvato.rms.dto.transfer.ui;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Composite dto for a number of file transfer jobs
 * 
 *
 */
@XmlRootElement(name = "fileTransferJobs")
@XmlAccessorType(XmlAccessType.NONE)
public class FileTransferJobsDto implements Serializable {
	private static final long serialVersionUID = 8874736168418034997L;

	private List<FileTransferJobDto> jobs;

	/**
	 * @return the jobs
	 */
	@JsonProperty("jobs")
	@XmlElement(name = "fileTransferJob")
	public List<FileTransferJobDto> getJobs() {
		// Creating the list lazily lets callers and toString add or iterate without a null check,
		// and an empty list produces no elements.
		if (this.jobs == null) {
			this.jobs = new ArrayList<>();
		}
		return jobs;
	}

	/**
	 * @param jobs
	 *            the jobs to set
	 */
	public void setJobs(List<FileTransferJobDto> jobs) {
		// The list is stored as given, so a null here is replaced on the next getJobs call.
		this.jobs = jobs;
	}

	@Override
	public String toString() {
		try (Formatter formatter = new Formatter(new StringBuilder(2000))) {
			formatter.format("FileTransferJobsDto.toString()\n");

			for (FileTransferJobDto fileTransferJobDto : this.getJobs()) {
				formatter.format("%s", fileTransferJobDto.toString());
			}

			return formatter.toString();
		}
	}

}

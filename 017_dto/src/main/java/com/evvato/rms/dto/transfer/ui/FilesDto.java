/*
 * Holds a list of FileDto, bound only through the annotated getter as repeated file elements in
 * XML and a files array in JSON. No XmlRootElement is declared, unlike the other list holders.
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

/**
 * List of DTOs for multiple files.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
public class FilesDto implements Serializable {
	private static final long serialVersionUID = -5923080316673481332L;
	private List<FileDto> files;

	public FilesDto() {

	}

	/**
	 * @return the files
	 */
	@JsonProperty("files")
	@XmlElement(name = "file")
	public List<FileDto> getFiles() {
		// An empty list is created on first access, so toString and callers can iterate without a
		// null check.
		if (this.files == null) {
			this.files = new ArrayList<>();
		}
		return this.files;
	}

	/**
	 * @param files
	 *            the files to set
	 */
	public void setFiles(List<FileDto> files) {
		this.files = files;
	}

	@Override
	public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(2000))) {
            f.format("FilesDto.toString()\n");
            // Formatting with %s calls each FileDto's toString, and a null entry prints as null.
            for (FileDto fileDto : this.getFiles()) {
            	f.format("%s", fileDto);
            }
            return f.toString();
        }
	}
}

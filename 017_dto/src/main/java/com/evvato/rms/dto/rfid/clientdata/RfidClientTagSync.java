/*
 * Wraps a list of RfidClientTagData for JAXB under a tags root, with each entry written as a
 * repeated tag child. toString prints the number of tags and then each tag's id.
 */
package com.evvato.rms.dto.rfid.clientdata;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="tags")
@XmlAccessorType(XmlAccessType.NONE)
public class RfidClientTagSync implements Serializable {

	private static final long serialVersionUID = -5120329966007682722L;

	/**
	 * There is no wrapper element around the entries. The same list reference is stored and
	 * returned, with no copy made.
	 */
	@XmlElement(name="tag")
	private List<RfidClientTagData> tags;
	
	public List<RfidClientTagData> getTags() {
		return tags;
	}
	
	public void setTags(List<RfidClientTagData> tags) {
		this.tags = tags;
	}
	
	@Override
	public String toString() {
		final String format = "%20s = %s\n";
		
        try (Formatter f = new Formatter(new StringBuilder(500))) {
        	f.format("RfidClientTagSync.toString()\n");
            // A null list (tags not yet set) and an empty list print a count of 0.
            f.format("%20s = %d\n", "Count", tags == null ? 0 : tags.size());
            if (tags != null) {
            	// Every entry must be non-null, because a null entry throws NullPointerException
            	// when its id is read.
            	for(RfidClientTagData tag : tags) {
            		f.format(format, "TAGID", tag.getTagId());
            	}
            }
            return f.toString();
        }		
	}	
}

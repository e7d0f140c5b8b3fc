/*
 * Holds a reader's status text and error count for JAXB, with rfidReaderStatus as the root
 * element. The readerStatus field appears in the XML as status, but propOrder still lists it by
 * its field name.
 */
package com.evvato.rms.dto.rfid.clientdata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name="rfidReaderStatus")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder={"readerStatus", "errorCount"})

public class RfidClientReaderStatus implements Serializable {

	private static final long serialVersionUID = -2336142551342450395L;
	
	// The XML name is status, while propOrder names the field readerStatus, so renaming the field
	// means changing both places.
	@XmlElement(name="status")
	private String readerStatus;
	
	// A primitive int, so an absent element leaves it at 0.
	@XmlElement(name="errorCount")
	private int errorCount;
	
	public void setReaderStatus(String readerStatus) {
		this.readerStatus = readerStatus;
	}
	
	public String getReaderStatus() {
		return this.readerStatus;
	}
	
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	
	public int getErrorCount() {
		return this.errorCount;
	}
	
}

/*
 * Holds a reader's address and its numeric id for JAXB and Java serialization. Under
 * XmlAccessType.NONE only the two @XmlElement fields reach the XML, and propOrder puts
 * readerAddress before readerId.
 */
package com.evvato.rms.dto.rfid.clientdata;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name="rfidClientReaderAddressId")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder={"readerAddress", "readerId"})
public class RfidClientReaderAddressId implements Serializable {

	private static final long serialVersionUID = 2327684987195440629L;
	@XmlElement
	private String readerAddress;
	// A primitive long, so an unset id is written as 0 rather than left out, and a missing element
	// reads back as 0.
	@XmlElement
	private long readerId;
	
	public void setReaderAddress(String readerAddress) {
		this.readerAddress = readerAddress;
	}
	
	public String getReaderAddress() {
		return this.readerAddress;
	}
	
	public void setReaderId(long readerId) {
		this.readerId = readerId;
	}
	
	public long getReaderId() {
		return this.readerId;
	}
}

/*
 * Carries one RFID reader's address and the id of its client gateway, adding both to BaseDto's
 * state. JAXB writes them as readerAddress and clientGateway under an rfidReader root, and
 * toString prints the two values as a labelled dump.
 */
package com.evvato.rms.dto.rfid;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="rfidReader")
@XmlAccessorType(XmlAccessType.NONE)
public class RfidReaderDto extends BaseDto  {

	private static final long serialVersionUID = 7757790662889796861L;
	
	@XmlElement(name="readerAddress")
	private String rfidReaderAddress;
	@XmlElement(name="clientGateway")
	private Long clientGateway;
	
	public void setRfidReaderAddress(String rfidReaderAddress) {
		this.rfidReaderAddress = rfidReaderAddress;
	}
	
	public String getRfidReaderAddress() {
		return rfidReaderAddress;
	}
	
	public void setClientGateway(Long clientGateway) {
		this.clientGateway = clientGateway;
	}
	
	public Long getClientGateway() {
		return clientGateway;
	}

	@Override
	public String toString() {
	  try (Formatter f = new Formatter(new StringBuilder(500))) {
		  f.format("RfidReaderDto.toString()\n");
		  f.format("%20s = %s\n", "ReaderAddress", rfidReaderAddress);
		  // The gateway id is labelled Client ID here; %s prints a null Long as null.
		  f.format("%20s = %s\n", "Client ID", clientGateway);
		  return f.toString();
		}
	}
}

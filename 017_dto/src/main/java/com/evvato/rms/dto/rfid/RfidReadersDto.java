/*
 * Wraps a list of RFID readers as the rfidReaders XML root, with one rfidReader element per entry.
 */
package com.evvato.rms.dto.rfid;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="rfidReaders")
@XmlAccessorType(XmlAccessType.NONE)
public class RfidReadersDto {

	private List<RfidReaderDto> readers;
	
	public RfidReadersDto() { }
	
	public RfidReadersDto(List<RfidReaderDto> readers) {
		this.readers = readers;
	}
	
	/**
	 * The list is created on first access, so this never returns null; without a setter, JAXB
	 * fills it by adding to the list this returns.
	 */
	@XmlElement(name="rfidReader")
	public List<RfidReaderDto> getReaderList() {
		if (readers == null)
			readers = new ArrayList<RfidReaderDto>();
		
		return readers;
	}
}

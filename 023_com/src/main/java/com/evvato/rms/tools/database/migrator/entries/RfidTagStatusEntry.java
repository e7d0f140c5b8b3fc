/*
 * Groups internalTagId, readerAddress, idRoomID, signalStrength, timestamp and owner in a mutable
 * holder. Its private fields are reached only through getters and setters that do no checks, and
 * each field starts null.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class RfidTagStatusEntry {
	private Long internalTagId;
	private String readerAddress;
	private Integer idRoomID;
	/**
	 * No range or sign is enforced, so any Integer value, or null, is stored as given.
	 */
	private Integer signalStrength;
	private Date timestamp;
	/**
	 * Being a Boolean, owner has three states: true, false, and null when never set.
	 */
	private Boolean owner;

	public Long getInternalTagId() {
		return internalTagId;
	}

	public void setInternalTagId(Long internalTagId) {
		this.internalTagId = internalTagId;
	}

	public String getReaderAddress() {
		return readerAddress;
	}

	public void setReaderAddress(String readerAddress) {
		this.readerAddress = readerAddress;
	}

	public Integer getIdRoomID() {
		return idRoomID;
	}

	public void setIdRoomID(Integer idRoomID) {
		this.idRoomID = idRoomID;
	}

	public Integer getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(Integer signalStrength) {
		this.signalStrength = signalStrength;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public Boolean getOwner() {
		return owner;
	}

	public void setOwner(Boolean owner) {
		this.owner = owner;
	}

}

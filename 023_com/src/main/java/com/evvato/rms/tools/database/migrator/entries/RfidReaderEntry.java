/*
 * Pairs a readerAddress string with an idRoomID in a mutable holder whose setters store values
 * unchecked and whose fields start null.
 */
package com.evvato.rms.tools.database.migrator.entries;

public class RfidReaderEntry {
	private String readerAddress;
	private Integer idRoomID;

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

}

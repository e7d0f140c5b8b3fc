/*
 * Carries one tblSNPPProviders source row: the provider id, name, server, port and maximum message
 * length, stored as given with no range checks.
 */
package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblSNPPProviders row.
 */
public class TblSnppProvidersEntry {
	private Integer idSNPPProviderID;
	/**
	 * Port and length are boxed, so an unset value is null rather than 0. Nothing here checks that
	 * a port lies within 0 to 65535 or that the length is positive.
	 */
	private Integer nMaxMessageLength;
	private Integer nPort;
	private String txtName;
	private String txtServer;

	public void setIdSNPPProviderID(Integer idSNPPProviderID) {
		this.idSNPPProviderID = idSNPPProviderID;
	}

	public Integer getnMaxMessageLength() {
		return nMaxMessageLength;
	}

	public void setnMaxMessageLength(Integer nMaxMessageLength) {
		this.nMaxMessageLength = nMaxMessageLength;
	}

	public Integer getnPort() {
		return nPort;
	}

	public void setnPort(Integer nPort) {
		this.nPort = nPort;
	}

	public String getTxtName() {
		return txtName;
	}

	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}

	public String getTxtServer() {
		return txtServer;
	}

	public void setTxtServer(String txtServer) {
		this.txtServer = txtServer;
	}
}

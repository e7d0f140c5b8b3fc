package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblSNPPProviders row.
 */
public class TblSnppProvidersEntry {
	private int idSNPPProviderID;
	private int nMaxMessageLength;
	private int nPort;
	private String txtName;
	private String txtServer;

	public void setIdSNPPProviderID(int idSNPPProviderID) {
		this.idSNPPProviderID = idSNPPProviderID;
	}

	public int getnMaxMessageLength() {
		return nMaxMessageLength;
	}

	public void setnMaxMessageLength(int nMaxMessageLength) {
		this.nMaxMessageLength = nMaxMessageLength;
	}

	public int getnPort() {
		return nPort;
	}

	public void setnPort(int nPort) {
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

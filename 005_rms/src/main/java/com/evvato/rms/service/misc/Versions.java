/*
 * Serializable holder pairing an application version string with a database version string, the
 * type that getVersions returns in both configuration interfaces.
 */
package com.evvato.rms.service.misc;

import java.io.Serializable;

public class Versions implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as it
	 * stays unchanged.
	 */
	private static final long serialVersionUID = 6311481088365190853L;
	
	private String applicationVersion;
	private String databaseVersion;
	
	/**
	 * Both fields stay null until the setters fill them.
	 */
	public Versions() {}
	
	public Versions(String applicationVersion, String databaseVersion) {
		this.applicationVersion = applicationVersion;
		this.databaseVersion = databaseVersion;
	}
	
	public String getApplicationVersion() {
		return applicationVersion;
	}
	
	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}
	
	public String getDatabaseVersion() {
		return databaseVersion;
	}
	
	public void setDatabaseVersion(String databaseVersion) {
		this.databaseVersion = databaseVersion;
	}
	
}

/*
 * Holds the configuration tool's shared state as an Observable: two application-wide flags, a
 * chosen database setup mode, and the connection settings and default passwords entered for a
 * migration source. The two flags are static, so every AppState instance reads and writes the same
 * values. Each flag setter notifies only the observers registered on the instance it is called on,
 * and passes the matching *_UPDATE string as the argument so one observer can tell the two events
 * apart. The remaining members are plain per-instance get/set pairs that send no notification.
 */
package com.evvato.rms.tools.server.configuration.model;

import java.util.Observable;

public class AppState extends Observable {

	/**
	 * Sent as the notifyObservers argument by setDataSourceInitialized; observers compare the
	 * argument against these two strings to see which flag changed.
	 */
	public static final String DATA_SOURCE_INITIALIZED_UPDATE = "DATA_SOURCE_INITIALIZED_UPDATE";
	public static final String WIZARD_MODE_ENABLED_UPDATE = "WIZARD_MODE_ENABLED_UPDATE";

	/**
	 * The three mode values meant for databaseUpdateType; nothing in this class checks that a
	 * stored value is one of them.
	 */
	public static final int CREATE_NEW_DATABASE = 10;
	public static final int USE_EXISTING_DATABASE = 20;
	public static final int MIGRATE_EXISTING_DATABASE = 30;

	/**
	 * A static read of a static flag, so it works without an instance; the public static field can
	 * also be written directly, which skips the observer notification in setDataSourceInitialized.
	 */
	public static boolean isDataSourceInitialized() {
		return dataSourceInitialized;
	}

	public static boolean dataSourceInitialized = false;

	public static boolean isWizardModeEnabled() {
		return wizardModeEnabled;
	}

	public static boolean wizardModeEnabled = false;

	public int getDatabaseUpdateType() {
		return databaseUpdateType;
	}

	public void setDatabaseUpdateType(int databaseUpdateType) {
		this.databaseUpdateType = databaseUpdateType;
	}

	/**
	 * Starts as CREATE_NEW_DATABASE (10) until setDatabaseUpdateType is called; the setter stores
	 * whatever int it receives.
	 */
	int databaseUpdateType = CREATE_NEW_DATABASE;

	// source database parameters used for migration
	String sqlServerHostMigrationSource;
	/**
	 * Every setting, including the port and the two on/off options, is held as a String exactly as
	 * given, with no parsing here.
	 */
	String sqlServerPortMigrationSource;
	String sqlServerInstanceMigrationSource;
	String sqlServerCatalogMigrationSource;
	String sqlServerUsernameMigrationSource;
	String sqlServerPasswordMigrationSource;
	String windowsDomainMigrationSource;
	String useNtlmv2MigrationSource;
	String useTlsMigrationSource;
	/**
	 * These two are not tied to the migration source above; they get the same plain get/set
	 * handling.
	 */
	String defaultRmsAdminPassword;
	String defaultRmsUserPassword;
	
	public String getSqlServerHostMigrationSource() {
		return sqlServerHostMigrationSource;
	}

	public void setSqlServerHostMigrationSource(String sqlServerHostMigrationSource) {
		this.sqlServerHostMigrationSource = sqlServerHostMigrationSource;
	}

	public String getSqlServerPortMigrationSource() {
		return sqlServerPortMigrationSource;
	}

	public void setSqlServerPortMigrationSource(String sqlServerPortMigrationSource) {
		this.sqlServerPortMigrationSource = sqlServerPortMigrationSource;
	}

	public String getSqlServerInstanceMigrationSource() {
		return sqlServerInstanceMigrationSource;
	}

	public void setSqlServerInstanceMigrationSource(String sqlServerInstanceMigrationSource) {
		this.sqlServerInstanceMigrationSource = sqlServerInstanceMigrationSource;
	}

	public String getSqlServerCatalogMigrationSource() {
		return sqlServerCatalogMigrationSource;
	}

	public void setSqlServerCatalogMigrationSource(String sqlServerCatalogMigrationSource) {
		this.sqlServerCatalogMigrationSource = sqlServerCatalogMigrationSource;
	}

	public String getSqlServerUsernameMigrationSource() {
		return sqlServerUsernameMigrationSource;
	}

	public void setSqlServerUsernameMigrationSource(String sqlServerUsernameMigrationSource) {
		this.sqlServerUsernameMigrationSource = sqlServerUsernameMigrationSource;
	}

	public String getSqlServerPasswordMigrationSource() {
		return sqlServerPasswordMigrationSource;
	}

	public void setSqlServerPasswordMigrationSource(String sqlServerPasswordMigrationSource) {
		this.sqlServerPasswordMigrationSource = sqlServerPasswordMigrationSource;
	}

	public String getWindowsDomainMigrationSource() {
		return windowsDomainMigrationSource;
	}

	public void setWindowsDomainMigrationSource(String windowsDomainMigrationSource) {
		this.windowsDomainMigrationSource = windowsDomainMigrationSource;
	}

	public String getUseNtlmv2MigrationSource() {
		return useNtlmv2MigrationSource;
	}

	public void setUseNtlmv2MigrationSource(String useNtlmv2MigrationSource) {
		this.useNtlmv2MigrationSource = useNtlmv2MigrationSource;
	}

	public String getUseTlsMigrationSource() {
		return useTlsMigrationSource;
	}

	public void setUseTlsMigrationSource(String useTlsMigrationSource) {
		this.useTlsMigrationSource = useTlsMigrationSource;
	}

	public String getDefaultRmsAdminPassword() {
		return defaultRmsAdminPassword;
	}
	
	public void setDefaultRmsAdminPassword(String defaultRmsAdminPassword) {
		this.defaultRmsAdminPassword = defaultRmsAdminPassword;
	}
	
	public String getDefaultRmsUserPassword() {
		return defaultRmsUserPassword;
	}
	
	public void setDefaultRmsUserPassword(String defaultRmsUserPassword) {
		this.defaultRmsUserPassword = defaultRmsUserPassword;
	}
	
	public void setDataSourceInitialized(boolean dataSourceInitialized) {
		AppState.dataSourceInitialized = dataSourceInitialized;
		// setChanged must come first: Observable.notifyObservers does nothing unless the changed
		// flag is set, and it clears the flag after notifying, so each call needs its own
		// setChanged.
		setChanged();
        notifyObservers(DATA_SOURCE_INITIALIZED_UPDATE);
	}

	public void setWizardModeEnabled(boolean wizardModeEnabled) {
		// Same pattern as setDataSourceInitialized: the static field changes for all instances,
		// while only this instance's observers receive WIZARD_MODE_ENABLED_UPDATE.
		AppState.wizardModeEnabled = wizardModeEnabled;
		setChanged();
        notifyObservers(WIZARD_MODE_ENABLED_UPDATE);
	}

}

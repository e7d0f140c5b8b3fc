/*
 * Drives a Swing panel for choosing a SQL Server connection: it fills the panel from stored
 * properties, checks the entries against the live server, and writes them back. load reads the
 * stored model through the DAO, decrypting the password and inferring the authentication mode,
 * while extractPropertiesModel does the reverse, encrypting the password and blanking whatever the
 * chosen mode does not use. validate checks field formats first, then builds connections from the
 * panel's current inputs to test the server, the catalog, permissions and schema version,
 * recording in two flags whether a migration or an update was accepted. save reads the update flag
 * to decide whether to run the database updater and follow-up tools before persisting. The panel,
 * DAO and keyword helper arrive through setters and must be set before load, save or validate
 * runs.
 */
package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.acl.AclPopulatorTool;
import com.evvato.rms.index.IndexTool;
import com.evvato.rms.tools.commons.controller.DatabaseConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.ConnectionResult;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.commons.util.DatabaseVersion;
import com.evvato.rms.tools.commons.util.EncryptionUtils;
import com.evvato.rms.tools.commons.util.SystemEnvironmentUtils;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;
import com.evvato.rms.tools.commons.view.components.ProgressDialog;
import com.evvato.rms.tools.database.migrator.DatabaseUpdater;
import com.evvato.rms.tools.server.configuration.validation.SqlKeywordsUtil;

import java.awt.Cursor;

import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseConfigurationControllerImpl extends BaseControllerImpl implements DatabaseConfigurationController {
	private final Logger log = LoggerFactory.getLogger(this.getClass());

	private DatabaseConfigurationPanel databaseConfigurationPanel;

	private RmsPropertiesDao rmsPropertiesDao;

	private DatabaseUtils databaseUtils;

	private SqlKeywordsUtil keywordsUtil;

	private boolean verifyCatalogExistance = true;

	private boolean verifyDatabaseVersion = true;

	private DatabaseUpdater databaseUpdater;

	private EncryptionUtils passwordEncryptionUtils;
	
	/**
	 * Set only by validate, when a catalog the panel flags as a migration candidate is found and
	 * the user agrees to migrate. Reset to false at the start of every validate.
	 */
	private boolean migrationRequested = false;
	
	/**
	 * Set by validate when the catalog's version differs from the latest one and the user agrees
	 * to update. save then runs the update and clears the flag, but only after the update
	 * succeeds.
	 */
	private boolean databaseUpdateRequired = false;

	/**
	 * The two values stored as the database TLS setting; load treats anything other than
	 * sslSelected, null included, as TLS off.
	 */
	private final String sslSelected = "authenticate";

	private final String sslUnSelected = "off";

	/**
	 * Creates its own database, updater and encryption helpers; the panel, DAO and keyword helper
	 * are still null until their setters run.
	 */
	public DatabaseConfigurationControllerImpl() {
		super();
		this.databaseUtils = new DatabaseUtils();
		this.databaseUpdater = new DatabaseUpdater();
		this.passwordEncryptionUtils = new com.evvato.rms.tools.commons.util.EncryptionUtils();
	}
	
	
	
	@Override
	public boolean isMigrationRequested() {
		return migrationRequested;
	}



	public void setMigrationRequested(boolean migrationRequested) {
		this.migrationRequested = migrationRequested;
	}



	/**
	 * Copies the panel into the model, overwriting values of the auth mode not in use so nothing
	 * stale is saved. For example, with plain Windows auth selected, username and password become
	 * empty strings and only domain and NTLMv2 keep panel values. The password is stored
	 * encrypted, which load undoes with decryptString.
	 */
	@Override
	public void extractPropertiesModel(RmsPropertiesModel rmsProperties, DatabaseConfigurationPanel panel) {

		rmsProperties.setDatabaseServer(panel.getSqlServerHostTextField().getText());
		rmsProperties.setDatabasePort(panel.getSqlServerPortTextField().getText());
		rmsProperties.setDatabaseInstance(panel.getSqlServerInstanceTextField().getText());
		rmsProperties.setDatabaseCatalog(panel.getSqlServerCatalogTextField().getText());

		// Both SQL auth and Windows with username and password need credentials.
		if(panel.getSqlAuthenticationRadioButton().isSelected() || panel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
			String sqlUsername = panel.getSqlServerUsernameTextField().getText();
			String sqlPassword = new String( panel.getSqlServerPasswordPasswordField().getPassword() );
			String encryptedSqlPassword = passwordEncryptionUtils.encryptString(sqlPassword);

			rmsProperties.setDatabaseUsername(sqlUsername);
			rmsProperties.setDatabasePassword(encryptedSqlPassword);
		} else {
			rmsProperties.setDatabaseUsername("");
			rmsProperties.setDatabasePassword("");
		}

		// Both Windows modes carry a domain and the NTLMv2 choice; SQL auth stores an empty domain
		// and false.
		if(panel.getWindowsAuthenticationRadioButton().isSelected() || panel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
	        rmsProperties.setDatabaseDomain(panel.getWindowsDomainTextField().getText());
	        rmsProperties.setDatabaseNtlmv2(panel.getNtlmv2CheckBox().isSelected());
		} else {
	        rmsProperties.setDatabaseDomain("");
	        rmsProperties.setDatabaseNtlmv2(false);
		}

		if(panel.getUseTlsCheckBox().isSelected()) {
			rmsProperties.setDatabaseTls(sslSelected);
		} else {
			rmsProperties.setDatabaseTls(sslUnSelected);
		}
	}

	/**
	 * Fills the panel from the stored model. Host and port fall back to defaults when stored
	 * empty, while instance and catalog are copied as stored, even if null or empty.
	 */
	@Override
	public void load() {
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();

		loadTextField(databaseConfigurationPanel.getSqlServerHostTextField(), rmsProperties.getDatabaseServer());
        loadTextField(databaseConfigurationPanel.getSqlServerPortTextField(), rmsProperties.getDatabasePort());;
        databaseConfigurationPanel.getSqlServerInstanceTextField().setText(rmsProperties.getDatabaseInstance());
        databaseConfigurationPanel.getSqlServerCatalogTextField().setText(rmsProperties.getDatabaseCatalog());

        String sqlUsername = rmsProperties.getDatabaseUsername();
        // The stored password is encrypted; the panel shows the decrypted text.
        String sqlPassword = passwordEncryptionUtils.decryptString(rmsProperties.getDatabasePassword());
        String windowsDomain = rmsProperties.getDatabaseDomain();

        String sqlTls = rmsProperties.getDatabaseTls();

        databaseConfigurationPanel.getUseTlsCheckBox().setSelected(sslSelected.equals(sqlTls));

        // The auth mode is inferred from which stored values are empty. Username and password
        // without a domain select SQL auth; all three select Windows with username and password;
        // neither username nor password selects Windows auth, whatever the domain. Any other mix
        // selects no radio button.
        if(isSqlAuthenticationChosen(sqlUsername, sqlPassword, windowsDomain)) {
        	databaseConfigurationPanel.getSqlServerUsernameTextField().setText(sqlUsername);
        	databaseConfigurationPanel.getSqlServerPasswordPasswordField().setText(sqlPassword);
        	databaseConfigurationPanel.getWindowsDomainTextField().setText("");

        	databaseConfigurationPanel.getSqlAuthenticationRadioButton().setSelected(true);

        } else if(isUsernamePasswordDomainAuthenticationChosen(sqlUsername, sqlPassword, windowsDomain)) {
        	databaseConfigurationPanel.getSqlServerUsernameTextField().setText(sqlUsername);
        	databaseConfigurationPanel.getSqlServerPasswordPasswordField().setText(sqlPassword);
        	databaseConfigurationPanel.getWindowsDomainTextField().setText(windowsDomain);

        	databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().setSelected(true);
        	databaseConfigurationPanel.getNtlmv2CheckBox().setSelected(rmsProperties.getDatabaseNtlmv2());

        } else if(isDomainAuthenticationChosen(sqlUsername, sqlPassword, windowsDomain)) {
        	databaseConfigurationPanel.getSqlServerUsernameTextField().setText("");
        	databaseConfigurationPanel.getSqlServerPasswordPasswordField().setText("");
        	databaseConfigurationPanel.getWindowsDomainTextField().setText(windowsDomain);

        	databaseConfigurationPanel.getWindowsAuthenticationRadioButton().setSelected(true);
        	databaseConfigurationPanel.getNtlmv2CheckBox().setSelected(rmsProperties.getDatabaseNtlmv2());
        }

        // Runs after a radio button is chosen, so the panel can refresh its auth inputs for the
        // mode now selected.
        databaseConfigurationPanel.updateAuthInputFields();
	}

	/**
	 * A null or empty stored value falls back to the default for that field, through
	 * setDefaultValue.
	 */
	private void loadTextField(JTextField textField, String value) {
		if(value == null || value.isEmpty()) {
			setDefaultValue(textField);
		} else {
			textField.setText(value);
		}
	}

	/**
	 * Always starts from the stored model and overlays the panel, so properties the panel does not
	 * edit keep their stored values.
	 */
	@Override
	public void save() {
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();
		extractPropertiesModel(rmsProperties, databaseConfigurationPanel);

		// This flag is set only by validate, so save relies on validate having run first and the
		// user having accepted the update.
		if(databaseUpdateRequired) {
			ProgressDialog progressDialog = null;
			try {
				EncryptionUtils encryptionUtils = new EncryptionUtils();
				// Built from the model just filled by the panel, so the password is decrypted back
				// to plain text for the connection.
				ConnectionDetails database = new ConnectionDetails(
						rmsProperties.getDatabaseServer(),
						rmsProperties.getDatabasePort(),
						rmsProperties.getDatabaseInstance(),
						rmsProperties.getDatabaseCatalog(),
						rmsProperties.getDatabaseDomain(),
						rmsProperties.getDatabaseUsername(),
						encryptionUtils.decryptString(rmsProperties.getDatabasePassword()),
						Boolean.toString(rmsProperties.getDatabaseNtlmv2()).toLowerCase(),
						rmsProperties.getDatabaseTls());

				// The three extra slots are for the steps after the scripts. With 5 scripts
				// taskCount is 8: the ACL step reports slot 5, indexing slot 6 and completion slot
				// 7.
				int taskCount = databaseUpdater.getUpdateScriptCount(database, rmsProperties.getRmsInstallDatabaseUpdateScriptsPath()) + 3;

				progressDialog = new ProgressDialog("Updating RMS Database...", taskCount);
				progressDialog.showDialog(true);

				// Prepares the environment from the new connection and configured paths before the
				// updater and tools run.
				SystemEnvironmentUtils.initializeEnvironmentVariables(databaseUtils, database,
						rmsProperties.getRmsConfigPath(),
						rmsProperties.getLocalDataFilesDirectory(),
						rmsProperties.getRemoteDataFilesDirectory());

				// Sets a JVM-wide system property that turns on Hibernate Search listener
				// auto-registration, so it stays in effect for the remaining steps and the rest of
				// the process.
				System.setProperty("hibernate.search.autoregister_listeners", Boolean.TRUE.toString());

				// Runs the update scripts, reporting progress to the dialog through the monitor.
				databaseUpdater.update(database, rmsProperties, new MyProgressMonitor(progressDialog));

				progressDialog.updateProgress("Running AclPopulatorTool...", taskCount-3, true);
				// These tools run in-process after the scripts, through their main methods: first
				// the ACL populator, then an index build.
				AclPopulatorTool.main(null);

				progressDialog.updateProgress("Indexing database...", taskCount-2, true);
				IndexTool.main(new String[] {"build"});
				progressDialog.updateProgress("Indexing database complete", taskCount-1, false);

				// Keeps the completion message on screen for a second before the dialog closes.
				Thread.sleep(1000);
				progressDialog.showDialog(false);
				// Properties are saved only once every step has finished; a failure at any step
				// leaves them unsaved and the flag still set.
				rmsPropertiesDao.save(rmsProperties);
				databaseUpdateRequired = false;
			} catch(Exception e) {
				log.error("Failed to update database", e);

				if(progressDialog != null) {
					progressDialog.showDialog(false);
				}

				databaseConfigurationPanel.showErrorDialog("An error has occurred while updating your database. Please contact Northwind Technical Support for help.");

				throw new RuntimeException(e);
			}
		} else {
			rmsPropertiesDao.save(rmsProperties);
		}
	}

	/**
	 * Returns true only when every check passes. Field checks all run, even after one fails, so
	 * every bad field is flagged at once. Connection checks run only when all fields pass, since
	 * they need a usable host, port and credentials. A wait cursor is shown for the duration.
	 */
	@Override
	public boolean validate() {
		databaseConfigurationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		clearErrorNotifications();
		// Cleared so a migration accepted in an earlier run does not carry over.
		migrationRequested = false;
		boolean valid = true;

		if(!databaseConfigurationPanel.validateNonEmptyTextFieldInput( databaseConfigurationPanel.getSqlServerHostTextField() ))
			valid = false;

		if(!databaseConfigurationPanel.validateNaturalNumberTextFieldInput( databaseConfigurationPanel.getSqlServerPortTextField() ))
			valid = false;

		if(!databaseConfigurationPanel.validateFirstCharacterIsLetterTextFieldInput( databaseConfigurationPanel.getSqlServerCatalogTextField() ))
			valid = false;

		// Runs after the first-letter check on the same catalog field, so that field can be
		// flagged by either check.
		if(!databaseConfigurationPanel.validateForSQLkeywordsTextFieldInput( databaseConfigurationPanel.getSqlServerCatalogTextField(), keywordsUtil.getKeywords()))
			valid = false;

		if(databaseConfigurationPanel.getSqlAuthenticationRadioButton().isSelected() || databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
			if(!databaseConfigurationPanel.validateNonEmptyTextFieldInput( databaseConfigurationPanel.getSqlServerUsernameTextField() ))
				valid = false;

			if(!databaseConfigurationPanel.validateNonEmptyTextFieldInput( databaseConfigurationPanel.getSqlServerPasswordPasswordField() ))
				valid = false;
		}

		// Only the Windows mode that also takes a username and password requires a domain; plain
		// Windows auth may leave it blank.
		if(databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
			if(!databaseConfigurationPanel.validateNonEmptyTextFieldInput( databaseConfigurationPanel.getWindowsDomainTextField() ))
				valid = false;
		}

		if(valid) {
			// Tests the server without a catalog, so an unreachable server is reported separately
			// from a missing catalog.
			ConnectionResult databaseExists = validateDatabaseExistance();
			if(databaseExists.isSuccessful()) {
				// Creating a new database: an existing catalog must be empty and the user needs
				// db_owner or sysadmin on it; a missing catalog needs sysadmin, checked against
				// the server alone.
				if(databaseConfigurationPanel.isEnableCreateNewDatabase()) {
					if(validateCatalogExistance()) {
						// Short-circuit: sysadmin is queried only when the db_owner check fails.
						if(!validateUserIsMemberOfDbOwnerRole() && !validateUserHasSysAdminRole()) {
							valid = false;
							String errorMessage = "<html>User does not have permission(db_owner or sysadmin) to access database.<br>Please choose a different user, or update the user permissions.</html>";
							databaseConfigurationPanel.showValidationErrorNotification( databaseConfigurationPanel.getSqlServerCatalogTextField(), errorMessage );
						}
						
						// Runs whether or not the permission check failed, so both errors can show
						// on the catalog field.
						if (!validateDatabaseCatalogIsEmpty()) {
							valid = false;
							String errorMessage = "<html>Database catalog already exists, but appears to contain data.<br>Please choose a non-existant or empty catalog.</html>";
							databaseConfigurationPanel.showValidationErrorNotification( databaseConfigurationPanel.getSqlServerCatalogTextField(), errorMessage );
						}
					} else {
						if(!validateUserHasSysAdminRole()) {
							valid = false;
							String errorMessage = "<html>User does not have permission(sysadmin) to access database.<br>Please choose a different user, or update the user permissions.</html>";
							databaseConfigurationPanel.showValidationErrorNotification( databaseConfigurationPanel.getSqlServerCatalogTextField(), errorMessage );
						}
					}
				} else {
					// Using an existing database: the catalog must exist, the user must have
					// db_owner or sysadmin, and the catalog must then be either a migration
					// candidate or a current-schema one.
					boolean catalogExists = validateCatalogExistance();
					if(catalogExists) {
						if(!validateUserIsMemberOfDbOwnerRole() && !validateUserHasSysAdminRole()) {
							valid = false;
							String errorMessage = "<html>User does not have permission(db_owner or sysadmin) to access database.<br>Please choose a different user, or update the user permissions.</html>";
							databaseConfigurationPanel.showValidationErrorNotification( databaseConfigurationPanel.getSqlServerCatalogTextField(), errorMessage );
						} else if(databaseConfigurationPanel.isEnableMigration() && validateLegacyDatabaseVersion()) {
							// Declining migration makes validation fail rather than falling
							// through to the version check.
							if(databaseConfigurationPanel.askToMigrateData()) {
								migrationRequested = true;
							} else {
								valid = false;
								migrationRequested = false;
							}
						} else {
							if(validateDatabaseVersion()) {
								DatabaseVersion currentVersion = getCurrentDatabaseVersion();
								DatabaseVersion latestVersion = getLatestDatabaseVersion();

								// Equal versions leave valid true and no update pending.
								if(!currentVersion.equals(latestVersion)) {
									// The user's answer becomes both the result and the update
									// flag: yes means validation passes and save will run the
									// update, no means validation fails.
									valid = databaseUpdateRequired = databaseConfigurationPanel.showYesNoConfirmDialog("Your RMS database is out of date and will need to be updated.\n"
											+ "Please ensure that your RMS database is backed up before continuing.\n\n"
											+ "Would you like to update your RMS database now?\n");
								}
							} else {
								valid = false;
								String errorMessage = "This database catalog is incompatible and cannot be used.  Please choose a different catalog.";
								databaseConfigurationPanel.showValidationErrorNotification( databaseConfigurationPanel.getSqlServerCatalogTextField(), errorMessage );
							}
						}
					} else {
						valid = false;
						String errorMessage = "Database catalog does not exist. Please choose a different catalog.";
						databaseConfigurationPanel.showValidationErrorNotification( databaseConfigurationPanel.getSqlServerCatalogTextField(), errorMessage );
					}
				}
			} else {
				valid = false;
				databaseConfigurationPanel.showErrorDialog( databaseExists.getResultMessage() );
			}
		}

		// On success every notification is cleared again.
		if(valid) {
			clearErrorNotifications();
		}

		databaseConfigurationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return valid;
	}

	/**
	 * These checks build fresh connection details from the panel's current inputs on each call,
	 * not from the stored model.
	 */
	private boolean validateCatalogExistance() {
		return databaseUtils.validateDatabaseCatalogExists( getConnectionDetails() );
	}

	private boolean validateUserIsMemberOfDbOwnerRole() {
		return databaseUtils.validateUserIsMemberOfDbOwnerRole( getConnectionDetails() );
	}

	/**
	 * Checked without a catalog, since sysadmin is a server-level role and the catalog may not
	 * exist yet.
	 */
	private boolean validateUserHasSysAdminRole() {
		return databaseUtils.validateUserHasSysAdminRole( getConnectionDetailsWithoutCatalog() );
	}

	private boolean validateDatabaseCatalogIsEmpty() {
		return databaseUtils.validateDatabaseCatalogIsEmpty( getConnectionDetails() );
	}

	private boolean validateLegacyDatabaseVersion() {
		return databaseUtils.isRMS3Database( getConnectionDetails() );
	}

	private boolean validateDatabaseVersion() {
		return databaseUtils.isRMS4Database( getConnectionDetails() );
	}

	DatabaseVersion getCurrentDatabaseVersion() {
		return databaseUtils.getRMS4DatabaseVersion(getConnectionDetails());
	}

	/**
	 * Connects with the panel's inputs but reads the update-scripts path from the stored
	 * properties.
	 */
	DatabaseVersion getLatestDatabaseVersion() {
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();
		return databaseUpdater.getLatestVersion(getConnectionDetails(), rmsProperties.getRmsInstallDatabaseUpdateScriptsPath());
	}

	private ConnectionResult validateDatabaseExistance() {
		return databaseUtils.validateDatabaseExists( getConnectionDetailsWithoutCatalog() );
	}

	private ConnectionDetails getConnectionDetails() {
		return extractConnectionDetails(true);
	}

	private ConnectionDetails getConnectionDetailsWithoutCatalog() {
		return extractConnectionDetails(false);
	}

	/**
	 * Fields the selected auth mode does not use stay null rather than empty. TLS is set in either
	 * branch, so with no radio button selected it stays null too. NTLMv2 is passed as the text
	 * "true" or "false".
	 */
	private ConnectionDetails extractConnectionDetails(boolean includeCatalog) {
		String username = null;
		String password = null;
		String domain = null;
		String useNtlmv2 = null;
		String useTls = null;

		if( databaseConfigurationPanel.getSqlAuthenticationRadioButton().isSelected() || databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()	) {
			username = databaseConfigurationPanel.getSqlServerUsernameTextField().getText();
			password = new String( databaseConfigurationPanel.getSqlServerPasswordPasswordField().getPassword() );
			useTls = databaseConfigurationPanel.getUseTlsCheckBox().isSelected() ? sslSelected : sslUnSelected;
		}

		if( databaseConfigurationPanel.getWindowsAuthenticationRadioButton().isSelected() || databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected() ) {
			domain = databaseConfigurationPanel.getWindowsDomainTextField().getText();
			useNtlmv2 = Boolean.toString(databaseConfigurationPanel.getNtlmv2CheckBox().isSelected()).toLowerCase();
			useTls = databaseConfigurationPanel.getUseTlsCheckBox().isSelected() ? sslSelected : sslUnSelected;
		}

		// Without a catalog the connection targets the server alone, used for existence and
		// sysadmin checks.
		String catalog = includeCatalog ? databaseConfigurationPanel.getSqlServerCatalogTextField().getText() : null;

		return new ConnectionDetails(
				databaseConfigurationPanel.getSqlServerHostTextField().getText(),
				databaseConfigurationPanel.getSqlServerPortTextField().getText(),
				databaseConfigurationPanel.getSqlServerInstanceTextField().getText(),
				catalog,
				domain,
				username,
				password,
				useNtlmv2,
				useTls);
	}

	/**
	 * Each of the three checks below treats null and empty alike.
	 */
	private boolean isSqlAuthenticationChosen(String username, String password, String domain) {
		return (username != null && !username.isEmpty())
				&& (password != null && !password.isEmpty())
				&& (domain == null || domain.isEmpty());
	}

	private boolean isUsernamePasswordDomainAuthenticationChosen(String username, String password, String domain) {
		return (username != null && !username.isEmpty())
				&& (password != null && !password.isEmpty())
				&& (domain != null && !domain.isEmpty());
	}

	/**
	 * The domain is not checked here, so a blank domain with no credentials still selects plain
	 * Windows auth.
	 */
	private boolean isDomainAuthenticationChosen(String username, String password, String domain) {
		return (username == null || username.isEmpty())
				&& (password == null || password.isEmpty());
	}

	/**
	 * Hides each field's validation notification and blanks the panel-wide message.
	 */
	@Override
	public void clearErrorNotifications() {
		databaseConfigurationPanel.hideValidationErrorNotification( databaseConfigurationPanel.getSqlServerHostTextField() );
		databaseConfigurationPanel.hideValidationErrorNotification( databaseConfigurationPanel.getSqlServerPortTextField() );
		databaseConfigurationPanel.hideValidationErrorNotification( databaseConfigurationPanel.getSqlServerInstanceTextField() );
		databaseConfigurationPanel.hideValidationErrorNotification( databaseConfigurationPanel.getSqlServerCatalogTextField() );
		databaseConfigurationPanel.hideValidationErrorNotification( databaseConfigurationPanel.getSqlServerUsernameTextField() );
		databaseConfigurationPanel.hideValidationErrorNotification( databaseConfigurationPanel.getSqlServerPasswordPasswordField() );
		databaseConfigurationPanel.hideValidationErrorNotification( databaseConfigurationPanel.getWindowsDomainTextField() );
		databaseConfigurationPanel.displayErrorMessage("");
	}

	/**
	 * Matches the field by identity against the panel's fields and sets its default from the DAO.
	 * A field matching none of them is left unchanged, but its notification is still hidden. The
	 * password field works here because a Swing password field is a JTextField.
	 */
	public void setDefaultValue(JTextField textField) {
		RmsPropertiesModel defaults = rmsPropertiesDao.getDefaults();
		databaseConfigurationPanel.hideValidationErrorNotification(textField);

		if(textField.equals(databaseConfigurationPanel.getSqlServerHostTextField())) {
			textField.setText(defaults.getDatabaseServer());
		} else if (textField.equals(databaseConfigurationPanel.getSqlServerPortTextField())) {
			textField.setText(defaults.getDatabasePort());
		} else if (textField.equals(databaseConfigurationPanel.getSqlServerInstanceTextField())) {
			textField.setText(defaults.getDatabaseInstance());
		} else if (textField.equals(databaseConfigurationPanel.getSqlServerCatalogTextField())) {
			textField.setText(defaults.getDatabaseCatalog());
		} else if (textField.equals(databaseConfigurationPanel.getSqlServerUsernameTextField())) {
			textField.setText(defaults.getDatabaseUsername());
		} else if (textField.equals(databaseConfigurationPanel.getSqlServerPasswordPasswordField())) {
			textField.setText(defaults.getDatabasePassword());
		} else if (textField.equals(databaseConfigurationPanel.getWindowsDomainTextField())) {
			textField.setText(defaults.getDatabaseDomain());
		}
	}

	/**
	 * The host field gets focus first.
	 */
	@Override
	public void setDefaultFocus() {
		databaseConfigurationPanel.getSqlServerHostTextField().requestFocusInWindow();
	}
	
	public void setAllDefaultValues(){
		//Unimplemented
	}

	/**
	 * Must be set before load, save or validate, since each of them reads the panel.
	 */
	public void setDatabaseConfigurationPanel(DatabaseConfigurationPanel databaseConfigurationPanel) {
		this.databaseConfigurationPanel = databaseConfigurationPanel;
	}

	/**
	 * Supplies both the stored properties and the defaults used for empty fields.
	 */
	public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
		this.rmsPropertiesDao = rmsPropertiesDao;
	}

	/**
	 * Supplies the keywords the catalog name is checked against in validate.
	 */
	public void setKeywordsUtil(SqlKeywordsUtil keywordsUtil) {
		this.keywordsUtil = keywordsUtil;
	}
}

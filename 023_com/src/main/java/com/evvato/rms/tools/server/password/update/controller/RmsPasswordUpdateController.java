/*
 * Drives the password update tool. init loads the property file paths and either fills the
 * database settings from them or opens the database configuration card. databaseConfigOk copies
 * confirmed settings into the model, publishes them and a built JDBC URL as system properties, and
 * fills the username list. The update methods hand passwords straight to PasswordTool, while
 * loading and validation are delegated to databaseConfigurationController. Every collaborator
 * arrives through a setter and stays null until then, so the setters must run before init or any
 * other call.
 */
package com.evvato.rms.tools.server.password.update.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.commons.util.RmsProperties;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;
import com.evvato.rms.tools.database.migrator.engine.PasswordTool;
import com.evvato.rms.tools.server.password.update.view.RmsPasswordUpdatePanel;

import javax.swing.JTextField;

import org.apache.commons.configuration.ConfigurationException;

public class RmsPasswordUpdateController extends BaseControllerImpl {

	private RmsPasswordUpdatePanel rmsPasswordUpdatePanel;
	private DatabaseConfigurationPanel databaseConfigurationPanel;
	private DatabaseConfigurationController databaseConfigurationController;
    private RmsProperties dataSource;
	private RmsPropertiesModel rmsPropertiesModel;
    private PasswordTool passwordTool;
    private DatabaseUtils databaseUtils;

	/**
	 * TLS setting text stored in the model and passed to getJdbcUrl: sslSelected when the TLS box
	 * is ticked, sslUnSelected otherwise.
	 */
	private String sslSelected;
	private String sslUnSelected;

	public RmsPasswordUpdateController() {
		this.sslSelected = "authenticate";
		this.sslUnSelected = "off";
	}

	/**
	 * Needs dataSource, both panels and databaseConfigurationController set first. If any of the
	 * three property file paths is null, nothing is loaded; the port field gets its default and
	 * the user is sent to the database configuration card.
	 */
	public void init() throws ConfigurationException {
		// Load property file paths
		dataSource.loadPropertyFilePaths();
		if (dataSource.getInstallPropertiesFilePath() != null && dataSource.getRmsPropertiesFilePath() != null
				&& dataSource.getCatalinaPropertiesFilePath() != null) {
			// Load the database properties into view model
			load();
			// Loaded settings that fail validation also send the user to the edit card, so they
			// can be corrected before the main card is used.
			boolean valid = validate();
			if (!valid) {
				// show database configuration view if validation fails
				rmsPasswordUpdatePanel.showEditDatabaseCard();
			}
		} else {
			// Set default Port No. if properties files are not found
			databaseConfigurationController
					.setDefaultValue(databaseConfigurationPanel.getSqlServerPortTextField());
			rmsPasswordUpdatePanel.showEditDatabaseCard();
		}
	}

    /**
     * Each update method passes its arguments unchanged to the PasswordTool method of the same
     * kind, including the forceChange flag.
     */
    public void updateAdminPassword(String password, boolean forceChange) {
        passwordTool.updateAdminPassword(password, forceChange);
    }

	public void updateClientPassword(String password, boolean forceChange) {
		passwordTool.updateClientPassword(password, forceChange);
	}

	public void updateGuestPassword(String password, boolean forceChange) {
		passwordTool.updateGuestPassword(password, forceChange);
	}

	public void updateSchedulerPassword(String password, boolean forceChange) {
		passwordTool.updateSchedulerPassword(password, forceChange);
	}

    /**
     * The usernames offered for this call are the ones databaseConfigOk put in the combo box.
     */
    public void updateUserPassword(String username, String password, boolean forceChange) {
        passwordTool.updateUserPassword(username, password, forceChange);
    }

	public void updateAllUserPasswords(String password, boolean forceChange) {
		passwordTool.updateAllUserPasswords(password, forceChange);
	}

	/**
	 * When validate() fails, nothing is copied, no property is set and no card switch happens.
	 */
	public void databaseConfigOk() {
		// Perform data validation
		if (validate()) {
            // Copy the fields of the database configuration panel to the model
            rmsPropertiesModel.setDatabaseServer(databaseConfigurationPanel.getSqlServerHostTextField().getText());
            rmsPropertiesModel.setDatabasePort(databaseConfigurationPanel.getSqlServerPortTextField().getText());
            rmsPropertiesModel.setDatabaseInstance(databaseConfigurationPanel.getSqlServerInstanceTextField().getText());
            rmsPropertiesModel.setDatabaseCatalog(databaseConfigurationPanel.getSqlServerCatalogTextField().getText());
            rmsPropertiesModel.setDatabaseSqlAuthentication(databaseConfigurationPanel.getSqlAuthenticationRadioButton().isSelected());
            rmsPropertiesModel.setDatabaseWindowsAuthentication(databaseConfigurationPanel.getWindowsAuthenticationRadioButton().isSelected());
            rmsPropertiesModel.setDatabaseUsername(databaseConfigurationPanel.getSqlServerUsernameTextField().getText());
            // getPassword returns a char array, so it is turned into a String here for the model
            // and the system property.
            rmsPropertiesModel.setDatabasePassword(new String(databaseConfigurationPanel.getSqlServerPasswordPasswordField().getPassword()));
            rmsPropertiesModel.setDatabaseDomain(databaseConfigurationPanel.getWindowsDomainTextField().getText());
            rmsPropertiesModel.setDatabaseNtlmv2(databaseConfigurationPanel.getNtlmv2CheckBox().isSelected());
			if (databaseConfigurationPanel.getUseTlsCheckBox().isSelected()) {
				rmsPropertiesModel.setDatabaseTls(sslSelected);
			} else {
				rmsPropertiesModel.setDatabaseTls(sslUnSelected);
			}

            // System properties are JVM-wide, so each confirmation replaces the values from an
            // earlier one for any code that reads them later.
            System.setProperty("jdbc.username", rmsPropertiesModel.getDatabaseUsername());
            System.setProperty("jdbc.password", rmsPropertiesModel.getDatabasePassword());

            // Built from the model values just copied, not from the fields. NTLMv2 goes in as the
            // text "true" or "false", and TLS as sslSelected or sslUnSelected; the result is also
            // shown in the panel's database field.
            String jdbcUrl = databaseUtils.getJdbcUrl(
                    rmsPropertiesModel.getDatabaseServer(),
                    rmsPropertiesModel.getDatabasePort(),
                    rmsPropertiesModel.getDatabaseInstance(),
                    rmsPropertiesModel.getDatabaseCatalog(),
                    rmsPropertiesModel.getDatabaseDomain(),
                    String.valueOf(rmsPropertiesModel.getDatabaseNtlmv2()),
                    rmsPropertiesModel.getDatabaseTls()
            );
            rmsPasswordUpdatePanel.getDatabaseTextField().setText(jdbcUrl);

            System.setProperty("jdbc.url", jdbcUrl);
			// The same fixed config, data and log paths and five feature flags set to false are
			// written on every confirmation, whatever settings were entered.
			System.setProperty("com.evvato.rms.config.path", "C:\\Windows\\Temp\\AMX\\RMS\\tools");
			System.setProperty("com.evvato.rms.data.path", "C:\\Windows\\Temp\\AMX\\RMS\\tools");
			System.setProperty("com.evvato.rms.remote.data.path", "C:\\Windows\\Temp\\AMX\\RMS\\tools");
			System.setProperty("com.evvato.rms.log.path", "C:\\Windows\\Temp\\AMX\\RMS\\tools");
			System.setProperty("com.evvato.rms.remote.log.path", "C:\\Windows\\Temp\\AMX\\RMS\\tools");
			System.setProperty("rms.multiserver.enabled", Boolean.FALSE.toString());
			System.setProperty("rms.legacy.enabled", Boolean.FALSE.toString());
			System.setProperty("rms.directory.enabled", Boolean.FALSE.toString());
			System.setProperty("rms.windows.preauth.enabled", Boolean.FALSE.toString());
			System.setProperty("rms.siteminder.preauth.enabled", Boolean.FALSE.toString());

            // Cleared first so that repeated confirmations do not duplicate names; passwordTool is
            // queried only after all of the properties above are set.
            rmsPasswordUpdatePanel.getUsernameComboBox().removeAllItems();
            for (String username : passwordTool.geUsernamesWithEditablePasswords()) {
                rmsPasswordUpdatePanel.getUsernameComboBox().addItem(username);
            }

            rmsPasswordUpdatePanel.showMainCard();
		}
	}

	/**
	 * Puts the model's last confirmed values back into the configuration fields, discarding
	 * unconfirmed edits, then re-runs validation and returns to the main card.
	 */
	public void databaseConfigCancel() {
		// Populate database configuration panel with database information
		this.databaseConfigurationPanel.getSqlServerHostTextField().setText(rmsPropertiesModel.getDatabaseServer());
		this.databaseConfigurationPanel.getSqlServerPortTextField().setText(rmsPropertiesModel.getDatabasePort());
		this.databaseConfigurationPanel.getSqlServerInstanceTextField().setText(rmsPropertiesModel.getDatabaseInstance());
		this.databaseConfigurationPanel.getSqlServerCatalogTextField().setText(rmsPropertiesModel.getDatabaseCatalog());
		this.databaseConfigurationPanel.getSqlAuthenticationRadioButton().setSelected(rmsPropertiesModel.getDatabaseSqlAuthentication());
		this.databaseConfigurationPanel.getWindowsAuthenticationRadioButton().setSelected(rmsPropertiesModel.getDatabaseWindowsAuthentication());
		this.databaseConfigurationPanel.getSqlServerUsernameTextField().setText(rmsPropertiesModel.getDatabaseUsername());
		this.databaseConfigurationPanel.getSqlServerPasswordPasswordField().setText(rmsPropertiesModel.getDatabasePassword());
		this.databaseConfigurationPanel.getWindowsDomainTextField().setText(rmsPropertiesModel.getDatabaseDomain());
		validate();
		rmsPasswordUpdatePanel.showMainCard();
	}

	/**
	 * Does nothing, so no method of this controller writes the entered settings back to the
	 * property files.
	 */
	@Override
	public void save() {

	}

	@Override
	public void load() {
		// load and validate both delegate to databaseConfigurationController, so it must be set
		// before init calls them.
		databaseConfigurationController.load();
	}

	@Override
	public boolean validate() {
		return databaseConfigurationController.validate();
	}

	/**
	 * The remaining base controller hooks are empty here; init takes the port default from
	 * databaseConfigurationController instead.
	 */
	@Override
	public void clearErrorNotifications() {

	}

	@Override
	public void setDefaultValue(JTextField component) {

	}

	@Override
	public void setAllDefaultValues() {

	}

	@Override
	public void setDefaultFocus() {

	}

	public void setRmsPasswordUpdatePanel(RmsPasswordUpdatePanel rmsPasswordUpdatePanel) {
		this.rmsPasswordUpdatePanel = rmsPasswordUpdatePanel;
	}

	public void setDatabaseConfigurationPanel(DatabaseConfigurationPanel databaseConfigurationPanel) {
		this.databaseConfigurationPanel = databaseConfigurationPanel;
	}

	public void setDatabaseConfigurationController(DatabaseConfigurationController databaseConfigurationController) {
		this.databaseConfigurationController = databaseConfigurationController;
	}

    public void setDataSource(RmsProperties dataSource) {
        this.dataSource = dataSource;
    }

	public void setRmsPropertiesModel(RmsPropertiesModel rmsPropertiesModel) {
		this.rmsPropertiesModel = rmsPropertiesModel;
	}

	public void setPasswordTool(PasswordTool passwordTool) {
		this.passwordTool = passwordTool;
	}

	public void setDatabaseUtils(DatabaseUtils databaseUtils) {
		this.databaseUtils = databaseUtils;
	}
	
}

/*
 * Binds a database settings panel to a stored properties model. load reads the model from the DAO,
 * decrypts the password, picks an authentication radio button from which of username, password and
 * domain are filled, then refreshes field enablement. save starts from the stored model,
 * overwrites its database fields from the panel with the password encrypted, and writes it back.
 * validate checks field formats first and, only if those pass, runs server checks through
 * DatabaseUtils with connection details built from current panel state. Panel and DAO must be
 * injected before any of these run.
 */
package com.evvato.rms.tools.commons.controller.impl;

import com.evvato.rms.tools.commons.controller.DatabaseConfigurationController;
import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.ConnectionResult;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.commons.util.EncryptionUtils;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;

import java.awt.Cursor;

import javax.swing.JTextField;

public class DatabaseConfigurationControllerDeprecated extends BaseControllerImpl implements DatabaseConfigurationController {

    /**
     * Read and written by every public operation; the constructor does not create it, so
     * setDatabaseConfigurationPanel must be called before load, save or validate.
     */
    private DatabaseConfigurationPanel databaseConfigurationPanel;
    /**
     * Supplies the stored model for load and save and the defaults for setDefaultValue; it must be
     * injected through its setter before those are called.
     */
    private RmsPropertiesDao rmsPropertiesDao;
    private DatabaseUtils databaseUtils;
    private EncryptionUtils passwordEncryptionUtils;

    public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
        this.rmsPropertiesDao = rmsPropertiesDao;
    }

    public DatabaseConfigurationPanel getDatabaseConfigurationPanel() {
        return databaseConfigurationPanel;
    }

    public void setDatabaseConfigurationPanel(DatabaseConfigurationPanel databaseConfigurationPanel) {
        this.databaseConfigurationPanel = databaseConfigurationPanel;
    }

    /** True if the existence of the catalog should be verified. */
    private boolean verifyCatalogExistance = true;

    /** True if the version of the database should be verified. */
    private boolean verifyDatabaseVersion = true;

    /** True if data migration from legacy database is requested. **/
    private boolean migrationRequested = false;

    /**
     * Reflects only the latest validate call: validate clears it on entry and sets it from the
     * user's answer to the migration prompt.
     */
    @Override
    public boolean isMigrationRequested() {
        return migrationRequested;
    }

    public void setMigrationRequested(boolean migrationRequested) {
        this.migrationRequested = migrationRequested;
    }

    /**
     * The two values written to the TLS property; a checked TLS box maps to the first, an
     * unchecked one to the second, and load treats any stored value other than the first as
     * unchecked.
     */
    private final String sslSelected = "authenticate";
    private final String sslUnSelected = "off";

    /**
     * The helpers are created here, while the panel and DAO arrive through setters.
     */
    public DatabaseConfigurationControllerDeprecated() {
        databaseUtils = new DatabaseUtils();
        passwordEncryptionUtils = new EncryptionUtils();
    }

    /**
     * Copies the panel into the given model in place, without validating it. Host, port, instance
     * and catalog are copied as typed; the credential and domain fields depend on the selected
     * authentication mode, and unused ones are set to empty strings or false rather than left as
     * they were.
     */
    @Override
    public void extractPropertiesModel(RmsPropertiesModel rmsProperties, DatabaseConfigurationPanel panel) {

        String sqlHost = panel.getSqlServerHostTextField().getText();
        rmsProperties.setDatabaseServer(sqlHost);

        String sqlPort = panel.getSqlServerPortTextField().getText();
        rmsProperties.setDatabasePort(sqlPort);

        String sqlInstance = panel.getSqlServerInstanceTextField().getText();
        rmsProperties.setDatabaseInstance(sqlInstance);

        String sqlCatalog = panel.getSqlServerCatalogTextField().getText();
        rmsProperties.setDatabaseCatalog(sqlCatalog);

        // Credentials are kept for the credential-only mode and the domain-with-credentials mode;
        // with the latter selected, this block and the domain block below both keep their values,
        // so all three fields are stored.
        if (panel.getSqlAuthenticationRadioButton().isSelected() || panel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
            String sqlUsername = panel.getSqlServerUsernameTextField().getText();
            // The password field returns a char array, which is turned into a String so it can be
            // encrypted before it reaches the model.
            String sqlPassword = String.valueOf(panel.getSqlServerPasswordPasswordField().getPassword());
            String encryptedSqlPassword = passwordEncryptionUtils.encryptString(sqlPassword);
            rmsProperties.setDatabaseUsername(sqlUsername);
            rmsProperties.setDatabasePassword(encryptedSqlPassword);
        } else {
            rmsProperties.setDatabaseUsername("");
            rmsProperties.setDatabasePassword("");
        }

        // Domain and NTLMv2 are kept for both domain modes; in the credential-only mode they are
        // blanked so load will later see an empty domain.
        if (panel.getWindowsAuthenticationRadioButton().isSelected() || panel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
            String windowsDomain = panel.getWindowsDomainTextField().getText();
            rmsProperties.setDatabaseDomain(windowsDomain);
            rmsProperties.setDatabaseNtlmv2(panel.getNtlmv2CheckBox().isSelected());
        } else {
            rmsProperties.setDatabaseDomain("");
            rmsProperties.setDatabaseNtlmv2(false);
        }

        if (panel.getUseTlsCheckBox().isSelected()) {
            rmsProperties.setDatabaseTls(sslSelected);
        } else {
            rmsProperties.setDatabaseTls(sslUnSelected);
        }
    }

    /**
     * Starts from the stored model rather than a new one, so properties this controller does not
     * edit are written back unchanged.
     */
    @Override
    public void save() {
        RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();
        extractPropertiesModel(rmsProperties, databaseConfigurationPanel);
        rmsPropertiesDao.save(rmsProperties);
    }

    @Override
    public void load() {
        RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();

        // Host and port fall back to DAO defaults when the stored value is null or empty, while
        // instance and catalog are copied as stored even when empty.
        setOrDefaultText(databaseConfigurationPanel.getSqlServerHostTextField(), rmsProperties.getDatabaseServer());
        setOrDefaultText(databaseConfigurationPanel.getSqlServerPortTextField(), rmsProperties.getDatabasePort());
        databaseConfigurationPanel.getSqlServerInstanceTextField().setText(rmsProperties.getDatabaseInstance());
        databaseConfigurationPanel.getSqlServerCatalogTextField().setText(rmsProperties.getDatabaseCatalog());

        String sqlUsername = rmsProperties.getDatabaseUsername();
        // Decrypted before the mode checks below, since they test the plain password for
        // emptiness.
        String sqlPassword = passwordEncryptionUtils.decryptString(rmsProperties.getDatabasePassword());
        String windowsDomain = rmsProperties.getDatabaseDomain();
        boolean useNtlmv2 = rmsProperties.getDatabaseNtlmv2();
        String sqlTls = rmsProperties.getDatabaseTls();

        // Only an exact match with sslSelected checks the box, so a null or unknown stored value
        // leaves TLS unchecked.
        databaseConfigurationPanel.getUseTlsCheckBox().setSelected(sslSelected.equals(sqlTls));

        // The three checks run in order. A stored username with an empty password, or a password
        // with no username, matches none of them, so no radio button, credential field or NTLMv2
        // box is changed and the panel keeps whatever it showed before.
        if (isSqlAuthenticationChosen(sqlUsername, sqlPassword, windowsDomain)) {

            // Username and password are filled && domain is empty.
            databaseConfigurationPanel.getSqlServerUsernameTextField().setText(sqlUsername);
            databaseConfigurationPanel.getSqlServerPasswordPasswordField().setText(sqlPassword);
            databaseConfigurationPanel.getWindowsDomainTextField().setText("");

            databaseConfigurationPanel.getSqlAuthenticationRadioButton().setSelected(true);
        } else if (isUsernamePasswordDomainAuthenticationChosen(sqlUsername, sqlPassword, windowsDomain)) {

            // Username, password and domain are filled
            databaseConfigurationPanel.getSqlServerUsernameTextField().setText(sqlUsername);
            databaseConfigurationPanel.getSqlServerPasswordPasswordField().setText(sqlPassword);
            databaseConfigurationPanel.getWindowsDomainTextField().setText(windowsDomain);

            databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().setSelected(true);
            // NTLMv2 is restored only in the two domain modes, matching how extractPropertiesModel
            // stores it.
            databaseConfigurationPanel.getNtlmv2CheckBox().setSelected(useNtlmv2);
        } else if (isDomainAuthenticationChosen(sqlUsername, sqlPassword, windowsDomain)) {

            // Username and password are empty
            databaseConfigurationPanel.getSqlServerUsernameTextField().setText("");
            databaseConfigurationPanel.getSqlServerPasswordPasswordField().setText("");
            databaseConfigurationPanel.getWindowsDomainTextField().setText(windowsDomain);

            databaseConfigurationPanel.getWindowsAuthenticationRadioButton().setSelected(true);
            databaseConfigurationPanel.getNtlmv2CheckBox().setSelected(useNtlmv2);
        }

        // Update enabled/disable state of authentication input fields based on radio selection.
        databaseConfigurationPanel.updateAuthInputFields();
    }

    /**
     * Returns true only if every form check and every server check that runs passes. The form
     * checks all run even after one fails, so each bad field gets its own notification; the server
     * checks run only when the form is valid.
     */
    @Override
    public boolean validate() {

        databaseConfigurationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        clearErrorNotifications();
        // Reset so a flag from an earlier run cannot survive a failed or non-migration validation.
        migrationRequested = false;

        // Assume input is valid
        boolean isFormInputValid = true;

        if (!databaseConfigurationPanel.validateNonEmptyTextFieldInput(databaseConfigurationPanel.getSqlServerHostTextField())) {
            isFormInputValid = false;
        }
        if (!databaseConfigurationPanel.validateNaturalNumberTextFieldInput(databaseConfigurationPanel.getSqlServerPortTextField())) {
            isFormInputValid = false;
        }
        if (!databaseConfigurationPanel.validateFirstCharacterIsLetterTextFieldInput(databaseConfigurationPanel.getSqlServerCatalogTextField())) {
            isFormInputValid = false;
        }

        // If sql server authentication is selected, username and password must not be empty.
        if (databaseConfigurationPanel.getSqlAuthenticationRadioButton().isSelected() || databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
            if (!databaseConfigurationPanel.validateNonEmptyTextFieldInput(databaseConfigurationPanel.getSqlServerUsernameTextField())) {
                isFormInputValid = false;
            }
            if (!databaseConfigurationPanel.validateNonEmptyTextFieldInput(databaseConfigurationPanel.getSqlServerPasswordPasswordField())) {
                isFormInputValid = false;
            }
        }

        // If sql server authentication with domain is selected, domain must not be empty.
        if (databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
            if (!databaseConfigurationPanel.validateNonEmptyTextFieldInput(databaseConfigurationPanel.getWindowsDomainTextField())) {
                isFormInputValid = false;
            }
        }

        if (isFormInputValid) {

            // Connects first without a catalog, so an unreachable server or a rejected login is
            // shown in a dialog before any catalog query is made.
            ConnectionResult result = validateDatabaseExistance();
            if (result.isSuccessful()) {

                // If catalog does not exist, check to see if user has permission to create database.
                // If catalog exists, verify it is empty, or that the database version is correct
                if (databaseConfigurationPanel.isEnableCreateNewDatabase()) {

                    // Validate catalog
                    boolean catalogExists = validateCatalogExistance();
                    if (catalogExists) {
                        // Catalog exists and must be empty
                        if (!validateUserIsMemberOfDbOwnerRole() && !validateUserHasSysAdminRole()) {
                            isFormInputValid = false;
                            showCatalogError("User does not have permission(db_owner or sysadmin) to access database.");
                        }
                        // Runs even when the permission check above failed, so both messages can
                        // be sent to the catalog field in one pass.
                        if (!validateDatabaseCatalogIsEmpty()) {
                            isFormInputValid = false;
                            showCatalogError("Database catalog already exists, but appears to contain data.");
                        }

                    } else {

                        // Catalog does not exist
                        // User needs sysadmin permission to create database catalog
                        if (!validateUserHasSysAdminRole()) {
                            isFormInputValid = false;
                            showCatalogError("User does not have permission(sysadmin) to access database.");
                        }
                    }

                } else {

                    // Database catalog must exists
                    boolean catalogExists = validateCatalogExistance();
                    if (catalogExists) {

                        // Order matters: permission, then the legacy check, then the
                        // current-version check. Example: migration enabled and isRMS3Database
                        // true, so the user is asked; a yes sets migrationRequested and keeps the
                        // form valid without calling isRMS4Database, and a no fails validation
                        // with no catalog message.
                        if (!validateUserIsMemberOfDbOwnerRole() && !validateUserHasSysAdminRole()) {
                            isFormInputValid = false;
                            showCatalogError("User does not have permission(db_owner or sysadmin) to access database.");
                        } else if (databaseConfigurationPanel.enableMigration && validateLegacyDatabaseVersion()) {
                            // Give the user a choice on whether to migrate data or not and proceed accordingly.
                            migrationRequested = databaseConfigurationPanel.askToMigrateData();
                            if (!migrationRequested) {
                                isFormInputValid = false;
                            }
                        } else if (!validateDatabaseVersion()) {
                            isFormInputValid = false;
                            showCatalogError("This database catalog is incompatible and cannot be used. Please choose a different catalog.");
                        }
                    } else {
                        isFormInputValid = false;
                        showCatalogError("Database catalog does not exist. Please choose a different catalog.");
                    }
                }

            } else {
                isFormInputValid = false;
                databaseConfigurationPanel.showErrorDialog(result.getResultMessage());
            }
        }

        // Notifications are cleared again only on success; on failure the ones raised above stay
        // visible.
        if (isFormInputValid) {
            clearErrorNotifications();
        }

        // The default cursor is restored on every return path after the wait cursor set at the
        // start.
        databaseConfigurationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return isFormInputValid;

    }

    /**
     * Wraps the text in html tags so Swing renders it as HTML; every catalog or permission error
     * is shown against the catalog field.
     */
    private void showCatalogError(String message) {
        databaseConfigurationPanel.showValidationErrorNotification(databaseConfigurationPanel.getSqlServerCatalogTextField(), "<html>" + message + "</html>");
    }

    /**
     * Null and empty text both count as missing and take the default for that field.
     */
    private void setOrDefaultText(JTextField field, String text) {
        if (text != null && !text.isEmpty()) {
            field.setText(text);
        } else {
            setDefaultValue(field);
        }
    }

    /**
     * Treats null and empty alike; a domain that is null or empty is required for this mode.
     */
    private boolean isSqlAuthenticationChosen(String sqlUsername, String sqlPassword, String windowsDomain) {
        if (sqlUsername != null && !sqlUsername.isEmpty() && sqlPassword != null && !sqlPassword.isEmpty() && (windowsDomain == null || windowsDomain.isEmpty())) {
            return true;
        }
        return false;
    }

    private boolean isUsernamePasswordDomainAuthenticationChosen(String sqlUsername, String sqlPassword, String windowsDomain) {
        if (sqlUsername != null && !sqlUsername.isEmpty() && sqlPassword != null && !sqlPassword.isEmpty() && windowsDomain != null && !windowsDomain.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Matches only when username and password are both null or empty, whatever the domain; load
     * then selects plain Windows authentication.
     */
    private boolean isDomainAuthenticationChosen(String sqlUsername, String sqlPassword, String windowsDomain) {
        if ((sqlUsername == null || sqlUsername.isEmpty()) && (sqlPassword == null || sqlPassword.isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * Uses details with no catalog so the server and login can be tested even when the catalog
     * does not exist.
     */
    private ConnectionResult validateDatabaseExistance() {
        return databaseUtils.validateDatabaseExists(getConnectionDetailsWithoutCatalog());
    }

    /**
     * The catalog-scoped checks from here on use full details, except the sysadmin check, which
     * uses the server-level details.
     */
    private boolean validateCatalogExistance() {
        return databaseUtils.validateDatabaseCatalogExists(getConnectionDetails());
    }

    private boolean validateLegacyDatabaseVersion() {
        return databaseUtils.isRMS3Database(getConnectionDetails());
    }

    private boolean validateDatabaseVersion() {
        return databaseUtils.isRMS4Database(getConnectionDetails());
    }

    private boolean validateUserHasSysAdminRole() {
        return databaseUtils.validateUserHasSysAdminRole(getConnectionDetailsWithoutCatalog());
    }

    private boolean validateUserIsMemberOfDbOwnerRole() {
        return databaseUtils.validateUserIsMemberOfDbOwnerRole(getConnectionDetails());
    }

    private boolean validateDatabaseCatalogIsEmpty() {
        return databaseUtils.validateDatabaseCatalogIsEmpty(getConnectionDetails());
    }

    /**
     * Hides notifications on every input field, including the certificate password field, then
     * blanks the general error message.
     */
    @Override
    public void clearErrorNotifications() {
        databaseConfigurationPanel.hideValidationErrorNotification(databaseConfigurationPanel.getSqlServerHostTextField());
        databaseConfigurationPanel.hideValidationErrorNotification(databaseConfigurationPanel.getSqlServerPortTextField());
        databaseConfigurationPanel.hideValidationErrorNotification(databaseConfigurationPanel.getSqlServerInstanceTextField());
        databaseConfigurationPanel.hideValidationErrorNotification(databaseConfigurationPanel.getSqlServerCatalogTextField());
        databaseConfigurationPanel.hideValidationErrorNotification(databaseConfigurationPanel.getSqlServerUsernameTextField());
        databaseConfigurationPanel.hideValidationErrorNotification(databaseConfigurationPanel.getSqlServerPasswordPasswordField());
        databaseConfigurationPanel.hideValidationErrorNotification(databaseConfigurationPanel.getWindowsDomainTextField());
        databaseConfigurationPanel.hideValidationErrorNotification(databaseConfigurationPanel.getCertificatePasswordPasswordField());

        databaseConfigurationPanel.displayErrorMessage("");
    }

    /**
     * Reads defaults from the DAO on every call and hides the field's notification before setting
     * text. A field matching no branch keeps its text and only loses its notification. The
     * password field passes the JTextField parameter type because JPasswordField extends it.
     */
    @Override
    public void setDefaultValue(JTextField textField) {
        RmsPropertiesModel rmsProperties = rmsPropertiesDao.getDefaults();
        databaseConfigurationPanel.hideValidationErrorNotification(textField);
        // Component equals is identity here, so only the panel's own field instances match these
        // branches.
        if (textField.equals(databaseConfigurationPanel.getSqlServerHostTextField())) {
            textField.setText(rmsProperties.getDatabaseServer());
        } else if (textField.equals(databaseConfigurationPanel.getSqlServerPortTextField())) {
            textField.setText(rmsProperties.getDatabasePort());
        } else if (textField.equals(databaseConfigurationPanel.getSqlServerInstanceTextField())) {
            textField.setText(rmsProperties.getDatabaseInstance());
        } else if (textField.equals(databaseConfigurationPanel.getSqlServerCatalogTextField())) {
            textField.setText(rmsProperties.getDatabaseCatalog());
        } else if (textField.equals(databaseConfigurationPanel.getSqlServerUsernameTextField())) {
            textField.setText(rmsProperties.getDatabaseUsername());
        } else if (textField.equals(databaseConfigurationPanel.getSqlServerPasswordPasswordField())) {
            textField.setText(rmsProperties.getDatabasePassword());
        } else if (textField.equals(databaseConfigurationPanel.getWindowsDomainTextField())) {
            textField.setText(rmsProperties.getDatabaseDomain());
        }
    }

    @Override
    public void setAllDefaultValues() {
    }

    @Override
    public void setDefaultFocus() {
        // requestFocusInWindow only asks for focus; the host field gets it once its window is
        // focused.
        databaseConfigurationPanel.getSqlServerHostTextField().requestFocusInWindow();
    }

    /**
     * Builds details from current panel state, not the stored model, so server checks see unsaved
     * edits. Fields unused by the selected mode stay null, unlike extractPropertiesModel, which
     * stores empty strings; the catalog slot is always null.
     */
    private ConnectionDetails getConnectionDetailsWithoutCatalog() {
        String username = null;
        String password = null;
        String domain = null;
        String useNtlmv2 = null;
        String useTls = null;

        if (databaseConfigurationPanel.getSqlAuthenticationRadioButton().isSelected() || databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
            username = databaseConfigurationPanel.getSqlServerUsernameTextField().getText();
            password = String.valueOf(databaseConfigurationPanel.getSqlServerPasswordPasswordField().getPassword());
        }

        if (databaseConfigurationPanel.getWindowsAuthenticationRadioButton().isSelected() || databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
            domain = databaseConfigurationPanel.getWindowsDomainTextField().getText();
            // NTLMv2 is passed as the string "true" or "false", and stays null when no domain mode
            // is selected.
            useNtlmv2 = Boolean.toString(databaseConfigurationPanel.getNtlmv2CheckBox().isSelected()).toLowerCase();
        }

        if (databaseConfigurationPanel.getUseTlsCheckBox().isSelected()) {
            useTls = sslSelected;
        } else {
            useTls = sslUnSelected;
        }
        return new ConnectionDetails(databaseConfigurationPanel.getSqlServerHostTextField().getText(), databaseConfigurationPanel.getSqlServerPortTextField().getText(),
                databaseConfigurationPanel.getSqlServerInstanceTextField().getText(), null, domain, username, password, useNtlmv2, useTls);
    }

    /**
     * Same as the method above except the catalog text is passed, so the two must be changed
     * together when a mode or field changes.
     */
    private ConnectionDetails getConnectionDetails() {
        String username = null;
        String password = null;
        String domain = null;
        String useNtlmv2 = null;
        String useTls = null;

        if (databaseConfigurationPanel.getSqlAuthenticationRadioButton().isSelected() || databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
            username = databaseConfigurationPanel.getSqlServerUsernameTextField().getText();
            password = String.valueOf(databaseConfigurationPanel.getSqlServerPasswordPasswordField().getPassword());
        }

        if (databaseConfigurationPanel.getWindowsAuthenticationRadioButton().isSelected() || databaseConfigurationPanel.getWindowsAuthenticationUsernamePasswordRadioButton().isSelected()) {
            domain = databaseConfigurationPanel.getWindowsDomainTextField().getText();
            useNtlmv2 = Boolean.toString(databaseConfigurationPanel.getNtlmv2CheckBox().isSelected()).toLowerCase();
        }

        if (databaseConfigurationPanel.getUseTlsCheckBox().isSelected()) {
            useTls = sslSelected;
        } else {
            useTls = sslUnSelected;
        }

        return new ConnectionDetails(databaseConfigurationPanel.getSqlServerHostTextField().getText(), databaseConfigurationPanel.getSqlServerPortTextField().getText(),
                databaseConfigurationPanel.getSqlServerInstanceTextField().getText(), databaseConfigurationPanel.getSqlServerCatalogTextField().getText(), domain, username, password,
                useNtlmv2, useTls);
    }

}

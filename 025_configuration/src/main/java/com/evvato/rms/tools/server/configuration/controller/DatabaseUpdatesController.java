package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.EncryptionUtils;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.DatabaseMigrator;
import com.evvato.rms.tools.server.configuration.model.AppState;
import com.evvato.rms.tools.server.configuration.view.DatabaseUpdatesPanel;

import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Final wizard step that creates the RMS database, migrating it when requested. It has no input
 * fields, so validation always passes and save, load and the default-value hooks do nothing.
 */
public class DatabaseUpdatesController extends BaseControllerImpl {

    private DatabaseUpdatesPanel databaseUpdatesPanel;
    private AppState appState;
    private RmsPropertiesDao rmsPropertiesDao;

    public DatabaseUpdatesPanel getDatabaseUpdatesPanel() {
        return databaseUpdatesPanel;
    }

    public void setDatabaseUpdatesPanel(DatabaseUpdatesPanel databaseUpdatesPanel) {
        this.databaseUpdatesPanel = databaseUpdatesPanel;
    }

    public AppState getAppState() {
        return appState;
    }

    public void setAppState(AppState appState) {
        this.appState = appState;
    }

    public RmsPropertiesDao getRmsPropertiesDao() {
        return rmsPropertiesDao;
    }

    public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
        this.rmsPropertiesDao = rmsPropertiesDao;
    }

    /**
     * One migrator per controller instance, created along with the controller.
     */
    private DatabaseMigrator databaseMigrator = new DatabaseMigrator();
    // -- Accessor Methods
    private ProgressMonitor progressMonitor;

    public ProgressMonitor getProgressMonitor() {
        return progressMonitor;
    }

    public void setProgressMonitor(ProgressMonitor progressMonitor) {
        this.progressMonitor = progressMonitor;
    }

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    // -- Business Methods
    @Override
    public void save() {
        // Nothing to do here since there's nothing to save.
    }

    @Override
    public void load() {
        // Nothing to do here since there's nothing to load.
    }

    @Override
    public boolean validate() {
        return true;
    }

    public void clearErrorNotifications() {
        // Nothing to do here since there's nothing to clear.
    }

    public void setDefaultValue(JTextField textField) {
        // Nothing to do here since there's nothing to do.
    }

    public void setAllDefaultValues() {
        // Nothing to do here since there's nothing to do.
    }

    /**
     * Sets the focus on the initial input component that is to be operated on
     * whenever this panel is displayed.
     */
    @Override
    public void setDefaultFocus() {
        // We don't set the focus since there is no relevant input field.
    }

    /**
     * Create the database with the user-specified parameters.
     *
     * @throws Exception Thrown if something derails the database creation process.
     */
    public void createRmsDatabase() throws Exception {
        // progressMonitor must be set before this runs; it is handed straight to the migrator.
        try {
            EncryptionUtils encryptionUtils = new EncryptionUtils();

            // These come from the app state, where the password step stores them on save. They are
            // passed on unchanged.
            String defaultAdminPassword = appState.getDefaultRmsAdminPassword();
            String defaultUserPassword = appState.getDefaultRmsUserPassword();

            RmsPropertiesModel rmsPropertiesModel = rmsPropertiesDao.get();

            String sqlScriptsPath = rmsPropertiesModel.getRmsInstallDatabaseCreateScriptsPath();
            String rmsAppConfigPath = rmsPropertiesModel.getRmsConfigPath();
            String localDataFilesDirectory = rmsPropertiesModel.getLocalDataFilesDirectory();
            String remoteDataFilesDirectory = rmsPropertiesModel.getRemoteDataFilesDirectory();
            String localLogFilesDirectory = rmsPropertiesModel.getLocalLogFilesDirectory();
            String remoteLogFilesDirectory = rmsPropertiesModel.getRemoteLogFilesDirectory();

            // The target connection comes from the saved RMS properties. Its stored password is
            // decrypted here, and the NTLMv2 flag is passed as the text "true" or "false".
            ConnectionDetails newDatabase = new ConnectionDetails(
                    rmsPropertiesModel.getDatabaseServer(),
                    rmsPropertiesModel.getDatabasePort(),
                    rmsPropertiesModel.getDatabaseInstance(),
                    rmsPropertiesModel.getDatabaseCatalog(),
                    rmsPropertiesModel.getDatabaseDomain(),
                    rmsPropertiesModel.getDatabaseUsername(),
                    encryptionUtils.decryptString(rmsPropertiesModel.getDatabasePassword()),
                    Boolean.toString(rmsPropertiesModel.getDatabaseNtlmv2()).toLowerCase(),
                    rmsPropertiesModel.getDatabaseTls());

            // The source connection is built from app state values every time, even when no
            // migration runs. Its password is used as held, without decryption.
            ConnectionDetails oldDatabase = new ConnectionDetails(
                    appState.getSqlServerHostMigrationSource(),
                    appState.getSqlServerPortMigrationSource(),
                    appState.getSqlServerInstanceMigrationSource(),
                    appState.getSqlServerCatalogMigrationSource(),
                    appState.getWindowsDomainMigrationSource(),
                    appState.getSqlServerUsernameMigrationSource(),
                    appState.getSqlServerPasswordMigrationSource(),
                    appState.getUseNtlmv2MigrationSource(),
                    appState.getUseTlsMigrationSource());

            // a database update type of MIGRATE_EXISTING_DATABASE requires a database migration
            boolean migrateDatabase = AppState.MIGRATE_EXISTING_DATABASE == appState.getDatabaseUpdateType();

            // Now that we know about the progress monitor, we can do the work.
            databaseMigrator.createRmsDatabase(defaultAdminPassword, defaultUserPassword, progressMonitor, sqlScriptsPath, rmsAppConfigPath, localDataFilesDirectory, remoteDataFilesDirectory, localLogFilesDirectory, remoteLogFilesDirectory, newDatabase, oldDatabase, migrateDatabase, false);
        }
        // If this fails, clear the log display, show a generic error dialog
        // and log the exception so it can be debugged later.
        catch (Exception e) {
            log.error("Failed to create database", e);

            // The dialog text is generic; the exception details exist only in the log entry
            // written above.
            databaseUpdatesPanel.showErrorDialog("An error has occurred while creating your database. Please contact Acme Technical Support for help.");
            databaseUpdatesPanel.clearProgressConsole();

            // Rethrown after the dialog and console reset, so the caller also receives the
            // failure.
            throw e;
        }
    }
}

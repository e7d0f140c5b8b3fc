/*
 * Coordinates the per-step configuration controllers behind the wizard view. Each collaborator,
 * together with the AppState and the properties DAO, is injected by a setter that only assigns the
 * field, so all of them must be set before load or setWizardModeEnabled is used. load asks seven
 * of the step controllers, in a fixed order, to fill their views. The first one that throws stops
 * the rest, and its error is logged and shown in the wizard view. setWizardModeEnabled stores the
 * wizard flag in the persisted properties by reading, changing and saving the model.
 */
package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.controller.DatabaseConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.DirectoryServicesConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.FileLocationsController;
import com.evvato.rms.tools.commons.controller.impl.LegacyConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.MultiServerConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.PreAuthenticationConfigurationController;
import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.server.configuration.model.AppState;
import com.evvato.rms.tools.server.configuration.view.WizardConfigView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WizardConfigController
{
    /**
     * Created in the constructor, so it is never null once the object exists.
     */
    private Logger log;

    private FileLocationsController fileLocationsController;
    private LegacyConfigurationController legacyConfigurationController;
    private MultiServerConfigurationController multiServerConfigurationController;
    private DirectoryServicesConfigurationController directoryServicesConfigurationController;
    private PreAuthenticationConfigurationController preAuthenticationConfigurationController;
    private DatabaseConfigurationController databaseConfigurationController;
    private DatabaseConfigurationController databaseMigrationConfigurationController;
    private DatabaseDefaultUserPasswordController databaseDefaultUserPasswordController;
    private DatabaseUpdatesController databaseUpdatesController;
    private LicenseConfigController licenseConfigController;
    private ConfigSummaryController configSummaryController;

    /**
     * Shared wizard state that is held here and returned by getAppState. No method of this class
     * changes it.
     */
    private AppState appState;
    /**
     * Both reads and writes the properties model in setWizardModeEnabled.
     */
    private RmsPropertiesDao rmsPropertiesDao;

    //-- Accessor Methods

    public void setAppState (AppState appState)
    {
        this.appState = appState;
    }

    public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
        this.rmsPropertiesDao = rmsPropertiesDao;
    }

    //-- Business Methods

    public void load ()
    {
        // All seven loads share one try block. If one throws, the controllers after it keep their
        // views unloaded.
        try
        {
            // File locations are loaded first and the license settings last. Changing this order
            // changes which controllers are left unloaded when an earlier one fails.
            fileLocationsController.load();
            legacyConfigurationController.load();
            multiServerConfigurationController.load();
            directoryServicesConfigurationController.load();
            preAuthenticationConfigurationController.load();
            databaseConfigurationController.load();
            // The license controller reads the name from the saved connection details, so this
            // assumes the database settings are already stored.
            licenseConfigController.load();
        }
        catch (Exception e)
        {
            // Logs the message with the full stack trace, because the dialog below shows only the
            // description.
            log.error("Exception: {}", e.getMessage(), e);

            // Display an error dialog with the exception's description in it.
            wizardConfigView.showErrorDialog(e);
        }
    }

    /**
     * The value lasts beyond this session because it is saved through the DAO. It is not copied
     * into the AppState field held here.
     */
    public void setWizardModeEnabled(boolean wizardModeEnabled) {

        // save wizard enabled/disabled state
        RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();
        // Only the wizard flag changes. All other properties are written back exactly as they were
        // read.
        rmsProperties.setWizardEnabled(wizardModeEnabled);
        // Saves the whole model. Any failure in the DAO reaches the caller, because this method
        // catches nothing.
        rmsPropertiesDao.save(rmsProperties);
    }
    //-- Plumbing

    private WizardConfigView wizardConfigView;

    /**
     * Main constructor for the class.
     */
    public WizardConfigController()
    {
        // Named after the runtime class, so log output is tagged with that class's name.
        log = LoggerFactory.getLogger(this.getClass());
    }

    public AppState getAppState ()
    {
        return appState;
    }

    //-- Mutators

    public void setWizardConfigView (WizardConfigView wizardConfigView)
    {
        // Used only in load's error path, where it must be set before a failure can be shown.
        this.wizardConfigView = wizardConfigView;
    }

    public void setFileLocationsController(FileLocationsController fileLocationsController)
    {
        this.fileLocationsController = fileLocationsController;
    }

    public void setLegacyConfigurationController(LegacyConfigurationController legacyConfigurationController)
    {
        this.legacyConfigurationController = legacyConfigurationController;
    }

    public void setMultiServerConfigurationController(MultiServerConfigurationController multiServerConfigurationController)
    {
        this.multiServerConfigurationController = multiServerConfigurationController;
    }

    public void setDirectoryServicesConfigurationController(DirectoryServicesConfigurationController directoryServicesConfigurationController)
    {
        this.directoryServicesConfigurationController = directoryServicesConfigurationController;
    }

    public void setPreAuthenticationConfigurationController(PreAuthenticationConfigurationController preAuthenticationConfigurationController)
    {
        this.preAuthenticationConfigurationController = preAuthenticationConfigurationController;
    }

    public void setDatabaseConfigurationController(DatabaseConfigurationController databaseConfigurationController)
    {
        this.databaseConfigurationController = databaseConfigurationController;
    }

    public void setDatabaseMigrationConfigurationController(DatabaseConfigurationController databaseMigrationConfigurationController)
    {
        this.databaseMigrationConfigurationController = databaseMigrationConfigurationController;
    }

    public void setDatabaseDefaultUserPasswordController(DatabaseDefaultUserPasswordController databaseDefaultUserPasswordController)
    {
        this.databaseDefaultUserPasswordController = databaseDefaultUserPasswordController;
    }

    public void setDatabaseUpdatesController(DatabaseUpdatesController databaseUpdatesController)
    {
        this.databaseUpdatesController = databaseUpdatesController;
    }

    public void setLicenseConfigController(LicenseConfigController licenseConfigController)
    {
        this.licenseConfigController = licenseConfigController;
    }

    public void setConfigSummaryController(ConfigSummaryController configSummaryController)
    {
        this.configSummaryController = configSummaryController;
    }
}

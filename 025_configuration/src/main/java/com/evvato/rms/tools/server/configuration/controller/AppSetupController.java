/*
 * Runs the first-start screen where the user enters the paths of three properties files. load
 * fills the fields from the data source. setupOK checks that the files exist and can derive the
 * other two paths from the install file. Once all three exist, it stores them in the data source
 * and has the AppEngine initialize it and load the application. appSetupView, dataSource and
 * appEngine must be set before use.
 */
package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.util.RmsProperties;
import com.evvato.rms.tools.commons.validator.FileExistanceValidator;
import com.evvato.rms.tools.server.configuration.AppEngine;
import com.evvato.rms.tools.server.configuration.model.AppState;
import com.evvato.rms.tools.server.configuration.view.AppSetupView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppSetupController extends BaseControllerImpl {
    private AppSetupView appSetupView;
    private RmsProperties dataSource;
    private AppState appState;
    private AppEngine appEngine;

    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * LOAD METHODS
     */
    @Override
    public void load() {
        appSetupView.getInstallPropertiesFileTextField().setText(dataSource.getInstallPropertiesFilePath());
        appSetupView.getCatalinaPropertiesFileTextField().setText(dataSource.getCatalinaPropertiesFilePath());
        appSetupView.getRmsPropertiesFileTextField().setText(dataSource.getRmsPropertiesFilePath());
    }

    /* Error Notification Clearing Methods */
    public void clearErrorNotifications() {
        appSetupView.hideValidationErrorNotification(appSetupView.getInstallPropertiesFileTextField());
        appSetupView.hideValidationErrorNotification(appSetupView.getCatalinaPropertiesFileTextField());
        appSetupView.hideValidationErrorNotification(appSetupView.getRmsPropertiesFileTextField());
    }

    public void setupOK() {
        try {
            clearErrorNotifications();
            FileExistanceValidator validator = new FileExistanceValidator();
            String installPath = appSetupView.getInstallPropertiesFileTextField().getText();
            String catalinaPath = appSetupView.getCatalinaPropertiesFileTextField().getText();
            String rmsPath = appSetupView.getRmsPropertiesFileTextField().getText();
            // Fill in the other paths from the install properties when only that file exists
            if (validator.validate(installPath) && !(validator.validate(catalinaPath)) && !(validator.validate(rmsPath))) {
                // Reads the other two paths from the install properties file into the data source.
                // For example, when only the install file exists, the catalina and rms fields get
                // replaced by the paths found there.
                dataSource.loadPropertyFilePaths(installPath);
                // The fields are updated only when both derived paths are non-null; otherwise the
                // user's text stays and is reported as missing below.
                if (dataSource.getCatalinaPropertiesFilePath() != null && dataSource.getRmsPropertiesFilePath() != null){
                    appSetupView.getCatalinaPropertiesFileTextField().setText(dataSource.getCatalinaPropertiesFilePath());
                    appSetupView.getRmsPropertiesFileTextField().setText(dataSource.getRmsPropertiesFilePath());
                }
            }

            // Existence is checked again against the current field text, so paths filled in above
            // are validated too; the install path is the value read earlier, which does not
            // change.
            final boolean installFileExistsValidation = validator.validate(installPath);
            final boolean catalinaFileExistsValidation = validator.validate(appSetupView.getCatalinaPropertiesFileTextField().getText());
            final boolean rmsFileExistsValidation = validator.validate(appSetupView.getRmsPropertiesFileTextField().getText());
            // The data source receives the new paths only when all three files exist, and only
            // then is the engine asked to initialize it and load the application.
            if (installFileExistsValidation && catalinaFileExistsValidation && rmsFileExistsValidation) {
                dataSource.setInstallPropertiesFilePath(installPath);
                dataSource.setCatalinaPropertiesFilePath(appSetupView.getCatalinaPropertiesFileTextField().getText());
                dataSource.setRmsPropertiesFilePath(appSetupView.getRmsPropertiesFileTextField().getText());
                appEngine.initDataSource();
                appEngine.loadApp();
            } else {
                // Each missing file is flagged on its own field, so the user sees every bad path
                // at once; the clearing at the start removes flags left from an earlier attempt.
                if (!installFileExistsValidation) {
                    appSetupView.showValidationErrorNotification(appSetupView.getInstallPropertiesFileTextField(), "File does not exist.");
                }
                if (!catalinaFileExistsValidation) {
                    appSetupView.showValidationErrorNotification(appSetupView.getCatalinaPropertiesFileTextField(), "File does not exist.");
                }
                if (!rmsFileExistsValidation) {
                    appSetupView.showValidationErrorNotification(appSetupView.getRmsPropertiesFileTextField(), "File does not exist.");
                }
            }
        } catch (Exception e) {
            // Any exception, including one from reading the install file or starting the
            // application, is shown in a dialog and logged with its stack trace, and the setup
            // screen stays open.
            appSetupView.showErrorDialog(e);
            log.error("Exception: {}", e.getMessage(), e);
        }
    }

    public void setupExit() {
        // Ends the whole JVM with status 0.
        System.exit(0);
    }

    /**
     * SETTERS AND GETTERS
     */

    public void setAppSetupView(AppSetupView appSetupView) {
        this.appSetupView = appSetupView;
    }

    public void setDataSource(RmsProperties dataSource) {
        this.dataSource = dataSource;
    }

    public void setAppState(AppState appState) {
        this.appState = appState;
    }

    public void setAppEngine(AppEngine appEngine) {
        this.appEngine = appEngine;
    }
}

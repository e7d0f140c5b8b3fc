/*
 * Coordinates seven configuration tabs, each a panel paired with its controller, behind one save,
 * reset and load workflow that reports into a shared progress bar on the advanced view. save
 * clears old error marks and disables the buttons. It then validates every tab and, only if all
 * pass, saves every tab, stamps the save time and reloads all tabs; the buttons are re-enabled in
 * every case. Progress builds up in currentProgress through per-tab steps and is shown against a
 * fixed maximum of 100. The view and every panel and controller must be set before these methods
 * run, since they are used without null checks.
 */
package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.controller.DatabaseConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.controller.impl.DirectoryServicesConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.FileLocationsController;
import com.evvato.rms.tools.commons.controller.impl.LegacyConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.MultiServerConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.PreAuthenticationConfigurationController;
import com.evvato.rms.tools.commons.util.RmsProperties;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;
import com.evvato.rms.tools.commons.view.DirectoryServicesConfigurationPanel;
import com.evvato.rms.tools.commons.view.FileLocationsPanel;
import com.evvato.rms.tools.commons.view.LegacyConfigurationPanel;
import com.evvato.rms.tools.commons.view.MultiServerConfigurationPanel;
import com.evvato.rms.tools.commons.view.PreAuthenticationConfigurationPanel;
import com.evvato.rms.tools.server.configuration.view.AdvancedConfigView;
import com.evvato.rms.tools.server.configuration.view.LicenseConfigView;

import java.util.Date;

public class AdvancedConfigController extends BaseControllerImpl {
    /**
     * Set on a successful save or through setLastSaveDate; null means no save yet, which
     * resetProgressBar shows as "Not yet saved.".
     */
    private Date lastSaveDate;
    /**
     * Upper bound passed with every progress update to the view; both the success and failure
     * endings of save jump straight to it.
     */
    private int maxOverallProgress = 100;
    /**
     * Running total for the current save, reset to 0 when save starts and raised only by
     * updateProgress.
     */
    private int currentProgress = 0;
    public AdvancedConfigView advancedConfigView;

    public FileLocationsPanel fileLocationsPanel;
    public FileLocationsController fileLocationsController;
    public DatabaseConfigurationPanel databaseConfigurationPanel;
    public DatabaseConfigurationController databaseConfigurationController;
    public LegacyConfigurationPanel legacyConfigurationPanel;
    public LegacyConfigurationController legacyConfigurationController;
    public MultiServerConfigurationPanel multiServerConfigurationPanel;
    public MultiServerConfigurationController multiServerConfigurationController;
    public DirectoryServicesConfigurationPanel directoryServicesConfigurationPanel;
    public DirectoryServicesConfigurationController directoryServicesConfigurationController;
    public PreAuthenticationConfigurationPanel preAuthenticationConfigurationPanel;
    public PreAuthenticationConfigurationController preAuthenticationConfigurationController;
    public LicenseConfigView licenseConfigView;
    public LicenseConfigController licenseConfigController;


    public RmsProperties dataSource;


    public void setFileLocationsController(FileLocationsController fileLocationsController) {
        this.fileLocationsController = fileLocationsController;
    }

    public void setDataSource(RmsProperties dataSource) {
        this.dataSource = dataSource;
    }

    public DatabaseConfigurationPanel getDatabaseConfigurationPanel() {
        return databaseConfigurationPanel;
    }

    public void setDatabaseConfigurationPanel(DatabaseConfigurationPanel databaseConfigurationPanel) {
        this.databaseConfigurationPanel = databaseConfigurationPanel;
    }

    public DatabaseConfigurationController getDatabaseConfigurationController() {
        return databaseConfigurationController;
    }

    public void setDatabaseConfigurationController(DatabaseConfigurationController databaseConfigurationController) {
        this.databaseConfigurationController = databaseConfigurationController;
    }

    public LegacyConfigurationPanel getLegacyConfigurationPanel() {
        return legacyConfigurationPanel;
    }

    public void setLegacyConfigurationPanel(LegacyConfigurationPanel legacyConfigurationPanel) {
        this.legacyConfigurationPanel = legacyConfigurationPanel;
    }

    public MultiServerConfigurationPanel getMultiServerConfigurationPanel() {
        return multiServerConfigurationPanel;
    }

    public void setMultiServerConfigurationPanel(MultiServerConfigurationPanel multiServerConfigurationPanel) {
        this.multiServerConfigurationPanel = multiServerConfigurationPanel;
    }

    public DirectoryServicesConfigurationPanel getDirectoryServicesConfigurationPanel() {
        return directoryServicesConfigurationPanel;
    }

    public void setDirectoryServicesConfigurationPanel(DirectoryServicesConfigurationPanel directoryServicesConfigurationPanel) {
        this.directoryServicesConfigurationPanel = directoryServicesConfigurationPanel;
    }

    public PreAuthenticationConfigurationPanel getPreAuthenticationConfigurationPanel() {
        return preAuthenticationConfigurationPanel;
    }

    public void setPreAuthenticationConfigurationPanel(PreAuthenticationConfigurationPanel preAuthenticationConfigurationPanel) {
        this.preAuthenticationConfigurationPanel = preAuthenticationConfigurationPanel;
    }

    public LicenseConfigView getLicenseConfigView() {
        return licenseConfigView;
    }

    public void setLicenseConfigView(LicenseConfigView licenseConfigView) {
        this.licenseConfigView = licenseConfigView;
    }

    public void setLegacyConfigurationController(LegacyConfigurationController legacyConfigurationController) {
        this.legacyConfigurationController = legacyConfigurationController;
    }

    public void setMultiServerConfigurationController(MultiServerConfigurationController multiServerConfigurationController) {
        this.multiServerConfigurationController = multiServerConfigurationController;
    }

    public void setDirectoryServicesConfigurationController(DirectoryServicesConfigurationController directoryServicesConfigurationController) {
        this.directoryServicesConfigurationController = directoryServicesConfigurationController;
    }

    public void setPreAuthenticationConfigurationController(PreAuthenticationConfigurationController preAuthenticationConfigurationController) {
        this.preAuthenticationConfigurationController = preAuthenticationConfigurationController;
    }

    public void setLicenseConfigController(LicenseConfigController licenseConfigController) {
        this.licenseConfigController = licenseConfigController;
    }

    public void setLastSaveDate(Date lastSaveDate) {
        this.lastSaveDate = lastSaveDate;
    }

    @Override
    public void save() {
        try {
            // Clears earlier error marks first, so only the tabs that fail in this run end up
            // flagged.
            clearErrorNotifications();
            // Starts in success colors; any failing tab switches the bar to failure colors during
            // validation.
            advancedConfigView.setSuccessProgressBarColors();
            // Disabling both buttons stops a second save or a reset while this one runs; the
            // finally block re-enables them on every path, including after an exception.
            advancedConfigView.getSaveButton().setEnabled(false);
            advancedConfigView.getResetButton().setEnabled(false);

            // Restarts the running total, so a repeated save begins from an empty bar.
            currentProgress = 0;
            // Validation gets half of the bar: 50 / 7 = 7 per tab, so seven tabs reach 49. Saving
            // adds another 49 to reach 98, and the next setProgress snaps to 100. Nothing is saved
            // unless every tab validates.
            if (validateTabs(50)) {
                saveTabs(50);
                setProgress("Success!", maxOverallProgress);
                // The full bar ends up showing the last-saved time in place of "Success!", and
                // load() then reads every tab back so the views show what was stored.
                this.lastSaveDate = new Date();
                setProgress("Last saved: " + this.lastSaveDate, maxOverallProgress);
                load();
            } else {
                // On a validation failure the bar is filled to 100, keeping the failure colors set
                // by validateTab, and the failing tabs stay marked in their titles.
                setProgress("Could not save, check for errors.", maxOverallProgress);
            }
        } catch (Exception e) {
            // An exception at any step, including one partway through saving the tabs, empties the
            // bar, restores the last-saved text and shows the exception in a dialog.
            resetProgressBar();
            advancedConfigView.showErrorDialog(e);
            return;
        } finally {
            advancedConfigView.getSaveButton().setEnabled(true);
            advancedConfigView.getResetButton().setEnabled(true);
        }
    }

    /**
     * Discards unsaved edits by reloading every tab, then returns the bar to 0 with the last-saved
     * message; any exception goes to a dialog.
     */
    public void reset() {
        try {
            clearErrorNotifications();
            load();
            resetProgressBar();
        } catch (Exception e) {
            advancedConfigView.showErrorDialog(e);
        }
    }

    /**
     * Tabs load in a fixed order inside one try, so an exception in one controller skips every
     * later one. It is shown as a dialog and not rethrown, so a failed reload does not make save
     * fail.
     */
    @Override
    public void load() {
        try {
            fileLocationsController.load();
            databaseConfigurationController.load();
            legacyConfigurationController.load();

            multiServerConfigurationController.load();
            directoryServicesConfigurationController.load();
            preAuthenticationConfigurationController.load();
            licenseConfigController.load();

        } catch (Exception e) {
            advancedConfigView.showErrorDialog(e);
        }
    }

    /**
     * For each tab, clears the controller's field-level error notifications and rewrites the tab
     * title with the error flag false, removing any failure marker set by validateTab. A null
     * panel or controller throws NullPointerException, which save and reset catch.
     */
    public void clearErrorNotifications() {
        fileLocationsController.clearErrorNotifications();
        advancedConfigView.updateTabTitle(fileLocationsPanel.getName(), fileLocationsPanel, false);
        databaseConfigurationController.clearErrorNotifications();
        advancedConfigView.updateTabTitle(databaseConfigurationPanel.getName(), databaseConfigurationPanel, false);
        legacyConfigurationController.clearErrorNotifications();
        advancedConfigView.updateTabTitle(legacyConfigurationPanel.getName(), legacyConfigurationPanel, false);
        multiServerConfigurationController.clearErrorNotifications();
        advancedConfigView.updateTabTitle(multiServerConfigurationPanel.getName(), multiServerConfigurationPanel, false);
        directoryServicesConfigurationController.clearErrorNotifications();
        advancedConfigView.updateTabTitle(directoryServicesConfigurationPanel.getName(), directoryServicesConfigurationPanel, false);
        preAuthenticationConfigurationController.clearErrorNotifications();
        advancedConfigView.updateTabTitle(preAuthenticationConfigurationPanel.getName(), preAuthenticationConfigurationPanel, false);
        licenseConfigController.clearErrorNotifications();
        advancedConfigView.updateTabTitle(licenseConfigView.getName(), licenseConfigView, false);
    }

    /**
     * Every tab is validated even after one fails, because &= always evaluates its right-hand
     * call; this lets all failing tabs be marked in one pass. Integer division leaves 1 of the 50
     * units unused.
     */
    private boolean validateTabs(int maxProgress) {
        boolean valid = true;
        int progressChunk = maxProgress / 7;
        valid &= validateTab(fileLocationsController, fileLocationsPanel, progressChunk);
        // The cast is needed because validateTab takes BaseControllerImpl while this field is
        // typed as DatabaseConfigurationController; an implementation that is not a
        // BaseControllerImpl throws ClassCastException here, and again in saveTabs.
        valid &= validateTab((BaseControllerImpl) databaseConfigurationController, databaseConfigurationPanel, progressChunk);
        valid &= validateTab(legacyConfigurationController, legacyConfigurationPanel, progressChunk);
        valid &= validateTab(multiServerConfigurationController, multiServerConfigurationPanel, progressChunk);
        valid &= validateTab(directoryServicesConfigurationController, directoryServicesConfigurationPanel, progressChunk);
        valid &= validateTab(preAuthenticationConfigurationController, preAuthenticationConfigurationPanel, progressChunk);
        valid &= validateTab(licenseConfigController, licenseConfigView, progressChunk);

        return valid;
    }

    /**
     * Saves tabs in the same order as validation. An exception from one tab stops the remaining
     * tabs, after the earlier tabs' save calls have already run, and reaches save's catch block.
     */
    private void saveTabs(int maxProgress) {
        int progressChunk = maxProgress / 7;
        saveTab(fileLocationsController, fileLocationsPanel, progressChunk);
        saveTab((BaseControllerImpl) databaseConfigurationController, databaseConfigurationPanel, progressChunk);
        saveTab(legacyConfigurationController, legacyConfigurationPanel, progressChunk);
        saveTab(multiServerConfigurationController, multiServerConfigurationPanel, progressChunk);
        saveTab(directoryServicesConfigurationController, directoryServicesConfigurationPanel, progressChunk);
        saveTab(preAuthenticationConfigurationController, preAuthenticationConfigurationPanel, progressChunk);
        saveTab(licenseConfigController, licenseConfigView, progressChunk);
    }

    /**
     * The opening message adds no progress. The full chunk is then added whatever the outcome, so
     * each tab advances the bar by 7 on both paths. The last argument of updateTabTitle marks the
     * tab as failing (true) or clears that mark (false).
     */
    private boolean validateTab(BaseControllerImpl tabController, BasePanel tabPanel, int maxProgress) {
        boolean valid = true;
        updateProgress("Validating " + tabPanel.getName() + "...", 0);

        if (!tabController.validate()) {
            valid = false;
            advancedConfigView.updateTabTitle(tabPanel.getName(), tabPanel, true);
            updateProgress("Validation of " + tabPanel.getName() + " failed.", maxProgress);
            advancedConfigView.setFailureProgressBarColors();
        } else {
            advancedConfigView.updateTabTitle(tabPanel.getName(), tabPanel, false);
            updateProgress("Validation of " + tabPanel.getName() + " was successful!", maxProgress);
        }
        return valid;
    }

    private void saveTab(BaseControllerImpl tabController, BasePanel tabPanel, int maxProgress) {
        updateProgress("Saving " + tabPanel.getName() + "...", 0);
        tabController.save();
        updateProgress("Saving of " + tabPanel.getName() + " was successful!", maxProgress);
    }

    /**
     * Progress is cumulative here, unlike setProgress, which shows an absolute value; for example,
     * after three validated tabs currentProgress is 21.
     */
    private void updateProgress(String taskDescription, int progressMade) {
        currentProgress += progressMade;
        setProgress(taskDescription, currentProgress);
    }

    private void setProgress(String message, int progress) {
        advancedConfigView.updateProgress(message, progress, maxOverallProgress);
    }

    /**
     * Used after errors and resets: empties the bar and shows the last save time if one exists.
     */
    private void resetProgressBar() {
        if (lastSaveDate != null) {
            setProgress("Last saved: " + lastSaveDate, 0);
        } else {
            setProgress("Not yet saved.", 0);
        }
    }
}

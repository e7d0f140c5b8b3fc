/*
 * Manages the license server name for the configured database. load fills the name field from the
 * stored connection details. save writes the field back through DatabaseUtils and shows any
 * failure in the view. launchLicenseManager runs an external license manager with the current name
 * and wizard flag, reads the first line it prints, and takes any -server value from that line into
 * the field before validating. When the field is empty, validate first reloads the name using the
 * connection details currently entered in the panel, and only then reports the field as missing.
 */
package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.server.configuration.AppEngine;
import com.evvato.rms.tools.server.configuration.model.AppState;
import com.evvato.rms.tools.server.configuration.view.LicenseConfigView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class LicenseConfigController extends BaseControllerImpl {

    private static final char BLANK = ' ';

    /**
     * Injected view holding the license server field and the configure button.
     */
    private LicenseConfigView licenseConfigView;
    /**
     * Supplies both the saved connection details and the ones currently entered in the panel.
     */
    private AppEngine appEngine;

    // -- Constructors ------------------------------------------------------
    public LicenseConfigController() {
    }

    // -- Accessor Methods
    public LicenseConfigView getLicenseConfigView() {
        return licenseConfigView;
    }

    public void setLicenseConfigView(LicenseConfigView licenseConfigView) {
        this.licenseConfigView = licenseConfigView;
    }

    public AppEngine getAppEngine() {
        return appEngine;
    }

    public void setAppEngine(AppEngine appEngine) {
        this.appEngine = appEngine;
    }

    public RmsPropertiesDao getRmsPropertiesDao() {
        return rmsPropertiesDao;
    }

    public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
        this.rmsPropertiesDao = rmsPropertiesDao;
    }

    // -- Business Methods
    private DatabaseUtils databaseUtils = new DatabaseUtils();
    /**
     * Must be injected before launchLicenseManager is called, which reads the install path from
     * it.
     */
    private RmsPropertiesDao rmsPropertiesDao;

    public void launchLicenseManager() throws Exception {
        // Launch the license manager to configure the RMS licenses
        appEngine.getConfiguredDatabaseConnectionDetails();

        RmsPropertiesModel rmsPropertiesModel = rmsPropertiesDao.get();

        // Path of the executable started below. It becomes the first element of the command array.
        String licenseManagerFilePath = rmsPropertiesModel.getRmsInstallLicensingManagerPath();

        // pass command line params to LicenseMangager: -product RMS [-server NAME] [-newinstall]
        List<String> command = new ArrayList<>(Arrays.asList(licenseManagerFilePath, "-product", "RMS"));

        // The -server argument is passed only when this is neither null nor empty.
        String currentLicenseServerName = licenseConfigView.getLicenseServerNameTextField().getText();
        // The -server argument is passed only when the field is non-empty.
        if ((currentLicenseServerName != null) && !"".equals(currentLicenseServerName)) {
            command.add("-server");
            command.add(currentLicenseServerName);
        }

        appEngine.getAppState();
        // Adds -newinstall whenever wizard mode is on, so the license manager knows this is a new
        // install.
        if (AppState.isWizardModeEnabled()) {
            command.add("-newinstall");
        }

        // Starts the license manager as a separate process with the arguments built above, and
        // only its standard output is read.
        Process p = Runtime.getRuntime().exec(command.toArray(new String[0]));

        BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));

        // you would get the result of the program that was just run
        String line = input.readLine();

        // No output means nothing to parse. The method returns here without calling validate, and
        // the field keeps its current text.
        if (line == null) {
            return;
        }

        // example line: -product RMS -server <server name>
        String[] programResults = line.split(" ");

        // set a new OptionsSet
        Options clParserOptions = new Options();

        // build a -product option and supply it to the OptionsSet
        Option productOption = new Option("product", true, "Product Name");
        // Declared so that parsing accepts a "-product" token with a value. Only the -server value
        // is used afterwards.
        clParserOptions.addOption(productOption);

        // build a -server option and copy it to the OptionsSet
        Option serverOption = new Option("server", true, "Server Name");
        // With this option a line such as "-product RMS -server LS1" yields "LS1" as the server
        // value. The line is split on single spaces, so a server name containing a space is cut at
        // the space.
        clParserOptions.addOption(serverOption);

        // get a CommandLineParser
        CommandLineParser clParser = new GnuParser();

        // Read the command line parameters from the results array
        CommandLine cl = clParser.parse(clParserOptions, programResults);

        // Null when the output had no -server option. The field is overwritten only when a
        // non-empty name comes back.
        String newLicenseServerName = cl.getOptionValue("server");
        if ((newLicenseServerName != null) && !"".equals(newLicenseServerName)) {
            licenseConfigView.getLicenseServerNameTextField().setText(newLicenseServerName);
        }

        // Refreshes the error marker for whatever name the field now holds. The boolean result is
        // not used here.
        validate();
    }

    @Override
    public void save() {
        // Any failure, whether reading the connection details or writing the name, is shown as an
        // error dialog and not thrown to the caller.
        try {
            ConnectionDetails connectionDetails = appEngine.getConfiguredDatabaseConnectionDetails();

            databaseUtils.setLicenseServerName(connectionDetails, licenseConfigView.getLicenseServerNameTextField().getText());
        } catch (Exception e) {
            licenseConfigView.showErrorDialog(e);
        }
    }

    @Override
    public void load() {
        // Unlike save, this has no try block, so an exception here reaches the caller.
        ConnectionDetails connectionDetails = appEngine.getConfiguredDatabaseConnectionDetails();

        String licenseServerName = databaseUtils.getLicenseServerName(connectionDetails);
        // An empty or missing stored name leaves the field unchanged rather than blanking it.
        if ((licenseServerName != null) && !"".equals(licenseServerName)) {
            licenseConfigView.getLicenseServerNameTextField().setText(licenseServerName);
        }
    }

    /**
     * Same as load, but it uses the connection details currently entered in the panel rather than
     * the saved configuration. validate uses it to recover a name after those details change.
     */
    private void reload() {
        ConnectionDetails connectionDetails = appEngine.getDatabaseConnectionDetailsFromPanel();

        String licenseServerName = databaseUtils.getLicenseServerName(connectionDetails);
        if ((licenseServerName != null) && !"".equals(licenseServerName)) {
            licenseConfigView.getLicenseServerNameTextField().setText(licenseServerName);
        }
    }

    /**
     * Checks whether the license server name field is non-empty.
     */
    public boolean isValid() {
        boolean valid = true;

        // Uses an empty message and a false flag, unlike the check in validate, which supplies the
        // user-facing message.
        if (!licenseConfigView.validateNonEmptyTextFieldInput(
                licenseConfigView.getLicenseServerNameTextField(), "", false)) {
            valid = false;
        }

        return valid;
    }

    @Override
    public boolean validate() {
        clearErrorNotifications();

        boolean valid = true;

        if (!isValid()) {
            // Tries to fill the empty field from the database the panel currently points at,
            // before the check below decides the result.
            reload();
        }
        // Marks the field with this message when it is still empty after the reload.
        if (!licenseConfigView.validateNonEmptyTextFieldInput(licenseConfigView.getLicenseServerNameTextField(), "A valid license server must be provided before you can proceed.")) {
            valid = false;
        }

        return valid;
    }

    public void clearErrorNotifications() {
        licenseConfigView.hideValidationErrorNotification(licenseConfigView.getLicenseServerNameTextField());
    }

    public void setDefaultValue(JTextField textField) {
    }

    public void setAllDefaultValues() {
    }

    /**
     * Sets the focus on the initial input component that is to be operated on
     * whenever this panel is displayed.
     */
    @Override
    public void setDefaultFocus() {
        // Focus goes to the configure button, not the text field, since launching the license
        // manager is the expected first action.
        licenseConfigView.getConfigureRmsLicensesButton().requestFocusInWindow();
    }
}

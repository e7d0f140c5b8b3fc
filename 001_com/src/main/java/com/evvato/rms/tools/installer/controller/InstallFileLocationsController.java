/*
 * Backs the installer step where the user picks the RMS and Tomcat installation directories,
 * moving values between the panel's two text fields and the shared installer data. load fills the
 * fields from default data, validate checks them and marks errors on the panel, and save creates
 * the RMS directory if needed and records every install path into installerData before caching
 * them. The panel and both data objects arrive through setters and must be set before any of these
 * methods runs.
 */
package com.evvato.rms.tools.installer.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.evvato.rms.tools.installer.util.RmsInstallerDefaultData;
import com.evvato.rms.tools.installer.util.RmsWindowsRegistry;
import com.evvato.rms.tools.installer.util.SystemEnvironmentUtil;
import com.evvato.rms.tools.installer.view.InstallFileLocationsPanel;

import java.io.File;
import java.util.Date;

import javax.swing.JTextField;

public class InstallFileLocationsController extends BaseControllerImpl {
	/**
	 * Shown both for a missing conf directory and for a missing catalina.properties file, so the
	 * user sees the same message in either case.
	 */
	private static final String INVALID_TOMCAT_INSTALLATION_DIRECTORY = "Invalid Tomcat installation directory.";
	private InstallFileLocationsPanel installFileLocationsPanel;
	private RmsInstallerData installerData;
	private RmsInstallerDefaultData installerDefaultData;
	
	@Override
	public void save() {
		RmsWindowsRegistry rmsWindowsRegistry = new RmsWindowsRegistry();
		
		// The directory is created only when absent; the path stored on the next lines is taken
		// from the field either way.
		if (!directoryExists(installFileLocationsPanel.rmsInstallationDirectoryTextField.getText())) {
			createDirectory(installFileLocationsPanel.rmsInstallationDirectoryTextField.getText());
		}
		
		installerData.setRmsAppInstallPath(installFileLocationsPanel.rmsInstallationDirectoryTextField.getText());
		installerData.setTomcatAppInstallPath(installFileLocationsPanel.tomcatInstallationDirectoryTextField.getText());

		// Unlike the two install paths, the shared data, configuration and local data paths are
		// not edited on this step and always come from the defaults.
		installerData.setCommonDataPath(installerDefaultData.getDefaultAppCommonDataPath());
		installerData.setRmsAppCommonPath(installerDefaultData.getDefaultRmsAppCommonDataPath());
		installerData.setRmsAppConfigPath(installerDefaultData.getDefaultRmsAppCommonDataConfigurationPath());
		installerData.setRmsAppDataPath(installerDefaultData.getDefaultRmsAppCommonDataLocalDataPath());
		// Stored as Date.toString text, which uses the JVM's default time zone.
		installerData.setRmsAppInstallDate(new Date().toString());
		installerData.setSystemDllPath(rmsWindowsRegistry.getSystemDllPath());	

		// Both DLL paths are picked from values installerData already holds, while the license
		// manager path comes from the defaults; if neither bitness check holds, all three keep
		// their previous values.
		if(SystemEnvironmentUtil.is32BitSystem()) {
			installerData.setLsapiwDllFilePath(installerData.getLsapiw32BitDllPath());
			installerData.setLsinitDllFilePath(installerData.getLsinit32BitDllPath());
			installerData.setRmsLicensingManagerFilePath(installerDefaultData.getDefaultAmxLicenseManager32BitPath());
		} else if (SystemEnvironmentUtil.is64BitSystem()) {
			installerData.setLsapiwDllFilePath(installerData.getLsapiw64BitDllPath());
			installerData.setLsinitDllFilePath(installerData.getLsinit64BitDllPath());
			installerData.setRmsLicensingManagerFilePath(installerDefaultData.getDefaultAmxLicenseManager64BitPath());
		}
		
		installerData.setWizardEnabled(true);
		// Runs last so the cache sees every path set above.
		installerData.cacheInstalledRmsProperties();
	}

	@Override
	public void load() {
		// Each call replaces the fields' contents with the defaults, not with values saved earlier
		// in installerData.
		installFileLocationsPanel.rmsInstallationDirectoryTextField.setText(
				installerDefaultData.getDefaultAppInstallPath());
		
		installFileLocationsPanel.tomcatInstallationDirectoryTextField.setText(
				installerDefaultData.getDefaultTomcatAppInstallPath());
	}

	@Override
	public boolean validate() {
		
		// Old markers are cleared first so only failures from this run stay visible.
		clearErrorNotifications();
		boolean isSuccess = true;
		
		// The RMS directory only has to be non-empty, since save creates it when missing.
		if (!installFileLocationsPanel.validateNonEmptyTextFieldInput(installFileLocationsPanel.rmsInstallationDirectoryTextField)) {
			isSuccess = false;
		}
		
		// Paths use the platform's separator. For example, on Windows "C:\Tomcat" becomes
		// "C:\Tomcat\conf\catalina.properties"; a trailing separator in the field yields a doubled
		// one.
		String tomcatInstallConfDirectory = installFileLocationsPanel.tomcatInstallationDirectoryTextField.getText() + File.separator + "conf";
		String tomcatCatalinaPropertiesFile = tomcatInstallConfDirectory + File.separator + "catalina.properties";
		
		// The else-if chain stops at the first failing check, so once one fails the later ones are
		// skipped: empty, then not a directory, then no conf subdirectory, then no
		// catalina.properties.
		if (!installFileLocationsPanel.validateNonEmptyTextFieldInput(installFileLocationsPanel.tomcatInstallationDirectoryTextField)) {
			isSuccess = false;
		} else if (!installFileLocationsPanel.validateDirectory(installFileLocationsPanel.tomcatInstallationDirectoryTextField)) {
			isSuccess = false;
		} else if (!installFileLocationsPanel.validateDirectory(installFileLocationsPanel.tomcatInstallationDirectoryTextField, tomcatInstallConfDirectory, INVALID_TOMCAT_INSTALLATION_DIRECTORY)) {
			isSuccess = false;
		} else if (!installFileLocationsPanel.validateFile(installFileLocationsPanel.tomcatInstallationDirectoryTextField, tomcatCatalinaPropertiesFile, INVALID_TOMCAT_INSTALLATION_DIRECTORY)) {
			isSuccess = false;
		}	
		
		return isSuccess;
	}

	@Override
	public void clearErrorNotifications() {
		installFileLocationsPanel.hideValidationErrorNotification(installFileLocationsPanel.rmsInstallationDirectoryTextField);
		installFileLocationsPanel.hideValidationErrorNotification(installFileLocationsPanel.tomcatInstallationDirectoryTextField);
	}

	@Override
	public void setDefaultValue(JTextField textField) {
		//NA
	}

	@Override
	public void setAllDefaultValues() {
		//NA
	}

	@Override
	public void setDefaultFocus() {
		installFileLocationsPanel.tomcatInstallationDirectoryTextField.requestFocusInWindow();
	}

	public void setInstallFileLocationsPanel(InstallFileLocationsPanel installFileLocationsPanel) {
		this.installFileLocationsPanel = installFileLocationsPanel;
	}
	
	public void setInstallerData(RmsInstallerData installerData) {
		this.installerData = installerData;
	}
	
	public void setInstallerDefaultData(RmsInstallerDefaultData installerDefaultData) {
		this.installerDefaultData = installerDefaultData;
	}
}

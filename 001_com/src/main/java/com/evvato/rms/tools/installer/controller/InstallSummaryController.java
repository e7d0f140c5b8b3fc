/*
 * Drives the final summary step: it has nothing to load, save or check, so those methods do
 * nothing and validate always returns true. Its one action starts the separate configuration tool
 * with the install and configuration paths as arguments, then releases the installer frame and
 * exits it whether or not the start succeeded.
 */
package com.evvato.rms.tools.installer.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.evvato.rms.tools.installer.util.RmsInstallerDefaultData;
import com.evvato.rms.tools.installer.view.InstallSummaryView;
import com.izforge.izpack.installer.gui.InstallerFrame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class InstallSummaryController extends BaseControllerImpl{
	
	RmsInstallerData installerData;
	RmsInstallerDefaultData installerDefaultData;
	InstallerFrame parent;
	InstallSummaryView installSummaryView;

	public void launchConfigWizardAndQuitApp() {
		
		try {		
			// The frame stays blocked until the launch attempt ends; the release and exit below
			// run on both the success and the failure path.
			parent.blockGUI();
			installerData.getRmsAppInstallPath();
			// Passed as an array, each path is one argument even if it contains spaces; the sql
			// folder is joined with a backslash, the Windows separator.
			String[] launchCommand = { installerData.getRmsConfigurationToolPath(), "true", installerData.getRmsAppInstallPath() + "\\sql", installerData.getRmsAppConfigPath() };
			// exec returns once the process starts and its handle is not kept, so the installer
			// exits without waiting for the tool.
			Runtime.getRuntime().exec(launchCommand);
			
		} catch (Exception e) {
			// tell the user the configuration tool could not be started
			JOptionPane.showMessageDialog(null, "The configuration tool could not be started: " + e.getMessage(), "Configuration tool", JOptionPane.ERROR_MESSAGE);
		} 
		parent.releaseGUI();
		parent.exit();
	}
	
	@Override
	public void save() {
		//NA
	}

	@Override
	public void load() {
		//NA
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void clearErrorNotifications() {
		//NA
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
		//NA
	}

	public void setInstallSummaryView(InstallSummaryView installSummaryView) {
		this.installSummaryView = installSummaryView;
	}

	public void setInstallerData(RmsInstallerData installerData) {
		this.installerData = installerData;
	}

	public void setInstallerDefaultData(RmsInstallerDefaultData installerDefaultData) {
		this.installerDefaultData = installerDefaultData;
	}
	
	public void setParent(InstallerFrame parent) {
		this.parent = parent;
	}
}

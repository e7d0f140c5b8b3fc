/*
 * Handles the installer step that asks for a Java 11 directory, copying it between the panel's
 * text field and installerData. validate accepts the step outright when the panel's static skip
 * flag is set; otherwise it requires a non-empty path that RMSJdkValidator accepts, and marks the
 * field with an error if the validator rejects it.
 */
package com.evvato.rms.tools.installer.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.installer.util.RMSJdkValidator;
import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.evvato.rms.tools.installer.util.RmsInstallerDefaultData;
import com.evvato.rms.tools.installer.view.InstallJavaLocationsPanel;

import javax.swing.JTextField;

public class InstallJavaLocationsController extends BaseControllerImpl {

	private InstallJavaLocationsPanel installJavaLocationsPanel;
	private RmsInstallerData installerData;
	private RmsInstallerDefaultData installerDefaultData;
	
	@Override
	public void save() {
		installerData.setJava11InstallPath(installJavaLocationsPanel.java11DirectoryTextField.getText());
	}

	@Override
	public void load() {
		// Reads back from installerData rather than the defaults, so the field shows whatever was
		// last saved or preset there.
		installJavaLocationsPanel.java11DirectoryTextField.setText(installerData.getJava11InstallPath());
	}

	@Override
	public boolean validate() {
		// Clearing comes before the skip check so a stale error marker is hidden even when the
		// step is skipped.
		clearErrorNotifications();
		
		// The flag is static on the panel class, shared by every instance, and bypasses all checks
		// including the empty one.
		if (InstallJavaLocationsPanel.skipJavaLocationPanel) {
			return true;
		}
		
		if (!installJavaLocationsPanel.validateNonEmptyTextFieldInput(installJavaLocationsPanel.java11DirectoryTextField)) {
			return false;
		}
		
		RMSJdkValidator rmsJdkValidator = new RMSJdkValidator();
		boolean validJdk = rmsJdkValidator.isValidJdkInstallation(installJavaLocationsPanel.java11DirectoryTextField.getText());
		
		// A failed JDK check marks the field with a fixed message; the validator's result is
		// returned unchanged either way.
		if (!validJdk) {
			installJavaLocationsPanel.showValidationErrorNotification(installJavaLocationsPanel.java11DirectoryTextField, "Invalid Java path.");
		}
		
		
		return validJdk;
	}

	@Override
	public void clearErrorNotifications() {
		installJavaLocationsPanel.hideValidationErrorNotification(installJavaLocationsPanel.java11DirectoryTextField);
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
		installJavaLocationsPanel.java11DirectoryTextField.requestFocusInWindow();
	}

	public void setInstallJavaLocationsPanel(InstallJavaLocationsPanel installJavaLocationsPanel) {
		this.installJavaLocationsPanel = installJavaLocationsPanel;
	}
	
	public void setInstallerData(RmsInstallerData installerData) {
		this.installerData = installerData;
	}
	
	public void setInstallerDefaultData(RmsInstallerDefaultData installerDefaultData) {
		this.installerDefaultData = installerDefaultData;
	}
}

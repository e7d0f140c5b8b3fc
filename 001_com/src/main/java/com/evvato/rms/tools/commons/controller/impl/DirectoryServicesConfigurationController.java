/*
 * Moves directory-service settings between a configuration panel and the stored properties model
 * returned by the DAO. load copies the model into the panel's fields and decrypts the bind
 * password on the way. validate first checks the field contents. Only when all of them pass does
 * it open a trial connection and check the base names and attribute names against the server. save
 * writes the fields back and encrypts the password. The panel and the DAO come in through setters
 * and must be set before any of these methods run, since every method dereferences them directly.
 */
package com.evvato.rms.tools.commons.controller.impl;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.ConnectionResult;
import com.evvato.rms.tools.commons.util.DirectoryServicesUtils;
import com.evvato.rms.tools.commons.util.EncryptionUtils;
import com.evvato.rms.tools.commons.view.DirectoryServicesConfigurationPanel;

import javax.swing.JTextField;

public class DirectoryServicesConfigurationController extends BaseControllerImpl  {
	private DirectoryServicesConfigurationPanel directoryServicesConfigurationPanel;
	private RmsPropertiesDao rmsPropertiesDao;

	public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
		this.rmsPropertiesDao = rmsPropertiesDao;
	}

	public DirectoryServicesConfigurationPanel getDirectoryServicesConfigurationPanel() {
		return directoryServicesConfigurationPanel;
	}

	public void setDirectoryServicesConfigurationPanel(DirectoryServicesConfigurationPanel directoryServicesConfigurationPanel) {
		this.directoryServicesConfigurationPanel = directoryServicesConfigurationPanel;
	}
	
	/**
	 * Used only by validate, for the live checks against the server; each check receives the URL,
	 * bind DN and password as arguments rather than holding a connection.
	 */
	private DirectoryServicesUtils directoryServicesUtils = new DirectoryServicesUtils();
	/**
	 * The same instance encrypts the password in save and decrypts it in load, so the field shows
	 * plain text while the stored model holds only the encrypted form.
	 */
	private EncryptionUtils passwordEncryptionUtils = new EncryptionUtils();

	@Override
	public void save() {
		// Starting from the stored model instead of a new one keeps every property this panel does
		// not edit when the model is saved back.
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();

		boolean enabled = directoryServicesConfigurationPanel.getEnableDirectoryServicesCheckBox().isSelected();

		rmsProperties.setDirectoryServicesEnabled(enabled);

		// When the checkbox is cleared, only the flag changes; the other directory values keep
		// whatever was last stored, and load shows them again.
		if (enabled) {
			rmsProperties.setDirectoryServicesBindDn(directoryServicesConfigurationPanel.getBindDnTextField().getText());
			rmsProperties.setDirectoryServicesUserAttributeName(directoryServicesConfigurationPanel.getUserAttributeNameTextField().getText());

			// The password is encrypted before it reaches the model, which is why load must
			// decrypt it before filling the field.
			String password = directoryServicesConfigurationPanel.getBindDnPasswordPasswordField().getText();
			String encryptedPassword  = passwordEncryptionUtils.encryptString(password);

			rmsProperties.setDirectoryServicesBindDnPassword(encryptedPassword);
			rmsProperties.setDirectoryServicesUrl(directoryServicesConfigurationPanel.getUrlTextField().getText().toLowerCase());
			rmsProperties.setDirectoryServicesBase(directoryServicesConfigurationPanel.getBaseTextField().getText());

			rmsProperties.setDirectoryServicesGroupBase(directoryServicesConfigurationPanel.getGroupBaseTextField().getText());
			rmsProperties.setDirectoryServicesGroupAttributeName(directoryServicesConfigurationPanel.getGroupAttributeNameTextField().getText());

			// Both thresholds are stored as the raw field text, the same text validate checks as a
			// natural number and as a number in the range 0 to 100.
			rmsProperties.setDirectoryServicesMaxMissingUsersPurgeThreshold(directoryServicesConfigurationPanel.getMaxMissingUsersPurgeThresholdTextField().getText());
			rmsProperties.setDirectoryServicesMaxPercentMissingUsersPurgeThreshold(directoryServicesConfigurationPanel.getMaxPercentMissingUsersPurgeThresholdTextField().getText());
		}

		rmsPropertiesDao.save(rmsProperties);
	}

	@Override
	public void load() {
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();

		// Update fields including enabling/disabling based on checkbox
		directoryServicesConfigurationPanel.updateFieldsEnabled(rmsProperties.getDirectoryServicesEnabled());

		directoryServicesConfigurationPanel.getEnableDirectoryServicesCheckBox().setSelected(rmsProperties.getDirectoryServicesEnabled());
		directoryServicesConfigurationPanel.getBindDnTextField().setText(rmsProperties.getDirectoryServicesBindDn());
		directoryServicesConfigurationPanel.getUserAttributeNameTextField().setText(rmsProperties.getDirectoryServicesUserAttributeName());

		// decrypt password before putting in field
		String password = passwordEncryptionUtils.decryptString(rmsProperties.getDirectoryServicesBindDnPassword());

		directoryServicesConfigurationPanel.getBindDnPasswordPasswordField().setText(password);
		directoryServicesConfigurationPanel.getUrlTextField().setText(rmsProperties.getDirectoryServicesUrl());
		directoryServicesConfigurationPanel.getBaseTextField().setText(rmsProperties.getDirectoryServicesBase());

		directoryServicesConfigurationPanel.getGroupBaseTextField().setText(rmsProperties.getDirectoryServicesGroupBase());
		directoryServicesConfigurationPanel.getGroupAttributeNameTextField().setText(rmsProperties.getDirectoryServicesGroupAttributeName());

		directoryServicesConfigurationPanel.getMaxMissingUsersPurgeThresholdTextField().setText(rmsProperties.getDirectoryServicesMaxMissingUsersPurgeThreshold());
		directoryServicesConfigurationPanel.getMaxPercentMissingUsersPurgeThresholdTextField().setText(rmsProperties.getDirectoryServicesMaxPercentMissingUsersPurgeThreshold());
	}

	@Override
	public boolean validate() {
		// Old markers are cleared first so that a field corrected since the last run is no longer
		// flagged.
		clearErrorNotifications();

		// Every check below runs even after one fails, so all faulty fields are marked in a single
		// pass rather than one per attempt.
		boolean valid = true;

		// With directory services disabled, no field is checked and the method returns true.
		if (directoryServicesConfigurationPanel.getEnableDirectoryServicesCheckBox().isSelected()) {
			if (!directoryServicesConfigurationPanel.validateNonEmptyTextFieldInput(directoryServicesConfigurationPanel.getBindDnTextField())) {
				valid = false;
			}

			if (!directoryServicesConfigurationPanel.validateNonEmptyTextFieldInput(directoryServicesConfigurationPanel.getUserAttributeNameTextField())) {
				valid = false;
			}

			if (!directoryServicesConfigurationPanel.validateNonEmptyTextFieldInput(directoryServicesConfigurationPanel.getBindDnPasswordPasswordField())) {
				valid = false;
			}

			if (!directoryServicesConfigurationPanel.validateNonEmptyTextFieldInput(directoryServicesConfigurationPanel.getUrlTextField())) {
				valid = false;
			}

			if (!directoryServicesConfigurationPanel.validateNonEmptyTextFieldInput(directoryServicesConfigurationPanel.getBaseTextField())) {
				valid = false;
			}

			if (!directoryServicesConfigurationPanel.validateNonEmptyTextFieldInput(directoryServicesConfigurationPanel.getGroupBaseTextField())) {
				valid = false;
			}

			if (!directoryServicesConfigurationPanel.validateNonEmptyTextFieldInput(directoryServicesConfigurationPanel.getGroupAttributeNameTextField())) {
				valid = false;
			}

			if (!directoryServicesConfigurationPanel.validateNaturalNumberTextFieldInput(directoryServicesConfigurationPanel.getMaxMissingUsersPurgeThresholdTextField())) {
				valid = false;
			}

			// The percent threshold must fall within the bounds 0 and 100 passed here, so 150
			// fails while 40 passes.
			if (!directoryServicesConfigurationPanel.validateNaturalNumberRangeTextFieldInput(directoryServicesConfigurationPanel.getMaxPercentMissingUsersPurgeThresholdTextField(), 0, 100)) {
				valid = false;
			}

			// if user filled out all the fields, validate that they can connect to the specified server
			if (valid) {
				// These values are read again from the fields; the URL is used unlowercased,
				// unlike the value save stores.
				String url = directoryServicesConfigurationPanel.getUrlTextField().getText();
				String bindDn = directoryServicesConfigurationPanel.getBindDnTextField().getText();
				String bindPassword = directoryServicesConfigurationPanel.getBindDnPasswordPasswordField().getText();

				// A failed connection can come from any of the URL, bind DN or password, so all
				// three are marked and the result's message explains the failure.
				ConnectionResult result = directoryServicesUtils.validateConnection(url, bindDn, bindPassword);

				if (!result.isSuccessful()) {
					valid = false;
					directoryServicesConfigurationPanel.showValidationErrorNotification(directoryServicesConfigurationPanel.getUrlTextField(), "This value may be incorrect.");
					directoryServicesConfigurationPanel.showValidationErrorNotification(directoryServicesConfigurationPanel.getBindDnTextField(), "This value may be incorrect.");
					directoryServicesConfigurationPanel.showValidationErrorNotification(directoryServicesConfigurationPanel.getBindDnPasswordPasswordField(), "This value may be incorrect.");
					directoryServicesConfigurationPanel.displayErrorMessage(result.getResultMessage());
				} else {
					// if user was able to connect, validate that the entered directory base names and 
					// user attribute name are valid
					if (!directoryServicesUtils.validateDn(url, bindDn, bindPassword, directoryServicesConfigurationPanel.getBaseTextField().getText())) {
						// The base name is checked with the same credentials that just connected.
						valid = false;
						directoryServicesConfigurationPanel.showValidationErrorNotification(directoryServicesConfigurationPanel.getBaseTextField(), "Invalid directory base name.");
					} else if (!directoryServicesUtils.validateAttribute(url, bindDn, bindPassword, directoryServicesConfigurationPanel.getBaseTextField().getText(),  directoryServicesConfigurationPanel.getUserAttributeNameTextField().getText())) {
						// This branch runs only after the base name was accepted, because the
						// attribute is checked under that base; a bad base therefore flags the
						// base field alone, not the attribute field as well.
						valid = false;
						directoryServicesConfigurationPanel.showValidationErrorNotification(directoryServicesConfigurationPanel.getUserAttributeNameTextField(), "Invalid directory user attribute name.");
					}
					
					// if user was able to connect, validate that the entered directory group base names and 
					// group attribute name are valid
					if (!directoryServicesUtils.validateDn(url, bindDn, bindPassword, directoryServicesConfigurationPanel.getGroupBaseTextField().getText())) {
						// The group checks run whatever the user checks found, so a bad user base
						// and a bad group base are both reported in one pass.
						valid = false;
						directoryServicesConfigurationPanel.showValidationErrorNotification(directoryServicesConfigurationPanel.getGroupBaseTextField(), "Invalid directory group base name.");
					} else if (!directoryServicesUtils.validateAttribute(url, bindDn, bindPassword, directoryServicesConfigurationPanel.getGroupBaseTextField().getText(),  directoryServicesConfigurationPanel.getGroupAttributeNameTextField().getText())) {
						// As with the user attribute, the group attribute is only checked once the
						// group base it is searched under has been accepted.
						valid = false;
						directoryServicesConfigurationPanel.showValidationErrorNotification(directoryServicesConfigurationPanel.getGroupAttributeNameTextField(), "Invalid directory group attribute name.");
					}
				}

				if (valid) {
					// clear any previously displayed message
					directoryServicesConfigurationPanel.displayErrorMessage("");
				}
			}
		} 

		// True only if every field check passed and, when enabled, the connection and all base and
		// attribute lookups succeeded.
		return valid;
	}

	@Override
	public void clearErrorNotifications() {
		// Hides the marker on each of the nine fields that validate can flag and empties the
		// message area; validate calls this first.
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getBindDnTextField());
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getUserAttributeNameTextField());
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getBindDnPasswordPasswordField());
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getUrlTextField());
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getBaseTextField());
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getGroupBaseTextField());
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getGroupAttributeNameTextField());
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getMaxMissingUsersPurgeThresholdTextField());
		directoryServicesConfigurationPanel.hideValidationErrorNotification(directoryServicesConfigurationPanel.getMaxPercentMissingUsersPurgeThresholdTextField());

		directoryServicesConfigurationPanel.displayErrorMessage("");
	}

	@Override
	public void setDefaultValue(JTextField textField) {
		// A fresh defaults model is fetched on each call; only the field passed in is reset,
		// matched by equals against the panel's fields.
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.getDefaults();

		// The marker is hidden even if the field matches none of the branches below, in which case
		// its text stays unchanged.
		directoryServicesConfigurationPanel.hideValidationErrorNotification(textField);

		if (textField.equals(directoryServicesConfigurationPanel.getBindDnTextField())) {
			textField.setText(rmsProperties.getDirectoryServicesBindDn());
		} else if (textField.equals(directoryServicesConfigurationPanel.getUserAttributeNameTextField())) {
			textField.setText(rmsProperties.getDirectoryServicesUserAttributeName());
		} else if (textField.equals(directoryServicesConfigurationPanel.getBindDnPasswordPasswordField())) {
			textField.setText(rmsProperties.getDirectoryServicesBindDnPassword());
		} else if (textField.equals(directoryServicesConfigurationPanel.getUrlTextField())) {
			textField.setText(rmsProperties.getDirectoryServicesUrl());
		} else if (textField.equals(directoryServicesConfigurationPanel.getBaseTextField())) {
			textField.setText(rmsProperties.getDirectoryServicesBase());
		} else if (textField.equals(directoryServicesConfigurationPanel.getGroupBaseTextField())) {
			textField.setText(rmsProperties.getDirectoryServicesGroupBase());
		} else if (textField.equals(directoryServicesConfigurationPanel.getGroupAttributeNameTextField())) {
			textField.setText(rmsProperties.getDirectoryServicesGroupAttributeName());
		} else if (textField.equals(directoryServicesConfigurationPanel.getMaxMissingUsersPurgeThresholdTextField())) {
			textField.setText(rmsProperties.getDirectoryServicesMaxMissingUsersPurgeThreshold());
		} else if (textField.equals(directoryServicesConfigurationPanel.getMaxPercentMissingUsersPurgeThresholdTextField())) {
			textField.setText(rmsProperties.getDirectoryServicesMaxPercentMissingUsersPurgeThreshold());
		}
	}

	@Override
	public void setAllDefaultValues() {
	}

	@Override
	public void setDefaultFocus() {
		// The bind DN field receives focus, as it is the first field validate checks.
		directoryServicesConfigurationPanel.getBindDnTextField().requestFocusInWindow();
	}
}

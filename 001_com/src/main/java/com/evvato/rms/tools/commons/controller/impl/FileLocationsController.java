/*
 * Moves the local log and data directory paths between a panel and the stored properties. load
 * fills empty stored paths with subfolders of the common path, validate only requires both fields
 * to be non-empty, and save creates missing directories before storing the paths.
 */
package com.evvato.rms.tools.commons.controller.impl;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.view.FileLocationsPanel;

import java.io.File;

import javax.swing.JTextField;

public class FileLocationsController extends BaseControllerImpl {
	private FileLocationsPanel fileLocationsPanel;
	private RmsPropertiesDao rmsPropertiesDao;
	
	
	/**
	 * @param fileLocationsPanel the fileLocationsPanel to set
	 */
	public void setFileLocationsPanel(FileLocationsPanel fileLocationsPanel) {
		this.fileLocationsPanel = fileLocationsPanel;
	}

	/**
	 * @param rmsPropertiesDao the rmsPropertiesDao to set
	 */
	public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
		this.rmsPropertiesDao = rmsPropertiesDao;
	}

	@Override
	public void save() {
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();
		
		String localLogs = fileLocationsPanel.getLocalLogFilesDirectoryTextField().getText();
		// A missing directory, along with any missing parents, is created before its path is
		// stored; one that cannot be created stops the save with an error.
		if (!directoryExists(localLogs) && !createDirectory(localLogs)) {
			// Throwing here skips the DAO save, so neither path is stored when the log directory
			// cannot be made.
			throw new IllegalStateException("Could not create the directory " + localLogs);
		}
		
		rmsProperties.setLocalLogFilesDirectory(localLogs);
		
		String localData = fileLocationsPanel.getLocalDataFilesDirectoryTextField().getText();
		// If this fails, the log directory may already have been created on disk even though
		// nothing is saved.
		if (!directoryExists(localData) && !createDirectory(localData)) {
			throw new IllegalStateException("Could not create the directory " + localData);
		}
		
		rmsProperties.setLocalDataFilesDirectory(localData);
		
		rmsPropertiesDao.save(rmsProperties);
	}

	@Override
	public void load() {
		RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();
		String localLogs = rmsProperties.getLocalLogFilesDirectory();
		if (localLogs == null || localLogs.isEmpty()) {
			// The fallback is only shown in the field, for example a common path of C:\rms gives
			// C:\rms\logs; it is stored once save runs.
			localLogs = rmsProperties.getRmsCommonPath() + "\\logs";
		}
		
		String localData = rmsProperties.getLocalDataFilesDirectory();
		if (localData == null || localData.isEmpty()) {
			localData = rmsProperties.getRmsCommonPath() + "\\data";
		}
		
		fileLocationsPanel.getLocalLogFilesDirectoryTextField().setText(localLogs);
		fileLocationsPanel.getLocalDataFilesDirectoryTextField().setText(localData);
	}

	@Override
	public boolean validate() {
		clearErrorNotifications();
		
		boolean valid = true;
		
		if (!fileLocationsPanel.validateNonEmptyTextFieldInput(fileLocationsPanel.getLocalLogFilesDirectoryTextField())) {
			valid = false;
		}
		
		if (!fileLocationsPanel.validateNonEmptyTextFieldInput(fileLocationsPanel.getLocalDataFilesDirectoryTextField())) {
			valid = false;
		}

		return valid;	
	}

	@Override
	public void clearErrorNotifications() {
		fileLocationsPanel.hideValidationErrorNotification(fileLocationsPanel.getLocalLogFilesDirectoryTextField());
		fileLocationsPanel.hideValidationErrorNotification(fileLocationsPanel.getLocalDataFilesDirectoryTextField());
	}

	@Override
	public void setDefaultValue(JTextField textField) {}
	
	@Override
	public void setAllDefaultValues() {}

	@Override
	public void setDefaultFocus() {
		fileLocationsPanel.getLocalLogFilesDirectoryTextField().requestFocusInWindow();
	}
	
	@Override
	public boolean directoryExists(String path) {
		File directory = new File(path);
		
		return directory.exists();
	}
	
	@Override
	public boolean createDirectory(String path) {
		File directory = new File(path);
		// mkdirs also returns false when the directory already exists, which is why save tests
		// existence before calling this.
		return directory.mkdirs();
	}
}

/*
 * Moves multi-server settings between the shared properties model and the multi-server panel:
 * worker and cluster names, the membership address, port, drop time and frequency, and the remote
 * log and data directories. load reads the model through the DAO, sets the enable box, updates the
 * panel's enabled state and fills the fields, using DAO defaults for empty name and membership
 * values. validate clears the markers and, only while the feature is enabled, checks text and
 * numeric fields. save copies the texts only while enabled, creating either remote directory on
 * disk first when nothing exists at its path, then writes the whole model back.
 */
package com.evvato.rms.tools.commons.controller.impl;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.view.MultiServerConfigurationPanel;

import java.io.File;

import javax.swing.JTextField;

/**
 * MultiServerConfigurationController class - Multi Server Configuration Tab
 */
public class MultiServerConfigurationController extends BaseControllerImpl {
    
	/**
	 * The tab whose widgets are read and written; set by setMultiServerConfigurationPanel and used
	 * by every overridden method.
	 */
	private MultiServerConfigurationPanel multiServerConfigurationPanel;
    /**
     * Supplies stored properties through get and defaults through getDefaults, and persists
     * changes through save.
     */
    private RmsPropertiesDao rmsPropertiesDao;
    
    /**
     * Does no setup; the panel and the DAO come in through the setters afterwards.
     */
    public MultiServerConfigurationController() {
    }
    
    @Override
    public void save() {
        // The stored model is loaded first so that properties outside this tab survive, because
        // the whole model is saved back.
        RmsPropertiesModel rmsPropertiesModel = rmsPropertiesDao.get();

        rmsPropertiesModel.setMultiServerEnabled(multiServerConfigurationPanel.getEnableMultiServerCheckBox().isSelected());
        
        // When multi-server is disabled, only the flag changes and every stored name, membership
        // and directory value is kept.
        if(multiServerConfigurationPanel.getEnableMultiServerCheckBox().isSelected()) {
            rmsPropertiesModel.setMultiServerWorkerName(multiServerConfigurationPanel.getWorkerNameTextField().getText());
            rmsPropertiesModel.setMultiServerSearchClusterName(multiServerConfigurationPanel.getSearchClusterNameTextField().getText());
            rmsPropertiesModel.setMultiServerInfinispanClusterName(multiServerConfigurationPanel.getDatagridClusterNameTextField().getText());
            rmsPropertiesModel.setMultiServerMembershipPort(multiServerConfigurationPanel.getMembershipPortTextField().getText());
            rmsPropertiesModel.setMultiServerMembershipAddress(multiServerConfigurationPanel.getMembershipAddressTextField().getText());
            rmsPropertiesModel.setMultiServerMembershipDropTime(multiServerConfigurationPanel.getMembershipDropTimeTextField().getText());
            rmsPropertiesModel.setMultiServerMembershipFrequency(multiServerConfigurationPanel.getMembershipFrequencyTextField().getText());

            // The directory is created before its path is stored. File.mkdirs also creates missing
            // parents, so for a path such as logs/remote/a where none exist, all three levels are
            // made.
            String logDir = multiServerConfigurationPanel.getRemoteLogFilesDirectoryTextField().getText();
            // directoryExists relies on File.exists, which is also true when an ordinary file sits
            // at that path; in that case no creation is attempted.
            if (!directoryExists(logDir)) {
                createDirectory(logDir);
            }

            rmsPropertiesModel.setRemoteLogFilesDirectory(logDir);

            String dataDir = multiServerConfigurationPanel.getRemoteDataFilesDirectoryTextField().getText();
            if (!directoryExists(dataDir)) {
                createDirectory(dataDir);
            }

            rmsPropertiesModel.setRemoteDataFilesDirectory(dataDir);
        }
        
        rmsPropertiesDao.save(rmsPropertiesModel);
    }

    @Override
    public void load() {
        RmsPropertiesModel rmsPropertiesModel = rmsPropertiesDao.get();

        // The box is set before updateFieldsEnabled so that the box and the enabled state of the
        // fields match.
        multiServerConfigurationPanel.getEnableMultiServerCheckBox().setSelected(rmsPropertiesModel.getMultiServerEnabled());
        
        multiServerConfigurationPanel.updateFieldsEnabled(rmsPropertiesModel.getMultiServerEnabled());
        
        // These seven fields fall back to DAO defaults when the stored value is null or empty; the
        // directory fields below do not.
        setTextOrDefault(multiServerConfigurationPanel.getWorkerNameTextField(), rmsPropertiesModel.getMultiServerWorkerName());
        setTextOrDefault(multiServerConfigurationPanel.getSearchClusterNameTextField(), rmsPropertiesModel.getMultiServerSearchClusterName());
        setTextOrDefault(multiServerConfigurationPanel.getDatagridClusterNameTextField(), rmsPropertiesModel.getMultiServerInfinispanClusterName());
        setTextOrDefault(multiServerConfigurationPanel.getMembershipPortTextField(), rmsPropertiesModel.getMultiServerMembershipPort());
        setTextOrDefault(multiServerConfigurationPanel.getMembershipAddressTextField(), rmsPropertiesModel.getMultiServerMembershipAddress());
        setTextOrDefault(multiServerConfigurationPanel.getMembershipDropTimeTextField(), rmsPropertiesModel.getMultiServerMembershipDropTime());
        setTextOrDefault(multiServerConfigurationPanel.getMembershipFrequencyTextField(), rmsPropertiesModel.getMultiServerMembershipFrequency());

        // The directory fields are filled only when multi-server is enabled, and take the stored
        // text as is, because setDefaultValue has no branch for them.
        if (multiServerConfigurationPanel.getEnableMultiServerCheckBox().isSelected()) {
            multiServerConfigurationPanel.getRemoteLogFilesDirectoryTextField().setText(rmsPropertiesModel.getRemoteLogFilesDirectory());
            multiServerConfigurationPanel.getRemoteDataFilesDirectoryTextField().setText(rmsPropertiesModel.getRemoteDataFilesDirectory());
        }
    }
    
    /**
     * Uses the stored text when it is non-null and non-empty, otherwise setDefaultValue, which
     * also hides the field's error marker.
     */
    private void setTextOrDefault (JTextField textField, String text){
    	if(text != null && !text.isEmpty()) {
    		textField.setText(text);
    	} else {
    		setDefaultValue(textField);
    	}
    }

    @Override
    public boolean validate() {
    	// Clearing first means only the fields that fail this run are marked.
    	clearErrorNotifications();
        boolean result = true;
        
        // When the feature is disabled nothing is checked and the result stays true. Otherwise
        // every check runs, so all failing fields are marked together rather than only the first.
        if (multiServerConfigurationPanel.getEnableMultiServerCheckBox().isSelected()) {
            if (!multiServerConfigurationPanel.validateNonEmptyTextFieldInput(multiServerConfigurationPanel.getWorkerNameTextField())) {
                result = false;
            }
            if (!multiServerConfigurationPanel.validateNonEmptyTextFieldInput(multiServerConfigurationPanel.getSearchClusterNameTextField())) {
                result = false;
            }
            if (!multiServerConfigurationPanel.validateNonEmptyTextFieldInput(multiServerConfigurationPanel.getDatagridClusterNameTextField())) {
                result = false;
            }
            // Port, drop time and frequency go through the natural-number check; the other six
            // fields only need non-empty text.
            if (!multiServerConfigurationPanel.validateNaturalNumberTextFieldInput (multiServerConfigurationPanel.getMembershipPortTextField())) {
                result = false;
            }
            if (!multiServerConfigurationPanel.validateNonEmptyTextFieldInput(multiServerConfigurationPanel.getMembershipAddressTextField())) {
                result = false;
            }
            if (!multiServerConfigurationPanel.validateNaturalNumberTextFieldInput(multiServerConfigurationPanel.getMembershipDropTimeTextField())) {
                result = false;
            }
            if (!multiServerConfigurationPanel.validateNaturalNumberTextFieldInput (multiServerConfigurationPanel.getMembershipFrequencyTextField())) {
                result = false;
            }
            if (!multiServerConfigurationPanel.validateNonEmptyTextFieldInput(multiServerConfigurationPanel.getRemoteLogFilesDirectoryTextField())) {
                result = false;
            }
            if (!multiServerConfigurationPanel.validateNonEmptyTextFieldInput(multiServerConfigurationPanel.getRemoteDataFilesDirectoryTextField())) {
                result = false;
            }
        }
        
        return result;
    }
    
    @Override
    public void clearErrorNotifications() {
        // Covers all nine fields that validate can mark.
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getWorkerNameTextField());
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getSearchClusterNameTextField());
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getDatagridClusterNameTextField());
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getMembershipPortTextField());
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getMembershipAddressTextField());
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getMembershipDropTimeTextField());
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getMembershipFrequencyTextField());
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getRemoteLogFilesDirectoryTextField());
        multiServerConfigurationPanel.hideValidationErrorNotification(multiServerConfigurationPanel.getRemoteDataFilesDirectoryTextField());
    }
    
    @Override
    public void setAllDefaultValues() {
    	// Resets the seven name and membership fields and leaves the two directory fields
    	// unchanged; setDefaultValue has no branch for those either.
    	setDefaultValue(multiServerConfigurationPanel.getWorkerNameTextField());
    	setDefaultValue(multiServerConfigurationPanel.getSearchClusterNameTextField());
    	setDefaultValue(multiServerConfigurationPanel.getDatagridClusterNameTextField());
        setDefaultValue(multiServerConfigurationPanel.getMembershipPortTextField());
        setDefaultValue(multiServerConfigurationPanel.getMembershipAddressTextField());
        setDefaultValue(multiServerConfigurationPanel.getMembershipDropTimeTextField());
        setDefaultValue(multiServerConfigurationPanel.getMembershipFrequencyTextField());
	}
	
    @Override
	public void setDefaultValue(JTextField fieldTextField) {
		// Fetched on each call, so setAllDefaultValues reads the defaults once per field.
		RmsPropertiesModel defaultRmsPropertiesModel = rmsPropertiesDao.getDefaults();
		
		multiServerConfigurationPanel.hideValidationErrorNotification(fieldTextField);
		
		// JTextField keeps Object.equals, so this matches by identity against the panel's own
		// fields. An unmatched field only loses its error marker.
		if (fieldTextField.equals(multiServerConfigurationPanel.getWorkerNameTextField())){
		     fieldTextField.setText(defaultRmsPropertiesModel.getMultiServerWorkerName());
		} else if (fieldTextField.equals(multiServerConfigurationPanel.getSearchClusterNameTextField())) {
			 fieldTextField.setText(defaultRmsPropertiesModel.getMultiServerSearchClusterName());
	    } else if (fieldTextField.equals(multiServerConfigurationPanel.getDatagridClusterNameTextField())) {
			 fieldTextField.setText(defaultRmsPropertiesModel.getMultiServerInfinispanClusterName());
	    } else if (fieldTextField.equals(multiServerConfigurationPanel.getMembershipPortTextField())) {
			 fieldTextField.setText(defaultRmsPropertiesModel.getMultiServerMembershipPort());
	    } else if (fieldTextField.equals(multiServerConfigurationPanel.getMembershipAddressTextField())) {
			 fieldTextField.setText(defaultRmsPropertiesModel.getMultiServerMembershipAddress());
	    } else if (fieldTextField.equals(multiServerConfigurationPanel.getMembershipDropTimeTextField())) {
			 fieldTextField.setText(defaultRmsPropertiesModel.getMultiServerMembershipDropTime());
	    } else if (fieldTextField.equals(multiServerConfigurationPanel.getMembershipFrequencyTextField())) {
			 fieldTextField.setText(defaultRmsPropertiesModel.getMultiServerMembershipFrequency());
	    }
	}
	
	@Override
	public void setDefaultFocus() {
		// requestFocusInWindow is a request that Swing may decline while the window is not showing
		// or not focusable.
		multiServerConfigurationPanel.getSearchClusterNameTextField().requestFocusInWindow();
	}

	/**
	 * A relative path is resolved against the process working directory.
	 */
	@Override
    public boolean directoryExists(String directoryPath) {
        File fileDir = new File (directoryPath);
        return fileDir.exists();
    }
    
	/**
	 * Returns true only if this call created the directory, including any missing parents; it
	 * returns false if the directory already existed or creation failed.
	 */
	@Override
    public boolean createDirectory(String directoryPath) {
        File fileDir = new File (directoryPath);
        return fileDir.mkdirs();
    }
    
    /**
     * Must be called before load, save, validate or any default handling, because each of them
     * uses the panel.
     */
    public void setMultiServerConfigurationPanel(MultiServerConfigurationPanel multiServerConfigurationPanel) {
        this.multiServerConfigurationPanel = multiServerConfigurationPanel;
    }

    /**
     * Must be set before load, save or setDefaultValue run.
     */
    public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
        this.rmsPropertiesDao = rmsPropertiesDao;
    }

}

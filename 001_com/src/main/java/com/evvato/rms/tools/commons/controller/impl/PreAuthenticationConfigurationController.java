/*
 * Stores and restores the pre-authentication setting: an enable check box plus two radio buttons
 * that choose the method. load sets the box and the panel's enabled state from the model and
 * selects the buttons, falling back to the first button when the feature is disabled. save writes
 * the enable flag and both method flags back through the DAO. This tab has no text fields, so
 * validation always passes and the default-value methods do nothing.
 */
package com.evvato.rms.tools.commons.controller.impl;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.view.PreAuthenticationConfigurationPanel;

import javax.swing.JTextField;

/**
 * PreAuthenticationConfigurationController class -  Pre Authentication Configuration Tab
 */
public class PreAuthenticationConfigurationController extends BaseControllerImpl {

    private PreAuthenticationConfigurationPanel preAuthenticationConfigurationPanel;
    private RmsPropertiesDao rmsPropertiesDao;

    @Override
    public void save() {
        // The stored model is read first so that the rest of the properties survive the full save.
        RmsPropertiesModel rmsPropertiesModel = rmsPropertiesDao.get();		

        boolean isPreAuthenticationEnabled = preAuthenticationConfigurationPanel.getEnablePreAuthenticationFilter().isSelected();
        rmsPropertiesModel.setEnablePreAuthentication(isPreAuthenticationEnabled);

        // When disabled, both method flags are forced to false, so a disabled setting never leaves
        // a method marked as enabled in storage.
        if(isPreAuthenticationEnabled) {
            rmsPropertiesModel.setEnableWindowsPreAuthentication(preAuthenticationConfigurationPanel.getWindowsPreAuthenticationRadioButton().isSelected());
            rmsPropertiesModel.setEnableSiteMinderPreAuthentication(preAuthenticationConfigurationPanel.getSiteMinderPreAuthenticationRadioButton().isSelected());
        } else {
            rmsPropertiesModel.setEnableWindowsPreAuthentication(false);
            rmsPropertiesModel.setEnableSiteMinderPreAuthentication(false);
        }

        rmsPropertiesDao.save(rmsPropertiesModel);
    }

    @Override
    public void load() {
        RmsPropertiesModel rmsPropertiesModel = rmsPropertiesDao.get();

        boolean isPreAuthenticationEnabled = rmsPropertiesModel.getEnablePreAuthentication();

        preAuthenticationConfigurationPanel.getEnablePreAuthenticationFilter().setSelected(isPreAuthenticationEnabled);
        preAuthenticationConfigurationPanel.updateFieldsEnabled(isPreAuthenticationEnabled);

        // Stored method flags are copied only while the feature is enabled. Because save writes
        // both flags as false when disabled, the else branch picks a selection instead of leaving
        // both buttons cleared.
        if(isPreAuthenticationEnabled) {
            preAuthenticationConfigurationPanel.getWindowsPreAuthenticationRadioButton().setSelected(rmsPropertiesModel.getEnableWindowsPreAuthentication());
            preAuthenticationConfigurationPanel.getSiteMinderPreAuthenticationRadioButton().setSelected(rmsPropertiesModel.getEnableSiteMinderPreAuthentication());
        } else {
			// default preauthentication selection
            preAuthenticationConfigurationPanel.getWindowsPreAuthenticationRadioButton().setSelected(true);
            preAuthenticationConfigurationPanel.getSiteMinderPreAuthenticationRadioButton().setSelected(false);
        }
    }

    @Override
    public boolean validate() {
    	// clearErrorNotifications is empty here, so this always returns true.
    	clearErrorNotifications();
        return true;
    }

	@Override
	public void clearErrorNotifications() {
		
	}
	
	/**
	 * The controller works only with a check box and radio buttons, so there is no text field to
	 * reset or default.
	 */
	@Override
	public void setDefaultValue(JTextField fieldTextField){
		
	}
	
	@Override
	public void setAllDefaultValues() {
		
	}
	
	@Override
	public void setDefaultFocus() {
		preAuthenticationConfigurationPanel.getWindowsPreAuthenticationRadioButton().requestFocusInWindow();
		
	}

    /**
     * Must be called before load, save or setDefaultFocus, because each of them dereferences the
     * panel.
     */
    public void setPreAuthenticationConfigurationPanel(PreAuthenticationConfigurationPanel preAuthenticationConfigurationPanel) {
        this.preAuthenticationConfigurationPanel = preAuthenticationConfigurationPanel;
    }

    /**
     * Must be set before load or save, which read and write the model through it.
     */
    public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
        this.rmsPropertiesDao = rmsPropertiesDao;
    }

}

/*
 * Moves the legacy-connection settings between the shared properties model and the legacy
 * configuration panel. load reads the model through the DAO, sets the enable box, updates the
 * panel's enabled state and fills each text field from the stored value, or from the DAO defaults
 * when that value is null or empty. validate clears the error markers, then checks the numeric
 * fields only while support is enabled. save reads a fresh model, writes the enable flag and, only
 * when enabled, the field texts, then stores the model back. The panel and the DAO must both be
 * injected through the setters before any of these run.
 */
package com.evvato.rms.tools.commons.controller.impl;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.view.LegacyConfigurationPanel;

import javax.swing.JTextField;

/**
 * LegacyConfigurationController class - Legacy Configuration Tab
 */
public class LegacyConfigurationController extends BaseControllerImpl {

    /**
     * The tab whose widgets are read and written; set by setLegacyConfigurationPanel and used by
     * every overridden method.
     */
    private LegacyConfigurationPanel legacyConfigurationPanel;
    /**
     * Supplies the stored properties through get and the defaults through getDefaults, and
     * persists changes through save.
     */
    private RmsPropertiesDao rmsPropertiesDao;

    @Override
    public void save() {
        // Starting from the stored model rather than a new one keeps the properties this tab does
        // not touch, because the whole model is written back.
        RmsPropertiesModel rmsPropertiesModel = rmsPropertiesDao.get();

        rmsPropertiesModel.setLegacyEnabled(legacyConfigurationPanel.getEnableLegacySupportCheckBox().isSelected());

        // With support disabled, the stored address, port, ping and pool values stay as they were,
        // so a later load still shows them.
        if(legacyConfigurationPanel.getEnableLegacySupportCheckBox().isSelected()) {
            rmsPropertiesModel.setLegacyIpAddress(legacyConfigurationPanel.getLegacyIpAddressTextField().getText());
            rmsPropertiesModel.setLegacyPort(legacyConfigurationPanel.getLegacyPortTextField().getText());
            rmsPropertiesModel.setLegacyPingDelay(legacyConfigurationPanel.getPingDelayTextField().getText());
            rmsPropertiesModel.setLegacyPingTimeout(legacyConfigurationPanel.getPingTimeoutTextField().getText());
            rmsPropertiesModel.setLegacyCorePoolSize(legacyConfigurationPanel.getCorePoolSizeTextField().getText());
            rmsPropertiesModel.setLegacyMaximumPoolSize(legacyConfigurationPanel.getMaximumPoolSizeTextField().getText());
        }

        rmsPropertiesDao.save(rmsPropertiesModel);
    }

    @Override
    public void load() {
        RmsPropertiesModel rmsPropertiesModel = rmsPropertiesDao.get();

        // The box is set before updateFieldsEnabled so that the box and the fields' enabled state
        // agree. The text fields below are filled whether or not the flag is set.
        legacyConfigurationPanel.getEnableLegacySupportCheckBox().setSelected(rmsPropertiesModel.getLegacyEnabled());

        legacyConfigurationPanel.updateFieldsEnabled(rmsPropertiesModel.getLegacyEnabled());

        // Example: a stored port of null or "" makes the port field show the default port from
        // getDefaults, while a stored "9000" is shown as is.
        setFieldValueOrDefault(legacyConfigurationPanel.getLegacyIpAddressTextField(), rmsPropertiesModel.getLegacyIpAddress());
        setFieldValueOrDefault(legacyConfigurationPanel.getLegacyPortTextField(), rmsPropertiesModel.getLegacyPort());
        setFieldValueOrDefault(legacyConfigurationPanel.getPingDelayTextField(), rmsPropertiesModel.getLegacyPingDelay());
        setFieldValueOrDefault(legacyConfigurationPanel.getPingTimeoutTextField(), rmsPropertiesModel.getLegacyPingTimeout());
        setFieldValueOrDefault(legacyConfigurationPanel.getCorePoolSizeTextField(), rmsPropertiesModel.getLegacyCorePoolSize());
        setFieldValueOrDefault(legacyConfigurationPanel.getMaximumPoolSizeTextField(), rmsPropertiesModel.getLegacyMaximumPoolSize());
    }

    /**
     * Copies a stored value into the field, or falls back to setDefaultValue when the value is
     * null or empty; only that fallback also hides the field's error marker.
     */
    private void setFieldValueOrDefault(JTextField fieldTextField, String propertyValue) {

    	if(propertyValue != null && !propertyValue.isEmpty()) {
    		fieldTextField.setText(propertyValue);
    	} else {
    		setDefaultValue(fieldTextField);
    	}
    }

    @Override
    public boolean validate() {
        // Clearing first removes markers left by an earlier run, so only fields that fail now are
        // flagged.
        clearErrorNotifications();
        boolean result = true;

        // Every check runs instead of stopping at the first failure, so all invalid numeric fields
        // are marked at once. The IP address is not checked, and with support disabled nothing is
        // checked and the result is true.
        if (legacyConfigurationPanel.getEnableLegacySupportCheckBox().isSelected()) {
            if (!legacyConfigurationPanel.validateNaturalNumberTextFieldInput(legacyConfigurationPanel.getLegacyPortTextField())) {
                result = false;
            }
            if (!legacyConfigurationPanel.validateNaturalNumberTextFieldInput(legacyConfigurationPanel.getPingDelayTextField())) {
                result = false;
            }
            if (!legacyConfigurationPanel.validateNaturalNumberTextFieldInput(legacyConfigurationPanel.getPingTimeoutTextField())) {
                result = false;
            }
            if (!legacyConfigurationPanel.validateNaturalNumberTextFieldInput(legacyConfigurationPanel.getCorePoolSizeTextField())) {
                result = false;
            }
            if (!legacyConfigurationPanel.validateNaturalNumberTextFieldInput(legacyConfigurationPanel.getMaximumPoolSizeTextField())) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void clearErrorNotifications() {
        // Covers the same eight fields that setAllDefaultValues resets.
        legacyConfigurationPanel.hideValidationErrorNotification(legacyConfigurationPanel.getLegacyIpAddressTextField());
        legacyConfigurationPanel.hideValidationErrorNotification(legacyConfigurationPanel.getLegacyPortTextField());
        legacyConfigurationPanel.hideValidationErrorNotification(legacyConfigurationPanel.getWebPortTextField());
        legacyConfigurationPanel.hideValidationErrorNotification(legacyConfigurationPanel.getWebContextTextField());
        legacyConfigurationPanel.hideValidationErrorNotification(legacyConfigurationPanel.getPingDelayTextField());
        legacyConfigurationPanel.hideValidationErrorNotification(legacyConfigurationPanel.getPingTimeoutTextField());
        legacyConfigurationPanel.hideValidationErrorNotification(legacyConfigurationPanel.getCorePoolSizeTextField());
        legacyConfigurationPanel.hideValidationErrorNotification(legacyConfigurationPanel.getMaximumPoolSizeTextField());
    }

    @Override
    public void setAllDefaultValues() {
        // Each call goes through setDefaultValue, which fetches the defaults model again, so
        // resetting all eight fields reads the defaults eight times.
        setDefaultValue(legacyConfigurationPanel.getLegacyIpAddressTextField());
        setDefaultValue(legacyConfigurationPanel.getLegacyPortTextField());
        setDefaultValue(legacyConfigurationPanel.getWebPortTextField());
        setDefaultValue(legacyConfigurationPanel.getWebContextTextField());
        setDefaultValue(legacyConfigurationPanel.getPingDelayTextField());
        setDefaultValue(legacyConfigurationPanel.getPingTimeoutTextField());
        setDefaultValue(legacyConfigurationPanel.getCorePoolSizeTextField());
        setDefaultValue(legacyConfigurationPanel.getMaximumPoolSizeTextField());
    }

    @Override
    public void setDefaultValue(JTextField fieldTextField) {
        // Fetched on every call rather than cached, so a change in the defaults source shows up on
        // the next reset.
        RmsPropertiesModel defaultRmsPropertiesModel = rmsPropertiesDao.getDefaults();

        legacyConfigurationPanel.hideValidationErrorNotification(fieldTextField);

        // JTextField inherits Object.equals, so these comparisons match by identity against the
        // panel's own field instances. A field that matches none of them only has its error marker
        // hidden and keeps its text.
        if (fieldTextField.equals(legacyConfigurationPanel.getLegacyIpAddressTextField())) {
            fieldTextField.setText(defaultRmsPropertiesModel.getLegacyIpAddress());
        } else if (fieldTextField.equals(legacyConfigurationPanel.getLegacyPortTextField())) {
            fieldTextField.setText(defaultRmsPropertiesModel.getLegacyPort());
        } else if (fieldTextField.equals(legacyConfigurationPanel.getWebPortTextField())) {
            fieldTextField.setText(defaultRmsPropertiesModel.getLegacyWebPort());
        } else if (fieldTextField.equals(legacyConfigurationPanel.getWebContextTextField())) {
            fieldTextField.setText(defaultRmsPropertiesModel.getLegacyWebContext());
        } else if (fieldTextField.equals(legacyConfigurationPanel.getPingDelayTextField())) {
            fieldTextField.setText(defaultRmsPropertiesModel.getLegacyPingDelay());
        } else if (fieldTextField.equals(legacyConfigurationPanel.getPingTimeoutTextField())) {
            fieldTextField.setText(defaultRmsPropertiesModel.getLegacyPingTimeout());
        } else if (fieldTextField.equals(legacyConfigurationPanel.getCorePoolSizeTextField())) {
            fieldTextField.setText(defaultRmsPropertiesModel.getLegacyCorePoolSize());
        } else if (fieldTextField.equals(legacyConfigurationPanel.getMaximumPoolSizeTextField())) {
            fieldTextField.setText(defaultRmsPropertiesModel.getLegacyMaximumPoolSize());
        }
    }

    @Override
    public void setDefaultFocus() {
		// requestFocusInWindow only asks for focus, and Swing may refuse it if the window is not
		// showing or not focusable.
		legacyConfigurationPanel.getLegacyIpAddressTextField().requestFocusInWindow();
    }

    /**
     * Must be called before load, save, validate or any default handling, because all of them
     * dereference the panel.
     */
    public void setLegacyConfigurationPanel(LegacyConfigurationPanel legacyConfigurationPanel) {
        this.legacyConfigurationPanel = legacyConfigurationPanel;
    }

    /**
     * Must be set before load, save or setDefaultValue run.
     */
    public void setRmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
        this.rmsPropertiesDao = rmsPropertiesDao;
    }

}

/*
 * Holds a reference to a summary panel. Its save, load, clearing, default-value and focus methods
 * do nothing, validate always reports false and validateInputs always reports true.
 */
package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.server.configuration.view.ConfigSummaryPanel;

import javax.swing.JTextField;

public class ConfigSummaryController extends BaseControllerImpl {

    private ConfigSummaryPanel configSummaryPanel;

    public ConfigSummaryPanel getConfigSummaryPanel() {
        return configSummaryPanel;
    }

    public void setConfigSummaryPanel(ConfigSummaryPanel configSummaryPanel) {
        this.configSummaryPanel = configSummaryPanel;
    }

    @Override
    public void save() {

    }

    @Override
    public void load() {

    }

    @Override
    public boolean validate() {
        // Any caller that acts on validate() will therefore treat this controller as invalid.
        return false;
    }

    public boolean validateInputs() {
        return true;
    }

    public void clearErrorNotifications() {

    }

    public void setDefaultValue(JTextField propertyTextField) {

    }

    public void setAllDefaultValues() {

    }

    @Override
    public void setDefaultFocus() {

    }

}

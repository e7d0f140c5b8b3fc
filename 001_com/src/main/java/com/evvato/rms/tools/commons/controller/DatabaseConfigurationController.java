/*
 * Declares the contract for the database-settings controller, which adds a migration flag and a
 * way to copy panel inputs into a properties model.
 */
package com.evvato.rms.tools.commons.controller;

import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;

public interface DatabaseConfigurationController extends BaseController {
    public boolean isMigrationRequested();

    public void extractPropertiesModel(RmsPropertiesModel rmsProperties, DatabaseConfigurationPanel panel);
}

/*
 * Inherited database-settings controller behaviour, with save overridden to do nothing.
 */
package com.evvato.rms.tools.server.password.update.controller;

import com.evvato.rms.tools.commons.controller.impl.DatabaseConfigurationControllerDeprecated;

public class DatabaseConfigurationController extends DatabaseConfigurationControllerDeprecated {

    @Override
    public void save() {
        // No save
    }

}

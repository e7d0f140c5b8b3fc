/*
 * Round-trips Windows authentication with a domain through the controller: it saves from one
 * panel, loads into a new one, and expects the radio button and the domain back. The stub DAO's
 * save discards its argument, and get always returns the same stored model, so the test passes
 * only if the saved values end up in that model.
 */
package com.evvato.rms.tools.commons.controller.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;

import org.junit.jupiter.api.Test;

class DatabaseConfigurationControllerDeprecatedTest {

	@Test
	void windowsAuthenticationWithADomainIsSelectedAgainOnLoad() {
		RmsPropertiesModel stored = new RmsPropertiesModel();
		stored.setDatabaseServer("db-host");
		stored.setDatabasePort("1433");
		RmsPropertiesDao dao = new RmsPropertiesDao() {
			public RmsPropertiesModel get() { return stored; }
			public RmsPropertiesModel getDefaults() { return new RmsPropertiesModel(); }
			public void save(RmsPropertiesModel rmsProperties) { }
		};

		DatabaseConfigurationPanel panel = new DatabaseConfigurationPanel();
		DatabaseConfigurationControllerDeprecated controller = new DatabaseConfigurationControllerDeprecated();
		controller.setRmsPropertiesDao(dao);
		controller.setDatabaseConfigurationPanel(panel);
		panel.getWindowsAuthenticationRadioButton().setSelected(true);
		panel.getWindowsDomainTextField().setText("CORP");
		controller.save();

		DatabaseConfigurationPanel reloaded = new DatabaseConfigurationPanel();
		// A fresh panel means the assertions cannot read values left over on the panel that was
		// saved.
		controller.setDatabaseConfigurationPanel(reloaded);
		controller.load();

		assertTrue(reloaded.getWindowsAuthenticationRadioButton().isSelected());
		assertEquals("CORP", reloaded.getWindowsDomainTextField().getText());
	}
}

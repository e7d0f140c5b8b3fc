/*
 * Holds the shared application state, the property-file source, the properties DAO and four
 * controllers, and coordinates start-up from them. initDataSource resolves the property file
 * paths. It then decides whether the data source is usable and applies the stored wizard flag.
 * loadApp then loads the controllers. The two connection-detail methods build database
 * ConnectionDetails from the stored properties, and the second one overlays values taken from the
 * advanced database panel.
 */
package com.evvato.rms.tools.server.configuration;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.EncryptionUtils;
import com.evvato.rms.tools.commons.util.RmsProperties;
import com.evvato.rms.tools.server.configuration.controller.AdvancedConfigController;
import com.evvato.rms.tools.server.configuration.controller.AppController;
import com.evvato.rms.tools.server.configuration.controller.AppSetupController;
import com.evvato.rms.tools.server.configuration.controller.WizardConfigController;
import com.evvato.rms.tools.server.configuration.model.AppState;

import org.apache.commons.configuration.ConfigurationException;

public class AppEngine {
	
	private AppState appState;
	private RmsProperties dataSource;
	private RmsPropertiesDao rmsPropertiesDao;

	private AppController appController;
	private AppSetupController appSetupController;
	private AdvancedConfigController advancedConfigController;
	private WizardConfigController wizardConfigController;
	
	public AppState getAppState() {
		return appState;
	}
	
	/**
	 * Decrypts the stored database password; one instance serves both connection-detail methods.
	 */
	private final EncryptionUtils passwordEncryptionUtils = new EncryptionUtils();
	
	/**
	 * The flag is always recorded in the state, but only turning wizard mode off also resets the
	 * window title and tells the advanced license view, so calling with true leaves the title and
	 * license view as they were.
	 */
	public void enableWizardMode(boolean enableWizardMode) {
		appState.setWizardModeEnabled(enableWizardMode);
		if(!enableWizardMode) {
			appController.setAmxAppTitle("RMS Server Configuration");
			advancedConfigController.getLicenseConfigView().enableWizardMode(enableWizardMode);
		}
	}
	
	/**
	 * Needs the state, data source, DAO, app controller and advanced controller set, and the
	 * advanced controller already holding its license view, since the wizard-off path reaches
	 * through it. A ConfigurationException while loading the paths is rethrown unchecked, so
	 * start-up stops instead of going on with unknown paths.
	 */
	public void initDataSource() {
		try {
			dataSource.loadPropertyFilePaths();
		} catch (ConfigurationException e) {
			throw new RuntimeException(e);
		}
		
		// If any one of the install, Catalina or RMS property file paths is missing, the data
		// source is marked uninitialized and no properties are read, so the wizard flag stays as
		// the state already had it.
		if(dataSource.getInstallPropertiesFilePath() == null || dataSource.getCatalinaPropertiesFilePath() == null || dataSource.getRmsPropertiesFilePath() == null) {
			appState.setDataSourceInitialized(false);
		}
		else {
			appState.setDataSourceInitialized(true);
			// Wizard mode follows the stored flag; for example, false switches the title to the
			// configuration title and updates the license view.
			RmsPropertiesModel rmsProperties = rmsPropertiesDao.get();	
			enableWizardMode(rmsProperties.getWizardEnabled());
		}
	}
	
	/**
	 * The setup controller always loads, while the advanced and wizard controllers load only when
	 * the data source reads as initialized, so with a missing property path only the setup screen
	 * gets data.
	 */
	public void loadApp() {
		appSetupController.load();
		if(AppState.isDataSourceInitialized()) {
			advancedConfigController.load();
			wizardConfigController.load();
		}
	}
	
	public ConnectionDetails getConfiguredDatabaseConnectionDetails() {
		RmsPropertiesModel model = rmsPropertiesDao.get();
		// The stored password is encrypted and is decrypted here; the NTLMv2 boolean is passed on
		// as the string True or False.
		String password = passwordEncryptionUtils.decryptString(model.getDatabasePassword());
		return new ConnectionDetails(model.getDatabaseServer(), model.getDatabasePort(), model.getDatabaseInstance(), 
				model.getDatabaseCatalog(), model.getDatabaseDomain(), model.getDatabaseUsername(), 
				password, model.getDatabaseNtlmv2() ? "True" : "False", model.getDatabaseTls());
	}
	
	/**
	 * Reads the stored model, then lets the advanced database controller copy the panel's values
	 * into it. The password is decrypted before that copy, so the stored password is what reaches
	 * the result, not one taken from the panel.
	 */
	public ConnectionDetails getDatabaseConnectionDetailsFromPanel() {
		RmsPropertiesModel model = rmsPropertiesDao.get();
		String password = passwordEncryptionUtils.decryptString(model.getDatabasePassword());
		advancedConfigController.getDatabaseConfigurationController().extractPropertiesModel(model, advancedConfigController.getDatabaseConfigurationPanel());
		return new ConnectionDetails(model.getDatabaseServer(), model.getDatabasePort(), model.getDatabaseInstance(), 
				model.getDatabaseCatalog(), model.getDatabaseDomain(), model.getDatabaseUsername(), 
				password, model.getDatabaseNtlmv2() ? "True" : "False", model.getDatabaseTls());
	}
	
	/**
	 * Every collaborator arrives through these setters, so all must be set before initDataSource
	 * or loadApp runs.
	 */
	public void setAppState(AppState appState) {
		this.appState = appState;
	}

	public void setDataSource(RmsProperties dataSource) {
		this.dataSource = dataSource;
	}
	
	public void setrmsPropertiesDao(RmsPropertiesDao rmsPropertiesDao) {
		this.rmsPropertiesDao = rmsPropertiesDao;
	}

	public void setAppController(AppController appController) {
		this.appController = appController;
	}

	public void setAppSetupController(AppSetupController appSetupController) {
		this.appSetupController = appSetupController;
	}

	public void setAdvancedConfigController(AdvancedConfigController advancedConfigController) {
		this.advancedConfigController = advancedConfigController;
	}

	public void setWizardConfigController(WizardConfigController wizardConfigController) {
		this.wizardConfigController = wizardConfigController;
	}
	
}

/*
 * Starts the configuration tool by loading a Spring context from the classpath and building the
 * Swing view tree. It pulls each controller bean by name and pairs it with a newly created view.
 * The AppEngine bean then initializes its data source and loads data, and the main window is shown
 * on the event dispatch thread. Most builder methods follow one pattern: get the controller,
 * create the view, wire each to the other, and adjust the look by bean-name prefix. Names starting
 * with advanced give borderless panels for the advanced tabs; names starting with wizard give the
 * wizard's separate copies.
 */
package com.evvato.rms.tools.server.configuration;

import com.evvato.rms.tools.commons.controller.impl.DatabaseConfigurationControllerDeprecated;
import com.evvato.rms.tools.commons.controller.impl.DirectoryServicesConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.FileLocationsController;
import com.evvato.rms.tools.commons.controller.impl.LegacyConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.MultiServerConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.PreAuthenticationConfigurationController;
import com.evvato.rms.tools.commons.view.AmxAppTitle;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;
import com.evvato.rms.tools.commons.view.DirectoryServicesConfigurationPanel;
import com.evvato.rms.tools.commons.view.FileLocationsPanel;
import com.evvato.rms.tools.commons.view.LegacyConfigurationPanel;
import com.evvato.rms.tools.commons.view.MultiServerConfigurationPanel;
import com.evvato.rms.tools.commons.view.PreAuthenticationConfigurationPanel;
import com.evvato.rms.tools.server.configuration.controller.AdvancedConfigController;
import com.evvato.rms.tools.server.configuration.controller.AppController;
import com.evvato.rms.tools.server.configuration.controller.AppSetupController;
import com.evvato.rms.tools.server.configuration.controller.ConfigSummaryController;
import com.evvato.rms.tools.server.configuration.controller.DatabaseConfigurationControllerImpl;
import com.evvato.rms.tools.server.configuration.controller.DatabaseDefaultUserPasswordController;
import com.evvato.rms.tools.server.configuration.controller.DatabaseUpdatesController;
import com.evvato.rms.tools.server.configuration.controller.LicenseConfigController;
import com.evvato.rms.tools.server.configuration.controller.WizardConfigController;
import com.evvato.rms.tools.server.configuration.view.AdvancedConfigView;
import com.evvato.rms.tools.server.configuration.view.AppSetupView;
import com.evvato.rms.tools.server.configuration.view.AppView;
import com.evvato.rms.tools.server.configuration.view.ConfigSummaryPanel;
import com.evvato.rms.tools.server.configuration.view.DatabaseDefaultUserPasswordPanel;
import com.evvato.rms.tools.server.configuration.view.DatabaseUpdatesPanel;
import com.evvato.rms.tools.server.configuration.view.LicenseConfigView;
import com.evvato.rms.tools.server.configuration.view.WizardConfigView;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Application {
	
	/**
	 * A single Spring XML file read from the classpath root; every bean name requested below has
	 * to resolve in it, or getBean throws.
	 */
	private static final String[] SPRING_FILES = { "/applicationContext.xml" };
	private ClassPathXmlApplicationContext context;
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * One title component shared by AppView and WizardConfigView; it is created in getAppView
	 * before the wizard view is built.
	 */
	private AmxAppTitle appTitle;

	private AppView appView;
	private AppSetupView appSetupView;
	private AdvancedConfigView advancedConfigView;
	private WizardConfigView wizardConfigView;
	
	public static void main(String[] args) {
		Application app = new Application();
		app.start();
	}

	private void start() {
		try {
			// A look-and-feel failure is only logged, and the tool goes on with the default Swing
			// look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			log.error("Exception: {}", ex.getMessage(), ex);
		}
		
		try {
			context = new ClassPathXmlApplicationContext(SPRING_FILES);
			
			// Views are built and wired before the engine runs, because initDataSource and loadApp
			// reach views through the controllers; turning wizard mode off, for example, touches
			// the advanced license view.
			appView = getAppView("appController");
			
			AppEngine appEngine = context.getBean("appEngine", AppEngine.class);
			appEngine.initDataSource();
			appEngine.loadApp();
			
			// The window is created and shown on the event dispatch thread, after data loading has
			// already finished on the calling thread.
			SwingUtilities.invokeLater(() -> {
				JFrame appWindow = new JFrame("AMX - RMS Server Configuration");
				appWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				appWindow.setResizable(true);
				appWindow.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/logo_rms_85x85.png")));
				appWindow.setContentPane(appView);
				// 615 by 480 is only a preferred size that pack applies, and the window stays
				// resizable; the null anchor then centers it on the screen.
				appWindow.setPreferredSize(new Dimension(615, 480));
				appWindow.pack();
				appWindow.setLocationRelativeTo(null);
				appWindow.setVisible(true);
			});
		} catch (BeansException e) {
			// Only BeansException is caught, so any bean or context failure during view building
			// or engine start-up is logged and no window is shown; a RuntimeException from
			// initDataSource is not caught here.
			log.error("Exception: {}", e.getMessage(), e);
		}
	}
	
	/**
	 * Builds the whole view tree under the main view. appTitle is assigned first because
	 * getWizardConfigView reads it, and the sub-views come before AppView because its constructor
	 * takes them. The controller and view are then linked in both directions.
	 */
	private AppView getAppView(String beanName) {
		AppController controller = context.getBean(beanName, AppController.class);

		appTitle = new AmxAppTitle();
		
		appSetupView = getAppSetupView("appSetupController");
		
		advancedConfigView = getAdvancedConfigView("advancedConfigController");

		wizardConfigView = getWizardConfigView("wizardConfigController");
		
		appView = new AppView(appTitle, appSetupView, advancedConfigView, wizardConfigView);

		appView.setAppController(controller);
		controller.setAppView(appView);
		
		return appView;
	}
	
	private AppSetupView getAppSetupView(String beanName) {
		AppSetupController controller = context.getBean(beanName, AppSetupController.class);
		
		AppSetupView view = new AppSetupView();
		view.setAppSetupController(controller);
		
		controller.setAppSetupView(view);
		
		return view;
	}

	/**
	 * Builds the advanced tabs: each panel comes from its own advanced-prefixed controller bean
	 * and is stored on the advanced controller. The tab list is then read back from that
	 * controller.
	 */
	private AdvancedConfigView getAdvancedConfigView(String beanName) {
		AdvancedConfigController controller = context.getBean(beanName, AdvancedConfigController.class);
		
		AdvancedConfigView view = new AdvancedConfigView();
		
		// Assigned straight to the controller's field, like the file-locations panel below, while
		// the other panels go through setters.
		controller.advancedConfigView = view;
		
		controller.fileLocationsPanel = getFileLocationsPanel("advancedFileLocationsController");
		controller.setLegacyConfigurationPanel(getLegacyConfigurationPanel("advancedLegacyConfigurationController"));
		controller.setMultiServerConfigurationPanel(getMultiServerConfigurationPanel("advancedMultiServerConfigurationController"));
		controller.setDirectoryServicesConfigurationPanel(getDirectoryServicesConfigurationPanel("advancedDirectoryServicesConfigurationController"));
		controller.setPreAuthenticationConfigurationPanel(getPreAuthenticationConfigurationPanel("advancedPreAuthenticationConfigurationController"));
		controller.setDatabaseConfigurationPanel(getDatabaseConfigurationPanel("advancedDatabaseConfigurationController"));
		controller.setLicenseConfigView(getLicenseConfigView("advancedLicenseConfigController"));
		
		view.setAdvancedConfigController(controller);

		//ensure panels are added in correct order
		view.setTabPanels(List.of(controller.fileLocationsPanel, 
				controller.getLegacyConfigurationPanel(), 
				controller.getMultiServerConfigurationPanel(), 
				controller.getDirectoryServicesConfigurationPanel(), 
				controller.getPreAuthenticationConfigurationPanel(), 
				controller.getDatabaseConfigurationPanel(), 
				controller.getLicenseConfigView()));
		
		// Runs after setTabPanels, so the layout uses the list's order: file locations, legacy,
		// multi-server, directory services, pre-authentication, database, license.
		view.initGUI();
		
		return view;
	}

	/**
	 * Shared by the advanced and wizard builders; the bean name picks the controller bean and also
	 * decides whether the border is removed, and every call creates a new panel.
	 */
	private FileLocationsPanel getFileLocationsPanel(String beanName) {
		FileLocationsController controller = context.getBean(beanName, FileLocationsController.class);
		
		FileLocationsPanel panel = new FileLocationsPanel();
		controller.setFileLocationsPanel(panel);
		panel.setFileLocationsController(controller);
		
		if(beanName.startsWith("advanced")) { //show panel with no border
			panel.setPanelBorder(null);
		}
		
		return panel;
	}

	private LegacyConfigurationPanel getLegacyConfigurationPanel(String beanName) {
		LegacyConfigurationController controller = context.getBean(beanName, LegacyConfigurationController.class);
		
		LegacyConfigurationPanel panel = new LegacyConfigurationPanel();
		controller.setLegacyConfigurationPanel(panel);
		panel.setLegacyConfigurationController(controller);
		
		if(beanName.startsWith("advanced")) { //show panel with no border
			panel.setPanelBorder(null);
		}
		
		return panel;
	}

	private MultiServerConfigurationPanel getMultiServerConfigurationPanel(String beanName) {
		MultiServerConfigurationController controller = context.getBean(beanName, MultiServerConfigurationController.class);
		
		MultiServerConfigurationPanel panel = new MultiServerConfigurationPanel();
		controller.setMultiServerConfigurationPanel(panel);
		panel.setMultiServerConfigurationController(controller);
		
		if(beanName.startsWith("advanced")) { //show panel with no border
			panel.setPanelBorder(null);
		}
		
		return panel;
	}

	private DirectoryServicesConfigurationPanel getDirectoryServicesConfigurationPanel(String beanName) {
		DirectoryServicesConfigurationController controller = context.getBean(beanName, DirectoryServicesConfigurationController.class);
		
		DirectoryServicesConfigurationPanel panel = new DirectoryServicesConfigurationPanel();
		controller.setDirectoryServicesConfigurationPanel(panel);
		panel.setDirectoryServicesConfigurationController(controller);
		
		if(beanName.startsWith("advanced")) { //show panel with no border
			panel.setPanelBorder(null);
		}
		
		return panel;
	}

	private PreAuthenticationConfigurationPanel getPreAuthenticationConfigurationPanel(String beanName) {
		PreAuthenticationConfigurationController controller = context.getBean(beanName, PreAuthenticationConfigurationController.class);
		
		PreAuthenticationConfigurationPanel panel = new PreAuthenticationConfigurationPanel();
		controller.setPreAuthenticationConfigurationPanel(panel);
		panel.setPreAuthenticationConfigurationController(controller);
		
		if(beanName.startsWith("advanced")) { //show panel with no border
			panel.setPanelBorder(null);
		}
		
		return panel;
	}

	/**
	 * Unlike the other builders, the controller type depends on the prefix. Advanced names resolve
	 * to the deprecated controller, with a borderless panel that hides the create-or-use-existing
	 * choice and disables creating a database. Any other name resolves to the newer
	 * implementation, with migration enabled and the default border.
	 */
	private DatabaseConfigurationPanel getDatabaseConfigurationPanel(String beanName) {
		DatabaseConfigurationPanel panel = new DatabaseConfigurationPanel();
		
		if(beanName.startsWith("advanced")) { //show panel with no border
			DatabaseConfigurationControllerDeprecated controller = context.getBean(beanName, DatabaseConfigurationControllerDeprecated.class);
			controller.setDatabaseConfigurationPanel(panel);
			panel.setDatabaseConfigurationController(controller);
			panel.setPanelBorder(null);
			panel.setShowCreateOrUseExistingDatabasePanel(false);
			panel.setEnableCreateNewDatabase(false);
		}
		else {
			DatabaseConfigurationControllerImpl controller = context.getBean(beanName, DatabaseConfigurationControllerImpl.class);
			controller.setDatabaseConfigurationPanel(panel);
			panel.setDatabaseConfigurationController(controller);
			panel.setEnableMigration(true);
		}
		
		return panel;
	}

	/**
	 * Used for both the advanced license tab and the wizard license step; only the advanced one
	 * loses its border.
	 */
	private LicenseConfigView getLicenseConfigView(String beanName) {
		LicenseConfigController controller = context.getBean(beanName, LicenseConfigController.class);
		
		LicenseConfigView view = new LicenseConfigView();
		controller.setLicenseConfigView(view);
		view.setLicenseConfigController(controller);
		
		if(beanName.startsWith("advanced")) { //show panel with no border
			view.setPanelBorder(null);
		}
			
		return view;
	}

	/**
	 * Builds the wizard by wiring its controller and view and handing the view the shared title.
	 * It then creates a wizard-prefixed copy of each step panel, separate from the advanced tab
	 * panels, before initGUI lays them out. This relies on getAppView having set appTitle already.
	 */
	private WizardConfigView getWizardConfigView(String beanName) {
		WizardConfigController controller = context.getBean(beanName, WizardConfigController.class);
		
		WizardConfigView view = new WizardConfigView();

		controller.setWizardConfigView(view);
		view.setWizardConfigController(controller);
		view.setAmxAppTitle(appTitle);
		view.setFileLocationsPanel(getFileLocationsPanel("wizardFileLocationsController"));
		view.setLegacyConfigurationPanel(getLegacyConfigurationPanel("wizardLegacyConfigurationController"));
		view.setMultiServerConfigurationPanel(getMultiServerConfigurationPanel("wizardMultiServerConfigurationController"));
		view.setDirectoryServicesConfigurationPanel(getDirectoryServicesConfigurationPanel("wizardDirectoryServicesConfigurationController"));
		view.setPreAuthenticationConfigurationPanel(getPreAuthenticationConfigurationPanel("wizardPreAuthenticationConfigurationController"));
		// Not advanced-prefixed, so this database step gets the newer controller with migration
		// enabled; the next call builds a second database panel for migration.
		view.setDatabaseConfigurationPanel(getDatabaseConfigurationPanel("wizardDatabaseConfigurationController"));
		view.setDatabaseMigrationConfigurationPanel(getDatabaseMigrationConfigurationPanel("wizardDatabaseMigrationConfigurationController"));
		view.setDatabaseDefaultUserPasswordPanel(getDatabaseDefaultUserPasswordPanel("wizardDatabaseDefaultUserPasswordController"));
		view.setDatabaseUpdatesPanel(getDatabaseUpdatesPanel("wizardDatabaseUpdatesController"));
		view.setLicenseConfigView(getLicenseConfigView("wizardLicenseConfigController"));
		view.setConfigSummaryPanel(getConfigSummaryPanel("wizardConfigSummaryController"));
		
		view.initGUI();
		
		return view;
	}

	/**
	 * Second database panel for the wizard: it always uses the newer controller and keeps the
	 * default border. The create-or-use-existing choice is hidden, and the migration and create
	 * settings are left at the panel's defaults.
	 */
	private DatabaseConfigurationPanel getDatabaseMigrationConfigurationPanel(String beanName) {
		DatabaseConfigurationControllerImpl controller = context.getBean(beanName, DatabaseConfigurationControllerImpl.class);
		
		DatabaseConfigurationPanel panel = new DatabaseConfigurationPanel();
		controller.setDatabaseConfigurationPanel(panel);
		panel.setDatabaseConfigurationController(controller);
		panel.setShowCreateOrUseExistingDatabasePanel(false);
		
		return panel;
	}

	/**
	 * Plain pairing of controller and panel, with no prefix-based styling.
	 */
	private DatabaseDefaultUserPasswordPanel getDatabaseDefaultUserPasswordPanel(String beanName) {
		DatabaseDefaultUserPasswordController controller = context.getBean(beanName, DatabaseDefaultUserPasswordController.class);
		
		DatabaseDefaultUserPasswordPanel panel = new DatabaseDefaultUserPasswordPanel();
		controller.setDatabaseDefaultUserPasswordPanel(panel);
		panel.setDatabaseDefaultUserPasswordController(controller);
		
		return panel;
	}

	/**
	 * This builder is only called with a wizard name here.
	 */
	private DatabaseUpdatesPanel getDatabaseUpdatesPanel(String beanName) {
		DatabaseUpdatesController controller = context.getBean(beanName, DatabaseUpdatesController.class);

		DatabaseUpdatesPanel panel = new DatabaseUpdatesPanel();
		controller.setDatabaseUpdatesPanel(panel);
		panel.setDatabaseUpdatesController(controller);
		
		// For wizard-prefixed names the progress monitor bean is pointed at this panel, so
		// progress reported through that bean shows up here; a monitor without a panel only logs.
		if(beanName.startsWith("wizard")) {
			ProgressMonitorImpl pmi = context.getBean("progressMonitorImpl", ProgressMonitorImpl.class);
			pmi.setDatabaseUpdatesPanel(panel);
		}
			
		return panel;
	}

	/**
	 * Pairs the summary controller and panel, with no prefix-based styling.
	 */
	private ConfigSummaryPanel getConfigSummaryPanel(String beanName) {
		ConfigSummaryController controller = context.getBean(beanName, ConfigSummaryController.class);
		
		ConfigSummaryPanel panel = new ConfigSummaryPanel();
		controller.setConfigSummaryPanel(panel);
		panel.setConfigSummaryController(controller);
		
		return panel;
	}
	
}

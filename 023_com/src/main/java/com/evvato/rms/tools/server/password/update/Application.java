/*
 * Starts a Swing desktop tool for updating passwords. It loads a Spring context from the classpath
 * and pulls two controller beans from it. It then builds the database configuration panel and the
 * password update panel and wires the controllers and panels to each other. The window is created
 * on the event dispatch thread, where the password update controller's init picks the starting
 * view before the window is shown.
 */
package com.evvato.rms.tools.server.password.update;

import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;
import com.evvato.rms.tools.server.password.update.controller.DatabaseConfigurationController;
import com.evvato.rms.tools.server.password.update.controller.RmsPasswordUpdateController;
import com.evvato.rms.tools.server.password.update.view.RmsPasswordUpdatePanel;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Application {

	/**
	 * Context definition files; the bean lookups in getPanel are resolved against the context
	 * built from these.
	 */
	private static final String[] springFiles = {
			"/applicationContext-password-update.xml"
	};

	private ClassPathXmlApplicationContext context;
	private Logger log;

	public Application() {
		log = LoggerFactory.getLogger(this.getClass());
	}

	private void start() {
		// Set look and feel
		try {
			// Set before any component is built so that all of them use the system look; on
			// failure the error is logged and the default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			log.error("Exception: {}", e.getMessage(), e);
		}

		// Must run before getPanel, which reads beans from context and would hit a null context
		// otherwise.
		context = new ClassPathXmlApplicationContext(springFiles);

		// Build GUI panel wired with controllers from the Spring context
		final RmsPasswordUpdatePanel rmsPasswordUpdatePanel = getPanel();

		SwingUtilities.invokeLater(() -> {
			final JFrame appWindow = new JFrame("AMX - RMS Password Update");
			// pack sizes the window to this preferred 650 by 450 size, and
			// setLocationRelativeTo(null) then centres it on the screen.
			appWindow.setPreferredSize(new Dimension(650, 450));
			appWindow.setResizable(true);
			appWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			appWindow.getContentPane().add(rmsPasswordUpdatePanel);
			appWindow.pack();
			appWindow.setLocationRelativeTo(null);
			try {
				// init runs before setVisible so the starting card is already chosen when the
				// window appears; a ConfigurationException is rethrown unchecked out of this task,
				// so setVisible is not reached.
				rmsPasswordUpdatePanel.getRmsPasswordUpdateController().init();
			} catch (ConfigurationException e) {
				throw new RuntimeException(e);
			}
			appWindow.setVisible(true);
		});
	}

	/**
	 * Wires both directions: each controller holds its panel and the update panel holds its
	 * controller. The database panel is built first because the update panel takes it in its
	 * constructor.
	 */
	public RmsPasswordUpdatePanel getPanel() {
		DatabaseConfigurationController dbController = context.getBean("databaseConfigurationController", DatabaseConfigurationController.class);
		DatabaseConfigurationPanel dbConfigPanel = new DatabaseConfigurationPanel();
		dbConfigPanel.setDatabaseConfigurationController(dbController);
		dbConfigPanel.setPanelBorder(null);
		dbConfigPanel.setShowCreateOrUseExistingDatabasePanel(false);
		dbConfigPanel.setEnableCreateNewDatabase(false);
		dbController.setDatabaseConfigurationPanel(dbConfigPanel);

		RmsPasswordUpdateController passwordUpdateController = context.getBean("rmsPasswordUpdateController", RmsPasswordUpdateController.class);

		final RmsPasswordUpdatePanel passwordUpdatePanel = new RmsPasswordUpdatePanel(dbConfigPanel);

		passwordUpdatePanel.setRmsPasswordUpdateController(passwordUpdateController);

		passwordUpdateController.setDatabaseConfigurationPanel(dbConfigPanel);
		passwordUpdateController.setRmsPasswordUpdatePanel(passwordUpdatePanel);

		return passwordUpdatePanel;
	}

	/**
	 * Application entry point
	 * 
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		Application app = new Application();

		// Start application from main method
		app.start();
	}

}

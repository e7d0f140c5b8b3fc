/*
 * Starts the diagnostics desktop tool: it opens a window holding a DiagnosticsView, then loads the
 * aggregate properties, decrypts the stored database password, ensures a JDBC URL is set and runs
 * the script tests found in a diagnostics folder under the configured path. Output goes to the
 * view in three sections: test descriptions before the run, one result line per test, then a
 * summary line. showGUI must run before runDiagnostics, because runDiagnostics writes to the
 * diagnosticsView field that showGUI assigns. Exceptions from either step are logged and printed
 * to standard output instead of being rethrown.
 */
package com.evvato.rms.tools.diagnostics;

import com.evvato.rms.diagnostics.DiagnosticsResult;
import com.evvato.rms.diagnostics.DiagnosticsUtility;
import com.evvato.rms.diagnostics.TestInstance;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.commons.util.EncryptionUtils;
import com.evvato.rms.tools.commons.util.RmsProperties;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the entry point to the RMS Diagnostics Utility.
 */
public class Main {
	
	private JFrame appWindow;	
	private DiagnosticsView diagnosticsView;

	/**
	 * The logging utility.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Main entry point for the RMS Diagnostics Utility.
	 * 
	 * @param args the array of runtime arguments (NOT USED)
	 */
	public static void main(String[] args) throws ConfigurationException, URISyntaxException, IOException {
		
		Logger log = LoggerFactory.getLogger(Main.class);
		
		// An instance is used so that showGUI and runDiagnostics share the window and view fields.
		final Main main = new Main();
		
		// GUI failures are caught separately so that diagnostics are still attempted afterwards.
		try {
			main.showGUI();
			
		} catch (Exception e) {
			log.error("IOException: {}", "Could not load GUI, please contact AMX technical support.\n" + e.getMessage(), e);
			System.out.println("Could not load GUI, please contact AMX technical support.");
		}

		try {
			main.runDiagnostics();
			
		} catch (Exception e) {
			log.error("IOException: {}", e.getMessage(), e);
			String errorMessage = "Could not run diagnostics, please contact AMX technical support.";
			System.out.println(errorMessage);
			// Also written to the window, when it loaded, so the user sees the error there, not
			// only on the console.
			if (main.diagnosticsView != null) {
				main.diagnosticsView.appendText(errorMessage);
			}
		}		
	}
	
	/**
	 * The look and feel is set before any component is created, so every widget picks it up.
	 */
	private void showGUI() throws Exception {
		// ... Set Swing theme
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		appWindow = new JFrame();
		appWindow.setTitle("AMX - RMS Diagnostics");
		// Closing the window ends the JVM, and with it any tests still running.
		appWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		diagnosticsView = new DiagnosticsView();		
		appWindow.add(diagnosticsView);
		// The icon is loaded from the root of the classpath.
		appWindow.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/logo_rms_85x85.png")));
		// pack sizes the frame to this 615 by 480 preferred size, and setLocationRelativeTo(null)
		// then centres it on the screen.
		appWindow.setPreferredSize(new Dimension(615, 480));
		appWindow.pack();
		appWindow.setLocationRelativeTo(null);
		appWindow.setVisible(true);

	}
	
	private void runDiagnostics() throws Exception {
		
        try {
            // Loading the class registers the JDBC driver with DriverManager; if it is missing,
            // the error is only logged and execution continues.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            log.error("IOException: {}", e.getMessage(), e);
        }
        
		RmsProperties rmsProperties = new RmsProperties();
		rmsProperties.loadPropertyFilePaths();
		Properties properties = rmsProperties.loadAggregateProperties();
		
		EncryptionUtils encryptionUtils = new EncryptionUtils();
		String databasePassword = properties.getProperty("rms.database.password");
		String decryptedDatabasePassword = encryptionUtils.decryptString(databasePassword);
		// The encrypted value is overwritten in place, so the tests read the decrypted password
		// from the same Properties object.
		properties.setProperty("rms.database.password", decryptedDatabasePassword);
		// Database scripts connect through jdbc.url: built from the stored settings unless a file sets it.
		if (properties.getProperty(RmsProperties.JDBC_URL) == null) {
			// The URL is assembled from seven stored settings: server, port, instance, catalog,
			// domain, NTLMv2 and TLS.
			properties.setProperty(RmsProperties.JDBC_URL, new DatabaseUtils().getJdbcUrl(
					properties.getProperty(RmsProperties.RMS_DATABASE_SERVER), properties.getProperty(RmsProperties.RMS_DATABASE_PORT),
					properties.getProperty(RmsProperties.RMS_DATABASE_INSTANCE), properties.getProperty(RmsProperties.RMS_DATABASE_CATALOG),
					properties.getProperty(RmsProperties.RMS_DATABASE_DOMAIN), properties.getProperty(RmsProperties.RMS_DATABASE_NTLMV2),
					properties.getProperty(RmsProperties.RMS_DATABASE_TLS)));
		}
		
		String configPath = properties.getProperty("com.evvato.rms.config.path");
		// If the config path property is missing, File treats the null parent as absent, so the
		// folder resolves to "diagnostics" under the working directory.
		File diagnosticsScriptsPath = new File(configPath, "diagnostics");

		// appendText is used here rather than appendTextOnNextLine, so the output does not begin
		// with a blank line.
		diagnosticsView.appendText("-----------------------------------------------------------------------------------------");
		diagnosticsView.appendTextOnNextLine("-- TEST DESCRIPTIONS");
		diagnosticsView.appendTextOnNextLine("-----------------------------------------------------------------------------------------");
		
		//Load and run diagnostics tests.
		DiagnosticsUtility util = new DiagnosticsUtility(properties, diagnosticsScriptsPath.getCanonicalPath());
						
		//get list of test descriptions to display to user.
		int testCounter = 0;
		// Each description becomes one line built from three appends, for example "#1 [name] -
		// description", numbered from 1.
		for(TestInstance test : util.getTests()) {
			testCounter++;
			diagnosticsView.appendTextOnNextLine("#" + testCounter);
			diagnosticsView.appendText(" [" + test.getName() + "]");
			diagnosticsView.appendText(" - " + test.getDescription());
		}
		
		//run through tests and gather results
		DiagnosticsResult results = util.runAllTests();

		diagnosticsView.appendTextOnNextLine("");		
		diagnosticsView.appendTextOnNextLine("-----------------------------------------------------------------------------------------");
		diagnosticsView.appendTextOnNextLine("-- TEST RESULTS");
		diagnosticsView.appendTextOnNextLine("-----------------------------------------------------------------------------------------");

		// The counter is reset so that results are also numbered from 1.
		testCounter = 0;
		for(TestInstance test : results.getTests()) {
			testCounter++;
			diagnosticsView.appendTextOnNextLine("#" + testCounter);
			diagnosticsView.appendText(" [" + test.getName() + "]");
			
			// A test without a result prints UNTESTED; a failed result appends its details after a
			// semicolon, as "#2 [name] - result; details".
			if (test.hasTestResult()) {
				if (test.getTestResult().isSuccess()) {
					diagnosticsView.appendText(" - " + test.getTestResult().getResultString());
				} else {
					diagnosticsView.appendText(" - " + test.getTestResult().getResultString() + "; " + test.getTestResult().getDetails());
				}
				
			} else {
				diagnosticsView.appendText(" - UNTESTED");
			}
			
		}

		diagnosticsView.appendTextOnNextLine("");		
		diagnosticsView.appendTextOnNextLine("-----------------------------------------------------------------------------------------");
		diagnosticsView.appendTextOnNextLine("-- TEST RESULTS SUMMARY");
		diagnosticsView.appendTextOnNextLine("-----------------------------------------------------------------------------------------");
		
		// An abort takes precedence, so allTestsPassed is consulted only when the run was not
		// aborted.
		if (results.isDiagnosticsAborted()) {
			diagnosticsView.appendTextOnNextLine("Diagnostics testing incomplete; one or more tests ABORTED the testing cycle!");
			
		} else {
			if (results.allTestsPassed()) {
				diagnosticsView.appendTextOnNextLine("Diagnostics testing finished; all tests PASSED!");
				
			} else {
				diagnosticsView.appendTextOnNextLine("Diagnostics testing finished; one or more tests FAILED!");
			}
			
		}
	}

}

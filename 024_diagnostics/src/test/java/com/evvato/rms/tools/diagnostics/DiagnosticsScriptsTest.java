/*
 * Runs the scripts under src/main/diagnostics through DiagnosticsUtility against a temporary
 * directory. The properties point the config, data and log paths into that directory and hold a
 * JDBC URL built for a given port. The first test starts an H2 TCP server and writes
 * rms.properties, so both the configuration and database checks pass. The other two use port 1 and
 * write no rms.properties. There the configuration check fails, the database check after it is
 * reported as not run instead of attempted, and an unknown test name is left out of the results.
 */
package com.evvato.rms.tools.diagnostics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.diagnostics.DiagnosticsResult;
import com.evvato.rms.diagnostics.DiagnosticsUtility;
import com.evvato.rms.diagnostics.TestInstance;
import com.evvato.rms.diagnostics.TestResult;
import com.evvato.rms.tools.commons.util.DatabaseUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Properties;

import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shipped diagnostics scripts, run the way the diagnostics window runs them. */
class DiagnosticsScriptsTest {

	private static final String SCRIPTS = "src/main/diagnostics";

	@TempDir
	Path dir;

	private Properties properties(int port) throws Exception {
		Properties properties = new Properties();
		properties.setProperty("com.evvato.rms.config.path", Files.createDirectories(dir.resolve("config")).toString());
		properties.setProperty("com.evvato.rms.data.path", Files.createDirectories(dir.resolve("data")).toString());
		properties.setProperty("com.evvato.rms.log.path", Files.createDirectories(dir.resolve("logs")).toString());
		properties.setProperty("rms.database.username", "rmsadmin");
		properties.setProperty("rms.database.password", "secret");
		// Only the port differs between tests; port 1 in the failure tests is a port where no H2
		// server is started here.
		properties.setProperty("jdbc.url", new DatabaseUtils().getJdbcUrl("localhost", String.valueOf(port), "amxdb", "RMS", null, "false", "off"));
		return properties;
	}

	@Test
	void scriptsCheckTheConfigurationThenTheDatabase() throws Exception {
		// Port 0 lets H2 pick a free port, which getPort reads back, and -ifNotExists lets the
		// connections below create the master and RMS databases under the temporary directory.
		Server server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		// Opening and closing a connection is enough to create the master database before the RMS
		// one.
		java.sql.DriverManager.getConnection("jdbc:h2:tcp://localhost:" + server.getPort() + "/master", "rmsadmin", "secret").close();
		try (Connection rms = DriverManager.getConnection("jdbc:h2:tcp://localhost:" + server.getPort() + "/RMS", "rmsadmin", "secret")) {
			// The table is created over the RMS connection, which stays open for the whole
			// diagnostics run.
			rms.createStatement().execute("CREATE TABLE Location (Location_ID INT)");
			Properties properties = properties(server.getPort());
			// This is written after properties() has created the config folder; without this file
			// the configuration check fails, as the next test shows.
			Files.writeString(dir.resolve("config/rms.properties"), "rms.database.catalog=RMS\n");

			DiagnosticsResult result = new DiagnosticsUtility(properties, SCRIPTS).runAllTests();

			assertTrue(result.allTestsPassed());
			assertEquals("Configuration Files", result.getTests().get(0).getName());
			// Two successes are the configuration check followed by the database check.
			assertEquals(2, result.getNumTestsSuccessful());
		} finally {
			// Stopping in finally keeps a failed assertion from leaving the TCP server running on
			// its port.
			server.stop();
		}
	}

	@Test
	void aMissingConfigurationAbortsTheDatabaseCheck() throws Exception {
		DiagnosticsResult result = new DiagnosticsUtility(properties(1), SCRIPTS).runAllTests();

		TestInstance configuration = result.getTests().get(0);
		TestInstance database = result.getTests().get(1);
		assertEquals(TestResult.FAIL, configuration.getTestResult().getResult());
		assertEquals(TestResult.NOT_RUN, database.getTestResult().getResult());
		assertEquals(1, result.getNumTestsRun());
		assertEquals(1, result.getNumTestsNotRun());
	}

	@Test
	void anUnknownTestNameIsSkipped() throws Exception {
		DiagnosticsResult result = new DiagnosticsUtility(properties(1), SCRIPTS).runTests(List.of("Configuration Files", "No Such Test"));

		assertEquals(1, result.getNumTests());
		assertEquals(TestResult.FAIL, result.getTests().get(0).getTestResult().getResult());
	}
}

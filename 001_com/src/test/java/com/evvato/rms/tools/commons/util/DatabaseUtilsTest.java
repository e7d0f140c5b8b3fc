/*
 * Runs DatabaseUtils against one H2 TCP server shared by all the tests. It covers URL building,
 * the catalog checks before and after a catalog is created, script runs with both delimiter types,
 * the abort on a failing statement, and a refused login. Each test that creates a catalog uses its
 * own name, since the server and its base directory live for the whole class.
 */
package com.evvato.rms.tools.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.SQLExec;
import org.h2.tools.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseUtilsTest {

	@TempDir
	static Path baseDir;
	static Server server;

	private final DatabaseUtils databaseUtils = new DatabaseUtils();

	@BeforeAll
	static void startServer() throws SQLException {
		server = Server.createTcpServer("-tcpPort", "0", "-baseDir", baseDir.toString(), "-ifNotExists").start();
		// With -ifNotExists, this first connection creates the master database under
		// rmsadmin/secret before any test logs in.
		java.sql.DriverManager.getConnection("jdbc:h2:tcp://localhost:" + server.getPort() + "/master", "rmsadmin", "secret").close();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	private ConnectionDetails details(String catalog) {
		return new ConnectionDetails("localhost", String.valueOf(server.getPort()), "amxdb", catalog, null, "rmsadmin",
				"secret", null, "off");
	}

	@Test
	void buildsJtdsUrlsLeavingOutBlankSettings() {
		// "True" parses as true in any case, and useNTLMv2 appears only because a domain is given.
		assertEquals("jdbc:jtds:sqlserver://db1:1433/RMS;instance=amxdb;domain=CORP;useNTLMv2=true;ssl=authenticate",
				databaseUtils.getJdbcUrl("db1", "1433", "amxdb", "RMS", "CORP", "True", "authenticate"));
		// The blank port, the empty domain and the null values are all dropped; "false" is lost
		// too, since useNTLMv2 follows only a domain.
		assertEquals("jdbc:jtds:sqlserver://db1", databaseUtils.getJdbcUrl("db1", "", null, null, "", "false", null));
	}

	@Test
	void createsAnEmptyCatalogAndBuildsItWithGoAndSemicolonScripts() throws Exception {
		ConnectionDetails catalog = details("RMS_NEW");
		assertTrue(databaseUtils.validateDatabaseExists(details(null)).isSuccessful());
		assertFalse(databaseUtils.validateDatabaseCatalogExists(catalog));
		// The catalog is named in the login URL, so this login fails while the catalog is missing,
		// unlike the catalog-less check above.
		assertFalse(databaseUtils.validateDatabaseExists(catalog).isSuccessful(), "no login to a missing catalog");

		databaseUtils.createDatabaseCatalog(catalog);
		databaseUtils.enableAllowSnapshotIsolation(catalog);
		databaseUtils.enableReadCommittedSnapshot(catalog);
		assertTrue(databaseUtils.validateDatabaseCatalogExists(catalog));
		assertTrue(databaseUtils.validateDatabaseCatalogIsEmpty(catalog));
		assertTrue(databaseUtils.validateUserHasSysAdminRole(details(null)));
		assertTrue(databaseUtils.validateUserIsMemberOfDbOwnerRole(catalog));
		assertFalse(databaseUtils.isRMS3Database(catalog));

		// "go" alone on a line ends a batch; a line that merely ends in "go" does not.
		File schema = script("CREATE TABLE tblRooms (idRoomID INT, txtName VARCHAR(50))\ngo\n"
				+ "INSERT INTO tblRooms VALUES (1,\n'Long ago')\nGO\n");
		// Non-strict matching lets the upper-case GO end the second batch, as the lower-case go
		// ends the first.
		databaseUtils.executeSqlScript(catalog, schema, "go", delimiterType("row"));
		File data = script("INSERT INTO tblRooms VALUES (2, 'a;b');\nINSERT INTO tblRooms VALUES (3, 'c');\n");
		// In normal mode the delimiter ends a statement only at the end of a line, so the
		// semicolon inside 'a;b' stays in the value.
		databaseUtils.executeSqlScript(catalog, data, ";", delimiterType("normal"));

		assertFalse(databaseUtils.validateDatabaseCatalogIsEmpty(catalog));
		assertTrue(databaseUtils.isRMS3Database(catalog));
		try (Connection connection = databaseUtils.getConnection(catalog);
				ResultSet rows = connection.createStatement().executeQuery("SELECT txtName FROM tblRooms ORDER BY idRoomID")) {
			// Ordered by id: row 1 comes from the go script, row 2 from the semicolon script.
			rows.next();
			assertEquals("Long ago", rows.getString(1));
			rows.next();
			assertEquals("a;b", rows.getString(1));
		}
	}

	@Test
	void aFailingScriptStatementAbortsTheRun() throws Exception {
		ConnectionDetails catalog = details("RMS_BAD");
		databaseUtils.createDatabaseCatalog(catalog);
		// The abort error mode turns the insert into a missing table into a BuildException out of
		// the run.
		assertThrows(BuildException.class, () -> databaseUtils.executeSqlScript(catalog,
				script("CREATE TABLE t (a INT);\nINSERT INTO missing VALUES (1);\n"), ";", delimiterType("normal")));
	}

	@Test
	void aWrongPasswordFailsTheLoginWithAMessage() {
		ConnectionDetails wrong = new ConnectionDetails("localhost", String.valueOf(server.getPort()), null, null, null,
				"rmsadmin", "wrong", null, null);
		databaseUtils.validateDatabaseExists(details(null));
		ConnectionResult result = databaseUtils.validateDatabaseExists(wrong);
		assertFalse(result.isSuccessful());
		assertTrue(result.getResultMessage().startsWith("Unable to connect"));
	}

	private static SQLExec.DelimiterType delimiterType(String value) {
		SQLExec.DelimiterType type = new SQLExec.DelimiterType();
		type.setValue(value);
		return type;
	}

	private static File script(String text) throws Exception {
		Path file = Files.createTempFile(baseDir, "script", ".sql");
		// writeString uses UTF-8, the encoding executeSqlScript reads scripts in.
		Files.writeString(file, text);
		return file.toFile();
	}
}

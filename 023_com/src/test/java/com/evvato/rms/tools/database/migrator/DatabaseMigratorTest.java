/*
 * Tests the catalog builder end to end against an H2 server that is started once for the class
 * inside a temporary directory. One test builds a fresh catalog from the shipped create scripts
 * and checks its version, the admin password hash and the index directory. The other loads a
 * version 3 schema and its data into a source catalog, migrates it into a new catalog, then runs
 * one check query per migrated table. Both tests share the static server and its port, but each
 * uses its own catalog name and data directory, so neither depends on running after the other.
 * Progress reports go to a monitor that ignores every call.
 */
package com.evvato.rms.tools.database.migrator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.tools.ant.taskdefs.SQLExec;
import org.h2.tools.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseMigratorTest {

	@TempDir
	static Path dir;
	static Server server;

	/**
	 * A no-op monitor: the tests judge results by what lands in the database, not by progress
	 * messages.
	 */
	static final ProgressMonitor MONITOR = new ProgressMonitor() {
		public void init(int currentProgress, int maxProgress) { }
		public void updateProgressStart(String progressStatus) { }
		public void updateProgressStop(String progressStatus) { }
		public void updateProgressStop(String progressStatus, int currentProgress, int maxProgress) { }
	};

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the operating system pick a free port, which is read back through getPort.
		// -ifNotExists lets a client connection create a database that does not yet exist under
		// the base directory.
		server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		// Opening and closing a connection to master creates that database with the test
		// credentials before any test connects.
		java.sql.DriverManager.getConnection("jdbc:h2:tcp://localhost:" + server.getPort() + "/master", "rmsadmin", "secret").close();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	/**
	 * Every catalog on the shared server differs only by name; host, port and credentials are the
	 * same for all of them.
	 */
	static ConnectionDetails catalog(String name) {
		return new ConnectionDetails("localhost", String.valueOf(server.getPort()), null, name, null, "rmsadmin", "secret",
				"false", "off");
	}

	/**
	 * A relative path is resolved against the working directory, so the tests must run from a
	 * directory whose parent holds 006_rms.
	 */
	static String createScripts() throws Exception {
		return new File("../006_rms/src/main/resources/db-scripts/create-scripts").getAbsolutePath();
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query yields no
	 * rows. The connection and result set are closed either way, even if the query throws.
	 */
	static String first(ConnectionDetails database, String sql) throws Exception {
		try (Connection connection = new DatabaseUtils().getConnection(database);
				ResultSet rows = connection.createStatement().executeQuery(sql)) {
			return rows.next() ? rows.getString(1) : null;
		}
	}

	@Test
	void createsANewCatalogWithItsDefaultPasswordsAclsAndIndex() throws Exception {
		ConnectionDetails database = catalog("RMS_NEW");
		// Files.createDirectories returns the path and also succeeds when the directory already
		// exists.
		String data = Files.createDirectories(dir.resolve("data")).toString();

		// The same directory serves all four data locations. null stands where the migration test
		// passes its source catalog, so this run only builds a new catalog.
		new DatabaseMigrator().createRmsDatabase("admin-pw", "user-pw", MONITOR, createScripts(), dir.toString(), data, data,
				data, data, database, null, false, false);

		DatabaseUtils databaseUtils = new DatabaseUtils();
		assertEquals("4.0.0", databaseUtils.getRMS4DatabaseVersion(database).getVersion());
		// The stored password must equal what Ha1DigestPasswordEncoder produces for the chosen
		// admin password together with the user name admin.
		assertEquals(new Ha1DigestPasswordEncoder().encodePassword("admin-pw", "admin"),
				first(database, "SELECT Password FROM [User] WHERE User_Name = 'admin'"));
		// Checks that building the catalog also created an index directory under the data path.
		assertTrue(Files.isDirectory(dir.resolve("data/index")));
	}

	@Test
	void migratesEachTableOfAVersion3Catalog() throws Exception {
		DatabaseUtils databaseUtils = new DatabaseUtils();
		ConnectionDetails old = catalog("RMS30");
		// The source catalog is created empty and then filled by two scripts in order, schema
		// before data, because the data rows need the tables to exist.
		databaseUtils.createDatabaseCatalog(old);
		for (String script : new String[] { "/rms3.schema.sql", "/rms3.data.sql" }) {
			// Scripts come from the test classpath and are split on semicolons with the normal
			// delimiter type, under which the delimiter ends a statement anywhere on a line.
			databaseUtils.executeSqlScript(old, new File(getClass().getResource(script).toURI()), ";", delimiterType("normal"));
		}
		ConnectionDetails database = catalog("RMS30_MIGRATED");
		String data = Files.createDirectories(dir.resolve("migrated")).toString();

		// Here the source catalog and true are passed, so the version 3 contents are migrated into
		// the new catalog.
		new DatabaseMigrator().createRmsDatabase("admin-pw", "user-pw", MONITOR, createScripts(), dir.toString(), data, data,
				data, data, database, old, true, false);

		assertEquals("4.0.0", databaseUtils.getRMS4DatabaseVersion(database).getVersion());
		// Each row holds a label, a query on the migrated catalog and the expected first value.
		// Each query yields a single value, so the check does not depend on row order. The
		// lamp-hour rows expect 1500 for a decimal threshold and 0 for a text one. The last row
		// requires one acl_object_identity entry per group, location and asset.
		String[][] migrated = {
				{ "users", "SELECT First_Name FROM [User] WHERE User_Name = 'jdoe'", "John" },
				{ "user groups and their members", "SELECT r.Name FROM Role r JOIN User_Role ur ON ur.Role_ID = r.Role_ID"
						+ " JOIN [User] u ON u.User_ID = ur.User_ID WHERE u.User_Name = 'jdoe'", "Facilities" },
				{ "groups", "SELECT p.Name FROM Location_Group g JOIN Location_Group p ON g.Parent_Group_ID = p.Location_Group_ID"
						+ " WHERE g.Name = 'Floor 1'", "Headquarters" },
				{ "prestige levels", "SELECT Name FROM Prestige WHERE Prestige_ID = 1", "Gold" },
				{ "predefined responses", "SELECT COUNT(*) FROM Predefined_Response WHERE Message = 'On my way'", "1" },
				{ "templates", "SELECT COUNT(*) FROM Notification_Template WHERE Name = 'Lamp warning'", "1" },
				{ "trap recipients", "SELECT Recipient FROM Snmp_Trap_Recipient", "127.0.0.1" },
				{ "pager providers", "SELECT Server FROM Snpp_Provider WHERE Name = 'Pager Co'", "localhost" },
				{ "device types", "SELECT Name FROM Netlinx_Device_Type WHERE Netlinx_Device_Type_ID = 1", "Video Projector" },
				{ "systems", "SELECT Ip_Address FROM Client_Gateway WHERE Mac_Address = '00:60:9f:00:00:01'", "127.0.0.1" },
				{ "rooms", "SELECT g.Name FROM Location l JOIN Location_Group g ON l.Location_Group_ID = g.Location_Group_ID"
						+ " WHERE l.Name = 'Room 101'", "Floor 1" },
				{ "group permissions", "SELECT COUNT(*) FROM Role_Location", "1" },
				{ "notifications", "SELECT COUNT(*) FROM Notification_Rule", "1" },
				{ "devices", "SELECT l.Name FROM Asset a JOIN Location l ON a.Location_ID = l.Location_ID WHERE a.Name = 'Projector'", "Room 101" },
				{ "readers", "SELECT COUNT(*) FROM Rfid_Reader", "1" },
				{ "tags", "SELECT Tag_Name FROM Rfid_Tag WHERE Tag_Id = 'TAG-1'", "Projector tag" },
				{ "location history", "SELECT COUNT(*) FROM Asset_Location_History", "1" },
				{ "device parameters", "SELECT COUNT(*) FROM Asset_Parameter WHERE Name = 'Lamp Hours'", "1" },
				{ "lamp hours with a decimal threshold", "SELECT [Max] FROM Asset_Parameter WHERE Name = 'Lamp Hours of the second lamp'", "1500" },
				{ "lamp hours with a text threshold", "SELECT [Max] FROM Asset_Parameter WHERE Name = 'Lamp Hours of the spare lamp'", "0" },
				{ "parameter values", "SELECT COUNT(*) FROM Asset_Parameter_History", "2" },
				{ "daily summaries", "SELECT COUNT(*) > 0 FROM Asset_Parameter_History_Summary", "TRUE" },
				{ "log entries", "SELECT a.Annotation FROM Internal_Log l JOIN Internal_Log_Annotation a"
						+ " ON a.Internal_Log_ID = l.Internal_Log_ID WHERE l.Message = 'Lamp hours changed'", "Checked by facilities" },
				{ "access control lists", "SELECT COUNT(*) = (SELECT COUNT(*) FROM Location_Group) + (SELECT COUNT(*) FROM Location)"
						+ " + (SELECT COUNT(*) FROM Asset) FROM acl_object_identity", "TRUE" } };
		for (String[] table : migrated) {
			// The label becomes the failure message, so a failing assertion names the table whose
			// migration broke.
			assertEquals(table[2], first(database, table[1]), table[0]);
		}
	}

	/**
	 * Ant's DelimiterType is an enumerated attribute set by its string value, here either normal
	 * or row.
	 */
	static SQLExec.DelimiterType delimiterType(String value) {
		SQLExec.DelimiterType type = new SQLExec.DelimiterType();
		type.setValue(value);
		return type;
	}
}

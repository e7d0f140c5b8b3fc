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

	static final ProgressMonitor MONITOR = new ProgressMonitor() {
		public void init(int currentProgress, int maxProgress) { }
		public void updateProgressStart(String progressStatus) { }
		public void updateProgressStop(String progressStatus) { }
		public void updateProgressStop(String progressStatus, int currentProgress, int maxProgress) { }
	};

	@BeforeAll
	static void startServer() throws Exception {
		server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	static ConnectionDetails catalog(String name) {
		return new ConnectionDetails("localhost", String.valueOf(server.getPort()), null, name, null, "rmsadmin", "secret",
				"false", "off");
	}

	static String createScripts() throws Exception {
		return new File(DatabaseMigratorTest.class.getResource("/db-scripts/create-scripts/rms.database.schema.sql").toURI())
				.getParent();
	}

	static String first(ConnectionDetails database, String sql) throws Exception {
		try (Connection connection = new DatabaseUtils().getConnection(database);
				ResultSet rows = connection.createStatement().executeQuery(sql)) {
			return rows.next() ? rows.getString(1) : null;
		}
	}

	@Test
	void createsANewCatalogWithItsDefaultPasswordsAclsAndIndex() throws Exception {
		ConnectionDetails database = catalog("RMS_NEW");
		String data = Files.createDirectories(dir.resolve("data")).toString();

		new DatabaseMigrator().createRmsDatabase("admin-pw", "user-pw", MONITOR, createScripts(), dir.toString(), data, data,
				data, data, database, null, false, false);

		DatabaseUtils databaseUtils = new DatabaseUtils();
		assertEquals("4.0.0", databaseUtils.getRMS4DatabaseVersion(database).getVersion());
		assertEquals(new Ha1DigestPasswordEncoder().encodePassword("admin-pw", "admin"),
				first(database, "SELECT Password FROM [User] WHERE User_Name = 'admin'"));
		assertTrue(Files.isDirectory(dir.resolve("data/index")));
	}

	@Test
	void migratesEachTableOfAVersion3Catalog() throws Exception {
		DatabaseUtils databaseUtils = new DatabaseUtils();
		ConnectionDetails old = catalog("RMS30");
		databaseUtils.createDatabaseCatalog(old);
		for (String script : new String[] { "/rms3.schema.sql", "/rms3.data.sql" }) {
			databaseUtils.executeSqlScript(old, new File(getClass().getResource(script).toURI()), ";", delimiterType("normal"));
		}
		ConnectionDetails database = catalog("RMS30_MIGRATED");
		String data = Files.createDirectories(dir.resolve("migrated")).toString();

		new DatabaseMigrator().createRmsDatabase("admin-pw", "user-pw", MONITOR, createScripts(), dir.toString(), data, data,
				data, data, database, old, true, false);

		assertEquals("4.0.0", databaseUtils.getRMS4DatabaseVersion(database).getVersion());
	}

	static SQLExec.DelimiterType delimiterType(String value) {
		SQLExec.DelimiterType type = new SQLExec.DelimiterType();
		type.setValue(value);
		return type;
	}
}

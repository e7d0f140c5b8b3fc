/*
 * Builds a catalog from the shipped schema and system data scripts, adds one ordinary account,
 * then drives the password tool through the environment that SystemEnvironmentUtils sets up. It
 * checks which users the tool reports as editable. It also checks that a call for a built-in
 * account other than admin leaves that account unchanged, and that the admin and all-user updates
 * store the digest and reset flag they were given. Each result is read back as the stored password
 * and the Password_Reset value joined by one space. The H2 server lives only for the test and is
 * stopped in finally.
 */
package com.evvato.rms.tools.database.migrator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.DatabaseUtils;
import com.evvato.rms.tools.commons.util.SystemEnvironmentUtils;
import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Set;

import org.apache.tools.ant.taskdefs.SQLExec;
import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The password update tool's work on a catalog built by the shipped scripts. */
class PasswordToolTest {

	@TempDir
	Path dir;

	@Test
	void updatesTheBuiltInAccountsOneUserOrAllUsers() throws Exception {
		Server server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		java.sql.DriverManager.getConnection("jdbc:h2:tcp://localhost:" + server.getPort() + "/master", "rmsadmin", "secret").close();
		try {
			ConnectionDetails database = new ConnectionDetails("localhost", String.valueOf(server.getPort()), null, "RMS",
					null, "rmsadmin", "secret", "false", "off");
			DatabaseUtils databaseUtils = new DatabaseUtils();
			databaseUtils.createDatabaseCatalog(database);
			String scripts = new File("../006_rms/src/main/resources/db-scripts/create-scripts").getAbsolutePath();
			// The schema script marks statement ends with go on its own line (the row type), while
			// the data script uses semicolons (the normal type). The schema has to load first.
			databaseUtils.executeSqlScript(database, new File(scripts, "rms.database.schema.sql"), "go", delimiterType("row"));
			databaseUtils.executeSqlScript(database, new File(scripts, "rms.database.data.system.sql"), ";", delimiterType("normal"));
			try (Connection connection = databaseUtils.getConnection(database)) {
				// The ordinary account is inserted directly with a placeholder password, so the
				// later all-user update can be seen replacing it.
				connection.createStatement().execute("INSERT INTO [User] (Row_Version, Directory_User, Enabled, Auto_Sign_Out, User_Name,"
						+ " Password, Admin, Guest, Client, Scheduler, Transporter, Password_Reset, Password_Invalid_Attempts)"
						+ " VALUES (0, 0, 1, 0, 'jdoe', 'old', 0, 0, 0, 0, 0, 0, 3)");
			}
			// Done before the tool is created, so every later call works on this catalog and these
			// directories.
			SystemEnvironmentUtils.initializeEnvironmentVariables(databaseUtils, database, dir.toString(), dir.toString(), dir.toString());
			PasswordTool passwordTool = new PasswordTool();

			// Only the inserted account is reported; the built-in accounts from the system data
			// are not in the set.
			assertEquals(Set.of("jdoe"), passwordTool.geUsernamesWithEditablePasswords());

			// A built-in account: the final assertion shows this call leaves its stored password
			// and reset flag as loaded.
			passwordTool.updateUserPassword("transporter", "ignored", false);
			passwordTool.updateAdminPassword("admin-pw", true);
			// Runs after the admin update, yet admin keeps its own password and a true reset flag,
			// so the all-user update passes over admin.
			passwordTool.updateAllUserPasswords("user-pw", false);

			// The expected value is the digest of the password with the user name, then a space,
			// then the reset flag as getBoolean reads it.
			assertEquals(hash("admin-pw", "admin") + " true", password(databaseUtils, database, "admin"));
			assertEquals(hash("user-pw", "jdoe") + " false", password(databaseUtils, database, "jdoe"));
			// The expected hash is compared as fixed text rather than recomputed, so it must match
			// exactly what the system data script stores.
			assertEquals("f5017b7af7427c9b750a40cf14349527 false", password(databaseUtils, database, "transporter"));
		} finally {
			server.stop();
		}
	}

	private static String hash(String password, String user) {
		return new Ha1DigestPasswordEncoder().encodePassword(password, user);
	}

	/**
	 * The user name is concatenated into the SQL, so it must contain no quote. row.next() is not
	 * checked, so an unknown user fails at getString.
	 */
	private static String password(DatabaseUtils databaseUtils, ConnectionDetails database, String user) throws Exception {
		try (Connection connection = databaseUtils.getConnection(database);
				ResultSet row = connection.createStatement().executeQuery(
						"SELECT Password, Password_Reset FROM [User] WHERE User_Name = '" + user + "'")) {
			row.next();
			return row.getString(1) + " " + row.getBoolean(2);
		}
	}

	private static SQLExec.DelimiterType delimiterType(String value) {
		SQLExec.DelimiterType type = new SQLExec.DelimiterType();
		type.setValue(value);
		return type;
	}
}

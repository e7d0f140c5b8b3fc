/*
 * Tests the update runner on a catalog recorded at version 4.2.3, using a folder of update scripts
 * written at run time. Only scripts for versions newer than the recorded one are counted and run,
 * SQL and Groovy alike. Each script appends its name to a Steps table, so the table's order shows
 * the run order. The test checks the script count, the latest version found, one progress call per
 * script, and the final recorded version. It also checks that a version's pre step, SQL and post
 * step run in that order before the next version starts. The H2 server is started inside the test
 * and stopped in finally.
 */
package com.evvato.rms.tools.database.migrator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evvato.rms.tools.commons.util.ConnectionDetails;
import com.evvato.rms.tools.commons.util.DatabaseUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseUpdaterTest {

	@TempDir
	Path dir;

	/** A Groovy step: records its name in the catalog that its arguments point at. */
	private static String groovyStep(String step) {
		// The script takes host, port, catalog, user and password from the argument following each
		// of the -h, -P, -c, -u and -p flags, so it relies on the updater passing those flags. The
		// step name is pasted into the SQL text as is, which is why the names used here contain no
		// single quote.
		return "import com.evvato.rms.tools.commons.util.*\n"
				+ "def a = args as List\n"
				+ "def v = { flag -> a[a.indexOf(flag) + 1] }\n"
				+ "def cd = new ConnectionDetails(v('-h'), v('-P'), null, v('-c'), null, v('-u'), v('-p'), null, null)\n"
				+ "def c = new DatabaseUtils().getConnection(cd)\n"
				+ "c.createStatement().execute(\"INSERT INTO Steps (Name) VALUES ('" + step + "')\")\n"
				+ "c.close()\n";
	}

	@Test
	void runsEachNewerVersionsPreSqlAndPostStepsInOrder() throws Exception {
		// Picks a random free port and keeps the base directory under the per-test temp folder.
		// -ifNotExists lets the first connection create a database.
		Server server = Server.createTcpServer("-tcpPort", "0", "-baseDir", dir.toString(), "-ifNotExists").start();
		java.sql.DriverManager.getConnection("jdbc:h2:tcp://localhost:" + server.getPort() + "/master", "rmsadmin", "secret").close();
		try {
			ConnectionDetails database = new ConnectionDetails("localhost", String.valueOf(server.getPort()), null, "RMS",
					null, "rmsadmin", "secret", "false", "off");
			DatabaseUtils databaseUtils = new DatabaseUtils();
			databaseUtils.createDatabaseCatalog(database);
			try (Connection connection = databaseUtils.getConnection(database)) {
				// Recording version 4.2.3 marks the 4.2.3 script as already applied. The
				// auto-increment Id of Steps keeps insertion order for the final query.
				connection.createStatement().execute("CREATE TABLE [Version] ([Key] VARCHAR(50), [Version] VARCHAR(20));"
						+ "INSERT INTO [Version] VALUES ('rms.database.version', '4.2.3');"
						+ "CREATE TABLE Steps (Id INT AUTO_INCREMENT, Name VARCHAR(50))");
			}
			Path scripts = Files.createDirectories(dir.resolve("update-scripts"));
			// Statements are split on lines holding go. This script must not run, so 'already
			// applied' never appears in Steps.
			Files.writeString(scripts.resolve("RmsDbUpdateScriptV4_2_3.sql"), "INSERT INTO Steps (Name) VALUES ('already applied')\ngo\n");
			// File names carry the version with underscores in place of dots; the _pre and _post
			// suffixes mark the Groovy steps that run before and after that version's SQL.
			Files.writeString(scripts.resolve("RmsDbUpdateScriptV4_2_4_pre.groovy"), groovyStep("4.2.4 pre"));
			// Each SQL script also raises the recorded version, which is how the final check
			// reaches 4.3.0.
			Files.writeString(scripts.resolve("RmsDbUpdateScriptV4_2_4.sql"), "INSERT INTO Steps (Name) VALUES ('4.2.4')\ngo\n"
					+ "UPDATE [Version] SET [Version] = '4.2.4'\ngo\n");
			Files.writeString(scripts.resolve("RmsDbUpdateScriptV4_2_4_post.groovy"), groovyStep("4.2.4 post"));
			Files.writeString(scripts.resolve("RmsDbUpdateScriptV4_3_0.sql"), "INSERT INTO Steps (Name) VALUES ('4.3.0')\ngo\n"
					+ "UPDATE [Version] SET [Version] = '4.3.0'\ngo\n");

			DatabaseUpdater updater = new DatabaseUpdater();
			// Four scripts are newer than 4.2.3: the 4.2.4 pre, SQL and post files, and the 4.3.0
			// SQL file.
			assertEquals(4, updater.getUpdateScriptCount(database, scripts.toString()));
			// The latest version is taken from the highest script version present, 4.3.0.
			assertEquals("4.3.0", updater.getLatestVersion(database, scripts.toString()).getVersion());
			List<String> progress = new ArrayList<>();
			updater.update(database, scripts.toString(), new DatabaseUpdateProgressMonitor() {
				public void startTask(int currentTask, int totalTasks) { }
				// stopTask records currentTask/totalTasks, giving one entry per script counted
				// from 1; startTask is ignored.
				public void stopTask(int currentTask, int totalTasks) { progress.add(currentTask + "/" + totalTasks); }
			});

			assertEquals(List.of("1/4", "2/4", "3/4", "4/4"), progress);
			assertEquals("4.3.0", databaseUtils.getRMS4DatabaseVersion(database).getVersion());
			List<String> steps = new ArrayList<>();
			try (Connection connection = databaseUtils.getConnection(database);
					ResultSet rows = connection.createStatement().executeQuery("SELECT Name FROM Steps ORDER BY Id")) {
				while (rows.next()) {
					steps.add(rows.getString(1));
				}
			}
			// Expected order is the pre step, SQL and post step of 4.2.4, then 4.3.0; 4.2.3 is
			// absent because it was already applied.
			assertEquals(List.of("4.2.4 pre", "4.2.4", "4.2.4 post", "4.3.0"), steps);
		} finally {
			server.stop();
		}
	}
}

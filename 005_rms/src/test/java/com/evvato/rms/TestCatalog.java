package com.evvato.rms;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.util.StreamUtils;

/**
 * The server's catalog in H2 (in memory), built by the shipped create scripts in the migrator's
 * order, with the configuration, data and log paths in a temporary folder; the system properties
 * that the Spring files read point at both.
 */
public final class TestCatalog {
	private static final String[][] SCRIPTS = { { "rms.database.schema.sql", "go" }, { "quartz.database.schema.sql", "go" },
			{ "rms.database.data.system.sql", ";" }, { "rms.database.data.default.sql", ";" },
			{ "rms.database.assetTypeImages.sql", ";" }, { "rms.database.models.sql", ";" } };

	private TestCatalog() {
	}

	/**
	 * Builds the catalog {@code name} with the SNMP agent on
	 * {@code snmpPort} (traps to {@code snmpPort + 1}), runs the extra statements on it and sets
	 * the paths.
	 */
	public static Path create(String name, int snmpPort, String... statements) throws SQLException, IOException {
		Path home = Files.createTempDirectory("rms-" + name);
		String url = "jdbc:h2:mem:" + name
				+ ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
		try (Connection conn = DriverManager.getConnection(url)) {
			for (String[] script : SCRIPTS) {
				ClassPathResource sql = new ClassPathResource("db-scripts/create-scripts/" + script[0]);
				if ("go".equals(script[1])) {
					String text = StreamUtils.copyToString(sql.getInputStream(), StandardCharsets.UTF_8);
					for (String statement : text.split("(?m)^\\s*go\\s*$")) {
						if (!statement.replaceAll("(?m)^\\s*--.*$", "").trim().isEmpty()) {
							conn.createStatement().execute(statement);
						}
					}
				} else {
					ScriptUtils.executeSqlScript(conn, new EncodedResource(sql, StandardCharsets.UTF_8));
				}
			}
			conn.createStatement().execute("update Application_Setting set \"Value\" = '" + snmpPort + "' where Name = 'communication.snmp.agent.port'");
			conn.createStatement().execute("update Application_Setting set \"Value\" = '" + (snmpPort + 1) + "' where Name = 'communication.snmp.trap.port'");
			for (String sql : statements) {
				conn.createStatement().execute(sql);
			}
		}
		System.setProperty("jdbc.url", url);
		System.setProperty("hibernate.search.default.directory_provider", "local-heap");
		for (String dir : new String[] { "config", "data", "log" }) {
			Files.createDirectories(home.resolve(dir));
			System.setProperty("com.evvato.rms." + dir + ".path", home.resolve(dir).toString());
		}
		return home;
	}
}

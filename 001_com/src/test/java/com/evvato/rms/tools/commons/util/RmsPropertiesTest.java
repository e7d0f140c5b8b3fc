/*
 * Checks that saving settings through the properties DAO splits them between two files. The test
 * builds a temporary Tomcat conf folder and config folder, points an install.properties at both,
 * and wires the DAO to an RmsProperties loaded from it. It then saves a changed model and reads it
 * back. The database server must land in rms.properties, while the legacy flag must land in
 * catalina.properties beside that file's untouched existing key.
 */
package com.evvato.rms.tools.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.tools.commons.dao.impl.RmsPropertiesDaoImpl;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RmsPropertiesTest {

	@TempDir
	Path dir;

	@Test
	void savedSettingsGoToTheirOwnFileAndReadBack() throws Exception {
		Path tomcatConf = Files.createDirectories(dir.resolve("tomcat/conf"));
		Path config = Files.createDirectories(dir.resolve("config"));
		Files.writeString(tomcatConf.resolve("catalina.properties"), "common.loader=lib\n");
		Files.writeString(config.resolve("rms.properties"), "");
		Path install = dir.resolve("install.properties");
		// Both target files are created first, and install.properties names their parent folders
		// through tomcat.home and com.evvato.rms.config.path.
		Files.writeString(install, "tomcat.home=" + dir.resolve("tomcat") + "\ncom.evvato.rms.config.path=" + config + "\n");

		RmsPropertiesDaoImpl dao = new RmsPropertiesDaoImpl();
		RmsProperties files = new RmsProperties();
		files.loadPropertyFilePaths(install.toString());
		dao.setDataSource(files);

		RmsPropertiesModel model = dao.get();
		model.setDatabaseServer("db-host");
		model.setLegacyEnabled(true);
		dao.save(model);

		RmsPropertiesModel read = dao.get();
		assertEquals("db-host", read.getDatabaseServer());
		assertTrue(read.getLegacyEnabled());
		Properties rms = load(config.resolve("rms.properties"));
		Properties catalina = load(tomcatConf.resolve("catalina.properties"));
		assertEquals("db-host", rms.getProperty("rms.database.server"));
		// The legacy flag must be absent from rms.properties and not merely present in
		// catalina.properties, so a save that writes it to both files fails here.
		assertFalse(rms.containsKey("rms.legacy.enabled"));
		assertEquals("lib", catalina.getProperty("common.loader"));
		assertEquals("true", catalina.getProperty("rms.legacy.enabled"));
	}

	private static Properties load(Path file) throws Exception {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file)) {
			properties.load(reader);
		}
		return properties;
	}
}

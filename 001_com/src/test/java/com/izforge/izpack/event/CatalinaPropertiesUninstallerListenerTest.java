/*
 * Checks that the uninstaller listener, after deletion, strips the added keys from
 * catalina.properties of a Tomcat found through a registry-style file and keeps all other keys.
 * Here common.loader must survive, while the config path and legacy flag must go.
 */
package com.izforge.izpack.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatalinaPropertiesUninstallerListenerTest {

	@TempDir
	Path tomcat;

	@Test
	void removesTheRmsKeysFromTheRegisteredTomcatsCatalinaProperties() throws Exception {
		// RMS_REGISTRY must name a writable file, or Paths.get fails on null; its tab-separated
		// line gives the Tomcat key, the InstallPath value name and the temporary Tomcat folder.
		Files.writeString(Paths.get(System.getenv("RMS_REGISTRY")),
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\Apache Software Foundation\\Tomcat\\10.1\tInstallPath\t" + tomcat + "\n");
		Path catalina = Files.createDirectories(tomcat.resolve("conf")).resolve("catalina.properties");
		Files.writeString(catalina, "common.loader=lib\ncom.evvato.rms.config.path=/rms/config\nrms.legacy.enabled=true\n");

		new CatalinaPropertiesUninstallerListener().afterDelete(Collections.emptyList(), null);

		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(catalina)) {
			properties.load(reader);
		}
		assertEquals("lib", properties.getProperty("common.loader"));
		assertFalse(properties.containsKey("com.evvato.rms.config.path"));
		assertFalse(properties.containsKey("rms.legacy.enabled"));
	}
}

/*
 * Runs the installer panel action against a temporary install laid out as the installer lays it
 * out, and checks what it writes. A model read through the DAO and changed in memory plays the
 * previous install's settings and is handed over as the CACHED_RMS_PROPERTIES attribute. The
 * action must write the new config path to catalina.properties, yet keep the cached data directory
 * and database server over the /new/data variable.
 */
package com.evvato.rms.tools.installer.panel.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evvato.rms.tools.commons.dao.impl.RmsPropertiesDaoImpl;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.util.RmsProperties;
import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.izforge.izpack.api.data.AutomatedInstallData;
import com.izforge.izpack.api.handler.AbstractUIHandler;
import com.izforge.izpack.core.data.DefaultVariables;
import com.izforge.izpack.util.Platforms;

import java.io.Reader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SetInstallerPropertiesPanelActionTest {

	@TempDir
	Path dir;

	@Test
	void writesTheConfigPathThenRestoresThePreviousInstallsSettings() throws Exception {
		Path config = Files.createDirectories(dir.resolve("config"));
		Path catalina = Files.createDirectories(dir.resolve("tomcat/conf")).resolve("catalina.properties");
		Files.writeString(catalina, "");
		Files.writeString(config.resolve("rms.properties"), "");
		// Where the installer puts it: "<chosen folder>/AMX/Resource Management Suite/Server/install.properties".
		Path install = Files.createDirectories(dir.resolve("AMX/Resource Management Suite/Server")).resolve("install.properties");
		Files.writeString(install, "tomcat.home=" + dir.resolve("tomcat") + "\ncom.evvato.rms.config.path=" + config + "\n");

		RmsProperties files = new RmsProperties();
		files.loadPropertyFilePaths(install.toString());
		RmsPropertiesDaoImpl dao = new RmsPropertiesDaoImpl();
		dao.setDataSource(files);
		// Only the in-memory model changes here; nothing is saved, so both property files stay
		// empty until the action runs.
		RmsPropertiesModel cached = dao.get();
		cached.setDatabaseServer("old-db-host");
		cached.setLocalDataFilesDirectory("/old/data");

		AutomatedInstallData installData = new AutomatedInstallData(new DefaultVariables(), Platforms.LINUX);
		// The install path is the temporary root, the chosen folder under which install.properties
		// was placed above.
		new RmsInstallerData(installData).setRmsAppInstallPath(dir.toString());
		installData.setVariable("com.evvato.rms.config.path", config.toString());
		installData.setVariable("com.evvato.rms.data.path", "/new/data");
		installData.setAttribute("CACHED_RMS_PROPERTIES", cached);
		// Any call on this handler throws an AssertionError carrying the method name and
		// arguments, so the action must finish without reporting anything through it.
		AbstractUIHandler handler = (AbstractUIHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AbstractUIHandler.class }, (proxy, method, args) -> {
					throw new AssertionError(method.getName() + " " + java.util.Arrays.toString(args));
				});

		new SetInstallerPropertiesPanelAction().executeAction(installData, handler);

		assertEquals(config.toString(), load(catalina).getProperty("com.evvato.rms.config.path"));
		// The cached directory must win over the /new/data variable set above.
		assertEquals("/old/data", load(catalina).getProperty("com.evvato.rms.data.path"));
		assertEquals("old-db-host", load(config.resolve("rms.properties")).getProperty("rms.database.server"));
	}

	private static Properties load(Path file) throws Exception {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file)) {
			properties.load(reader);
		}
		return properties;
	}
}

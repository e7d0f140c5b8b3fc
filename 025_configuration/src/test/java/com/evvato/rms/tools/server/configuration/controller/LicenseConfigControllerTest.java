/*
 * Checks that launchLicenseManager runs the executable named by
 * com.evvato.rms.install.licensing.manager.path. It must pass the product and the server from the
 * view's text field as separate arguments, then copy the server named in the executable's output
 * back into that field. The fake manager is a shell script, so the test needs a POSIX shell.
 */
package com.evvato.rms.tools.server.configuration.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evvato.rms.tools.commons.dao.impl.RmsPropertiesDaoImpl;
import com.evvato.rms.tools.commons.util.RmsProperties;
import com.evvato.rms.tools.server.configuration.AppEngine;
import com.evvato.rms.tools.server.configuration.model.AppState;
import com.evvato.rms.tools.server.configuration.view.LicenseConfigView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseConfigControllerTest {

	@TempDir
	Path dir;

	@Test
	void startsTheLicenceManagerWithOneArgumentEachAndTakesTheServerItNames() throws Exception {
		// A licence manager that records its arguments and names another server.
		Path manager = dir.resolve("license-manager");
		// The script writes each argument on its own line to license-manager.args beside itself,
		// then prints one line naming lic02 as the server.
		Files.writeString(manager, "#!/bin/sh\nprintf '%s\\n' \"$@\" > \"$0.args\"\necho '-product RMS -server lic02'\n");
		manager.toFile().setExecutable(true);
		Path config = Files.createDirectories(dir.resolve("config"));
		Files.createDirectories(dir.resolve("tomcat/conf"));
		// Empty catalina.properties and rms.properties give the property loader existing files
		// under tomcat.home and the config path.
		Files.writeString(dir.resolve("tomcat/conf/catalina.properties"), "");
		Files.writeString(config.resolve("rms.properties"), "");
		Path install = dir.resolve("install.properties");
		Files.writeString(install, "tomcat.home=" + dir.resolve("tomcat") + "\ncom.evvato.rms.config.path=" + config
				+ "\ncom.evvato.rms.install.licensing.manager.path=" + manager + "\n");

		RmsProperties files = new RmsProperties();
		files.loadPropertyFilePaths(install.toString());
		RmsPropertiesDaoImpl dao = new RmsPropertiesDaoImpl();
		dao.setDataSource(files);
		AppEngine appEngine = new AppEngine();
		appEngine.setAppState(new AppState());
		appEngine.setrmsPropertiesDao(dao);
		LicenseConfigView view = new LicenseConfigView();
		view.getLicenseServerNameTextField().setText("lic01");
		LicenseConfigController controller = new LicenseConfigController();
		controller.setLicenseConfigView(view);
		controller.setAppEngine(appEngine);
		controller.setRmsPropertiesDao(dao);

		controller.launchLicenseManager();

		assertEquals(List.of("-product", "RMS", "-server", "lic01"), Files.readAllLines(dir.resolve("license-manager.args")));
		// lic01 went in as the argument, and lic02 came back from the script's output into the
		// field.
		assertEquals("lic02", view.getLicenseServerNameTextField().getText());
	}
}

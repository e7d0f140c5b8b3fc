/*
 * Checks that save refuses a log directory that cannot be created. It must throw
 * IllegalStateException and never reach the DAO's save, which the stub records in a list.
 */
package com.evvato.rms.tools.commons.controller.impl;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.tools.commons.dao.RmsPropertiesDao;
import com.evvato.rms.tools.commons.model.RmsPropertiesModel;
import com.evvato.rms.tools.commons.view.FileLocationsPanel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLocationsControllerTest {

	@TempDir
	Path dir;

	@Test
	void aLogDirectoryThatCannotBeCreatedIsNotSaved() throws Exception {
		// A plain file stands where the log directory's parent should be.
		Path file = Files.writeString(dir.resolve("rms"), "");
		List<RmsPropertiesModel> saved = new ArrayList<>();
		RmsPropertiesDao dao = new RmsPropertiesDao() {
			public RmsPropertiesModel get() { return new RmsPropertiesModel(); }
			public RmsPropertiesModel getDefaults() { return new RmsPropertiesModel(); }
			public void save(RmsPropertiesModel rmsProperties) { saved.add(rmsProperties); }
		};

		FileLocationsPanel panel = new FileLocationsPanel();
		FileLocationsController controller = new FileLocationsController();
		controller.setRmsPropertiesDao(dao);
		controller.setFileLocationsPanel(panel);
		// The parent of this log path is the plain file made above, so no directory can be created
		// there.
		panel.getLocalLogFilesDirectoryTextField().setText(file.resolve("logs").toString());
		// The data directory is valid, so the log directory is the only cause of the failure.
		panel.getLocalDataFilesDirectoryTextField().setText(dir.resolve("data").toString());

		assertThrows(IllegalStateException.class, controller::save);
		// An empty list means nothing was stored before the exception.
		assertTrue(saved.isEmpty());
	}
}

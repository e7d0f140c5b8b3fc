/*
 * Runs three of the service tier's command-line tools in this JVM and checks what they print or
 * store. The out helper swaps System.out for a UTF-8 buffer around one call and returns the
 * captured text. The image test first builds its own catalog through TestCatalog, which sets the
 * jdbc.url property, and then reads the tool's rows back through that same URL.
 */
package com.evvato.rms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.image.ImageTool;
import com.evvato.rms.service.license.impl.HostedLicense;
import com.evvato.rms.service.user.PasswordEncoderTool;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The service tier's command-line tools, run as their users run them. */
class ToolMainsTest {

	/**
	 * Captures everything the call prints. The stream is built with autoflush, so nothing stays
	 * buffered when the text is read. Output still goes to the buffer if the call throws.
	 */
	static String out(ThrowingRunnable main) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text, true, "UTF-8"));
		try {
			main.run();
		} finally {
			// Restoring in finally means a tool that throws cannot leave System.out redirected for
			// later tests.
			System.setOut(stdout);
		}
		return text.toString("UTF-8");
	}

	/**
	 * Unlike Runnable, run may throw checked exceptions, so the lambdas can call a main method
	 * directly.
	 */
	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	void passwordEncoderToolPrintsTheDigestTheAccountsAreStoredWith() throws Exception {
		// the admin account's digest in the shipped system data, for the password "password"
		assertTrue(out(() -> PasswordEncoderTool.main(new String[] { "password" })).contains("675fcfb5776d947ddb3b5004d9d4323d"));
	}

	@Test
	void hostedLicenseWithoutItsFileIsUnlicensed() throws Exception {
		String licence = out(() -> HostedLicense.main(new String[0]));
		// The printed text is passed as the failure message, so a failing run shows what the tool
		// actually said.
		assertTrue(licence.contains("false"), licence);
	}

	@Test
	void imageToolStoresAnImageUnderAKey() throws Exception {
		// The SNMP agent gets port 16181 and traps go to 16182, kept apart from the ports of other
		// catalogs.
		Path home = TestCatalog.create("imagetool", 16181);
		Path png = home.resolve("lamp.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
		ImageTool.main(new String[] { png.toString(), "1", "lamp" });
		// The in-memory database is still there after TestCatalog closed its connection, because
		// its URL sets DB_CLOSE_DELAY=-1.
		try (Connection db = DriverManager.getConnection(System.getProperty("jdbc.url"));
				ResultSet rs = db.createStatement().executeQuery(
						"select i.Name from Image i join Image_Dictionary d on d.Image_ID = i.Image_ID where d.\"Key\" = 'lamp'")) {
			assertTrue(rs.next());
			// The image is stored under the source file's name, while the key given on the command
			// line goes only into the dictionary row.
			assertEquals("lamp.png", rs.getString(1));
		}
	}
}

package com.evvato.util.file.uff.app.kit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Stand-in for the kit-file library (not served; the kit format is not in this project). A small
 * working replacement: a kit is taken as an archive of firmware files, and its note lists the
 * files it packs with their sizes. A kit that is no archive has an empty note.
 */
public class KitFile {
	private final List<String> entries = new ArrayList<String>();

	public void readFile(File file) throws IOException {
		entries.clear();
		try (ZipFile zip = new ZipFile(file)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (!entry.isDirectory()) {
					entries.add(entry.getName() + " (" + entry.getSize() + " bytes)");
				}
			}
		} catch (ZipException notAnArchive) {
			// the note stays empty
		}
	}

	public String toNote() {
		return String.join("\n", entries);
	}
}

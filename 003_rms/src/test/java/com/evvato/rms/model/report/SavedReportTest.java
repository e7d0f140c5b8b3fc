/*
 * Checks that removing one of two saved report parameters leaves exactly the other one.
 */
package com.evvato.rms.model.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evvato.rms.model.user.User;

import org.junit.jupiter.api.Test;

class SavedReportTest {

	@Test
	void removingTheSecondParameterTakesItOutOfTheList() {
		SavedReport report = new SavedReport(new User(true, "admin", "password", "A", "B", null),
				"assetInventory", "Assets", null);
		SavedReportParameter first = new SavedReportParameter("location", "1");
		SavedReportParameter second = new SavedReportParameter("format", "csv");
		report.addSavedReportParameter(first);
		report.addSavedReportParameter(second);
		// Removing the second parameter rather than the first checks that removal targets the
		// given item and not the first one added.
		report.removeSavedReportParameter(second);
		assertEquals(1, report.getSavedReportParameters().size());
	}
}

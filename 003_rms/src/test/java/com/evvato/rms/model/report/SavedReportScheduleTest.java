/*
 * Checks that a saved report schedule drops a recipient when it is given an equal copy to remove.
 */
package com.evvato.rms.model.report;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SavedReportScheduleTest {

	@Test
	void removingAnEqualCopyOfARecipientTakesItOutOfTheList() {
		SavedReportSchedule schedule = new SavedReportSchedule();
		schedule.addSavedReportRecipient(new SavedReportRecipient("a@example.com"));
		SavedReportRecipient copy = new SavedReportRecipient("a@example.com");
		copy.setSavedReportSchedule(schedule);
		// The recipient is removed through removeSavedReportParameter, and the test expects that
		// method to act on the recipient list.
		schedule.removeSavedReportParameter(copy);
		assertTrue(schedule.getSavedReportRecipients().isEmpty());
	}
}

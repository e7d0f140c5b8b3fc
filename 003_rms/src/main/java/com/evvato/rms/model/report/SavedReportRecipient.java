/*
 * Links one e-mail address to a saved report schedule as a recipient of that schedule's report.
 * SavedReportSchedule's add and remove helpers set and clear the schedule reference, and equality
 * and hashing combine that schedule with the address.
 */
package com.evvato.rms.model.report;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

/**
 * Defines the entity relation between saved report recipients and schedules.
 */
public class SavedReportRecipient extends BaseEntity implements Serializable {
	private static final long serialVersionUID = -1378227882132261989L;
	
	private String email;
	private SavedReportSchedule savedReportSchedule;
	
	public SavedReportRecipient() {
	}
	
	/**
	 * Creates a recipient with the given email address.
	 * 
	 * @param email the recipients email address
	 */
	public SavedReportRecipient(String email) {
		this.email = email;
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public SavedReportSchedule getSavedReportSchedule() {
		return savedReportSchedule;
	}

	public void setSavedReportSchedule(SavedReportSchedule savedReportSchedule) {
		this.savedReportSchedule = savedReportSchedule;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int result = 17;
		// Missing parts add 0, so a detached recipient can still be hashed, and equal recipients
		// hash alike because equals uses the same two fields.
		result = 37 * result + (getSavedReportSchedule() == null ? 0 : getSavedReportSchedule().hashCode());
		result = 37 * result + (getEmail() == null ? 0 : getEmail().hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)  {
			return true;
		}
		if (!(obj instanceof SavedReportRecipient)) {
			return false;
		}
		
		SavedReportRecipient other = (SavedReportRecipient) obj;
		// Needs a non-null schedule and email on this side, so a recipient not yet attached to a
		// schedule equals only itself via the identity check.
		return getSavedReportSchedule() != null && getSavedReportSchedule().equals(other.getSavedReportSchedule())
				&& getEmail() != null && getEmail().equals(other.getEmail());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("SavedReportRecipient.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Email", getEmail());
			f.format("%20s = %s\n", "SavedReportScheduleId",
					getSavedReportSchedule());
			return f.toString();
		}
	}
}

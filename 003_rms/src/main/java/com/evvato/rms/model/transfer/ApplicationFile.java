package com.evvato.rms.model.transfer;

import java.util.Formatter;

/**
 * A File that additionally carries an application type.
 */

public class ApplicationFile extends File {

		
	private static final long serialVersionUID = 6624058216381327133L;
	private long applicationType;
	
	/**
	 * @return the applicationType
	 */
	public long getApplicationType() {
		return applicationType;
	}
	/**
	 * @param applicationType the applicationType to set
	 */
	public void setApplicationType(long applicationType) {
		this.applicationType = applicationType;
	}
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints the File fields first and then appends the application type, so the output reads
		// as one block with the File section nested inside it.
		try(Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("ApplicationFile.toString()\n");
			f.format(super.toString());
			f.format("%20s = %d\n","Application Type", this.getApplicationType() );
			return f.toString();
		}
	}
}

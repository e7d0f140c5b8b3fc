package com.evvato.rms.model.report;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

/**
 * Defines a key/value parameter of a saved report.
 */
public class SavedReportParameter extends BaseEntity implements Serializable {
	private static final long serialVersionUID = -6232516373237869020L;
	/**
	 * Well-known keys for parameter entries.
	 */
	public static final String LOCATIONS_KEY = "locations";
	public static final String GROUPS_KEY = "groups";
	
	private String key;
	private String value;
	private SavedReport savedReport;
	
	public SavedReportParameter() {
	}
	
	/**
	 * Creates a parameter with the given key.
	 * 
	 * @param key the key, e.g. "locations"
	 */
	public SavedReportParameter(String key) {
		this.key = key;
	}
	
	/**
	 * Creates a parameter with the given key and value.
	 * 
	 * @param key the key, e.g. "locations"
	 * @param value the value
	 */
	public SavedReportParameter(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public SavedReport getSavedReport() {
		return savedReport;
	}

	public void setSavedReport(SavedReport savedReport) {
		this.savedReport = savedReport;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int result = 17;
		// Hashes the owning report and the key, the same pair equals compares. Null counts as zero
		// here, but the report's own hash needs its user and name.
		result = 37 * result + (getSavedReport() == null ? 0 : getSavedReport().hashCode());
		result = 37 * result + (getKey() == null ? 0 : getKey().hashCode());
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
		if (!(obj instanceof SavedReportParameter)) {
			return false;
		}
		
		SavedReportParameter other = (SavedReportParameter) obj;
		// Requires this parameter's report and key to be non-null, unless obj is this same
		// instance.
		return getSavedReport().equals(other.getSavedReport())
				&& getKey().equals(other.getKey());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("SavedReportParameter.toString()\n");
			// The base entity's text is used as a format string, so any % in it is read as a
			// conversion.
			f.format(super.toString());
			f.format("%20s = %s\n", "Key", getKey());
			f.format("%20s = %s\n", "Value", getValue());
			return f.toString();
		}
	}
}

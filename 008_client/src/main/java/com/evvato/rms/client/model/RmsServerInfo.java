/*
 * Immutable snapshot of server settings and licence flags, serialized under the XML root element
 * "serverInfo" through the superclass constructor. No method here assigns the fields, so a new
 * instance holds null for object fields, false for booleans and 0 for ints until filled some other
 * way. The licence fields use wrapper types, so null (absent) stays distinct from false or 0. The
 * class has fourteen fields, and equals, hashCode and toString each cover all of them.
 */
package com.evvato.rms.client.model;

public class RmsServerInfo extends XmlSerializedObject {

	/**
	 * Passed to the superclass constructor and also returned by the static getXmlRootElementName.
	 */
	private static final String XML_ROOT_ELEMENT_NAME = "serverInfo";

	private String applicationVersion;
	private String databaseVersion;
	private boolean rfidEnabled;
	private boolean smtpEnabled;
	private boolean timesyncEnabled;
	private int minPollTime;
	private int maxPollTime;
	private String applicationTimeZone;
	/**
	 * From here down the wrapper types can be null, so equals and hashCode check them against null
	 * before comparing.
	 */
	private Integer offset;
	private Boolean trial; 
	private Boolean serverLicensed;
	private Boolean assetLicensed;
	private Integer assetUnits; 
	private Boolean schedulingLicensed;

	/**
	 * Only constructor; it takes no values, so it fixes the XML root name and nothing else.
	 */
	public RmsServerInfo() {
		super(XML_ROOT_ELEMENT_NAME);
	}

	/**
	 * @return the applicationVersion
	 */
	public String getApplicationVersion() {
		return applicationVersion;
	}
	
	/**
	 * @return the databaseVersion
	 */
	public String getDatabaseVersion() {
		return databaseVersion;
	}

	/**
	 * @return the rfidEnabled
	 */
	public boolean isRfidEnabled() {
		return rfidEnabled;
	}

	/**
	 * @return the smtpEnabled
	 */
	public boolean isSmtpEnabled() {
		return smtpEnabled;
	}

	/**
	 * @return the timesyncEnabled
	 */
	public boolean isTimesyncEnabled() {
		return timesyncEnabled;
	}

	/**
	 * @return the minPollTime
	 */
	public int getMinPollTime() {
		return minPollTime;
	}

	/**
	 * @return the maxPollTime
	 */
	public int getMaxPollTime() {
		return maxPollTime;
	}

	/**
	 * @return the xmlRootElementName
	 */
	public static String getXmlRootElementName() {
		return XML_ROOT_ELEMENT_NAME;
	}

	/**
	 * @return the applicationTimeZone
	 */
	public String getApplicationTimeZone() {
		return applicationTimeZone;
	}

	/**
	 * @return the offset
	 */
	public Integer getOffset() {
		return this.offset;
	}

	/**
	 * @return the trial
	 */
	public Boolean getTrial() {
		return trial;
	}

	/**
	 * @return the serverLicensed
	 */
	public Boolean getServerLicensed() {
		return serverLicensed;
	}

	/**
	 * @return the assetLicensed
	 */
	public Boolean getAssetLicensed() {
		return assetLicensed;
	}

	/**
	 * @return the assetUnits
	 */
	public Integer getAssetUnits() {
		return assetUnits;
	}

	/**
	 * @return the schedulingLicensed
	 */
	public Boolean getSchedulingLicensed() {
		return schedulingLicensed;
	}

	@Override
	public String toString() {
		// Null object fields appear as the text "null" through string concatenation instead of
		// throwing.
		return "RmsServerInfo [applicationVersion=" + this.applicationVersion + ", databaseVersion=" + this.databaseVersion + ", rfidEnabled="
				+ this.rfidEnabled + ", smtpEnabled=" + this.smtpEnabled + ", timesyncEnabled=" + this.timesyncEnabled + ", minPollTime="
				+ this.minPollTime + ", maxPollTime=" + this.maxPollTime + ", applicationTimeZone=" + this.applicationTimeZone + ", offset="
				+ this.offset + ", trial=" + this.trial + ", serverLicensed=" + this.serverLicensed + ", assetLicensed=" + this.assetLicensed
				+ ", assetUnits=" + this.assetUnits + ", schedulingLicensed=" + this.schedulingLicensed + "]";
	}

	@Override
	public int hashCode() {
		// Each step multiplies the running result by 31 and adds one field's hash. For example, a
		// null applicationTimeZone turns the starting 1 into 31*1+0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.applicationTimeZone == null ? 0 : this.applicationTimeZone.hashCode());
		result = prime * result + (this.applicationVersion == null ? 0 : this.applicationVersion.hashCode());
		result = prime * result + (this.assetLicensed == null ? 0 : this.assetLicensed.hashCode());
		result = prime * result + (this.assetUnits == null ? 0 : this.assetUnits.hashCode());
		result = prime * result + (this.databaseVersion == null ? 0 : this.databaseVersion.hashCode());
		result = prime * result + this.maxPollTime;
		result = prime * result + this.minPollTime;
		result = prime * result + (this.offset == null ? 0 : this.offset.hashCode());
		// 1231 for true and 1237 for false are the same values Boolean.hashCode gives, so
		// primitive and wrapper flags hash alike.
		result = prime * result + (this.rfidEnabled ? 1231 : 1237);
		result = prime * result + (this.schedulingLicensed == null ? 0 : this.schedulingLicensed.hashCode());
		result = prime * result + (this.serverLicensed == null ? 0 : this.serverLicensed.hashCode());
		result = prime * result + (this.smtpEnabled ? 1231 : 1237);
		result = prime * result + (this.timesyncEnabled ? 1231 : 1237);
		result = prime * result + (this.trial == null ? 0 : this.trial.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// RmsServerInfo.
		if (this.getClass() != obj.getClass())
			return false;
		RmsServerInfo other = (RmsServerInfo) obj;
		// Two nulls count as equal, while one null against a value returns false. The same pattern
		// repeats for every object field below.
		if (this.applicationTimeZone == null) {
			if (other.applicationTimeZone != null)
				return false;
		} else if (!this.applicationTimeZone.equals(other.applicationTimeZone))
			return false;
		if (this.applicationVersion == null) {
			if (other.applicationVersion != null)
				return false;
		} else if (!this.applicationVersion.equals(other.applicationVersion))
			return false;
		if (this.assetLicensed == null) {
			if (other.assetLicensed != null)
				return false;
		} else if (!this.assetLicensed.equals(other.assetLicensed))
			return false;
		if (this.assetUnits == null) {
			if (other.assetUnits != null)
				return false;
		} else if (!this.assetUnits.equals(other.assetUnits))
			return false;
		if (this.databaseVersion == null) {
			if (other.databaseVersion != null)
				return false;
		} else if (!this.databaseVersion.equals(other.databaseVersion))
			return false;
		// Primitive ints and booleans are compared directly with != because they cannot be null.
		if (this.maxPollTime != other.maxPollTime)
			return false;
		if (this.minPollTime != other.minPollTime)
			return false;
		if (this.offset == null) {
			if (other.offset != null)
				return false;
		} else if (!this.offset.equals(other.offset))
			return false;
		if (this.rfidEnabled != other.rfidEnabled)
			return false;
		if (this.schedulingLicensed == null) {
			if (other.schedulingLicensed != null)
				return false;
		} else if (!this.schedulingLicensed.equals(other.schedulingLicensed))
			return false;
		if (this.serverLicensed == null) {
			if (other.serverLicensed != null)
				return false;
		} else if (!this.serverLicensed.equals(other.serverLicensed))
			return false;
		if (this.smtpEnabled != other.smtpEnabled)
			return false;
		if (this.timesyncEnabled != other.timesyncEnabled)
			return false;
		if (this.trial == null) {
			if (other.trial != null)
				return false;
		} else if (!this.trial.equals(other.trial))
			return false;
		// Reached only when all fourteen fields match, which agrees with hashCode because both use
		// the same field set.
		return true;
	}

}

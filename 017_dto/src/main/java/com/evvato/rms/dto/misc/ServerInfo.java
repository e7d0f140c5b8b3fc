/*
 * Reports server details as a serializable object that JAXB writes as serverInfo: versions,
 * feature flags, poll-time bounds, time zone, offset and licensing. The constructor fills only the
 * two versions, three flags and two poll times. The time zone and the boxed fields stay null until
 * their setters run. toString prints the constructor's values plus the time zone.
 */
package com.evvato.rms.dto.misc;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every mapped field name must appear in propOrder exactly once, and elements are written in this
 * order. JAXB refuses to build its context if a listed name has no mapped property, or if a mapped
 * property is not listed.
 */
@XmlRootElement(name = "serverInfo")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = {
                      "applicationVersion",
                      "databaseVersion",
                      "rfidEnabled",
                      "smtpEnabled",
                      "timesyncEnabled",
                      "minPollTime",
                      "maxPollTime",
                      "applicationTimeZone",
                      "offset",
                      "trial",
                      "serverLicensed",
                      "assetLicensed",
                      "assetUnits",
                      "schedulingLicensed"
     })
@SuppressWarnings("PMD")
public class ServerInfo implements Serializable {
  /**
   * Serial Version UID.
   */
  private static final long serialVersionUID = -3097113068196100068L;

  // With access type NONE, only fields marked @XmlElement are mapped, and each takes its field
  // name as its element name.
  @XmlElement
  private String applicationVersion;

  @XmlElement
  private String databaseVersion;

  // Primitive flags are always written, as false when never set, unlike the boxed fields below.
  @XmlElement
  private boolean rfidEnabled;

  @XmlElement
  private boolean smtpEnabled;

  @XmlElement
  private boolean timesyncEnabled;

  // Nothing in this class checks that minPollTime does not exceed maxPollTime, and both default to
  // 0.
  @XmlElement
  private int minPollTime;

  @XmlElement
  private int maxPollTime;

  @XmlElement
  private String applicationTimeZone;

  // Offset and the licensing fields are boxed, so null can mean not set; JAXB leaves null fields
  // out of the XML instead of writing an element.
  @XmlElement
  private Integer offset;

  @XmlElement
  private Boolean trial;

  @XmlElement
  private Boolean serverLicensed;

  @XmlElement
  private Boolean assetLicensed;

  @XmlElement
  private Integer assetUnits;
  
  @XmlElement
  private Boolean schedulingLicensed;

  public ServerInfo() {
  }

  // Leaves applicationTimeZone, offset, trial, the licensing flags and assetUnits null.
  public ServerInfo(String applicationVersion, String databaseVersion, boolean rfidEnabled, boolean smtpEnabled,
      boolean timesyncEnabled, int minPollTime, int maxPollTime) {
    this.applicationVersion = applicationVersion;
    this.databaseVersion = databaseVersion;
    this.rfidEnabled = rfidEnabled;
    this.smtpEnabled = smtpEnabled;
    this.timesyncEnabled = timesyncEnabled;
    this.minPollTime = minPollTime;
    this.maxPollTime = maxPollTime;
  }

  public String getApplicationVersion() {
    return applicationVersion;
  }

  public void setApplicationVersion(String applicationVersion) {
    this.applicationVersion = applicationVersion;
  }

  public String getDatabaseVersion() {
    return databaseVersion;
  }

  public void setDatabaseVersion(String databaseVersion) {
    this.databaseVersion = databaseVersion;
  }

  public boolean isRfidEnabled() {
    return rfidEnabled;
  }

  public void setRfidEnabled(boolean rfidEnabled) {
    this.rfidEnabled = rfidEnabled;
  }

  public boolean isSmtpEnabled() {
    return smtpEnabled;
  }

  public void setSmtpEnabled(boolean smtpEnabled) {
    this.smtpEnabled = smtpEnabled;
  }

  public boolean isTimesyncEnabled() {
    return timesyncEnabled;
  }

  public void setTimesyncEnabled(boolean timesyncEnabled) {
    this.timesyncEnabled = timesyncEnabled;
  }

  public int getMinPollTime() {
    return minPollTime;
  }

  public void setMinPollTime(int minPollTime) {
    this.minPollTime = minPollTime;
  }

  public int getMaxPollTime() {
    return maxPollTime;
  }

  public void setMaxPollTime(int maxPollTime) {
    this.maxPollTime = maxPollTime;
  }

  public String getApplicationTimeZone() {
    return applicationTimeZone;
  }

  public void setApplicationTimeZone(String applicationTimeZone) {
    this.applicationTimeZone = applicationTimeZone;
  }

  public Integer getOffset() {
    return offset;
  }

  public void setOffset(Integer offset) {
    this.offset = offset;
  }

  public Boolean getTrial() {
    return trial;
  }

  public void setTrial(Boolean trial) {
    this.trial = trial;
  }

  public Boolean getServerLicensed() {
    return serverLicensed;
  }

  public void setServerLicensed(Boolean serverLicensed) {
    this.serverLicensed = serverLicensed;
  }

  public Boolean getAssetLicensed() {
    return assetLicensed;
  }

  public void setAssetLicensed(Boolean assetLicensed) {
    this.assetLicensed = assetLicensed;
  }

  public Integer getAssetUnits() {
    return assetUnits;
  }

  public void setAssetUnits(Integer assetUnits) {
    this.assetUnits = assetUnits;
  }

  public Boolean getSchedulingLicensed() {
    return schedulingLicensed;
  }

  public void setSchedulingLicensed(Boolean schedulingLicensed) {
    this.schedulingLicensed = schedulingLicensed;
  }

  @SuppressWarnings("resource")
  @Override
  public String toString() {
    // The StringBuilder is created inline as the Formatter's target; the text is read through
    // f.toString before try-with-resources closes the Formatter.
    try (Formatter f = new Formatter(new StringBuilder(500))) {
      f.format("ServerInfo.toString()\n");
      // %20s right-justifies each label in 20 characters, so "App Version" (11 characters) gets 9
      // leading spaces.
      f.format("%20s = %s\n", "App Version", getApplicationVersion());
      f.format("%20s = %s\n", "DB Version", getDatabaseVersion());
      f.format("%20s = %s\n", "App Time Zone", getApplicationTimeZone());
      // %s on a boolean prints true or false, the same text %b would give.
      f.format("%20s = %s\n", "RFID Enabled", isRfidEnabled());
      f.format("%20s = %s\n", "SMTP Enabled", isSmtpEnabled());
      f.format("%20s = %s\n", "TimeSync Enabled", isTimesyncEnabled());
      // %d requires an integral argument, which the int poll times satisfy.
      f.format("%20s = %d\n", "Min Poll Time", getMinPollTime());
      f.format("%20s = %d\n", "Max Poll Time", getMaxPollTime());
      // Offset, trial, the licensing flags and assetUnits are not printed, so the output does not
      // show them.
      return f.toString();
    }
  }
}

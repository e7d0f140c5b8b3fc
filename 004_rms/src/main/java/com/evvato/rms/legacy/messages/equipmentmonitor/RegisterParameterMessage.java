/*
 * Holds the fields of a message whose command is MessageCommand.REGISTER_PARAMETER, as an ordered
 * map of typed value objects kept in the inherited _fields map and filled in the constructor.
 * setProtocolVersion trims or rebuilds that map so it holds only the fields of the chosen version:
 * 19 entries below 1.2, 22 at 1.2 and all 23 from 1.3 on. Each accessor casts one entry to its
 * data type and reads or writes its value. The accessors for fields added in later versions first
 * call checkProtocolVersion with the version that introduced them.
 */
package com.evvato.rms.legacy.messages.equipmentmonitor;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSDataType;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSLong;
import com.evvato.rms.legacy.enumeration.MessageCommand;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.ProtocolMismatchException;

import java.util.LinkedHashMap;

/**
 * Use when a new parameter is to be added and attached to some port.
 */
public class RegisterParameterMessage extends BaseEquipmentMonitorMessage {

  /**
   * Fixed id for Java serialization; changing it makes instances stored with the old id fail to
   * deserialize.
   */
  static final long serialVersionUID = 4094805511489282351L;

  /**
   * Each constant is the key of one entry in _fields and is used both when building the map and in
   * the matching accessors, so a typo in one place would give a null lookup.
   */
  private final static String DEVICE_NUMBER = "DEVICE_NUMBER";
  private final static String PORT_NUMBER = "PORT_NUMBER";
  private final static String SYSTEM_NUMBER = "SYSTEM_NUMBER";
  private final static String NAME = "NAME";
  private final static String TYPE = "TYPE";
  private final static String RECOMMENDED_THRESHOLD = "RECOMMENDED_THRESHOLD";
  private final static String RECOMMENDED_THRESHOLD_COMPARISON = "RECOMMENDED_THRESHOLD_COMPARISON";
  private final static String RECOMMENDED_THRESHOLD_STATUS = "RECOMMENDED_THRESHOLD_STATUS";
  private final static String CAN_RESET = "CAN_RESET";
  private final static String RESET_VALUE = "RESET_VALUE";
  private final static String ENUMERATION_LIST = "ENUMERATION_LIST";
  private final static String MINIMUM = "MINIMUM";
  private final static String MAXIMUM = "MAXIMUM";
  private final static String OPERATION = "OPERATION";
  private final static String VALUE = "VALUE";
  private final static String UNITS = "UNITS";
  private final static String STOCK_PARAMETER = "STOCK_PARAMETER";
  private final static String TRACK_CHANGES = "TRACK_CHANGES";
  private final static String MIGRATE_PARAMETER = "MIGRATE_PARAMETER";
  private final static String OLD_DEVICE_NUMBER = "OLD_DEVICE_NUMBER";
  private final static String OLD_PORT_NUMBER = "OLD_PORT_NUMBER";
  private final static String OLD_SYSTEM_NUMBER = "OLD_SYSTEM_NUMBER";
  private final static String OLD_NAME = "OLD_NAME";

  public RegisterParameterMessage() {
    // The command is set here, before any field entries exist; the entries below are added in the
    // order they keep in the map.
    super.setMessageCommand(MessageCommand.REGISTER_PARAMETER.convert());

    _fields.put(DEVICE_NUMBER, new RMSInteger());
    _fields.put(PORT_NUMBER, new RMSInteger());
    _fields.put(SYSTEM_NUMBER, new RMSInteger());
    _fields.put(NAME, new RMSCharArray());
    _fields.put(TYPE, new RMSChar());
    _fields.put(RECOMMENDED_THRESHOLD, new RMSCharArray());
    _fields.put(RECOMMENDED_THRESHOLD_COMPARISON, new RMSInteger());
    _fields.put(RECOMMENDED_THRESHOLD_STATUS, new RMSInteger());
    _fields.put(CAN_RESET, new RMSChar());
    _fields.put(RESET_VALUE, new RMSCharArray());
    _fields.put(ENUMERATION_LIST, new RMSCharArray());
    _fields.put(MINIMUM, new RMSLong());
    _fields.put(MAXIMUM, new RMSLong());
    _fields.put(OPERATION, new RMSInteger());
    _fields.put(VALUE, new RMSCharArray());
    _fields.put(UNITS, new RMSCharArray());
    _fields.put(STOCK_PARAMETER, new RMSChar());
    _fields.put(TRACK_CHANGES, new RMSChar());
    _fields.put(MIGRATE_PARAMETER, new RMSChar());
    _fields.put(OLD_DEVICE_NUMBER, new RMSInteger());
    _fields.put(OLD_PORT_NUMBER, new RMSInteger());
    _fields.put(OLD_SYSTEM_NUMBER, new RMSInteger());
    _fields.put(OLD_NAME, new RMSCharArray());
  }

  /**
   * For versions older than 1.3, the parameter migration flag is not
   * supported. For versions older than 1.2, the "units", "stock parameter",
   * and "track changes" data is not supported either.
   *
   * @param protocolVersion the version to use
   */
  @Override
  public void setProtocolVersion(final short protocolVersion) {
    // The superclass call must come first, because every branch below reads the new version back
    // through getProtocolVersion.
    super.setProtocolVersion(protocolVersion);

    // Below 1.2 MIGRATE_PARAMETER, UNITS, STOCK_PARAMETER and TRACK_CHANGES are all dropped.
    // Removing a key that is already absent does nothing, so
    // repeated calls are harmless.
    if (super.getProtocolVersion() < RMSProtocolVersion.VERSION_1DOT2.convert().shortValue()) {
      // A version below 1.2 takes this branch and ends with 19 of the constructor's 23 entries,
      // since UNITS, STOCK_PARAMETER, TRACK_CHANGES and MIGRATE_PARAMETER are removed.
      _fields.remove(MIGRATE_PARAMETER);
      if (super.getProtocolVersion() < RMSProtocolVersion.VERSION_1DOT2.convert().shortValue()) {
        _fields.remove(UNITS);
        _fields.remove(STOCK_PARAMETER);
        _fields.remove(TRACK_CHANGES);
        _fields.remove(MIGRATE_PARAMETER);
      }
    } else {
      // For 1.2 and later the map is rebuilt instead of re-adding missing keys to the old one. A
      // plain put on the existing LinkedHashMap would append the restored fields after OLD_NAME.
      // The rebuild puts them back between VALUE and OLD_DEVICE_NUMBER, matching the constructor's
      // order.
      LinkedHashMap<String, RMSDataType> newFields = new LinkedHashMap<String, RMSDataType>();
      // Each get returns the value object already in the old map, so values set before the version
      // change are carried over rather than reset.
      newFields.put(DEVICE_NUMBER, _fields.get(DEVICE_NUMBER));
      newFields.put(PORT_NUMBER, _fields.get(PORT_NUMBER));
      newFields.put(SYSTEM_NUMBER, _fields.get(SYSTEM_NUMBER));
      newFields.put(NAME, _fields.get(NAME));
      newFields.put(TYPE, _fields.get(TYPE));
      newFields.put(RECOMMENDED_THRESHOLD, _fields.get(RECOMMENDED_THRESHOLD));
      newFields.put(RECOMMENDED_THRESHOLD_COMPARISON, _fields.get(RECOMMENDED_THRESHOLD_COMPARISON));
      newFields.put(RECOMMENDED_THRESHOLD_STATUS, _fields.get(RECOMMENDED_THRESHOLD_STATUS));
      newFields.put(CAN_RESET, _fields.get(CAN_RESET));
      newFields.put(RESET_VALUE, _fields.get(RESET_VALUE));
      newFields.put(ENUMERATION_LIST, _fields.get(ENUMERATION_LIST));
      newFields.put(MINIMUM, _fields.get(MINIMUM));
      newFields.put(MAXIMUM, _fields.get(MAXIMUM));
      newFields.put(OPERATION, _fields.get(OPERATION));
      newFields.put(VALUE, _fields.get(VALUE));
      if (super.getProtocolVersion() >= RMSProtocolVersion.VERSION_1DOT2.convert().shortValue()) {
        //protocol messages get backwards compatible: in case we got a 1.0 or 1.1 version message type, we've
        //to initialize the newly introduced fields
        newFields.put(UNITS, _fields.get(UNITS) == null ? new RMSCharArray() : _fields.get(UNITS));
        // A fresh object is created only when the entry was removed earlier, for example by an
        // earlier call with version 1.0; its previous value is then gone.
        newFields.put(STOCK_PARAMETER, _fields.get(STOCK_PARAMETER) == null ? new RMSChar() : _fields.get(STOCK_PARAMETER));
        newFields.put(TRACK_CHANGES, _fields.get(TRACK_CHANGES) == null ? new RMSChar() : _fields.get(TRACK_CHANGES));
      }
      // Worked case: at version 1.2 this test fails, so MIGRATE_PARAMETER is left out and the
      // rebuilt map has 22 entries; at 1.3 or later it is added and the map has all 23.
      if (super.getProtocolVersion() >= RMSProtocolVersion.VERSION_1DOT3.convert().shortValue()) {
        //protocol messages get backwards compatible: in case we got a 1.0 or 1.1 or 1.2 version message type, we've
        //to initialize the newly introduced fields
        newFields.put(MIGRATE_PARAMETER, _fields.get(MIGRATE_PARAMETER) == null ? new RMSChar() : _fields.get(MIGRATE_PARAMETER));
      }
      // The four OLD_ entries are always put last, after any version-dependent fields.
      newFields.put(OLD_DEVICE_NUMBER, _fields.get(OLD_DEVICE_NUMBER));
      newFields.put(OLD_PORT_NUMBER, _fields.get(OLD_PORT_NUMBER));
      newFields.put(OLD_SYSTEM_NUMBER, _fields.get(OLD_SYSTEM_NUMBER));
      newFields.put(OLD_NAME, _fields.get(OLD_NAME));
      // The rebuilt map replaces the old one as a whole, so entries not copied above are dropped.
      _fields = newFields;
    }
  }

  public int getDeviceNumber() {
    // setProtocolVersion never removes this entry, so the lookup finds it at every protocol
    // version.
    return ((RMSInteger) _fields.get(DEVICE_NUMBER)).getValue();
  }

  public void setDeviceNumber(int value) {
    ((RMSInteger) _fields.get(DEVICE_NUMBER)).setValue(value);
  }

  public int getPortNumber() {
    return ((RMSInteger) _fields.get(PORT_NUMBER)).getValue();
  }

  public void setPortNumber(int value) {
    ((RMSInteger) _fields.get(PORT_NUMBER)).setValue(value);
  }

  public int getSystemNumber() {
    return ((RMSInteger) _fields.get(SYSTEM_NUMBER)).getValue();
  }

  public void setSystemNumber(int value) {
    ((RMSInteger) _fields.get(SYSTEM_NUMBER)).setValue(value);
  }

  /**
   * Returns the value held by the NAME entry's RMSCharArray.
   */
  public String getName() {
    return ((RMSCharArray) _fields.get(NAME)).getValue();
  }

  public void setName(String value) {
    ((RMSCharArray) _fields.get(NAME)).setValue(value);
  }

  /**
   * Reads the TYPE entry; the accessor name differs from the key.
   */
  public byte getDataType() {
    return ((RMSChar) _fields.get(TYPE)).getValue();
  }

  public void setDataType(byte value) {
    ((RMSChar) _fields.get(TYPE)).setValue(value);
  }

  /**
   * The threshold is carried as text in an RMSCharArray, not as a number.
   */
  public String getRecommendedThreshold() {
    return ((RMSCharArray) _fields.get(RECOMMENDED_THRESHOLD)).getValue();
  }

  public void setRecommendedThreshold(String value) {
    ((RMSCharArray) _fields.get(RECOMMENDED_THRESHOLD)).setValue(value);
  }

  /**
   * Plain int stored in the RECOMMENDED_THRESHOLD_COMPARISON entry.
   */
  public int getRecommendedThresholdComparison() {
    return ((RMSInteger) _fields.get(RECOMMENDED_THRESHOLD_COMPARISON)).getValue();
  }

  public void setRecommendedThresholdComparison(int value) {
    ((RMSInteger) _fields.get(RECOMMENDED_THRESHOLD_COMPARISON)).setValue(value);
  }

  public int getRecommendedThresholdStatus() {
    return ((RMSInteger) _fields.get(RECOMMENDED_THRESHOLD_STATUS)).getValue();
  }

  public void setRecommendedThresholdStatus(int value) {
    ((RMSInteger) _fields.get(RECOMMENDED_THRESHOLD_STATUS)).setValue(value);
  }

  /**
   * Reads the CAN_RESET entry as a single RMSChar byte.
   */
  public byte getCanReset() {
    return ((RMSChar) _fields.get(CAN_RESET)).getValue();
  }

  public void setCanReset(byte value) {
    ((RMSChar) _fields.get(CAN_RESET)).setValue(value);
  }

  /**
   * Reset value is text, like the recommended threshold.
   */
  public String getResetValue() {
    return ((RMSCharArray) _fields.get(RESET_VALUE)).getValue();
  }

  public void setResetValue(String value) {
    ((RMSCharArray) _fields.get(RESET_VALUE)).setValue(value);
  }

  public String getEnumerationList() {
    return ((RMSCharArray) _fields.get(ENUMERATION_LIST)).getValue();
  }

  public void setEnumerationList(String value) {
    ((RMSCharArray) _fields.get(ENUMERATION_LIST)).setValue(value);
  }

  /**
   * MINIMUM is stored as an RMSLong, but this getter and its setter pass an int.
   */
  public int getMinimum() {
    return ((RMSLong) _fields.get(MINIMUM)).getValue();
  }

  public void setMinimum(int value) {
    ((RMSLong) _fields.get(MINIMUM)).setValue(value);
  }

  /**
   * Same storage and int signature as the minimum accessors.
   */
  public int getMaximum() {
    return ((RMSLong) _fields.get(MAXIMUM)).getValue();
  }

  public void setMaximum(int value) {
    ((RMSLong) _fields.get(MAXIMUM)).setValue(value);
  }

  /**
   * Plain int stored in the OPERATION entry.
   */
  public int getOperation() {
    return ((RMSInteger) _fields.get(OPERATION)).getValue();
  }

  public void setOperation(int value) {
    ((RMSInteger) _fields.get(OPERATION)).setValue(value);
  }

  /**
   * Returns the text held in the VALUE entry, which sits last before the version-dependent fields
   * in the map.
   */
  public String getValue() {
    return ((RMSCharArray) _fields.get(VALUE)).getValue();
  }

  public void setValue(String value) {
    ((RMSCharArray) _fields.get(VALUE)).setValue(value);
  }

  //the following accessors and mutators are for protocol versions 1.2 and beyond

  public String getUnits() throws ProtocolMismatchException {
    // The version check runs before the map lookup; below 1.2 the UNITS entry has been removed by
    // setProtocolVersion, so a lookup would return null.
    checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT2);
    return ((RMSCharArray) _fields.get(UNITS)).getValue();
  }

  public void setUnits(final String value) throws ProtocolMismatchException {
    // Same check as the getter; writing to the RMSCharArray changes the shared object that
    // setProtocolVersion carries into a rebuilt map.
    checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT2);
    ((RMSCharArray) _fields.get(UNITS)).setValue(value);
  }

  public byte getStockParameter() throws ProtocolMismatchException {
    // STOCK_PARAMETER is present only while the version is 1.2 or later, the same condition
    // checked here.
    checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT2);
    return ((RMSChar) _fields.get(STOCK_PARAMETER)).getValue();
  }

  public void setStockParameter(final byte value) throws ProtocolMismatchException {
    // Guarded by the same 1.2 check as the getter.
    checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT2);
    ((RMSChar) _fields.get(STOCK_PARAMETER)).setValue(value);
  }

  public byte getTrackChanges() throws ProtocolMismatchException {
    // TRACK_CHANGES follows the same 1.2 rule as UNITS and STOCK_PARAMETER.
    checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT2);
    return ((RMSChar) _fields.get(TRACK_CHANGES)).getValue();
  }

  public void setTrackChanges(final byte value) throws ProtocolMismatchException {
    // Guarded by the same 1.2 check as the getter.
    checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT2);
    ((RMSChar) _fields.get(TRACK_CHANGES)).setValue(value);
  }
  
  public byte getMigrateParameter() throws ProtocolMismatchException {
    // Requires 1.3 rather than 1.2, because at version 1.2 the rebuild in setProtocolVersion
    // leaves MIGRATE_PARAMETER out of the map.
    checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT3);
    return ((RMSChar) _fields.get(MIGRATE_PARAMETER)).getValue();
  }

  public void setMigrateParameter(final byte value) throws ProtocolMismatchException {
    // Same 1.3 check as the getter, run before the map lookup.
    checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT3);
    ((RMSChar) _fields.get(MIGRATE_PARAMETER)).setValue(value);
  }


  /**
   * The OLD_ entries are not version-dependent: setProtocolVersion keeps them in every branch, so
   * these accessors need no version check.
   */
  public int getOldDeviceNumber() {
    return ((RMSInteger) _fields.get(OLD_DEVICE_NUMBER)).getValue();
  }

  public void setOldDeviceNumber(int value) {
    ((RMSInteger) _fields.get(OLD_DEVICE_NUMBER)).setValue(value);
  }

  /**
   * Reads the OLD_PORT_NUMBER entry as an int.
   */
  public int getOldPortNumber() {
    return ((RMSInteger) _fields.get(OLD_PORT_NUMBER)).getValue();
  }

  public void setOldPortNumber(int value) {
    ((RMSInteger) _fields.get(OLD_PORT_NUMBER)).setValue(value);
  }

  /**
   * Reads the OLD_SYSTEM_NUMBER entry as an int.
   */
  public int getOldSystemNumber() {
    return ((RMSInteger) _fields.get(OLD_SYSTEM_NUMBER)).getValue();
  }

  public void setOldSystemNumber(int value) {
    ((RMSInteger) _fields.get(OLD_SYSTEM_NUMBER)).setValue(value);
  }

  /**
   * Last entry in the map at every version; returns its text value.
   */
  public String getOldName() {
    return ((RMSCharArray) _fields.get(OLD_NAME)).getValue();
  }

  /**
   * Writes into the OLD_NAME object, which survives a later version change because the rebuild
   * reuses it.
   */
  public void setOldName(String value) {
    ((RMSCharArray) _fields.get(OLD_NAME)).setValue(value);
  }
}

/*
 * Describes one RFID tag reading under the tag element: identity, signal strength, battery level,
 * a timestamp and an operation code. The constructors differ in how they set the timestamp: they
 * leave it null, take it from the caller, or stamp the current time. operation starts as
 * OPERATION_REGISTER and changes only through setOperation.
 */
package com.evvato.rms.client.model;

import java.util.Date;

public class RmsRfidTag extends XmlSerializedObject {
    // OPERATIONs
    public static final int OPERATION_REGISTER = 0;
    /**
     * The operation codes are plain ints, and setOperation stores any int without checking it
     * against these four.
     */
    public static final int OPERATION_ACQUIRED = 1;
    public static final int OPERATION_LOST = 2;
    public static final int OPERATION_UPDATE = 3;

    public static final String XML_ROOT_ELEMENT_NAME = "tag";

    private String id;
    private String name;
    private String info;
    private int signalStrength;
    private int batteryLevel;

    private Date timeStamp;
    /**
     * Each constructor keeps this default, so a new tag reports OPERATION_REGISTER until
     * setOperation is called.
     */
    private int operation = OPERATION_REGISTER;

    public RmsRfidTag() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    /**
     * Leaves signalStrength and batteryLevel at 0 and timeStamp null.
     */
    public RmsRfidTag(String id, String name, String info) {
        super(XML_ROOT_ELEMENT_NAME);
        this.id = id;
        this.name = name;
        this.info = info;
    }

    public RmsRfidTag(String id, String name, String info, Date timestamp, int signalStrength, int batteryLevel) {
        super(XML_ROOT_ELEMENT_NAME);
        this.id = id;
        this.name = name;
        this.info = info;
        this.signalStrength = signalStrength;
        this.batteryLevel = batteryLevel;
        this.timeStamp = timestamp;
    }

    public RmsRfidTag(String id, String name, String info, int signalStrength, int batteryLevel) {
        super(XML_ROOT_ELEMENT_NAME);
        this.id = id;
        this.name = name;
        this.info = info;
        this.signalStrength = signalStrength;
        this.batteryLevel = batteryLevel;
        // Records the moment of construction, unlike the six-argument form, which takes the
        // caller's timestamp, even a null one.
        this.timeStamp = new Date();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setSignalStrength(int strength) {
        signalStrength = strength;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setBatteryLevel(int level) {
        batteryLevel = level;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }
}

/*
 * Holds one RFID tag event: an operation code, tag id, name, info, signal strength and battery
 * level, written to XML as a tag element in the propOrder sequence. readerAddress has no
 * @XmlElement, so under XmlAccessType.NONE it does not go into the XML or come back from it, but
 * it does go through Java serialization. RfidClientTagSync gathers a list of these objects, and
 * toString gives a multi-line dump for debugging.
 */
package com.evvato.rms.dto.rfid.clientdata;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name="tag")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder={"msgType", "tagId", "tagName", "tagInfo", "signalStrength", "batteryLevel"})
public class RfidClientTagData implements Serializable {
	
	private static final long serialVersionUID = -3819718768823810769L;
	
	// These are the codes kept in msgType, which is written as the operation element. The field is
	// a plain int and nothing limits it to these four values.
	public static final int SYNC = 0;
	public static final int ACQUIRED = 1;
	public static final int LOST = 2;
	public static final int SIGNALSTRENGTH = 3;
	
	@XmlElement(name="operation")
	private int msgType;
	
	@XmlElement(name="id")
	private String tagId;
	
	@XmlElement(name="name")
	private String tagName;
	
	@XmlElement(name="info")
	private String tagInfo;
	
	@XmlElement
	private int signalStrength;
	
	@XmlElement
	private int batteryLevel;
	
	// This field has no XML mapping, so it is null after unmarshalling and is dropped on
	// marshalling.
	private String readerAddress;
	
	public RfidClientTagData() {
	}
	
	// msgType is left at 0, which equals SYNC, and readerAddress stays null.
	public RfidClientTagData(String tagId, String tagName, String tagInfo, int signalStrength, int batteryLevel) {
		this.tagId = tagId;
		this.tagName = tagName;
		this.tagInfo = tagInfo;
		this.signalStrength = signalStrength;
		this.batteryLevel = batteryLevel;
	}
	
	public RfidClientTagData(int msgType, String readerAddress, String tagId, String tagName, String tagInfo, int signalStrength, int batteryLevel) {
		this.msgType = msgType;
		this.readerAddress = readerAddress;
		this.tagId = tagId;
		this.tagName = tagName;
		this.tagInfo = tagInfo;
		this.signalStrength = signalStrength;
		this.batteryLevel = batteryLevel;
	}

	public void setMsgType(int type) {
		this.msgType = type;
	}
	
	public int getMsgType() {
		return this.msgType;
	}
	
	public void setReaderAddress(String readerAddress) {
		this.readerAddress = readerAddress;
	}
	
	public String getReaderAddress() {
		return this.readerAddress;
	}
	
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
	public String getTagId() {
		return this.tagId;
	}
	
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
	public String getTagName() {
		return this.tagName;
	}
	
	public void setTagInfo(String tagInfo) {
		this.tagInfo = tagInfo;
	}
	
	public String getTagInfo() {
		return this.tagInfo;
	}
	
	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}
	
	public int getSignalStrength() {
		return this.signalStrength;
	}
	
	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}
	
	public int getBatteryLevel() {
		return this.batteryLevel;
	}
	
	@Override
	public String toString() {
		// Labels are right-justified to 20 characters. tagInfo is not printed. A null id, name or
		// address prints as null through %s.
		final String format = "%20s = %s\n";
		
        // The string is taken inside the try block, so closing the Formatter does not affect the
        // returned text.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
        	f.format("RfidClientTagData.toString()\n");
        	f.format("%20s = %d\n", "MessageType", getMsgType());
        	f.format(format, "Tag id", getTagId());
            f.format(format, "Tag name", getTagName());
            f.format(format, "ReaderAddress", getReaderAddress());
            f.format("%20s = %d\n", "SignalStrength", getSignalStrength());
            f.format("%20s = %d\n", "BatteryLevel", getBatteryLevel());
            return f.toString();
        }		
	}
}

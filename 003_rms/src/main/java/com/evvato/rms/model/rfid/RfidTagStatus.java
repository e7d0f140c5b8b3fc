package com.evvato.rms.model.rfid;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

/**
 * This class represents a connection between an RFID tag and an RFID reader.
 * 
 * Each object of this class contains the signal strength of an RFID tag when
 * measured by a specific reader.
 * 
 * 
 */
public class RfidTagStatus extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 3150558610470294214L;

    /** Many-to-one with RFID tag belonging to this connection */
    private RfidTag rfidTag;

    /** Many-to-one with RFID reader belonging to this connection */
    private RfidReader rfidReader;

    /** The RSSI for the connection to this RFID reader board */
    private int signalStrength = 0;

    /** The timestamp of this status */
    private Date timestamp;

    /** the battery voltage of the battery on the RFID tag */
    private int batteryLevel = 0;

    /** The tag id captured when the tag is first set; used by hashCode */
    private String tagString = "";

    /** The reader address captured when the reader is first set; used by hashCode */
    private String readerString = "";

    /** Default no-arg constructor */
    public RfidTagStatus() {
    }

    /**
     * All-property constructor EXCEPT ID & TIMESTAMP
     * 
     * @param rfidTag
     * @param rfidReader
     */
    public RfidTagStatus(RfidTag rfidTag, RfidReader rfidReader) {
	this.rfidTag = rfidTag;
	// The constructor needs a non-null tag and reader, since their ids are read here.
	if (tagString.isEmpty()) {
	    tagString = rfidTag.getTagId();
	}
	this.rfidReader = rfidReader;
	if (readerString.isEmpty()) {
	    readerString = rfidReader.getRfidReaderAddress();
	}
    }

    /**
     * @return the rfidTag
     */
    public RfidTag getRfidTag() {
	return rfidTag;
    }

    /**
     * @param rfidTag
     *            the rfidTag to set
     */
    public void setRfidTag(RfidTag rfidTag) {
	this.rfidTag = rfidTag;
	if (tagString.isEmpty()) {
	    // The tag id is captured only once; later calls, including ones with null, leave it
	    // unchanged. A null tag is accepted only after an id has been captured.
	    tagString = rfidTag.getTagId();
	}
    }

    /**
     * @return the rfidReader
     */
    public RfidReader getRfidReader() {
	return rfidReader;
    }

    /**
     * @param rfidReader
     *            the rfidReader to set
     */
    public void setRfidReader(RfidReader rfidReader) {
	this.rfidReader = rfidReader;
	if (readerString.isEmpty()) {
	    // The reader address is captured on the first call only. A null reader is accepted only
	    // after an address has been captured.
	    readerString = rfidReader.getRfidReaderAddress();
	}
    }

    /**
     * @return the signalStrength
     */
    public int getSignalStrength() {
	return signalStrength;
    }

    /**
     * @param signalStrength
     *            the signalStrength to set
     */
    public void setSignalStrength(int signalStrength) {
	this.signalStrength = signalStrength;
    }

    /**
     * @return the timestamp
     */
    public Date getTimestamp() {
	// A copy is returned so callers cannot change the stored date.
	return (Date) (timestamp != null ? timestamp.clone() : null);
    }

    /**
     * @param timestamp
     *            the timestamp to set
     */
    public void setTimestamp(Date timestamp) {
	// A copy is stored so later changes to the caller's Date do not reach this status.
	this.timestamp = (Date) (timestamp != null ? timestamp.clone() : null);

    }

    /**
     * @return the battery voltage of this RFID tag
     */
    public int getBatteryLevel() {
	return batteryLevel;
    }

    /**
     * @param batteryLevel
     *            the current battery voltage of this RFID tag
     */
    public void setBatteryLevel(int batteryLevel) {
	this.batteryLevel = batteryLevel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	int result = 17;
	// The hash uses the strings captured on first link, not the live tag and reader, so it stays
	// the same after either link is cleared.
	result = 37 * result + readerString.hashCode();
	result = 37 * result + tagString.hashCode();
	return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (!(obj instanceof RfidTagStatus))
	    return false;
	RfidTagStatus other = (RfidTagStatus) obj;
	// Equality rests on the entity id. Unsaved statuses all share the id TRANSIENT but not the
	// strings that hashCode uses, so an unsaved status equals only itself.
	return this.getId() != TRANSIENT && this.getId() == other.getId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	try (Formatter f = new Formatter(new StringBuilder(500))) {
	    f.format("RfidTagStatus.toString()\n");
	    f.format(super.toString());
	    // -1 is printed when no tag is linked.
	    f.format("%20s = %s\n", "tagId", rfidTag != null ? rfidTag.getTagId() : Long.valueOf(-1L));
	    f.format("%20s = %s\n", "readerAddress", rfidReader != null ? rfidReader.getRfidReaderAddress() : Long.valueOf(-1L));
	    // A linked reader must have a client gateway here.
	    f.format("%20s = %s\n", "clientGateway", rfidReader != null ? rfidReader.getClientGateway().getName() : "");
	    f.format("%20s = %d\n", "signalStrength", getSignalStrength());
	    return f.toString();
	}
    }
}

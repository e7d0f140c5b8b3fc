package com.evvato.rms.model.rfid;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * This entity represents a single RFID reader. Its location is the location of
 * the client gateway it belongs to.
 * 
 */
public class RfidReader extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 2745567877014712717L;

    /** The rfidReaderAddress for this RFID reader board */
    private String rfidReaderAddress;

    /** Many-to-one with client gateway */
    private ClientGateway clientGateway;

    /** One-many with tag reader association */
    private Set<RfidTagStatus> rfidTagStatuses = new HashSet<>(0);

    /** Default no-arg constructor */
    public RfidReader() {
    }

    /**
     * All-property constructor
     * 
     * @param readerAddress
     * @param clientGateway
     */
    public RfidReader(String readerAddress, ClientGateway clientGateway) {
	this.rfidReaderAddress = readerAddress;
	this.clientGateway = clientGateway;
    }

    /*
     * Returns a key by which this RFID reader can be found in a list.
     */
    public String getKey() {
	// Address "R1" on gateway "GW-A" gives "R1:GW-A". A client gateway must be set.
	return rfidReaderAddress + ":" + clientGateway.getName();
    }

    /**
     * The location of a single reader is that for the client gateway this
     * reader is associated with.
     * 
     * @return location of associated client gateway
     */
    public Location getLocation() {
	// A client gateway must be set. The result is null when the gateway has no location.
	return clientGateway.getLocation();
    }

    /**
     * Return the location name if there is a location associated with the
     * same client gateway. A fixed message is returned if there is no
     * location yet associated with the client gateway.
     * 
     * @return location name or "ClientGateway not assigned a Location"
     */
    public String getLocationName() {
	Location location = clientGateway.getLocation();
	if (location != null) {
	    return location.getName();
	} else {
	    return "ClientGateway not assigned a Location";
	}
    }

    /**
     * @param rfidReaderAddress
     *            the rfidReaderAddress to set
     */
    public void setRfidReaderAddress(String rfidReaderAddress) {
	this.rfidReaderAddress = rfidReaderAddress;
    }

    /**
     * @return the rfidReaderAddress
     */
    public String getRfidReaderAddress() {
	return rfidReaderAddress;
    }

    /**
     * @param clientGateway
     *            the clientGateway to set
     */
    public void setClientGateway(ClientGateway clientGateway) {
	this.clientGateway = clientGateway;
    }

    /**
     * @return the clientGateway
     */
    public ClientGateway getClientGateway() {
	return clientGateway;
    }

    /**
     * @return the rfidTagStatuses
     */
    public Set<RfidTagStatus> getRfidTagStatuses() {
	return rfidTagStatuses;
    }

    /**
     * @param rfidTagStatuses
     *            the rfidTagStatuses to set
     */
    public void setRfidTagStatuses(Set<RfidTagStatus> rfidTagStatuses) {
	this.rfidTagStatuses = rfidTagStatuses;
    }

    /**
     * Unhooks all associations to tags for this reader. This has no effect on
     * the gateway-reader association.
     */
    public void disassociateAllTagStatuses() {
	for (RfidTagStatus rfidTagStatus : rfidTagStatuses) {
	    RfidTag tag = rfidTagStatus.getRfidTag();
	    if (tag != null) {
		// clean up possible activeStatus param
		if (tag.getActiveStatus() != null && tag.getActiveStatus().getId() == rfidTagStatus.getId()) {
		    tag.setActiveStatus(null);
		}
		// Removing the status from the tag stamps the tag's lastTotalLost when this was its last
		// association.
		tag.removeRfidTagStatus(rfidTagStatus);
	    }
	    rfidTagStatus.setRfidReader(null);
	}
	// The set is emptied once after the loop, because removing from a HashSet inside a for-each
	// loop throws ConcurrentModificationException.
	rfidTagStatuses.clear();
    }

    /**
     * Adds an RFID Tag Reader Association and sets its single reference to
     * this RfidReader.
     * 
     * @param rfidTagStatus
     * @throws IllegalArgumentException
     *             Null RfidTagStatus disallowed!
     */
    public void addRfidTagStatus(RfidTagStatus rfidTagStatus) {
	if (rfidTagStatus == null) {
	    throw new IllegalArgumentException("Null RfidTagStatus disallowed!");
	}
	// The back-reference is set before the add because RfidTagStatus.hashCode uses the reader
	// address captured on the first setRfidReader call. Adding first would file the status under a
	// hash that then changes, and the set could no longer find it.
	rfidTagStatus.setRfidReader(this);
	rfidTagStatuses.add(rfidTagStatus);
    }

    /**
     * Removes an RFID Tag Reader Association and clears its single reference
     * to this RfidReader.
     * 
     * @param rfidTagStatus
     * @throws IllegalArgumentException
     *             Null RfidTagStatus disallowed!
     */
    public void removeRfidTagStatus(RfidTagStatus rfidTagStatus) {
	if (rfidTagStatus == null) {
	    throw new IllegalArgumentException("Null RfidTagStatus disallowed!");
	}

	// The status is removed while still linked. Clearing the link afterwards leaves the captured
	// reader address, and so the hash, unchanged.
	rfidTagStatuses.remove(rfidTagStatus);
	rfidTagStatus.setRfidReader(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	int result = 17;
	// The hash rests on the entity id alone, matching equals.
	result = 37 * result + Objects.hashCode(getId());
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
	if (!(obj instanceof RfidReader))
	    return false;
	RfidReader other = (RfidReader) obj;
	// Equality rests on the entity id alone, not on address or gateway.
	return this.getId() == other.getId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	try (Formatter f = new Formatter(new StringBuilder(500))) {
	    f.format("RfidReader.toString()\n");
	    f.format("%20s = %s\n", "readerAddress", getRfidReaderAddress());
	    // -1 is printed when no gateway is set.
	    f.format("%20s = %d\n", "clientGatewayID", clientGateway != null ? clientGateway.getId() : -1L);
	    return f.toString();
	}
    }
}

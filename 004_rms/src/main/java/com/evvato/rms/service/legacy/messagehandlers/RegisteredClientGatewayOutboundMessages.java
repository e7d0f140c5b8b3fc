/*
 * Holds the results of registering a client gateway: its client and location ids, asset and
 * scheduling license flags, and six outbound messages to send back. It is a plain mutable bean
 * filled through setters and read through getters, with no validation. There is no
 * synchronization, so filling it on one thread and reading it on another needs outside
 * coordination. Fields never set keep -1, false or null.
 */
package com.evvato.rms.service.legacy.messagehandlers;

import com.evvato.rms.legacy.messages.rfid.RFIDInitializeMessage;
import com.evvato.rms.legacy.messages.systemmanager.DatabaseConnectionStatusMessage;
import com.evvato.rms.legacy.messages.systemmanager.LicenseInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.ProductInformationMessage;
import com.evvato.rms.legacy.messages.systemmanager.RoomDetailsMessage;
import com.evvato.rms.legacy.messages.systemmanager.TimeSynchronizationMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Returned by ClientLegacyService.registerClientGateway, which declares it as its result type.
 */
public class RegisteredClientGatewayOutboundMessages
{
    /**
     * The logger is taken from getClass(), so a subclass logs under its own class name.
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());
    
    /**
     * -1 marks a client id not yet assigned; only the id constructor or setClientId changes it.
     */
    private long clientId = -1;
    /**
     * Stays -1 until setLocationId is called; no constructor sets it.
     */
    private long locationId = -1;
    /**
     * Both license flags default to false, so an unfilled bundle reads as unlicensed for both
     * features.
     */
    private boolean assetLicensed = false;
    private boolean schedulingLicensed = false;
    
    /**
     * Each message field stays null until its setter runs, so readers must null-check a message
     * before using it.
     */
    private RoomDetailsMessage roomDetailsMessage = null;
    private ProductInformationMessage productInformationMessage = null;
    private LicenseInformationMessage licenseInformationMessage = null;
    private TimeSynchronizationMessage timeSynchronizationMessage = null;
    private DatabaseConnectionStatusMessage databaseConnectionStatusMessage = null;
    private RFIDInitializeMessage rfidInitializeMessage = null;
    
    /**
     * Leaves every field at its default; only this constructor writes a trace line.
     */
    public RegisteredClientGatewayOutboundMessages()
    {
        log.trace("constructed RegisteredClientGatewayOutboundData()");
    }
    
    /**
     * Sets only the client id; the location, flags and messages keep their defaults.
     */
    public RegisteredClientGatewayOutboundMessages(long clientId)
    {
        this.clientId = clientId;
    }
    
    public long getClientId()
    {
        return clientId;
    }
    
    public void setClientId(long clientId)
    {
        this.clientId = clientId;
    }
    
    public long getLocationId()
    {
        return locationId;
    }
    
    public void setLocationId(long locationId)
    {
        this.locationId = locationId;
    }
    
    public boolean isAssetLicensed()
    {
        return assetLicensed;
    }
    
    public void setAssetLicensed(boolean assetLicensed)
    {
        this.assetLicensed = assetLicensed;
    }
    
    public boolean isSchedulingLicensed()
    {
        return schedulingLicensed;
    }
    
    public void setSchedulingLicensed(boolean schedulingLicensed)
    {
        this.schedulingLicensed = schedulingLicensed;
    }
    
    public RoomDetailsMessage getRoomDetailsMessage()
    {
        return roomDetailsMessage;
    }
    
    public void setRoomDetailsMessage(RoomDetailsMessage roomDetailsMessage)
    {
        this.roomDetailsMessage = roomDetailsMessage;
    }
    
    public ProductInformationMessage getProductInformationMessage()
    {
        return productInformationMessage;
    }
    
    public void setProductInformationMessage(ProductInformationMessage productInformationMessage)
    {
        this.productInformationMessage = productInformationMessage;
    }
    
    public LicenseInformationMessage getLicenseInformationMessage()
    {
        return licenseInformationMessage;
    }
    
    public void setLicenseInformationMessage(LicenseInformationMessage licenseInformationMessage)
    {
        this.licenseInformationMessage = licenseInformationMessage;
    }
    
    public TimeSynchronizationMessage getTimeSynchronizationMessage()
    {
        return timeSynchronizationMessage;
    }
    
    public void setTimeSynchronizationMessage(TimeSynchronizationMessage timeSynchronizationMessage)
    {
        this.timeSynchronizationMessage = timeSynchronizationMessage;
    }
    
    public DatabaseConnectionStatusMessage getDatabaseConnectionStatusMessage()
    {
        return databaseConnectionStatusMessage;
    }
    
    public void setDatabaseConnectionStatusMessage(DatabaseConnectionStatusMessage databaseConnectionStatusMessage)
    {
        this.databaseConnectionStatusMessage = databaseConnectionStatusMessage;
    }
    
    /**
     * The RFID accessors use an upper-case RFID prefix, so JavaBeans introspection names this
     * property RFIDInitializeMessage, not rfidInitializeMessage.
     */
    public void setRFIDInitializeMessage(RFIDInitializeMessage rfidMessage)
    {
        this.rfidInitializeMessage = rfidMessage;
    }
    
    public RFIDInitializeMessage getRFIDInitializeMessage()
    {
        return rfidInitializeMessage;
    }
}

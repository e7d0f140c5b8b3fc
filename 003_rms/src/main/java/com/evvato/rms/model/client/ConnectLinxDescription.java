/*
 * Plain entity with a getter and setter per field and no logic. Whatever stores or compares a
 * description must set the checksum and modified date itself.
 */
package com.evvato.rms.model.client;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * The description (data) of the ConnectLinx actions that a client gateway's controller program
 * offers, as the client reported it, with the checksum that tells whether it changed.
 */
public class ConnectLinxDescription extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 4171296658000939519L;

    private ClientGateway clientGateway;

    /**
     * Free-form string; nothing here checks its format.
     */
    private String uuid;

    /**
     * Primitive, so 0 until set; an unset checksum and a checksum of 0 cannot be told apart.
     */
    private int checksum;

    private String name;

    private String owner;

    private String location;

    /**
     * Null until set; not stamped automatically.
     */
    private Date modified;

    /**
     * The raw description text, stored as given with no parsing here.
     */
    private String data;

    public ConnectLinxDescription() {
    }

    public ClientGateway getClientGateway() {
        return clientGateway;
    }

    public void setClientGateway(ClientGateway clientGateway) {
        this.clientGateway = clientGateway;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getChecksum() {
        return checksum;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

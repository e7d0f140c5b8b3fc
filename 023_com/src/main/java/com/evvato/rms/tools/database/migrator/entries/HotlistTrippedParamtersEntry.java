/*
 * Carries one record of seven values behind private fields, reachable only through paired getters
 * and setters that store and return exactly what they are given. toString lists all seven values
 * in field order.
 */
package com.evvato.rms.tools.database.migrator.entries;

import java.sql.Date;

public class HotlistTrippedParamtersEntry {
    private Integer idDeviceID;
    private Integer idParameterID;
    private Integer idRoomID;
    private Integer idStatusTypeID;
    private String txtParameterName;
    private String txtValue;
    /**
     * The same java.sql.Date reference is passed in and out without a copy, so mutating a Date
     * after setUtcLastUpdate, or one obtained from getUtcLastUpdate, also changes this entry.
     */
    private Date utcLastUpdate;

    /**
     * The explicit no-argument constructor leaves every field null, so a caller must populate the
     * entry through the setters before any getter returns a non-null value.
     */
    public HotlistTrippedParamtersEntry() {
    }

    public void setIdDeviceID(Integer idDeviceID) {
        this.idDeviceID = idDeviceID;
    }

    public Integer getIdDeviceID() {
        return idDeviceID;
    }

    public void setIdParameterID(Integer idParameterID) {
        this.idParameterID = idParameterID;
    }

    public Integer getIdParameterID() {
        return idParameterID;
    }

    public void setIdRoomID(Integer idRoomID) {
        this.idRoomID = idRoomID;
    }

    public Integer getIdRoomID() {
        return idRoomID;
    }

    public void setIdStatusTypeID(Integer idStatusTypeID) {
        this.idStatusTypeID = idStatusTypeID;
    }

    public Integer getIdStatusTypeID() {
        return idStatusTypeID;
    }

    public void setTxtParameterName(String txtParameterName) {
        this.txtParameterName = txtParameterName;
    }

    public String getTxtParameterName() {
        return txtParameterName;
    }

    public void setTxtValue(String txtValue) {
        this.txtValue = txtValue;
    }

    public String getTxtValue() {
        return txtValue;
    }

    public void setUtcLastUpdate(Date utcLastUpdate) {
        this.utcLastUpdate = utcLastUpdate;
    }

    public Date getUtcLastUpdate() {
        return utcLastUpdate;
    }

    @Override
    public String toString() {
        // A null field appears as the text null, and utcLastUpdate prints in java.sql.Date's
        // year-month-day form, so its time of day is dropped.
        return "HotlistTrippedParamtersEntry [idDeviceID=" + idDeviceID
                + ", idParameterID=" + idParameterID + ", idRoomID="
                + idRoomID + ", idStatusTypeID=" + idStatusTypeID
                + ", txtParameterName=" + txtParameterName + ", txtValue="
                + txtValue + ", utcLastUpdate=" + utcLastUpdate + "]";
    }
}

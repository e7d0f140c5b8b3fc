/*
 * Stores one device record tied to an Asset: its address type, device type, address, version, dps,
 * serial number, firmware and manufacturer ids, and a latest-firmware flag. Hibernate Search
 * annotations on the fields decide what goes into the full-text index and under which names. Only
 * the address type and the device type take part in equals and hashCode. Two records that differ
 * in every other field therefore compare equal and hash alike.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.enumeration.asset.NetlinxDeviceAddressType;
import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.ContainedIn;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Store;

public class NetlinxDevice extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1189306243860309061L;

    private NetlinxDeviceAddressType netlinxDeviceAddressType;

    /**
     * The indexed fields of the device type are embedded into this entity's search document, so
     * queries on this device can match on them.
     */
    @IndexedEmbedded
    private NetlinxDeviceType netlinxDeviceType;

    /**
     * Indexed as one unanalyzed token, so a search must match the whole address exactly. Store.YES
     * also keeps the value in the index, so it can be read back from search results.
     */
    @Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES)
    private String address;

    /**
     * Searchable by exact value, but Store.NO means the version cannot be read back from the index
     * itself.
     */
    @Field(index = Index.YES, analyze = Analyze.NO, store = Store.NO)
    private String netlinxDeviceVersion;

    /**
     * Indexed twice, under the default field name and under dps_sort. Both copies are unanalyzed,
     * so each holds the whole value as one token.
     */
    @Fields({ @Field(index = Index.YES, analyze = Analyze.NO),
            @Field(name = "dps_sort", index = Index.YES, analyze = Analyze.NO) })
    private String dps;

    @Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES)
    private String serialNumber;

    @Field(index = Index.YES, analyze = Analyze.NO)
    private Integer firmwareId;

    @Field(index = Index.YES, analyze = Analyze.NO)
    private Integer netlinxDeviceManufacturerId;

    /**
     * Marks the reverse side of the embedding: when this device changes, Hibernate Search also
     * reindexes the Asset that holds it.
     */
    @ContainedIn
    private Asset asset;

    @Field(index = Index.YES, analyze = Analyze.NO)
    private boolean latestFirmware;

    public boolean isLatestFirmware() {
        return latestFirmware;
    }

    public void setLatestFirmware(boolean latestFirmware) {
        this.latestFirmware = latestFirmware;
    }

    public NetlinxDevice() {
        super();
    }

    /**
     * @return the netlinxDeviceAddressType
     */
    public NetlinxDeviceAddressType getNetlinxDeviceAddressType() {
        return netlinxDeviceAddressType;
    }

    /**
     * @param netlinxDeviceAddressType the netlinxDeviceAddressType to set
     */
    public void setNetlinxDeviceAddressType(NetlinxDeviceAddressType netlinxDeviceAddressType) {
        this.netlinxDeviceAddressType = netlinxDeviceAddressType;
    }

    /**
     * @return the netlinxDeviceType
     */
    public NetlinxDeviceType getNetlinxDeviceType() {
        return netlinxDeviceType;
    }

    /**
     * @param netlinxDeviceType the netlinxDeviceType to set
     */
    public void setNetlinxDeviceType(NetlinxDeviceType netlinxDeviceType) {
        this.netlinxDeviceType = netlinxDeviceType;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the netlinxDeviceVersion
     */
    public String getNetlinxDeviceVersion() {
        return netlinxDeviceVersion;
    }

    /**
     * @param netlinxDeviceVersion the netlinxDeviceVersion to set
     */
    public void setNetlinxDeviceVersion(String netlinxDeviceVersion) {
        this.netlinxDeviceVersion = netlinxDeviceVersion;
    }

    /**
     * @return the dps
     */
    public String getDps() {
        return dps;
    }

    /**
     * @param dps the dps to set
     */
    public void setDps(String dps) {
        this.dps = dps;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @param serialNumber the serialNumber to set
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * @return the asset
     */
    public Asset getAsset() {
        return asset;
    }

    /**
     * @param asset the asset to set
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    /**
     * @return the firmwareId
     */
    public Integer getFirmwareId() {
        return firmwareId;
    }

    /**
     * @param firmwareId the firmwareId to set
     */
    public void setFirmwareId(Integer firmwareId) {
        this.firmwareId = firmwareId;
    }

    /**
     * @return the netlinxDeviceManufacturerId
     */
    public Integer getNetlinxDeviceManufacturerId() {
        return netlinxDeviceManufacturerId;
    }

    /**
     * @param netlinxDeviceManufacturerId the netlinxDeviceManufacturerId to set
     */
    public void setNetlinxDeviceManufacturerId(Integer netlinxDeviceManufacturerId) {
        this.netlinxDeviceManufacturerId = netlinxDeviceManufacturerId;
    }

    /**
     * Uses the 17/37 combination over the same two fields that equals compares, and a null field
     * adds 0. With both fields null the result is 37 * (37 * 17 + 0) + 0 = 23273.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result
                + ((this.getNetlinxDeviceAddressType() == null) ? 0 : this.getNetlinxDeviceAddressType().hashCode());
        result = 37 * result + ((this.getNetlinxDeviceType() == null) ? 0 : this.getNetlinxDeviceType().hashCode());

        return result;
    }

    /**
     * Compares only the address type and the device type, and each pair counts as equal when both
     * sides are null. Any change to the fields checked here must be mirrored in hashCode, so that
     * equal objects keep hashing alike.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain NetlinxDevice, and symmetry holds.
        if (getClass() != obj.getClass())
            return false;

        NetlinxDevice other = (NetlinxDevice) obj;
        if (this.getNetlinxDeviceAddressType() == null) {
            if (other.getNetlinxDeviceAddressType() != null)
                return false;
        } else if (!this.getNetlinxDeviceAddressType().equals(other.getNetlinxDeviceAddressType()))
            return false;

        if (this.getNetlinxDeviceType() == null) {
            if (other.getNetlinxDeviceType() != null)
                return false;
        } else if (!this.getNetlinxDeviceType().equals(other.getNetlinxDeviceType()))
            return false;

        return true;
    }

    public String toString() {
        // The Formatter writes into a StringBuilder sized for 500 characters. Try-with-resources
        // closes it only after f.toString() has already produced the text.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("NetlinxDevice.toString()\n");
            f.format(super.toString());
            // Prints -1 as the id, and on the next line an empty name, when no device type is set,
            // so the report never dereferences a null type.
            f.format("%20s = %d\n", "Netlinx Device Type ID", (netlinxDeviceType != null) ? netlinxDeviceType.getId() : -1L);
            f.format("%20s = %s\n", "Netlinx Device Type Name", (netlinxDeviceType != null) ? netlinxDeviceType.getName() : ""); 
            f.format("%20s = %s\n", "Netlinx Device Address Type", (netlinxDeviceAddressType != null) ? netlinxDeviceAddressType.toString() : ""); 

            return f.toString();
        }
    }
}

/*
 * Snapshot of one device event as queued by DeviceMessageProcessor. All fields but eventType are
 * public and also have getters and setters. getChannelID and getLevelID both read idx, and
 * toString renders every field for logging.
 */
package com.evvato.rms.client.netlinx.platform.device;

import com.evvato.core.ExtendedAddress;
import com.evvato.duet.core.master.netlinx.DPS;

public class NetLinxEvent {

    /**
     * Set only through setEventType; the processor sets it to the kind of callback that produced
     * the event.
     */
    private NetLinxEventType eventType;
    /**
     * srcDps and dps hold the copies made when the event was queued.
     */
    public DPS srcDps;
    public DPS dps;
    public int idx;
    public int type;
    public int dataType;
    /**
     * Kept as Object; the processor's queuing code treats a byte[] here specially.
     */
    public Object dataValue;
    public int dataNumber;
    public int dataSrcType;
    public int dataSrcPort;
    public String dataSrcString;
    public ExtendedAddress eAddr;

    public NetLinxEventType getEventType() {
        return eventType;
    }

    public void setEventType(NetLinxEventType eventType) {
        this.eventType = eventType;
    }

    public DPS getSrcDps() {
        return srcDps;
    }

    public void setSrcDps(DPS srcDps) {
        this.srcDps = srcDps;
    }

    public DPS getDps() {
        return dps;
    }

    public void setDps(DPS dps) {
        this.dps = dps;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public Object getDataValue() {
        return dataValue;
    }

    public void setDataValue(Object dataValue) {
        this.dataValue = dataValue;
    }

    public int getDataNumber() {
        return dataNumber;
    }

    public void setDataNumber(int dataNumber) {
        this.dataNumber = dataNumber;
    }

    public int getDataSrcType() {
        return dataSrcType;
    }

    public void setDataSrcType(int dataSrcType) {
        this.dataSrcType = dataSrcType;
    }

    public int getDataSrcPort() {
        return dataSrcPort;
    }

    public void setDataSrcPort(int dataSrcPort) {
        this.dataSrcPort = dataSrcPort;
    }

    public String getDataSrcString() {
        return dataSrcString;
    }

    public void setDataSrcString(String dataSrcString) {
        this.dataSrcString = dataSrcString;
    }

    public ExtendedAddress geteAddr() {
        return eAddr;
    }

    public void seteAddr(ExtendedAddress eAddr) {
        this.eAddr = eAddr;
    }

    /**
     * Same value as getIdx, offered under the name matching the event kind; getLevelID below does
     * the same.
     */
    public int getChannelID() {
        return idx;
    }

    public int getLevelID() {
        return idx;
    }

    /**
     * dataValue is printed with its own toString, so a byte[] shows its type and identity hash,
     * not its contents.
     */
    @Override
    public String toString() {
        return "NetLinxEvent{" +
                "eventType=" + eventType +
                ", srcDps=" + srcDps +
                ", dps=" + dps +
                ", idx=" + idx +
                ", type=" + type +
                ", dataType=" + dataType +
                ", dataValue=" + dataValue +
                ", dataNumber=" + dataNumber +
                ", dataSrcType=" + dataSrcType +
                ", dataSrcPort=" + dataSrcPort +
                ", dataSrcString='" + dataSrcString + '\'' +
                ", eAddr=" + eAddr +
                '}';
    }
}

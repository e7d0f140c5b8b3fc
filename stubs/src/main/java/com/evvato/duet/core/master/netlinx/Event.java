package com.evvato.duet.core.master.netlinx;

import com.evvato.core.ExtendedAddress;

/**
 * Stand-in for the controller runtime's device event. type is the kind (1 push, 2 release,
 * 4 channel on, 8 channel off, 16 level, 32 string, 64 command, 128 custom, 512 online,
 * 1024 offline), idx the channel or level, dataType 9 for a byte[] or 10 for a char[] value.
 * Only the members that the client calls.
 */
public class Event {

    public DPS srcDps;
    public int idx;
    public int type;
    public int dataType;
    public Object dataValue;
    public int dataNumber;
    public int dataSrcType;
    public String dataSrcString;
    public ExtendedAddress eAddr;
    private DPS dps;

    public Event(DPS dps) {
        this.dps = dps;
        this.srcDps = dps;
    }

    public DPS getDPS() {
        return dps;
    }
}

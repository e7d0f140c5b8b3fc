package com.evvato.duet.devicesdk;

import com.evvato.duet.devicesdk.component.IRFIDSystemComponentListener;
import com.evvato.duet.devicesdk.type.TagsByReaderInfo;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The RFID system module, which the controller registers as the service
 * com.evvato.duet.devicesdk.RFIDSystem.
 */
public interface IRFIDSystem {

    String[] getReaders();

    TagsByReaderInfo getTagsByReader(String reader);

    void addRFIDSystemComponentListener(IRFIDSystemComponentListener listener);
}

package com.evvato.duet.devicesdk.component;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The listener of a module's RFIDSystem component.
 */
public interface IRFIDSystemComponentListener {

    void processReadersEvent(RFIDSystemComponentEvent event);

    void processReaderStatusEvent(RFIDSystemComponentEvent event);

    void processTagInfoEvent(RFIDSystemComponentEvent event);

    void processTagsByReaderEvent(RFIDSystemComponentEvent event);

    void processReadersByTagEvent(RFIDSystemComponentEvent event);

    void processTagAcquiredEvent(RFIDSystemComponentEvent event);

    void processTagLostEvent(RFIDSystemComponentEvent event);

    void processTagSignalStrengthEvent(RFIDSystemComponentEvent event);

    void processTagButtonEvent(RFIDSystemComponentEvent event);

    void processAddRFIDSystemComponentEvent(RFIDSystemComponentEvent event);

    void processRemoveRFIDSystemComponentEvent(RFIDSystemComponentEvent event);
}

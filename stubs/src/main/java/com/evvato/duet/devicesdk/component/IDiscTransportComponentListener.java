package com.evvato.duet.devicesdk.component;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The listener of a module's DiscTransport component.
 */
public interface IDiscTransportComponentListener {

    void processDiscTransportEvent(DiscTransportComponentEvent event);

    void processTrackCounterEvent(DiscTransportComponentEvent event);

    void processTrackInfoEvent(DiscTransportComponentEvent event);

    void processTrackPropertiesEvent(DiscTransportComponentEvent event);
}

package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.DiscTransport;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. A module's DiscTransport component.
 */
public interface IDiscTransportComponent {

    DiscTransport getDiscTransport();

    void addDiscTransportComponentListener(IDiscTransportComponentListener listener);

    void removeDiscTransportComponentListener(IDiscTransportComponentListener listener);
}

package com.evvato.rms.client.service;

import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.RmsTimeSyncEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;

/**
 * Extends the client service so callers can subscribe to connection, server info, time sync and
 * version events. Each listener type has its own add and remove overload, so the compile-time type
 * of the argument picks which method runs.
 */
public interface RmsClientServiceObservable extends RmsClientService {
    public void addListener(RmsConnectionEventListener listener);
    public void removeListener(RmsConnectionEventListener listener);
    public void addListener(RmsServerInfoEventListener listener);
    public void removeListener(RmsServerInfoEventListener listener);
    public void addListener(RmsTimeSyncEventListener listener);
    public void removeListener(RmsTimeSyncEventListener listener);
    public void addListener(RmsVersionEventListener listener);
    public void removeListener(RmsVersionEventListener listener);
}

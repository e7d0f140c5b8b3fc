/*
 * Declares a scheduling service whose callers can also add and remove scheduling event listeners.
 */
package com.evvato.rms.client.service;

import com.evvato.rms.client.event.RmsSchedulingEventListener;

public interface RmsSchedulingServiceObservable extends RmsSchedulingService {
    
    void addListener(RmsSchedulingEventListener listener);
    
    void removeListener(RmsSchedulingEventListener listener);
    
}

package com.evvato.duet.util;

/**
 * Stand-in for the controller runtime's timer callback.
 */
public interface TimerListener {

    void handleTimerEvent(Timer timer);
}

package com.evvato.duet.util;

import java.util.TimerTask;

/**
 * Stand-in for the controller runtime's timer: calls its listener every interval milliseconds,
 * repeatCount times (a negative count repeats until cancelled). Only the members that the client
 * calls.
 */
public class Timer {

    private final TimerListener listener;
    private final int interval;
    private final int repeatCount;
    private final Object argument;
    private java.util.Timer timer;

    public Timer(TimerListener listener, int interval, int repeatCount, Object argument) {
        this.listener = listener;
        this.interval = interval;
        this.repeatCount = repeatCount;
        this.argument = argument;
    }

    public synchronized void start() {
        cancel();
        timer = new java.util.Timer("duet-timer", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            private int runs;

            public void run() {
                listener.handleTimerEvent(Timer.this);
                if (repeatCount >= 0 && ++runs > repeatCount) {
                    cancel();
                }
            }
        }, interval, interval);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

package com.evvato.duet.core.master;

/**
 * Stand-in for the controller runtime's clock offset (hours, minutes, seconds).
 */
public class TimeOffset {

    private final int hours;
    private final int minutes;
    private final int seconds;

    public TimeOffset(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        return hours + "h " + minutes + "m " + seconds + "s";
    }
}

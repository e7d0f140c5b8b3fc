package com.evvato.duet.core.master.netlinx;

/**
 * Stand-in for the controller runtime's level value.
 */
public class Level {

    private final long value;

    public Level(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}

package com.evvato.duet.util;

import java.util.Date;

/**
 * Stand-in for the controller runtime's system calls. The controller's clock is not this
 * machine's, so setting it only prints the new time. Only the members that the client calls.
 */
public class DuetSystem {

    public static void setSystemTime(Date date) {
        System.out.println("controller clock: time set to " + date);
    }
}

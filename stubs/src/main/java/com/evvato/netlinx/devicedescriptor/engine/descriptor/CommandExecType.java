package com.evvato.netlinx.devicedescriptor.engine.descriptor;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The kinds of how arguments are put into a command (${arg} substitution or appended -a,b).
 */
public enum CommandExecType {
    SUBSTITUTION, APPEND
}

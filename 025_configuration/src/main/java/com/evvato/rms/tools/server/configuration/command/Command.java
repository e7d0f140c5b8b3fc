/*
 * Single-method contract for an action that is run by calling execute.
 */
package com.evvato.rms.tools.server.configuration.command;

public interface Command {
    void execute();
}

/*
 * Executes each added command at once, on the calling thread, one thread at a time per processor.
 */
package com.evvato.rms.tools.server.configuration.command;

class CommandProcessor {

    synchronized void addCommand(Command command) {
        command.execute();
    }
}

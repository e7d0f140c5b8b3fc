/*
 * Abstract base for commands; each concrete subclass must supply its own execute.
 */
package com.evvato.rms.tools.server.configuration.command;

public abstract class BaseCommand implements Command {


    private String name;

    @Override
    public abstract void execute();
}

package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Base class for the async command handler with shared fields.
 * 
 * 
 */
public abstract class RmsAsyncCommandHandlerBase implements RmsAsyncCommandHandler {

    /** Communications manager; available to subclasses. */
    protected RmsCommunicationsManager communicationsManager;

    /** Message field; available to subclasses. */
    protected RmsClientMessage message;

    /**
     * Constructor.
     * 
     * @param communicationsManager
     *            Communications manager.
     */
    public RmsAsyncCommandHandlerBase(RmsCommunicationsManager communicationsManager) {
        // Set once here and shared with subclasses, which call it directly for server info, time
        // sync and server updates.
        this.communicationsManager = communicationsManager;
    }

    @Override
    public abstract void handleAsyncMessage(RmsClientMessage message);
}

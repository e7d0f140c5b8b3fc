package com.evvato.rms.client.messaging.command;

import com.evvato.rms.client.model.RmsClientMessage;

/**
 * Interface for handler of asynchronous commands/messages from the server.
 * 
 * 
 */
public interface RmsAsyncCommandHandler {

    /**
     * Handle the asynchronous message.
     * 
     * @param message
     *            Message.
     */
    public void handleAsyncMessage(RmsClientMessage message);
}

/*
 * Pairs a message container with hotlist counts under root element clientMessages. getMessages and
 * hasMessages reach through the container and treat a missing container as no messages, while
 * getHotlistCounts may return null.
 */
package com.evvato.rms.client.model;

/**
 * Client messages together with their hotlist counts.
 */
public class RmsClientMessages extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "clientMessages";

    private RmsClientMessageHotlistCounts hotlistCounts;
    private RmsClientMessageContainer messages;

    public RmsClientMessages() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsClientMessageContainer getMessageContainer() {
        return messages;
    }

    public RmsClientMessage[] getMessages() {
        // Without a container there is no array to return, so callers get null rather than an
        // exception.
        if (messages == null) {
            return null;
        }

        return messages.getMessages();
    }

    public boolean hasMessages(){
        if (messages == null) {
            return false;
        }

        return messages.hasMessages();
    }

    public RmsClientMessageHotlistCounts getHotlistCounts(){
        return hotlistCounts;
    }

    @Override
    public String toString() {
        return "RmsClientMessages [" +
                "hotlistCounts=" + hotlistCounts +", messages=" + messages +  "]";
    }
}

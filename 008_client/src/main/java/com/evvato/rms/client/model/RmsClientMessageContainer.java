/*
 * Wraps the array of client messages under root element messages. hasMessages is false for a null
 * or empty array, and getMessages returns the array itself.
 */
package com.evvato.rms.client.model;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

/**
 * Container for client messages.
 */
public class RmsClientMessageContainer extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "messages";

    private RmsClientMessage[] clientMessage;

    public RmsClientMessageContainer() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsClientMessage[] getMessages() {
        return clientMessage;
    }

    public boolean hasMessages(){
        return ArrayUtils.isNotEmpty(clientMessage);
    }

    @Override
    public String toString() {
        // Shows the array as a list, or null when it is absent.
        return "RmsClientMessageContainer{" +
                "clientMessage=" + (clientMessage == null ? null : Arrays.asList(clientMessage)) +
                '}';
    }
}

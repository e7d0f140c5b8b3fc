/*
 * Returns a new LoggerImpl on each call, without registering it in Log's shared map.
 */
package com.evvato.rms.client.logging.impl;

import com.evvato.rms.client.logging.LogFactory;
import com.evvato.rms.client.logging.Logger;

public class DefaultLogFactory implements LogFactory
{
    public Logger getLogger(String name) {
        return new LoggerImpl(name);
    }
}

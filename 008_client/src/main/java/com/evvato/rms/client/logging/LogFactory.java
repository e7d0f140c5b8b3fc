/*
 * Contract for producing a Logger for a given name, implemented by DefaultLogFactory.
 */
package com.evvato.rms.client.logging;

public interface LogFactory
{
    public Logger getLogger(String name);
}

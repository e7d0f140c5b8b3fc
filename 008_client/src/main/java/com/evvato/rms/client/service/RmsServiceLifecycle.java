/*
 * Declares the start and stop calls for a service that has a lifecycle.
 */
package com.evvato.rms.client.service;

public interface RmsServiceLifecycle {

    void start();

    void stop();
}

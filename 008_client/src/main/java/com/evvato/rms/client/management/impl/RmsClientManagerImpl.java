/*
 * Presents the client-management operations (connecting, connection state, server info, time sync
 * and listener registration) by forwarding each call unchanged to an injected
 * RmsCommunicationsManager and returning its result. The only state is that delegate, which
 * setCommunicationsManager must supply before any other call; until then every forwarding method
 * throws NullPointerException. getClientVersion alone reads RmsClientConstants and never touches
 * the delegate.
 */
package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.RmsTimeSyncEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.management.RmsClientManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.service.RmsRequestResult;

import java.time.Duration;
import java.util.List;

public class RmsClientManagerImpl implements RmsClientManager {

    /**
     * Null until the setter runs; every forwarded call reads this field at call time, so a later
     * setter call redirects all later calls.
     */
    private RmsCommunicationsManager communicationsManager;

    @Override
    public void connect() {
        communicationsManager.connect();
    }

    @Override
    public void disconnect() {
        communicationsManager.disconnect();
    }

    @Override
    public void retrievePendingMessagesOnServer() {
        communicationsManager.retrievePendingMessagesOnServer();
    }

    @Override
    public void reinitialize() {
        communicationsManager.reinitialize();
    }

    @Override
    public String getConnectionState() {
        // The interface name differs from the delegate's: getConnectionState returns the
        // delegate's getCurrentState value as is.
        return communicationsManager.getCurrentState();
    }

    @Override
    public Duration getOfflineStateDelayDuration() {
        return communicationsManager.getOfflineStateDelayDuration();
    }

    @Override
    public boolean isOnline() {
        return communicationsManager.isOnline();
    }

    @Override
    public boolean isOffline() {
        return communicationsManager.isOffline();
    }

    @Override
    public boolean isRegistered() {
        return communicationsManager.isRegistered();
    }

    @Override
    public RmsServerInfo getServerInfo() {
        return communicationsManager.getServerInfo();
    }

    @Override
    public RmsClientGateway getClientGateway() {
        return communicationsManager.getClientGateway();
    }

    @Override
    public RmsRequestResult testServerConnection(String serverUrl, String password, boolean useSSL) {
        // The arguments pass through unchanged and the delegate builds the RmsRequestResult, so
        // success or failure reporting is decided there.
        return communicationsManager.testServerConnection(serverUrl, password, useSSL);
    }

    @Override
    public String getClientVersion() {
        // Static lookup, so this works even before a communications manager has been set.
        return RmsClientConstants.getClientVersion();
    }

    @Override
    public void synchronizeDateTime() throws RmsConnectionStateException {
        // Any RmsConnectionStateException from the delegate propagates to the caller untouched.
        communicationsManager.synchronizeDateTime();
    }

    @Override
    public void printVersion() {
        communicationsManager.printVersion();
    }

    public RmsCommunicationsManager getCommunicationsManager() {
        return communicationsManager;
    }

    /**
     * Listeners added earlier were registered on the previous delegate, because each addListener
     * forwards them immediately, so they do not follow a replacement.
     */
    public void setCommunicationsManager(RmsCommunicationsManager communicationsManager) {
        this.communicationsManager = communicationsManager;
    }

    @Override
    public void addListener(RmsConnectionEventListener listener) {
        // Each typed overload resolves to the delegate's matching overload at compile time; this
        // class keeps no listener list of its own.
        communicationsManager.addListener(listener);
    }

    @Override
    public void removeListener(RmsConnectionEventListener listener) {
        communicationsManager.removeListener(listener);
    }

    @Override
    public void addListener(RmsServerInfoEventListener listener) {
        communicationsManager.addListener(listener);
    }

    @Override
    public void removeListener(RmsServerInfoEventListener listener) {
        communicationsManager.removeListener(listener);

    }

    @Override
    public void addListener(RmsTimeSyncEventListener listener) {
        communicationsManager.addListener(listener);
    }

    @Override
    public void removeListener(RmsTimeSyncEventListener listener) {
        communicationsManager.removeListener(listener);
    }

    @Override
    public void addListener(RmsVersionEventListener listener) {
        communicationsManager.addListener(listener);
    }

    @Override
    public void removeListener(RmsVersionEventListener listener) {
        communicationsManager.removeListener(listener);
    }

    @Override
    public List getListenerTypes() {
        return communicationsManager.getListenerTypes();
    }

    /**
     * An untyped listener goes to the delegate's Object overload, which decides whether the object
     * is accepted.
     */
    @Override
    public void addListener(Object listener) {
        communicationsManager.addListener(listener);
    }

    @Override
    public void removeListener(Object listener) {
        communicationsManager.removeListener(listener);
    }

    @Override
    public void removeAllListeners() {
        // The delegate decides which listeners are cleared, since nothing is tracked here.
        communicationsManager.removeAllListeners();
    }

}

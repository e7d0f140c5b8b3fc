/*
 * Extends the asset management service with adding and removing asset management event listeners.
 */
package com.evvato.rms.client.service;

import com.evvato.rms.client.event.RmsAssetManagementEventListener;

public interface RmsAssetManagementServiceObservable extends RmsAssetManagementService {
    void addListener(RmsAssetManagementEventListener listener);
    void removeListener(RmsAssetManagementEventListener listener);
}

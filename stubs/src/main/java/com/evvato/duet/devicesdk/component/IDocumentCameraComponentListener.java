package com.evvato.duet.devicesdk.component;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The listener of a module's DocumentCamera component.
 */
public interface IDocumentCameraComponentListener {

    void processAutoFocusEvent(DocumentCameraComponentEvent event);

    void processAutoIrisEvent(DocumentCameraComponentEvent event);

    void processFocusEvent(DocumentCameraComponentEvent event);

    void processFocusRampEvent(DocumentCameraComponentEvent event);

    void processFocusSpeedEvent(DocumentCameraComponentEvent event);

    void processIrisEvent(DocumentCameraComponentEvent event);

    void processIrisRampEvent(DocumentCameraComponentEvent event);

    void processIrisSpeedEvent(DocumentCameraComponentEvent event);

    void processLowerLightEvent(DocumentCameraComponentEvent event);

    void processUpperLightEvent(DocumentCameraComponentEvent event);

    void processZoomEvent(DocumentCameraComponentEvent event);

    void processZoomRampEvent(DocumentCameraComponentEvent event);

    void processZoomSpeedEvent(DocumentCameraComponentEvent event);
}

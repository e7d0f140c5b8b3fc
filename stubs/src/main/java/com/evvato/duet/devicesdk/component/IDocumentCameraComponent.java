package com.evvato.duet.devicesdk.component;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. A module's DocumentCamera component.
 */
public interface IDocumentCameraComponent {

    boolean isLowerLightOn();

    boolean isUpperLightOn();

    void addDocumentCameraComponentListener(IDocumentCameraComponentListener listener);

    void removeDocumentCameraComponentListener(IDocumentCameraComponentListener listener);
}

package com.evvato.duet.componentsdk.event;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. Shows an event's value as text.
 */
public class ComponentEventViewer {

    public static String view(ComponentEvent event) {
        return event.getString();
    }
}

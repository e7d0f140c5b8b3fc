package com.evvato.duet.componentsdk.interfaces;

import com.evvato.duet.componentsdk.event.ComponentEvent;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A callback for a component's named event.
 */
public interface VoidComponentEvent {

    void invoke(ComponentEvent event);
}

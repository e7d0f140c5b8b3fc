package com.evvato.duet.componentsdk.base;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A component of a module, with its properties.
 */
public interface ComponentInstanceIf {

    String getProperty(String key);
}

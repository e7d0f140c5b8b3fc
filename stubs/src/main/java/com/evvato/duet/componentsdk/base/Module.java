package com.evvato.duet.componentsdk.base;

import com.evvato.duet.componentsdk.interfaces.VoidComponentEvent;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. A second-generation module: its properties, its components (api.getComponents) and its
 * state. Only the members that the client calls.
 */
public class Module extends ComponentInstance {

    public final Api api = new Api();
    private final Properties properties = new Properties();
    private int debugState;

    public Module() {
        super("Module");
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public void setProperty(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }

    public String getVersion() {
        return getProperty("Bundle-Version", "");
    }

    public int getDebugState() {
        return debugState;
    }

    public class Api {

        private final List components = new CopyOnWriteArrayList();
        private boolean online;
        private boolean initialized;

        public String getFirmwareVersion() {
            return getProperty("Device-Revision", "");
        }

        public boolean isDataInitialized() {
            return initialized;
        }

        public boolean isDeviceOnline() {
            return online;
        }

        public List getComponents() {
            return components;
        }
    }
}

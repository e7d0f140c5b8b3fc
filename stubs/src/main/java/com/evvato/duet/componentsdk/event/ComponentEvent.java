package com.evvato.duet.componentsdk.event;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. An event named by its type (e.g. "Power.PowerStatusEvent") with the new value.
 */
public class ComponentEvent {

    private final String type;
    private final Object value;

    public ComponentEvent(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getString() {
        return String.valueOf(value);
    }

    public int getInt() {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(getString().trim());
    }

    public boolean getBoolean() {
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getString());
    }
}

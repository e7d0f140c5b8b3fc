package com.evvato.duet.devicesdk.base;

import java.util.EventObject;

/**
 * Stand-in for the device SDK's component event: a value that a module's component reports,
 * with the component instance it belongs to. Only the members that the client calls.
 */
public class ComponentEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object value;
    private final int instance;

    public ComponentEvent(Object source, Object value, int instance) {
        super(source);
        this.value = value;
        this.instance = instance;
    }

    public Object getObjValue() {
        return value;
    }

    public boolean getBoolValue() {
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public int getIntValue() {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
    }

    public double getDoubleValue() {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value).trim());
    }

    public float getFloatValue() {
        return (float) getDoubleValue();
    }

    public String getStringParam() {
        return String.valueOf(value);
    }

    public int getInstance() {
        return instance;
    }
}

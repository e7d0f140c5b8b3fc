package com.evvato.netlinx.devicedescriptor.engine.util;

import com.evvato.netlinx.devicedescriptor.engine.descriptor.CommandArgument;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorAccessor;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorMetadata;
import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorProperty;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Turns device values into booleans and booleans into device values, using the true and false
 * values that the descriptor gives.
 */
public class TypeConverter {

    public static boolean getBooleanValue(DescriptorProperty property, int value) {
        return getBooleanValue(property.getAccessor(), Integer.toString(value));
    }

    public static boolean getBooleanValue(DescriptorProperty property, String value) {
        return getBooleanValue(property.getAccessor(), value);
    }

    public static boolean getBooleanValue(DescriptorMetadata metadata, int value) {
        return getBooleanValue(metadata.getAccessor(), Integer.toString(value));
    }

    public static boolean getBooleanValue(DescriptorMetadata metadata, String value) {
        return getBooleanValue(metadata.getAccessor(), value);
    }

    private static boolean getBooleanValue(DescriptorAccessor accessor, String value) {
        if (value == null) {
            return false;
        }
        if (accessor != null && accessor.getTrueValue() != null) {
            return accessor.getTrueValue().equalsIgnoreCase(value.trim());
        }
        String v = value.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on") || (v.matches("-?\\d+") && Integer.parseInt(v) != 0);
    }

    public static String getDeviceApiValue(CommandArgument argument, Boolean value) {
        return value ? "1" : "0";
    }
}

package com.evvato.rms.client.util;

import java.lang.reflect.Array;

/**
 * Array helpers.
 */
public class ArrayUtil {

    /**
     * A new array of the same component type and of length newLength, holding the items of
     * array that fit.
     */
    public static Object resizeArray(Object array, int newLength) {
        Object newArray = Array.newInstance(array.getClass().getComponentType(), newLength);
        System.arraycopy(array, 0, newArray, 0, Math.min(Array.getLength(array), newLength));
        return newArray;
    }
}

package com.evvato.rms.client.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflection helpers for the XML serialized objects and the asset templates.
 */
public class ReflectionUtil {

    private static final Map<String, Class> PRIMITIVES = new HashMap<String, Class>();
    private static final Map<String, Class> WRAPPERS = new HashMap<String, Class>();

    static {
        Class[][] pairs = { { boolean.class, Boolean.class }, { byte.class, Byte.class }, { char.class, Character.class },
                { short.class, Short.class }, { int.class, Integer.class }, { long.class, Long.class },
                { float.class, Float.class }, { double.class, Double.class } };
        for (Class[] pair : pairs) {
            PRIMITIVES.put(pair[0].getName(), pair[0]);
            WRAPPERS.put(pair[0].getName(), pair[1]);
        }
    }

    /**
     * Finds the field declared under this name in cls or one of its superclasses below stopCls;
     * null when there is none.
     */
    public static Field getDeclaredFieldRecursively(String name, Class cls, Class stopCls) {
        for (Class c = cls; c != null && c != stopCls; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * The fields declared in cls and its superclasses below stopCls, those of the superclasses
     * first, each class's in declaration order.
     */
    public static ArrayList<Field> getFieldsRecursively(Class cls, Class stopCls) {
        ArrayList<Field> fields = new ArrayList<Field>();
        if (cls == null || cls == stopCls) {
            return fields;
        }
        fields.addAll(getFieldsRecursively(cls.getSuperclass(), stopCls));
        fields.addAll(Arrays.asList(cls.getDeclaredFields()));
        return fields;
    }

    /**
     * The class of this name; a primitive type name gives its wrapper class.
     */
    public static Class getClassByName(String name) throws ClassNotFoundException {
        return getClassByName(name, false);
    }

    /**
     * The class of this name; a primitive type name gives the primitive class when primitive is
     * true (as in a method signature), its wrapper class otherwise.
     */
    public static Class getClassByName(String name, boolean primitive) throws ClassNotFoundException {
        if (name == null) {
            throw new ClassNotFoundException("null");
        }
        name = name.trim();
        if (PRIMITIVES.containsKey(name)) {
            return primitive ? PRIMITIVES.get(name) : WRAPPERS.get(name);
        }
        return Class.forName(name);
    }
}

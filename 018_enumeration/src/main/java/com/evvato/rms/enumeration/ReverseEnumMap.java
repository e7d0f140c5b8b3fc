package com.evvato.rms.enumeration;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the constant of an enum by the raw value that its {@link EnumConverter#convert()} returns.
 */
public class ReverseEnumMap<K, V extends Enum<V> & EnumConverter<K>> {

    private final Map<K, V> map = new HashMap<K, V>();

    public ReverseEnumMap(Class<V> valueType) {
        for (V v : valueType.getEnumConstants()) {
            map.put(v.convert(), v);
        }
    }

    public V get(K key) {
        return map.get(key);
    }
}

package com.evvato.duet.componentsdk.datatype;

/**
 * Stand-in for the component SDK of the controller runtime (second-generation modules), which cannot be had here. Only its key/value pair type.
 */
public class PropertiesLinkedMap {

    public static class Property {

        private final String key;
        private final String value;

        public Property(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}

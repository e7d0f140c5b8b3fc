package com.evvato.rms.client.util;

/**
 * A collection of static utilities used by the library for processing validation.
 *
 */
public class Validator {

    /**
     * Ensures that the specified location id is not null.
     * @param locationId The location id.
     */
    public static void assertLocationIdNotNull(Long locationId) {
        // The name carries its type, so the message reads "Argument 'Long locationId' cannot be
        // null".
        assertObjectNotNull(locationId, "Long locationId");
    }

    /**
     * Ensure the specified parameter value is not null.
     * @param parameter The parameter value.
     * @param parameterName The parameter name.
     */
    public static void assertObjectNotNull(Object parameter, String parameterName) {
        if (parameter == null) {
            throw new IllegalArgumentException("Argument '" + parameterName + "' cannot be null");    
        }
    }

    /**
     * Ensure the specified parameter value is not null or empty.
     * @param parameter The parameter value.
     * @param parameterName The parameter name.
     */
    public static void assertStringNotEmpty(String parameter, String parameterName) {
        // Null and empty get distinct messages. A string of only whitespace passes.
        assertObjectNotNull(parameter, parameterName);

        if (StringUtil.isNullorEmpty(parameter)) {
            throw new IllegalArgumentException("String argument '" + parameterName + "' cannot be empty");
        }
    }
}

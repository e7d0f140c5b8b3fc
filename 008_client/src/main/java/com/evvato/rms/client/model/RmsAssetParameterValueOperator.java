package com.evvato.rms.client.model;

/** Names of the operators applied to an asset parameter value. */
public class RmsAssetParameterValueOperator {
    /**
     * Plain string constants; setOperator accepts any string, so these names are the only ones
     * defined here.
     */
    public static final String SET_VALUE = "SET_VALUE";
    public static final String INCREMENT_VALUE = "INCREMENT_VALUE";
    public static final String DECREMENT_VALUE = "DECREMENT_VALUE";
    public static final String MULTIPLY_VALUE = "MULTIPLY_VALUE";
    public static final String DIVIDE_VALUE = "DIVIDE_VALUE";

    public static final String RESET_VALUE = "RESET_VALUE";
}

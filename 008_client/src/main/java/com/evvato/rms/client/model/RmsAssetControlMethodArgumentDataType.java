/*
 * String constants for the data type of a control method argument; the same six values are
 * declared in RmsAssetParameterDataType.
 */
package com.evvato.rms.client.model;

public class RmsAssetControlMethodArgumentDataType
{
    public static final String NUMBER = "NUMBER";
    public static final String STRING = "STRING";
    public static final String ENUMERATION = "ENUMERATION";
    public static final String LEVEL = "LEVEL";
    public static final String BOOLEAN = "BOOLEAN";
    public static final String DECIMAL = "DECIMAL";

}

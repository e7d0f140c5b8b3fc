/*
 * Besides the data type names, offers a case-insensitive check of whether a type name is numeric.
 */
package com.evvato.rms.client.model;

/**
 * Defines the data type of an asset parameter.
 */
public class RmsAssetParameterDataType
{
    public static final String NUMBER = "NUMBER";
    public static final String STRING = "STRING";
    public static final String ENUMERATION = "ENUMERATION";
    public static final String LEVEL = "LEVEL";
    public static final String BOOLEAN = "BOOLEAN";
    public static final String DECIMAL = "DECIMAL";

    /**
     * True only for NUMBER, DECIMAL or LEVEL in any letter case, so "level" gives true and
     * "STRING" or "BOOLEAN" false; a null argument throws NullPointerException.
     */
    public static boolean isNumericDataType( String dataType )
    {
        if ( dataType.equalsIgnoreCase( NUMBER ) )
        {
            return true;
        }
        else if ( dataType.equalsIgnoreCase( DECIMAL ) )
        {
            return true;
        }
        else if ( dataType.equalsIgnoreCase( LEVEL ) )
        {
            return true;
        }
        return false;
    }
    
    
    public static boolean isNotNumericDataType( String dataType )
    {
        return ( ! isNumericDataType( dataType ) );
    }
}

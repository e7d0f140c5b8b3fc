package com.evvato.rms.client.model;

/**
 * These are plain String constants, not an enum, so metadataDataType can hold any other string.
 * getValue compares HYPERLINK ignoring case.
 */
public class RmsMetadataPropertyDataType {

    // The values of primitive Rms Metadata Property's Data Types are shown below;
    public static final String STRING   = "STRING";
    public static final String MEMO     = "MEMO";
    public static final String BOOLEAN  = "BOOLEAN";
    public static final String NUMBER   = "NUMBER";
    public static final String DECIMAL  = "DECIMAL";
    public static final String DATE     = "DATE";
    public static final String TIME     = "TIME";

    // The datatype `HYPERLINK` means that a value has a hyperlink name value and 
    // a hyperlink url value.
    public static final String HYPERLINK = "HYPERLINK";

    // The datatype `DATETIME` means that a value has date and time both in a single field.
    public static final String DATETIME = "DATETIME";
}

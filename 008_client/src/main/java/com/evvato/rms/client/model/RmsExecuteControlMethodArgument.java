/*
 * Holds one argument of a control method: its string value, its ordinal and a data type name that
 * defaults to STRING. getDataTypeClass maps that name to a Java class through
 * RmsAssetControlMethodArgument.
 */
package com.evvato.rms.client.model;

public class RmsExecuteControlMethodArgument extends XmlSerializedObject
{
    public static final String XML_ROOT_ELEMENT_NAME = "argument";

    private String value;
    /**
     * Read only by getDataTypeClass; whatever setDataType stores, including null, goes straight to
     * that lookup.
     */
    private String dataType = "STRING";
    private int ordinal;

    public RmsExecuteControlMethodArgument()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getValue()
    {
        return this.value;
    }
    
    public void setValue(String value)
    {
        this.value = value;
    }
    
    public int getDataType()
    {
        return 0;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public int getOrdinal()
    {
        return this.ordinal;
    }

    public void setOrdinal(int ordinal)
    {
        this.ordinal = ordinal;
    }

    public Class getDataTypeClass()
    {
        return RmsAssetControlMethodArgument.getDataTypeClass(this.dataType);
    }
}

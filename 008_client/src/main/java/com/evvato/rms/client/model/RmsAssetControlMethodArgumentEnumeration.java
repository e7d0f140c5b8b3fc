/*
 * Holds one allowed value of an enumeration argument and its ordinal, serialized under the
 * "enumeration" root element. The no-argument constructor leaves the value null and the ordinal 0.
 * The two-argument constructor sets both at once.
 */
package com.evvato.rms.client.model;

/**
 * One value that an enumeration argument may take, with its ordinal.
 */
public class RmsAssetControlMethodArgumentEnumeration extends RmsBaseDto
{
    public static final String XML_ROOT_ELEMENT_NAME = "enumeration";

    private String value;
    private int ordinal;

    public RmsAssetControlMethodArgumentEnumeration()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsAssetControlMethodArgumentEnumeration(int ordinal, String value)
    {
        super(XML_ROOT_ELEMENT_NAME);
        this.ordinal = ordinal;
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public int getOrdinal()
    {
        return ordinal;
    }

    public void setOrdinal(int ordinal)
    {
        this.ordinal = ordinal;
    }
}

/*
 * Holds an ordered array of argument enumeration entries under the root element name
 * "enumerations". The array is taken whole, built from a list or string array with entries
 * numbered from one, or grown one entry at a time through addEnumeration.
 */
package com.evvato.rms.client.model;

import com.evvato.rms.client.util.ArrayUtil;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class RmsAssetControlMethodArgumentEnumerations extends XmlSerializedObject
{
    private static final String XML_ROOT_ELEMENT_NAME = "enumerations";

    private RmsAssetControlMethodArgumentEnumeration[] enumeration;

    public RmsAssetControlMethodArgumentEnumerations()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsAssetControlMethodArgumentEnumerations(RmsAssetControlMethodArgumentEnumeration[] enumerations)
    {
        super(XML_ROOT_ELEMENT_NAME);

        enumeration = enumerations;
    }

    /**
     * Each element is stored as its toString text with a one-based number, so a list of "Low",
     * "High" gives entries 1 "Low" and 2 "High". A null list or a null element throws
     * NullPointerException.
     */
    public RmsAssetControlMethodArgumentEnumerations(List rawValues)
    {
        super(XML_ROOT_ELEMENT_NAME);

        enumeration = new RmsAssetControlMethodArgumentEnumeration[rawValues.size()];
        for (int index=0; index<rawValues.size(); ++index)
        {
            enumeration[index] = new RmsAssetControlMethodArgumentEnumeration(index+1, rawValues.get(index).toString());
        }
    }

    /**
     * Uses the same one-based numbering as the list constructor, but passes the strings in as they
     * are, so a null entry is not rejected here.
     */
    public RmsAssetControlMethodArgumentEnumerations(String[] rawValues)
    {
        super(XML_ROOT_ELEMENT_NAME);

        enumeration = new RmsAssetControlMethodArgumentEnumeration[rawValues.length];
        for (int index=0; index<rawValues.length; ++index)
        {
            enumeration[index] = new RmsAssetControlMethodArgumentEnumeration(index+1, rawValues[index]);
        }
    }

    public RmsAssetControlMethodArgumentEnumeration[] getEnumerations()
    {
        return enumeration;
    }

    /**
     * False when the array is null or has length zero, which is the state left by the no-argument
     * constructor.
     */
    public boolean hasEnumerations()
    {
        return ArrayUtils.isNotEmpty(enumeration);
    }

    public void addEnumeration(RmsAssetControlMethodArgumentEnumeration newEnumeration)
    {
        if ( enumeration == null )
        {
            enumeration = new RmsAssetControlMethodArgumentEnumeration[1];
        }
        else
        {
            enumeration = (RmsAssetControlMethodArgumentEnumeration[])ArrayUtil.resizeArray(enumeration, enumeration.length + 1);
        }
        enumeration[enumeration.length-1] = newEnumeration;
    }
}

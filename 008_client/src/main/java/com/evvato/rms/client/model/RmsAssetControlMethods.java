/*
 * Holds an array of control methods under the root element name "methods"; the array can only be
 * supplied through the constructor, as no add method exists.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsAssetControlMethods extends XmlSerializedObject
{
    private static final String XML_ROOT_ELEMENT_NAME = "methods";

    private RmsAssetControlMethod[] method;
    
    public RmsAssetControlMethods()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsAssetControlMethods(RmsAssetControlMethod[] methods)
    {
        super(XML_ROOT_ELEMENT_NAME);

        method = methods;
    }

    public RmsAssetControlMethod[] getMethods()
    {
        return method;
    }

    public boolean hasMethods()
    {
        return ArrayUtils.isNotEmpty(method);
    }
}

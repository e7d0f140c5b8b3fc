/*
 * Wraps an array of parameter values under root element parameterValues. The getter returns the
 * stored array itself, and hasParameterValues is false both when the array is null and when it has
 * no elements.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsAssetParameterValues extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "parameterValues";

    private RmsAssetParameterValue[] parameterValue;

    public RmsAssetParameterValues()  {
      super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsAssetParameterValues(RmsAssetParameterValue[] v)  {
        super(XML_ROOT_ELEMENT_NAME);
        this.parameterValue = v;
    }

    public RmsAssetParameterValue[] getParameterValues() {
        return parameterValue;
    }

    public boolean hasParameterValues(){
        return ArrayUtils.isNotEmpty(parameterValue);
    }
}

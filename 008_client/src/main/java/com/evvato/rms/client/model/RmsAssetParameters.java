/*
 * Wraps an array of asset parameters under root element parameters. hasParameters reports false
 * for a null or empty array.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsAssetParameters extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "parameters";

    private RmsAssetParameter[] parameter;

    public RmsAssetParameters()  {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsAssetParameters(RmsAssetParameter[] v)  {
        super(XML_ROOT_ELEMENT_NAME);
        this.parameter = v;
    }

    public RmsAssetParameter[] getParameters() {
        return parameter;
    }

    public boolean hasParameters(){
        return ArrayUtils.isNotEmpty(parameter);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("RmsAssetParameters: ");
        // The null check sits in the loop condition, so a null array yields only the header. Each
        // element is appended as a numbered line holding its detailed text.
        for (int i = 0; parameter != null && i < parameter.length; i++) {
            sb.append("\nRmsAssetParameter[" + i + "]: ");
            sb.append(parameter[i].toStringDetailed());
        }
        return sb.toString();
    }
}

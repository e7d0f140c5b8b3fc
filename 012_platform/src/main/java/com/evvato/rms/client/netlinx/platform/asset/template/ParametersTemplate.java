/*
 * Holds the parameter templates of an asset and looks one up by key.
 */
package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;
import com.evvato.rms.client.util.StringUtil;

import org.apache.commons.lang.ArrayUtils;

public class ParametersTemplate extends XmlSerializedObject {

    private final static String XML_ROOT_ELEMENT_NAME = "parameters";

    private ParameterTemplate[] parameter;

    public ParametersTemplate() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public ParameterTemplate[] getParameters() {
        return parameter;
    }

    /**
     * Keys are matched without regard to case, and the first match in array order is returned, so
     * a later duplicate key is never reached. A null or empty key, or a null array, gives null.
     */
    public ParameterTemplate getParameterByKey(String parameterKey) {
        if (StringUtil.isNotNullorEmpty(parameterKey) && parameter != null) {
            for (int index = 0; index < parameter.length; index++) {
                if (parameter[index].getKey().equalsIgnoreCase(parameterKey)) {
                    return parameter[index];
                }
            }
        }
        return null;
    }

    public boolean hasParameters() {
        return (ArrayUtils.isNotEmpty(parameter));
    }

}

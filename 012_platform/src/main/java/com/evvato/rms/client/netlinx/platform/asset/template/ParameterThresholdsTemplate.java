/*
 * Holds the array of threshold templates for one parameter. hasThresholds is false for both a null
 * array and a zero-length array, so callers check it before iterating.
 */
package com.evvato.rms.client.netlinx.platform.asset.template;

import com.evvato.rms.client.model.XmlSerializedObject;

import org.apache.commons.lang.ArrayUtils;

public class ParameterThresholdsTemplate extends XmlSerializedObject {

    private final static String XML_ROOT_ELEMENT_NAME = "thresholds";

    private ParameterThresholdTemplate[] threshold;

    public ParameterThresholdsTemplate() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public ParameterThresholdTemplate[] getThresholds() {
        return threshold;
    }

    public boolean hasThresholds() {
        return (ArrayUtils.isNotEmpty(threshold));
    }

}

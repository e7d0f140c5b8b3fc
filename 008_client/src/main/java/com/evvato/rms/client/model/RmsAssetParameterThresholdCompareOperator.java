/*
 * String constants naming the comparisons a threshold can use; RmsAssetParameterThreshold starts
 * its compare operator at NONE, and its setter accepts any string.
 */
package com.evvato.rms.client.model;

public class RmsAssetParameterThresholdCompareOperator
{
    public static final String NONE = "NONE";
    public static final String LESS_THAN = "LESS_THAN";
    public static final String LESS_THAN_EQUAL_TO = "LESS_THAN_EQUAL_TO";
    public static final String GREATER_THAN = "GREATER_THAN";
    public static final String GREATER_THAN_EQUAL_TO = "GREATER_THAN_EQUAL_TO";
    public static final String EQUAL_TO = "EQUAL_TO";
    public static final String NOT_EQUAL_TO = "NOT_EQUAL_TO";
    public static final String CONTAINS = "CONTAINS";
    public static final String DOES_NOT_CONTAIN = "DOES_NOT_CONTAIN";
}

/*
 * Holds one asset parameter change as a key, a value and an operator name, under root element
 * parameterValue. The operator is SET_VALUE unless the three-argument constructor or setOperator
 * supplies another. submitNow is a transient flag kept beside the data.
 */
package com.evvato.rms.client.model;

/**
 * A keyed parameter value together with the operator to apply it with.
 */
public class RmsAssetParameterValue extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "parameterValue";

    private String key;
    private String value;
    /**
     * Defaults to SET_VALUE, so an instance built with the no-argument constructor sets the value
     * rather than changing it.
     */
    private String operator = RmsAssetParameterValueOperator.SET_VALUE;
    private transient boolean submitNow;

    public RmsAssetParameterValue() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsAssetParameterValue(String key, String value, String operator) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.value = value;
        // The operator is stored as given; a null here is not replaced by SET_VALUE.
        this.operator = operator;
    }

    public RmsAssetParameterValue(String key, String value) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.value = value;
        this.operator = RmsAssetParameterValueOperator.SET_VALUE;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /** Application flag telling whether this value should be submitted right away.
     * It is transient and not serialized.
     */
    public boolean isSubmitNow() {
        return submitNow;
    }
    public void setSubmitNow(boolean v) {
        submitNow = v;
    }

    @Override
    public String toString() {
        // Builds PARAM=key, OPERATOR=operator, VALUE=value. For key LAMP_USAGE, value 5 and the
        // default operator this gives PARAM=LAMP_USAGE, OPERATOR=SET_VALUE, VALUE=5, and a null
        // field prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append("PARAM=");
        sb.append(key);
        sb.append(", OPERATOR=");
        sb.append(operator);
        sb.append(", VALUE=");
        sb.append(value);
        return sb.toString();
    }
}

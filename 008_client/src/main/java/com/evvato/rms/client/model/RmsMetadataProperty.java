/*
 * Models one named metadata property sent under the metadataValue element, keeping every value as
 * text plus a data type label that says how to read it. Each typed constructor converts its
 * argument to a string and sets the matching type from RmsMetadataPropertyDataType, while plain
 * strings keep the default STRING type. Constructors without a readOnly argument pass true on to
 * their longer twins. Hyperlink properties store the name and URL in separate fields and leave
 * value null, so getValue checks the data type to return the URL instead.
 */
package com.evvato.rms.client.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RmsMetadataProperty extends RmsBaseDto {
    public static final String XML_ROOT_ELEMENT_NAME = "metadataValue";

    private String name = null;
    private String key = null;
    private String value = null;
    /**
     * Defaults to true, the same value the shorter constructors pass on.
     */
    private boolean readOnly = true;
    /**
     * Only the no-argument and plain String-value constructors keep this default, and the typed
     * ones overwrite it. getValue calls equalsIgnoreCase on it, so it must not be null when
     * getValue runs.
     */
    private String metadataDataType = "STRING";

    /**
     * Filled only for hyperlink properties, by the hyperlink constructor or the setters; every
     * other constructor leaves both fields null.
     */
    private String hyperlinkNameValue;
    private String hyperlinkUrlValue;

    public RmsMetadataProperty() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsMetadataProperty(String key, String name, String value) {
        this(key, name, value, true);
    }

    public RmsMetadataProperty(String key, String name, String value, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        this.value = value;
        this.readOnly = readOnly;
    }

    public RmsMetadataProperty(String key, String name, RmsHyperlink value) {
        this(key, name, value, true);
    }

    public RmsMetadataProperty(String key, String name, RmsHyperlink value, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        // value must be non-null because its getters are called directly; the value field stays
        // null for this type.
        this.hyperlinkNameValue = value.getName();
        this.hyperlinkUrlValue = value.getUrl();
        metadataDataType = RmsMetadataPropertyDataType.HYPERLINK;
        this.readOnly = readOnly;
    }

    public RmsMetadataProperty(String key, String name, int value) {
        this(key, name, value, true);
    }

    public RmsMetadataProperty(String key, String name, int value, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        // Integer.toString gives plain decimal text, so 42 becomes "42" and -7 becomes "-7".
        this.value = Integer.toString(value);
        metadataDataType = RmsMetadataPropertyDataType.NUMBER;
        this.readOnly = readOnly;
    }

    public RmsMetadataProperty(String key, String name, long value) {
        this(key, name, value, true);
    }

    public RmsMetadataProperty(String key, String name, long value, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        this.value = Long.toString(value);
        metadataDataType = RmsMetadataPropertyDataType.NUMBER;
        this.readOnly = readOnly;
    }

    public RmsMetadataProperty(String key, String name, boolean value) {
        this(key, name, value, true);
    }

    public RmsMetadataProperty(String key, String name, boolean value, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        // Stored as "true" or "false" in lower case.
        this.value = Boolean.toString(value);
        metadataDataType = RmsMetadataPropertyDataType.BOOLEAN;
        this.readOnly = readOnly;
    }

    public RmsMetadataProperty(String key, String name, float value) {
        this(key, name, value, true);
    }

    public RmsMetadataProperty(String key, String name, float value, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        // Float.toString prints the shortest text that identifies the float, so 0.1f becomes "0.1"
        // rather than a longer double expansion.
        this.value = Float.toString(value);
        metadataDataType = RmsMetadataPropertyDataType.DECIMAL;
        this.readOnly = readOnly;
    }

    public RmsMetadataProperty(String key, String name, double value) {
        this(key, name, value, true);
    }

    public RmsMetadataProperty(String key, String name, double value, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        // Double.toString switches to scientific notation for large magnitudes, so 1.5 becomes
        // "1.5" but 10000000.0 becomes "1.0E7"; readers of DECIMAL values must accept both forms.
        this.value = Double.toString(value);
        metadataDataType = RmsMetadataPropertyDataType.DECIMAL;
        this.readOnly = readOnly;
    }

    public RmsMetadataProperty(String key, String name, Date value) {
        this(key, name, value, true);
    }

    public RmsMetadataProperty(String key, String name, Date value, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        // The formatter is local to this call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared. It formats in the JVM default time zone, and the text has no
        // milliseconds or offset.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        this.value = formatter.format(value);
        metadataDataType = RmsMetadataPropertyDataType.DATETIME;
        this.readOnly = readOnly;
    }

    // Constructors having an argument of type 'String metadataDataType' are used for creating a 
    // special metadata property using one of the values defined in RmsMetadataPropertyDataType
    // that is not of a primitive type or with an unknown/custom 'dataType'.
    public RmsMetadataProperty(String key, String name, String value, String metadataDataType) {
        this(key, name, value, metadataDataType, true);
    }

    public RmsMetadataProperty(String key, String name, String value, String metadataDataType, boolean readOnly) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.name = name;
        this.value = value;
        // Any string is stored as given, including a custom type that is not in
        // RmsMetadataPropertyDataType.
        this.metadataDataType = metadataDataType;
        this.readOnly = readOnly;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        // For a RmsMetadataProperty object with 'metadataDataType' attribute value as "HYPERLINK",
        // only the hyperlink url is returned as its 'value' attribute.
        if (getMetadataDataType().equalsIgnoreCase(RmsMetadataPropertyDataType.HYPERLINK)) {
            return getHyperlinkUrl();
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getMetadataDataType() {
        return metadataDataType;
    }

    public void setMetadataDataType(String metadataDataType) {
        this.metadataDataType = metadataDataType;
    }

    public String getHyperlinkName() {
        return hyperlinkNameValue;
    }

    public void setHyperlinkName(String hyperlinkName) {
        this.hyperlinkNameValue = hyperlinkName;
    }

    public String getHyperlinkUrl() {
        return hyperlinkUrlValue;
    }

    public void setHyperlinkUrl(String hyperlinkUrl) {
        this.hyperlinkUrlValue = hyperlinkUrl;
    }

    @Override
    public String toString() {
        // Reads the value field directly rather than calling getValue, so a hyperlink property
        // prints its stored value and not the URL.
        return "KEY=" + key + ", NAME=" + name + ", VALUE=" + value;
    }
}

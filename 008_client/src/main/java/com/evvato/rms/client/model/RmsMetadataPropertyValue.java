/*
 * Carries a key and a value for setting one metadata property, serialized under the same
 * metadataValue element name as RmsMetadataProperty but with no name, data type or read-only flag.
 * Typed constructors turn numbers, booleans and dates into text the same way RmsMetadataProperty
 * does. The three-string constructor fills the hyperlink name and URL instead of value. toString
 * chooses a hyperlink form or a plain form depending on which fields are filled.
 */
package com.evvato.rms.client.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class RmsMetadataPropertyValue extends RmsBaseDto {
    public static final String XML_ROOT_ELEMENT_NAME = "metadataValue";

    private String key = null;
    private String value = null;
    private String hyperlinkNameValue;
    private String hyperlinkUrlValue;

    public RmsMetadataPropertyValue() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsMetadataPropertyValue(String key, String value) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.value = value;
    }

    public RmsMetadataPropertyValue(String key, int value) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.value = Integer.toString(value);
    }

    public RmsMetadataPropertyValue(String key, long value) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.value = Long.toString(value);
    }

    public RmsMetadataPropertyValue(String key, boolean value) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.value = Boolean.toString(value);
    }

    public RmsMetadataPropertyValue(String key, float value) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.value = Float.toString(value);
    }

    public RmsMetadataPropertyValue(String key, double value) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        this.value = Double.toString(value);
    }

    public RmsMetadataPropertyValue(String key, Date value) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Uses the same yyyy-MM-dd'T'HH:mm:ss pattern as RmsMetadataProperty, in the JVM default
        // time zone and with no milliseconds.
        this.value = formatter.format(value);
    }

    public RmsMetadataPropertyValue(String key, String hyperlinkName, String hyperlinkUrl) {
        super(XML_ROOT_ELEMENT_NAME);
        this.key = key;
        // value stays null here, and getValue returns it unchanged, because unlike
        // RmsMetadataProperty there is no type field to redirect it to the URL.
        setHyperlinkName(hyperlinkName);
        setHyperlinkUrl(hyperlinkUrl);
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
        // isNotBlank rejects null, empty and whitespace-only text, so both parts must be present.
        // With key "k", name "Docs" and URL "u" this gives KEY=k, HYPERLINK=Docs (u); otherwise
        // the plain KEY and VALUE form is used.
        if (StringUtils.isNotBlank(hyperlinkNameValue) && StringUtils.isNotBlank(hyperlinkUrlValue)) {
            return "KEY=" + key + ", HYPERLINK=" + hyperlinkNameValue + " (" + hyperlinkUrlValue + ")";
        }
        return "KEY=" + key + ", VALUE=" + value;
    }
}

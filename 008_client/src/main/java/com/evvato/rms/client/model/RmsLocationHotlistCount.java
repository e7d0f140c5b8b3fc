/*
 * Holds the hotlist item count of one location, keyed by the location's id. Its XML root element
 * is "location", the same name that location records use.
 */
package com.evvato.rms.client.model;

/**
 * The number of hotlist items of one location.
 */
public class RmsLocationHotlistCount extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "location";

    private Long id;
    private Long count;

    public RmsLocationHotlistCount() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "RmsLocationHotlistCount [id=" + id + ", count=" + count + "]";
    }
}

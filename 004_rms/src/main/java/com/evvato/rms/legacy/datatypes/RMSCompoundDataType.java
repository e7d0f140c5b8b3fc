/*
 * Serves as the base for types built from named sub-fields. The insertion-ordered map keeps the
 * fields in the order subclasses add them, and the default length is the sum of the lengths of all
 * the fields.
 */
package com.evvato.rms.legacy.datatypes;

import java.util.LinkedHashMap;

public abstract class RMSCompoundDataType implements RMSDataType {

    protected LinkedHashMap<String, RMSDataType> _elements = new LinkedHashMap<String, RMSDataType>();

    /**
     * Returns the live map, so changes made through it alter this object.
     */
    public LinkedHashMap<String, RMSDataType> getFields() {
        return _elements;
    }

    @Override
    public int getDataTypeLength() {
        short dataTypeLength = 0;
        for (RMSDataType element : _elements.values()) {
            dataTypeLength += element.getDataTypeLength();
        }
        return dataTypeLength;
    }

}

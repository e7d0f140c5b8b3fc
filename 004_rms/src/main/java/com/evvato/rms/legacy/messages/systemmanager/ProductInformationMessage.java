/*
 * Holds product details, an int id and three text values, as typed field objects in the inherited
 * _fields store, tagged with the PRODUCT_INFORMATION command. The constructor puts each object
 * under its key. Each accessor then looks the key up, casts to the type put there, and reads or
 * writes the value in place.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ProductInformationMessage extends BaseSystemManagerMessage {
    
    /**
     * Fixed serialization version; altering it rejects instances serialized with the old value.
     */
    static final long serialVersionUID = -4008049495689443401L;
    
    private static final String PRODUCT_ID                  = "PRODUCT_ID";
    private static final String PRODUCT_NAME                = "PRODUCT_NAME";
    private static final String SHORT_PRODUCT_NAME          = "SHORT_PRODUCT_NAME";
    private static final String PRODUCT_VERSION             = "PRODUCT_VERSION";
    
    
    public ProductInformationMessage() {
        super();
        super.setMessageCommand(MessageCommand.PRODUCT_INFORMATION.convert());
        
        _fields.put(PRODUCT_ID, new RMSInteger());
        _fields.put(PRODUCT_NAME, new RMSCharArray());
        _fields.put(SHORT_PRODUCT_NAME, new RMSCharArray());
        _fields.put(PRODUCT_VERSION, new RMSCharArray());
    }

    /**
     * Casts to RMSInteger. Changing PRODUCT_ID's type in the constructor without updating this
     * cast makes the call throw ClassCastException.
     */
    public int getProductID() {
        return ((RMSInteger)_fields.get(PRODUCT_ID)).getValue();
    }

    public void setProductID(int value) {
        ((RMSInteger)_fields.get(PRODUCT_ID)).setValue(value);
    }
    



    public String getProductName() {
        return ((RMSCharArray)_fields.get(PRODUCT_NAME)).getValue();
    }

    /**
     * Updates the RMSCharArray already stored, so PRODUCT_NAME keeps the object the constructor
     * made.
     */
    public void setProductName(String value) {
        ((RMSCharArray)_fields.get(PRODUCT_NAME)).setValue(value);
    }
    



    public String getShortProductName() {
        return ((RMSCharArray)_fields.get(SHORT_PRODUCT_NAME)).getValue();
    }

    public void setShortProductName(String value) {
        ((RMSCharArray)_fields.get(SHORT_PRODUCT_NAME)).setValue(value);
    }
    



    public String getProductVersion() {
        return ((RMSCharArray)_fields.get(PRODUCT_VERSION)).getValue();
    }

    public void setProductVersion(String value) {
        ((RMSCharArray)_fields.get(PRODUCT_VERSION)).setValue(value);
    }
}

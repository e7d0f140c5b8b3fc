/*
 * Message sent with the NOT_SUPPORTED command. It carries a product number as an integer and a
 * product name as text, both held in _fields under PRODUCT_ID and PRODUCT_NAME.
 */
package com.evvato.rms.legacy.messages.appointmenttroller;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class NotSupportedMessage extends BaseAppointmentTrollerMessage {
	static final long serialVersionUID = 3198693026603791307L;
	
	// Not Supported
	protected static final String PRODUCT_ID = "PRODUCT_ID";
	protected static final String PRODUCT_NAME = "PRODUCT_NAME";
	
	public NotSupportedMessage() {
		super();
		super.setMessageCommand(MessageCommand.NOT_SUPPORTED.convert());
		
		_fields.put(PRODUCT_ID, new RMSInteger());
		_fields.put(PRODUCT_NAME, new RMSCharArray());
	}
	
	/**
	 * The accessor names carry an RMS prefix that the keys lack; they map to the PRODUCT_ID and
	 * PRODUCT_NAME entries.
	 */
	public int getRMSProductID() { return ((RMSInteger) _fields.get(PRODUCT_ID)).getValue(); }
	public void setRMSProductID(int value) { ((RMSInteger) _fields.get(PRODUCT_ID)).setValue(value); }
	
	public String getRMSProductName() { return ((RMSCharArray) _fields.get(PRODUCT_NAME)).getValue(); }
	public void setRMSProductName(String value) { ((RMSCharArray) _fields.get(PRODUCT_NAME)).setValue(value); }
}

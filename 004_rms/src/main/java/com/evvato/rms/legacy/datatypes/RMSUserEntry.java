/*
 * Holds one user record as twelve fields in the inherited _elements map: two RMSLong values
 * followed by ten RMSCharArray strings. read and write name every field explicitly in one fixed
 * sequence, so the wire layout comes from the order of calls in those two methods, not from the
 * constructor or from how the map iterates. The typed getters and setters look up a field by its
 * key, cast it to its concrete type and delegate to it. The constructor must have run before any
 * other method, because every method expects each key to be present.
 */
package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSUserEntry extends RMSCompoundDataType {
	
	/**
	 * Keys are used only to look up entries in _elements; write sends only each element's own
	 * data, never these strings.
	 */
	private static final String USER_INDEX = "USER_INDEX";
	private static final String USER_ID = "USER_ID";
	
	private static final String LOGIN_NAME = "LOGIN_NAME";
	private static final String FIRST_NAME = "FIRST_NAME";
	private static final String LAST_NAME = "LAST_NAME";
	private static final String PHONE_NUMBER = "PHONE_NUMBER";
	private static final String MOBILE_NUMBER = "MOBILE_NUMBER";
	private static final String FAX_NUMBER = "FAX_NUMBER";
	private static final String EMAIL_1 = "EMAIL_1";
	private static final String EMAIL_2 = "EMAIL_2";
	private static final String EMAIL_3 = "EMAIL_3";
	private static final String EMAIL_4 = "EMAIL_4";
	
	/**
	 * Every key used below has to be registered here, since the accessors and read/write cast and
	 * call the looked-up entry without checking it first.
	 */
	public RMSUserEntry() { 
		_elements.put(USER_INDEX, new RMSLong());
		_elements.put(USER_ID, new RMSLong());
		
		_elements.put(LOGIN_NAME, new RMSCharArray());
		_elements.put(FIRST_NAME, new RMSCharArray());
		_elements.put(LAST_NAME, new RMSCharArray());
		_elements.put(PHONE_NUMBER, new RMSCharArray());
		_elements.put(MOBILE_NUMBER, new RMSCharArray());
		_elements.put(FAX_NUMBER, new RMSCharArray());
		_elements.put(EMAIL_1, new RMSCharArray());
		_elements.put(EMAIL_2, new RMSCharArray());
		_elements.put(EMAIL_3, new RMSCharArray());
		_elements.put(EMAIL_4, new RMSCharArray());
	}
	
	@Override
	public void read(IoBuffer in, short messageLength, int msgBufferPos) throws DataTypeMismatchException {
		// messageLength and msgBufferPos go unchanged to every element. If one element throws
		// DataTypeMismatchException, the fields read before it keep their new values and the later
		// ones keep their old values.
		_elements.get(USER_INDEX).read(in, messageLength, msgBufferPos);		
		_elements.get(USER_ID).read(in, messageLength, msgBufferPos);		
		
		_elements.get(LOGIN_NAME).read(in, messageLength, msgBufferPos);
		_elements.get(FIRST_NAME).read(in, messageLength, msgBufferPos);
		_elements.get(LAST_NAME).read(in, messageLength, msgBufferPos);
		_elements.get(PHONE_NUMBER).read(in, messageLength, msgBufferPos);
		_elements.get(MOBILE_NUMBER).read(in, messageLength, msgBufferPos);
		_elements.get(FAX_NUMBER).read(in, messageLength, msgBufferPos);
		_elements.get(EMAIL_1).read(in, messageLength, msgBufferPos);
		_elements.get(EMAIL_2).read(in, messageLength, msgBufferPos);
		_elements.get(EMAIL_3).read(in, messageLength, msgBufferPos);
		_elements.get(EMAIL_4).read(in, messageLength, msgBufferPos);
	}
	
	
	@Override
	public void write(IoBuffer out) {
		_elements.get(USER_INDEX).write(out);		
		_elements.get(USER_ID).write(out);		
		
		_elements.get(LOGIN_NAME).write(out);
		_elements.get(FIRST_NAME).write(out);
		_elements.get(LAST_NAME).write(out);
		_elements.get(PHONE_NUMBER).write(out);
		_elements.get(MOBILE_NUMBER).write(out);
		_elements.get(FAX_NUMBER).write(out);
		_elements.get(EMAIL_1).write(out);
		_elements.get(EMAIL_2).write(out);
		_elements.get(EMAIL_3).write(out);
		_elements.get(EMAIL_4).write(out);
	}
	
	/**
	 * The RMSLong value is exchanged as an int in both directions, for the user index here and for
	 * the user ID below.
	 */
	public void setUserIndex(int value)
	{
		((RMSLong)_elements.get(USER_INDEX)).setValue(value);
	}
	
	/**
	 * The cast assumes the constructor stored an RMSLong under this key; a different type there
	 * would raise ClassCastException.
	 */
	public int getUserIndex()
	{
		return ((RMSLong)_elements.get(USER_INDEX)).getValue();
	}
	
	public void setUserID(int value)
	{
		((RMSLong)_elements.get(USER_ID)).setValue(value);
	}
	
	public int getUserID()
	{
		return ((RMSLong)_elements.get(USER_ID)).getValue();
	}
	
	/**
	 * Each string field from here on follows the same pattern: cast its entry to RMSCharArray and
	 * delegate, so how null or over-long text is handled depends on RMSCharArray.
	 */
	public void setLoginName(String value)
	{
		((RMSCharArray)_elements.get(LOGIN_NAME)).setValue(value);
	}
	
	public String getLoginName()
	{
		return ((RMSCharArray)_elements.get(LOGIN_NAME)).getValue();
	}

	public void setFirstName(String value)
	{
		((RMSCharArray)_elements.get(FIRST_NAME)).setValue(value);
	}
	
	public String getFirstName()
	{
		return ((RMSCharArray)_elements.get(FIRST_NAME)).getValue();
	}
	
	public void setLastName(String value)
	{
		((RMSCharArray)_elements.get(LAST_NAME)).setValue(value);
	}
	
	public String getLastName()
	{
		return ((RMSCharArray)_elements.get(LAST_NAME)).getValue();
	}
	
	public void setPhoneNumber(String value)
	{
		((RMSCharArray)_elements.get(PHONE_NUMBER)).setValue(value);
	}
	
	public String getPhoneNumber()
	{
		return ((RMSCharArray)_elements.get(PHONE_NUMBER)).getValue();
	}
	
	public void setMobileNumber(String value)
	{
		((RMSCharArray)_elements.get(MOBILE_NUMBER)).setValue(value);
	}
	
	public String getMobileNumber()
	{
		return ((RMSCharArray)_elements.get(MOBILE_NUMBER)).getValue();
	}
	
	/**
	 * Stores into the FAX_NUMBER entry, which write sends after the mobile number and before the
	 * first email.
	 */
	public void setFAXNumber(String value)
	{
		((RMSCharArray)_elements.get(FAX_NUMBER)).setValue(value);
	}
	
	public String getFAXNumber()
	{
		return ((RMSCharArray)_elements.get(FAX_NUMBER)).getValue();
	}
	
	/**
	 * The four email slots are independent fields, written in order 1 to 4 after the fax number.
	 */
	public void setEmail_1(String value)
	{
		((RMSCharArray)_elements.get(EMAIL_1)).setValue(value);
	}
	
	public String getEmail_1()
	{
		return ((RMSCharArray)_elements.get(EMAIL_1)).getValue();
	}
	
	public void setEmail_2(String value)
	{
		((RMSCharArray)_elements.get(EMAIL_2)).setValue(value);
	}
	
	public String getEmail_2()
	{
		return ((RMSCharArray)_elements.get(EMAIL_2)).getValue();
	}
	
	public void setEmail_3(String value)
	{
		((RMSCharArray)_elements.get(EMAIL_3)).setValue(value);
	}
	
	public String getEmail_3()
	{
		return ((RMSCharArray)_elements.get(EMAIL_3)).getValue();
	}
	
	public void setEmail_4(String value)
	{
		((RMSCharArray)_elements.get(EMAIL_4)).setValue(value);
	}
	
	public String getEmail_4()
	{
		return ((RMSCharArray)_elements.get(EMAIL_4)).getValue();
	}
}

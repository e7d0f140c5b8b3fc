/*
 * Holds a list of RMSUserEntry records together with a count field in _elements; on the wire the
 * count comes first, followed by that many entries. read rebuilds the list and rewrites the count
 * to the number of entries actually parsed. setUserEntries replaces the list and resets the count
 * to match. write relies on the stored count, so the count and the list must agree before it is
 * called.
 */
package com.evvato.rms.legacy.datatypes;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSUserEntryList extends RMSCompoundDataType {

	private static final String NUM_USER_ENTRIES = "NUM_USER_ENTRIES";
	
	private ArrayList<RMSUserEntry> _userEntries;
	
	public RMSUserEntryList() { 
		_userEntries = new ArrayList<RMSUserEntry>();
		
		_elements.put(NUM_USER_ENTRIES, new RMSInteger());
	}
	
	@Override
	public int getDataTypeLength() {
		// The sum is kept in a short, so a total above 32767 wraps before it is widened to the int
		// return value.
		short dataTypeLength=0;
		for(RMSDataType element : _elements.values())
		{
			dataTypeLength += element.getDataTypeLength();
		}
		
		for(RMSUserEntry userEntry : _userEntries)
		{
			dataTypeLength += userEntry.getDataTypeLength();
		}
		
		return dataTypeLength;
	}
	
	@Override
	public void read(IoBuffer in, short messageLength, int msgBufferPos) throws DataTypeMismatchException {
		_elements.get(NUM_USER_ENTRIES).read(in, messageLength, msgBufferPos);
		
		// Clearing first means the list holds only entries from this read, not entries left from
		// an earlier one.
		_userEntries.clear();
		
		int numUsers = ((RMSInteger)_elements.get(NUM_USER_ENTRIES)).getValue();
		
		// Stops at the announced count or when the buffer runs out. Example: the count says 5 but
		// only 3 entries remain, so the loop ends after 3 and the count is rewritten to 3.
		for(int i=0; i < numUsers && in.hasRemaining(); i++)
		{
			int startPos = in.position();
			RMSUserEntry newEntry = new RMSUserEntry();
			newEntry.read(in, messageLength, msgBufferPos);
			// An entry that consumed no bytes is dropped and parsing stops, so no empty records
			// are added.
			if(in.position() == startPos)
			{
				break;
			}
			_userEntries.add(newEntry);
		}
		
		if(_userEntries.size() != numUsers)
		{
			setNumUserEntries(_userEntries.size());
		}
	}
	
	@Override
	public void write(IoBuffer out) {
		_elements.get(NUM_USER_ENTRIES).write(out);

		int numUsers = ((RMSInteger)_elements.get(NUM_USER_ENTRIES)).getValue();
		
		// Indexes the list by the stored count; if the count exceeds the list size, ArrayList.get
		// throws IndexOutOfBoundsException.
		for(int i=0; i < numUsers; i++)
		{
			_userEntries.get(i).write(out);
		}
	}
	
	public int getNumUserEntries()
	{
		return ((RMSInteger)_elements.get(NUM_USER_ENTRIES)).getValue();
	}
	
	public void setNumUserEntries(int value)
	{
		((RMSInteger)_elements.get(NUM_USER_ENTRIES)).setValue(value);
	}
	
	public RMSUserEntry[] getUserEntries()
	{
		// Returns a new array, but it holds the same entry objects, so changing an entry changes
		// this list.
		return _userEntries.toArray(new RMSUserEntry[_userEntries.size()]);
	}
	
	/**
	 * value must be non-null; entries are added by reference and the count is reset to the new
	 * size.
	 */
	public void setUserEntries(RMSUserEntry[] value)
	{
		_userEntries.clear();
		for(int i=0; i<value.length; i++)
		{
			_userEntries.add(value[i]);
		}
		setNumUserEntries(_userEntries.size());
	}
}

/*
 * Message pairing a file position with a chunk of text for the ConnectLinx file chunk command. The
 * constructor registers both as typed field objects in the inherited map, position first. The
 * accessors cast the stored object and read or write it in place, so nothing is replaced after
 * construction.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSLong;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class ConnectLinxFileChunkMessage extends BaseSystemManagerMessage
{
	static final long serialVersionUID = -5018527296161802914L;

	private static final String FILE_POS = "FILE_POS";
	private static final String FILE_CHUNK = "FILE_CHUNK";
	
	public ConnectLinxFileChunkMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.CONNECTLINX_FILE_CHUNK.convert());
		_fields.put(FILE_POS, new RMSLong());
		_fields.put(FILE_CHUNK, new RMSCharArray());
	}
	
	public int getFilePosition()
	{
		return ((RMSLong)_fields.get(FILE_POS)).getValue();
	}

	public void setFilePosition(int value)
	{
		((RMSLong)_fields.get(FILE_POS)).setValue(value);
	}

	public String getFileChunk()
	{
		return ((RMSCharArray)_fields.get(FILE_CHUNK)).getValue();
	}

	public void setFileChunk(String value)
	{
		((RMSCharArray)_fields.get(FILE_CHUNK)).setValue(value);
	}	
}

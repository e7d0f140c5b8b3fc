/*
 * Serializes an asset control method call into a binary record. encode writes the asset client
 * key, the method key and the argument value array, in that order, into a BinaryDataStructure and
 * returns its bytes. decode does not read its input and returns false.
 */
package com.evvato.rms.client.netlinx.adapter.structure;

import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.netlinx.adapter.encoding.BinaryDataStructure;

import java.io.UnsupportedEncodingException;

public class RmsAssetControlMethodStructure 
implements RmsDataStructure
{
	private ExecuteAssetControlMethodEvent event = null;

	public RmsAssetControlMethodStructure(ExecuteAssetControlMethodEvent event) {
		this.event = event;
	}

	@Override
	public boolean decode(byte[] data, String charset) {
		return false;
	}

	@Override
	public byte[] encode(String charset) {
		BinaryDataStructure structure = new BinaryDataStructure();
		try {
			// With no event nothing is written, so encode returns an empty record.
			if (event != null) {
				structure.putString(event.getAssetClientKey(), charset);
				structure.putString(event.getMethodKey(), charset);
				structure.putStringArray(event.getArgumentValues(), charset);
			}
		} 
		catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	  return structure.encode();
	}
}

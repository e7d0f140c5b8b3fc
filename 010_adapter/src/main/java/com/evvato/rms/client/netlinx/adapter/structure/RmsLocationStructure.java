/*
 * Serializes a location into a binary record: id, name, time zone, occupancy, prestige name,
 * owner, phone number and asset-licensed flag, in that order. A null location gives an empty
 * record, and decode returns false.
 */
package com.evvato.rms.client.netlinx.adapter.structure;

import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.netlinx.adapter.encoding.BinaryDataStructure;

import java.io.UnsupportedEncodingException;

public class RmsLocationStructure 
implements RmsDataStructure
{

	private RmsLocation location = null;

	public RmsLocationStructure(RmsLocation location) {
		this.location = location;
	}
	
	@Override
	public boolean decode(byte[] data, String charset) {
		boolean result = false;
		return result;
	}

	@Override
	public byte[] encode(String charset) {
		BinaryDataStructure structure = new BinaryDataStructure();
		
		try {
			if (this.location != null) {
				// The id must not be null. Its long value is narrowed to int, so an id of
				// 4294967297 is written as 1.
				structure.putInteger((int)this.location.getId().longValue());
				structure.putString(this.location.getName(), charset);
				structure.putString(this.location.getTimezone(), charset);
				structure.putInteger(this.location.getOccupancy());
				structure.putString(this.location.getPrestigeName(), charset);
				structure.putString(this.location.getOwner(), charset);
				structure.putString(this.location.getPhoneNumber(), charset);
				structure.putBoolean(this.location.isAssetLicensed());
			}
		}
		catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	
		return structure.encode();
	}
}

/*
 * Serializes one day's booking count for a location, together with the record's place in a series
 * (recordCount and recordNumber). The constructor copies the booking count and day of month out of
 * the RmsDailyCount at once, so later changes to that object do not alter what encode writes.
 * encode emits the location as a long, then the day, booking count, record count and record number
 * as integers. decode returns false.
 */
package com.evvato.rms.client.netlinx.adapter.structure;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDailyCount;
import com.evvato.rms.client.netlinx.adapter.encoding.BinaryDataStructure;

public class RmsDailyCountStructure 
implements RmsDataStructure
{
	/**
	 * Each class defines its own logger
	 */
	private Logger logger = Log.getLogger(this.getClass().getName());
	private RmsDailyCount dailyCount;
	private int bookingCount;
	private int dayOfMonth;
	private int recordCount = 0;
	private int recordNumber = 0;
	private Long location = new Long(0);
	
	/**
	 * dailyCount must not be null, because its values are read here. recordCount and recordNumber
	 * are stored without any range check.
	 */
	public RmsDailyCountStructure(RmsDailyCount dailyCount, Long location, int recordCount, int recordNumber) {
		if (logger.isDebugEnabled()) {
			logger.debug("RmsDailyCountStructure(RmsDailyCount dailyCount, long location): dailyCount: " + dailyCount);
		}

		this.dailyCount = dailyCount;
		this.location = location;
		this.recordCount = recordCount;
		this.recordNumber = recordNumber;
		this.bookingCount = this.dailyCount.getBookingCount();
		this.dayOfMonth = this.dailyCount.getDayOfMonth();
	}
	
	public RmsDailyCount getDailyCount() {
		return this.dailyCount;
	}
	
	public int getBookingCount() {
		return this.bookingCount;
	}
	
	/**
	 * @return the dayOfMonth
	 */
	public int getDayOfMonth() {
		return this.dayOfMonth;
	}
	
	/**
	 * @return the recordCount
	 */
	public int getRecordCount() {
		return recordCount;
	}
	
	/**
	 * @return the recordNumber
	 */
	public int getRecordNumber() {
		return recordNumber;
	}
	
	/**
	 * @return the location
	 */
	public Long getLocation() {
		return location;
	}

	@Override
	public byte[] encode(String charset) {
	  BinaryDataStructure structure = new BinaryDataStructure();
		// The field order here is the record layout: one long followed by four integers.
		structure.putLong(this.location);
		structure.putInteger(this.dayOfMonth);
		structure.putInteger(this.bookingCount);
		structure.putInteger(this.recordCount);
		structure.putInteger(this.recordNumber);

		return structure.encode();
	}

	@Override
	public boolean decode(byte[] data, String charset) {
		boolean result = false;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		
		buffer.append("RmsDailyCountStructure [");
		buffer.append("location=").append(this.location);
		buffer.append(",dayOfMonth=").append(this.dayOfMonth);
		buffer.append(",bookingCount=").append(this.bookingCount);
		buffer.append(",recordCount=").append(this.recordCount);
		buffer.append(",recordNumber=").append(this.recordNumber);
		// dailyCount is dereferenced again here, so toString also relies on it being non-null.
		buffer.append(",dailyCount=").append(this.dailyCount.toString());
		buffer.append("]");
		
		return buffer.toString();
	}
}

/*
 * Integer codes that identify booking custom events. Notifications run from 0x1 to 0xa and
 * responses from 0x1e to 0x27; the create and end booking handlers send 0x20 and 0x21 on the
 * BOOKING address.
 */
package com.evvato.rms.client.netlinx.adapter.event.custom;

public class RmsBookingCustomEvent {
	public static final int BOOKING_STARTED = 0x1;
	public static final int BOOKING_ENDED = 0x2;
	public static final int BOOKING_EXTENDED = 0x3;
	public static final int BOOKING_CANCELED = 0x4;
	public static final int BOOKING_CREATED = 0x5;
	public static final int BOOKING_UPDATED = 0x6;
	
	/**
	 * Summary and active-booking update codes continue the same sequence, from 0x7 to 0xa.
	 */
	public static final int BOOKING_MONTHLY_SUMMARY_UPDATED = 0x7;
	public static final int BOOKING_ACTIVE_UPDATED = 0x8;
	public static final int BOOKING_NEXT_ACTIVE_UPDATED = 0x9;
	public static final int BOOKING_DAILY_COUNT = 0xa;

	/**
	 * Response codes start a separate band at 0x1e. RmsCreateEventBookingHandler sends
	 * BOOKING_CREATED_RESPONSE and RmsEndEventBookingHandler sends BOOKING_ENDED_RESPONSE.
	 */
	public static final int BOOKING_ACTIVE_RESPONSE = 0x1e;
	public static final int BOOKING_CANCELED_RESPONSE = 0x1f;
	public static final int BOOKING_CREATED_RESPONSE = 0x20;
	public static final int BOOKING_ENDED_RESPONSE = 0x21;
	public static final int BOOKING_EXTENDED_RESPONSE = 0x22;
	public static final int BOOKING_INFORMATION_RESPONSE = 0x23;
	public static final int BOOKING_NEXT_ACTIVE_RESPONSE = 0x24;
	public static final int BOOKING_RECORD_RESPONSE = 0x25;
	public static final int BOOKING_SUMMARIES_DAILY_RESPONSE = 0x26;
	public static final int BOOKING_SUMMARY_DAILY_RESPONSE = 0x27;
}

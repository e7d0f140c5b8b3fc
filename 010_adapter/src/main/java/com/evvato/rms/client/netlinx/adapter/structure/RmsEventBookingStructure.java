/*
 * Turns a calendar booking into one binary record with a fixed field order. The record is built
 * from either a booking response, which supplies success and an error message, or an event
 * booking, which supplies attendees, organizer, details and the private and all-day flags. Each
 * constructor fills only what its source offers; every other field keeps its preset of "N/A", zero
 * or false and is still encoded. The minute counters come only from setters, so they must be set
 * before encode, which writes every field, shortens long text with warnings and keeps the
 * structure and charset it used. decode returns false.
 */
package com.evvato.rms.client.netlinx.adapter.structure;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAttendees;
import com.evvato.rms.client.model.RmsBookingResponse;
import com.evvato.rms.client.model.RmsEventBooking;
import com.evvato.rms.client.netlinx.adapter.encoding.BinaryDataStructure;
import com.evvato.rms.client.netlinx.adapter.util.HandlerUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDateUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RmsEventBookingStructure
implements RmsDataStructure
{
	/**
	 * Default budget, in characters, for the joined attendee names; setMaxAttendeesSize replaces
	 * it for one instance.
	 */
	public static final int DEFAULT_MAX_ATTENDEE_SIZE = 250;

	/**
	 * Each class defines its own logger
	 */
	private Logger logger = Log.getLogger(this.getClass().getName());
	/**
	 * Created fresh by each encode call and kept afterwards, so getStructure returns the last
	 * record built; it is null until encode runs.
	 */
	private BinaryDataStructure structure;
	private Date endDateTime = new Date();
	private Date startDateTime = new Date();
	private Long location = new Long(0);
	private RmsAttendees attendees = null;
	private RmsBookingResponse bookingResponse;
	private RmsEventBooking eventBooking;
	/**
	 * Charset of the latest encode call, null before the first one.
	 */
	private String charset;
	/**
	 * Text fields start as "N/A", and a constructor overwrites only those its source provides. For
	 * example, clientGatewayUid stays "N/A" for an event booking, and organizer stays "N/A" for a
	 * booking response.
	 */
	private String clientGatewayUid = "N/A";
	private String details = "N/A";
	private String errorMessage = "N/A";
	private String externalBookingId = "N/A";
	private String onBehalfOf = "N/A";
	private String organizer = "N/A";
	private String subject = "N/A";
	private TimeZone timeZone = TimeZone.getDefault();
	private boolean isAllDayEvent = false;
	private boolean isPrivateEvent = false;
	private boolean isSuccess = false;
	private int maxAttendeesSize = DEFAULT_MAX_ATTENDEE_SIZE;
	
	/**
	 * Nothing in this class computes the three minute counters; they remain 0 unless set through
	 * their setters.
	 */
	private long elapsedMinutes = 0;
	private long minutesUntilStart = 0;
	private long remainingMinutes = 0;
	/**
	 * Set by encode from the attendee list size, so it reads 0 before encode runs and whenever
	 * there are no attendees.
	 */
	private long totalAttendeeCount = 0;
	
	private String endDateString = "N/A";
	
	private String endTimeString = "N/A";
	
	private String startDateString = "N/A";
	
	private String startTimeString = "N/A";
	
	/**
	 * Builds from a booking response, which must not be null. The start and end values are wrapped
	 * in Dates as milliseconds and rendered as date and time strings in the given time zone.
	 * Success, location, gateway uid, error message, booking id and subject are copied, while
	 * attendees, details, organizer, onBehalfOf and both event flags keep their presets.
	 */
	public RmsEventBookingStructure(RmsBookingResponse bookingResponse, TimeZone timeZone) {
		if (logger.isDebugEnabled()) {
			logger.debug("RmsEventBookingStructure(RmsBookingResponse bookingResponse, TimeZone timeZone): bookingResponse: " + bookingResponse);
		}
		
		this.bookingResponse = bookingResponse;
		this.timeZone = timeZone;
		
		this.endDateTime = new Date(this.bookingResponse.getEndDateTime());
		this.endDateString = NetLinxDateUtil.getNetLinxLDateString(this.endDateTime, this.timeZone);
		this.endTimeString = NetLinxDateUtil.getNetLinxTimeString(this.endDateTime, this.timeZone);
		this.startDateTime = new Date(this.bookingResponse.getStartDateTime());
		this.startDateString = NetLinxDateUtil.getNetLinxLDateString(this.startDateTime, this.timeZone);
		this.startTimeString = NetLinxDateUtil.getNetLinxTimeString(this.startDateTime, this.timeZone);
		
		this.isSuccess = this.bookingResponse.isSuccess();

		this.location = this.bookingResponse.getLocation();
		
		this.clientGatewayUid = HandlerUtil.getStringVarValue(this.bookingResponse.getClientGatewayUid(), this.clientGatewayUid);
		this.errorMessage = HandlerUtil.getStringVarValue(this.bookingResponse.getErrorMessage(), this.errorMessage);
		this.externalBookingId = HandlerUtil.getStringVarValue(this.bookingResponse.getExternalBookingId(), this.externalBookingId);
	    this.subject = HandlerUtil.getStringVarValue(this.bookingResponse.getSubject(), this.subject);
	}

	/**
	 * Builds from an event booking, which must not be null. It uses the booking's own time zone
	 * for the date and time strings and keeps its attendee object for encode and toString.
	 */
	public RmsEventBookingStructure(RmsEventBooking eventBooking) {
		if (logger.isDebugEnabled()) {
			logger.debug("RmsEventBookingStructure(RmsEventBooking eventBooking, TimeZone timeZone): eventBooking: " + eventBooking);
		}
		
		this.eventBooking = eventBooking;
		this.timeZone = this.eventBooking.getTimeZone();
		
		this.attendees = this.eventBooking.getAttendees();

		this.endDateTime = this.eventBooking.getEndDateTime();
		this.endDateString = NetLinxDateUtil.getNetLinxLDateString(this.endDateTime, this.timeZone);
		this.endTimeString = NetLinxDateUtil.getNetLinxTimeString(this.endDateTime, this.timeZone);

		this.isAllDayEvent = this.eventBooking.isAllDayEvent();
		this.isPrivateEvent = this.eventBooking.isPrivateEvent();

		this.location = this.eventBooking.getLocation();
		this.startDateTime = this.eventBooking.getStartDateTime();
		this.startDateString = NetLinxDateUtil.getNetLinxLDateString(this.startDateTime, this.timeZone);
		this.startTimeString = NetLinxDateUtil.getNetLinxTimeString(this.startDateTime, this.timeZone);

		this.details = HandlerUtil.getStringVarValue(this.eventBooking.getDetails(), this.details);
		this.externalBookingId = HandlerUtil.getStringVarValue(this.eventBooking.getExternalBookingId(), this.externalBookingId);
		this.onBehalfOf = HandlerUtil.getStringVarValue(this.eventBooking.getOnBehalfOf(), this.onBehalfOf);
		this.organizer = HandlerUtil.getStringVarValue(this.eventBooking.getOrganizer(), this.organizer);
	  this.subject = HandlerUtil.getStringVarValue(this.eventBooking.getSubject(), this.subject);
	  
	  // The response path copies the outcome from its source, but this path always marks the
	  // record as successful.
	  this.isSuccess = true;
	}

	@Override
	public boolean decode(byte[] data, String charset) {
		boolean result = false;
		return result;
	}

	/**
	 * The write order is the record layout, so reordering or adding put calls changes the bytes
	 * produced. Truncation writes back into the fields, yet the truncated values stay stable
	 * across calls. A 140-character subject becomes 103 characters on the first call, and the
	 * second call cuts that to its first 100 characters plus "...", which is the same string.
	 */
	@Override
	public byte[] encode(String charset) {
		this.charset = charset;
		this.structure = new BinaryDataStructure();
		
		try {
			// Count the attendees, if any
			if (this.attendees != null) {
				if (this.attendees.getAttendeesAsList() != null) {
				  this.totalAttendeeCount = this.attendees.getAttendeesAsList().size();
				}
			}

			this.structure.putString(this.externalBookingId, charset);
			this.structure.putLong(this.location);

			this.structure.putBoolean(this.isPrivateEvent);
			
			this.structure.putString(this.startDateString, charset);
			this.structure.putString(this.startTimeString, charset);
			this.structure.putString(this.endDateString, charset);
			this.structure.putString(this.endTimeString, charset);
			
			// Subject is capped at 100 characters plus "...". The warning appears only when
			// warning logging is enabled, but truncation happens either way.
			if (this.subject.length() > 100) {
				if (logger.isWarningEnabled()) {
					logger.warning("Subject[" + this.subject + "] is " + this.subject.length() 
						+ " characters long, but max length is 100. Data will be truncated.");
				}
				
				// Shorten the subject string
				this.subject = this.subject.substring(0, 100) + "...";
			}
			
			this.structure.putString(this.subject, charset);

			// Details follow the same rule at 300 characters, so at most 303 are written.
			if (this.details.length() > 300) {
				if (logger.isWarningEnabled()) {
					logger.warning("Details[" + this.details + "] is " + this.details.length() 
						+ " characters long, max length is 300. Data will be truncated.");
				}
				
				// Shorten the details string
				this.details = this.details.substring(0, 300) + "...";
			}
			
			this.structure.putString(this.details, charset);

			this.structure.putString(this.clientGatewayUid, charset);
			this.structure.putBoolean(this.isAllDayEvent);
			
			// Organizer is capped at 50 characters, giving at most 53.
			if (this.organizer.length() > 50) {
				if (logger.isWarningEnabled()) {
					logger.warning("Organizer[" + this.organizer + "] is " + this.organizer.length() 
						+ " characters long, max length is 50. Data will be truncated.");
				}
				
				// Shorten the organizer string
				this.organizer = this.organizer.substring(0, 50) + "...";
			}
			
			this.structure.putString(this.organizer, charset);

			this.structure.putLong(this.elapsedMinutes);
			this.structure.putLong(this.minutesUntilStart);
			this.structure.putLong(this.remainingMinutes);
			
			if (this.onBehalfOf.length() > 50) {
				// No warning is logged here, but the field is truncated
				this.onBehalfOf = this.onBehalfOf.substring(0, 50) + "...";
			}
			
			this.structure.putString(this.onBehalfOf, charset);

			// The attendee string is first limited by maxAttendeesSize inside
			// maxSizedDelimitedString and then cut here at 100 characters plus "...". Whatever the
			// budget, the encoded list is therefore at most 103 characters; with the default
			// budget of 250, a 240-character list is still cut to 103.
			String attendeesAsString = getAttendeesAsString();
			
			if (attendeesAsString.length() > 100) {
				if (logger.isWarningEnabled()) {
					logger.warning("Attendees[" + attendeesAsString + "] is " + attendeesAsString.length() 
						+ " characters long, max length is 100. Data will be truncated.");
				}
				
				// Shorten the attendeesAsString string
				attendeesAsString = attendeesAsString.substring(0, 100) + "...";
			}
			
			this.structure.putString(attendeesAsString, charset);
			this.structure.putBoolean(this.isSuccess);
			
			if (this.errorMessage.length() > 100) {
				if (logger.isWarningEnabled()) {
					logger.warning("Error Message[" + this.errorMessage + "] is " + this.errorMessage.length() 
						+ " characters long, max length is 100. Data will be truncated.");
				}
				
				// Shorten the errorMessage string
				this.errorMessage = this.errorMessage.substring(0, 100) + "...";
			}
			
			this.structure.putString(this.errorMessage, charset);
			this.structure.putLong(this.totalAttendeeCount);
		}
		catch (UnsupportedEncodingException exception) {
			// On an unsupported charset the error is logged and the bytes written before the
			// failure are returned, so the record is short.
			logger.error(exception);
		}

		return structure.encode();
	}

	/**
	 * @return the attendees
	 */
	public RmsAttendees getAttendees() {
		return this.attendees;
	}

	/**
	 * @return the bookingResponse
	 */
	public RmsBookingResponse getBookingResponse() {
		return this.bookingResponse;
	}

	/**
	 * @return the charset
	 */
	public String getCharset() {
		return this.charset;
	}

	/**
	 * @return the clientGatewayUid
	 */
	public String getClientGatewayUid() {
		return this.clientGatewayUid;
	}

	/**
	 * Collects the non-null names, casting each entry to String, and joins them with "|" within
	 * maxAttendeesSize. It returns "N/A" when there is no attendee object, no list, or no non-null
	 * name. It returns an empty string when names exist but the first one alone does not fit the
	 * budget, for example a budget of 5 and a first name of 9 characters.
	 */
	public String getAttendeesAsString() 
	throws UnsupportedEncodingException
	{
		StringBuffer attendeeStr = new StringBuffer();
		
		RmsAttendees bookingAttendees = this.attendees;

		if (bookingAttendees != null) {
			if (bookingAttendees.getAttendeesAsList() != null) {
				List attendeeNames = new ArrayList();
				
				List attendees = bookingAttendees.getAttendeesAsList();

				for (int ndx = 0; ndx < attendees.size(); ndx++) {
					String attendeeName = (String)attendees.get(ndx);
					
					if (attendeeName != null && attendeeName != null) {
						attendeeNames.add(attendeeName);
					}
				}
				
				if (attendeeNames.size() > 0) {
					attendeeStr.append(maxSizedDelimitedString(attendeeNames, "|", this.maxAttendeesSize));
				}
				else {
					attendeeStr.append("N/A");
				}
			}
			else {
				attendeeStr.append("N/A");
			}
		}
		else {
			attendeeStr.append("N/A");
		}
		
		return attendeeStr.toString();
	}
	
	/**
	 * Adds items in order, each but the first prefixed by the delimiter, and stops at the first
	 * item that would bring the total to maxSize or beyond. For a positive maxSize the result
	 * therefore stays shorter than maxSize, and later short items are dropped too. With maxSize 10
	 * and "Ann", "Bob", "Christine": "Ann" gives 3, "|Bob" gives 7, and "|Christine" would give
	 * 17, so the result is "Ann|Bob". A null list yields an empty string. Items are rendered with
	 * toString, so they must not be null.
	 */
	protected String maxSizedDelimitedString(List list, String delimiter, int maxSize) {
		StringBuffer output = new StringBuffer();
		
		if (list != null) {
			for (int index = 0; index < list.size(); index++) {
				
				StringBuffer buffer = new StringBuffer();
				if (index > 0) {
					buffer.append(delimiter);
				}
				
				buffer.append(list.get(index).toString());
				
				if (output.length() + buffer.length() >= maxSize) {
					if (logger.isWarningEnabled()) {
						logger.warning("maxSizedDelimitedString(): truncating delimited string, because " + (output.length() + buffer.length()) 
								+ " exceeds max size: " + maxSize);
						
					}
					
					break;
				}
				else {
					output.append(buffer.toString());
				}
			}
		}
		
		return output.toString();
	}

	/**
	 * @return the details
	 */
	public String getDetails() {
		return this.details;
	}

	public long getElapsedMinutes() {
		return this.elapsedMinutes;
	}

	/**
	 * @return the endDateString
	 */
	public String getEndDateString() {
		return this.endDateString;
	}

	/**
	 * @return the endDateTime
	 */
	public Date getEndDateTime() {
		return this.endDateTime;
	}

	/**
	 * @return the endTimeString
	 */
	public String getEndTimeString() {
		return this.endTimeString;
	}

	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * @return the eventBooking
	 */
	public RmsEventBooking getEventBooking() {
		return this.eventBooking;
	}

	/**
	 * @return the externalBookingId
	 */
	public String getExternalBookingId() {
		return this.externalBookingId;
	}

	/**
	 * @return the location
	 */
	public Long getLocation() {
		return this.location;
	}

	public int getMaxAttendesSize() {
		return this.maxAttendeesSize;
	}

	public long getMinutesUntilStart() {
		return this.minutesUntilStart;
	}

	/**
	 * @return the onBehalfOf
	 */
	public String getOnBehalfOf() {
		return this.onBehalfOf;
	}

	/**
	 * @return the organizer
	 */
	public String getOrganizer() {
		return this.organizer;
	}

	public long getRemainingMinutes() {
		return this.remainingMinutes;
	}

	/**
	 * @return the startDateString
	 */
	public String getStartDateString() {
		return this.startDateString;
	}

	/**
	 * @return the startDateTime
	 */
	public Date getStartDateTime() {
		return this.startDateTime;
	}

	/**
	 * @return the startTimeString
	 */
	public String getStartTimeString() {
		return this.startTimeString;
	}

	public BinaryDataStructure getStructure() {
		return this.structure;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return this.subject;
	}

	/**
	 * @return the timeZone
	 */
	public TimeZone getTimeZone() {
		return this.timeZone;
	}

	public boolean isAllDayEvent() {
		return this.isAllDayEvent;
	}

	/**
	 * @return the isPrivateEvent
	 */
	public boolean isPrivateEvent() {
		return this.isPrivateEvent;
	}

	public boolean isSuccess() {
		return this.isSuccess;
	}

	/**
	 * encode writes the counters exactly as last set here; nothing checks them against the start
	 * and end dates.
	 */
	public void setElapsedMinutes(long elapsedMinutes) {
		this.elapsedMinutes = elapsedMinutes;
	}

	/**
	 * Read on each getAttendeesAsString call, so it affects the next encode or toString. A value
	 * of 0 or less makes any non-empty name list come out as an empty string.
	 */
	public void setMaxAttendeesSize(int maxAttendeesSize) {
		this.maxAttendeesSize = maxAttendeesSize;
	}

	public void setMinutesUntilStart(long minutesUntilStart) {
		this.minutesUntilStart = minutesUntilStart;
	}

	public void setRemainingMinutes(long remainingMinutes) {
		this.remainingMinutes = remainingMinutes;
	}

	/**
	 * Lists the encoded fields plus the time zone, with the attendee string taken before the
	 * 100-character cut that encode applies. encode shortens the subject, details, organizer,
	 * onBehalfOf and error message in place, so their values here depend on whether encode has
	 * already run.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		String attendeesAsString = "";
		try {
			attendeesAsString = getAttendeesAsString();
		}
		catch (UnsupportedEncodingException uee) {
			logger.error("toString(): unable to encode attendees", uee);
		}
		
		buffer.append("RmsEventBookingStructure [");

		buffer.append("externalBookingId=").append(this.externalBookingId);
		buffer.append(",location=").append(this.location);
		buffer.append(",isPrivateEvent=").append(this.isPrivateEvent);
		buffer.append(",startDateString=").append(this.startDateString);
		buffer.append(",startTimeString=").append(this.startTimeString);
		buffer.append(",endDateString=").append(this.endDateString);
		buffer.append(",endTimeString=").append(this.endTimeString);

		buffer.append(",timeZone=").append(this.timeZone);
		buffer.append(",subject=").append(this.subject);
		buffer.append(",details=").append(this.details);
		buffer.append(",clientGatewayUid=").append(this.clientGatewayUid);
		buffer.append(",isAllDayEvent=").append(this.isAllDayEvent);
		buffer.append(",organizer=").append(this.organizer);
		buffer.append(",elapsedMinutes=").append(this.elapsedMinutes);
		buffer.append(",minutesUntilStart=").append(this.minutesUntilStart);
		buffer.append(",remainingMinutes=").append(this.remainingMinutes);
		buffer.append(",onBehalfOf=").append(this.onBehalfOf);
		buffer.append(",attendees=").append(attendeesAsString);
		buffer.append(",isSuccess=").append(this.isSuccess);
		buffer.append(",errorMessage=").append(this.errorMessage);
		
		buffer.append("]");
		
		return buffer.toString();
	}
}

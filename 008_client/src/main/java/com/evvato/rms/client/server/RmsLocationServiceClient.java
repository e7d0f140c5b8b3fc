package com.evvato.rms.client.server;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsBookingRequest;
import com.evvato.rms.client.model.RmsEventBookings;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsLocations;
import com.evvato.rms.client.model.RmsMonthlyBookingSummary;
import com.evvato.rms.client.model.RmsTimeZone;

/**
 * The location templates go through getLocationServerUrl with the location ID and, for bookings,
 * dateMillis. The client templates go through getServerUrl with ${CLIENT-UID} left in place.
 */
public class RmsLocationServiceClient
{
		// Constants
	private final static String LOCATION_URL = "locations/${LOCATION-ID}",
		DEFAULT_CLIENT_LOCATION_URL = "clients/${CLIENT-UID}/location",
		ASSOCIATED_CLIENT_LOCATIONS_URL = "clients/${CLIENT-UID}/locations",
		LOCATION_EVENT_BOOKINGS_URL = "locations/${LOCATION-ID}/bookings/${DATE-MILLIS}",
		LOCATION_MONTHLY_BOOKING_SUMMARY_URL = "locations/${LOCATION-ID}/bookings/monthlysummary/${DATE-MILLIS}",
		LOCATION_ADHOC_REQUEST_URL = "locations/${LOCATION-ID}/bookings/request",
		LOCATION_TIMEZONE_URL = "locations/${LOCATION-ID}/tz";
	
	// Members
	private Logger logger = Log.getLogger(getClass().getName());
	public RmsServerClient rmsServerClient;
	
	// Only instantiate given a {@link RmsServerClient}
	public RmsLocationServiceClient(RmsServerClient rmsServerClient)
	{
		this.rmsServerClient = rmsServerClient;
		logger.debug("Construction complete.");
	}
	
	/**
	 * GET request for {@link RmsLocation} specified by ID
	 * 
	 * @param locationId
	 * @return {@link RmsLocation}
	 */
	public RmsLocation getLocation(long locationId)
	{
		// Build URL
		String serverUrl = rmsServerClient.getLocationServerUrl(LOCATION_URL, locationId);
		
		return (RmsLocation) rmsServerClient.getData(serverUrl, RmsLocation.class);
	}
	
	/**
	 * GET request for client's default {@link RmsLocation}
	 * 
	 * @return {@link RmsLocation}
	 */
	public RmsLocation getDefaultClientLocation()
	{
		// Build URL
		String serverUrl = rmsServerClient.getServerUrl(DEFAULT_CLIENT_LOCATION_URL);		
		// These client requests take no ID, because the ${CLIENT-UID} token selects the client.
		return (RmsLocation) rmsServerClient.getData(serverUrl, RmsLocation.class);
	}
	
	/**
	 * GET request for client's associated {@link RmsLocations}
	 * 
	 * @return {@link RmsLocations}
	 */
	public RmsLocations getClientLocations()
	{
		// Build URL
		String serverUrl = rmsServerClient.getServerUrl(ASSOCIATED_CLIENT_LOCATIONS_URL);
		return (RmsLocations) rmsServerClient.getData(serverUrl, RmsLocations.class);
	}
	
	
	/** Sends a GET request to get the event bookings for the requested location if any.
	 *  
	 * @param locationId
	 * @param dateMillis
	 * @returns {@link RmsEventBookings}
	 */
	public RmsEventBookings getEventBookings(long locationId, long dateMillis)
	{

		// Build URL
		String serverUrl = rmsServerClient.getLocationServerUrl(LOCATION_EVENT_BOOKINGS_URL, locationId, dateMillis);
		// The same dateMillis is used for both the event bookings and monthly summary templates,
		// filling ${DATE-MILLIS}.
		return (RmsEventBookings) rmsServerClient.getData(serverUrl, RmsEventBookings.class);
	}

	/** 
	 * Sends a GET request to get the monthly booking summary of the specified location.
	 * 
	 * @param locationId
	 * @param dateMillis
	 * @return {@link RmsMonthlyBookingSummary}
	 */
	public RmsMonthlyBookingSummary getMonthlyBookingSummary(long locationId, long dateMillis)
	{
		// Build URL
		String serverUrl = rmsServerClient.getLocationServerUrl(
				LOCATION_MONTHLY_BOOKING_SUMMARY_URL, locationId, dateMillis);
		return (RmsMonthlyBookingSummary) rmsServerClient.getData(serverUrl, RmsMonthlyBookingSummary.class);
	}

	/**
	 * Sends a POST request to submit an adhoc meeting request to specified location
	 * 
	 * @param bookingRequest
	 */
	public void submitAdhocRequest(RmsBookingRequest bookingRequest)
	{
		// Both checks run before the URL is built, because calling longValue() on a null location
		// would throw NullPointerException.
		if (bookingRequest == null)
			throw new IllegalArgumentException(
					"Argument 'RmsBookingRequest bookingRequest' cannot be null");
		else if (bookingRequest.getLocation() == null)
			throw new IllegalArgumentException(
					"Argument booking request location ID cannot be null");
		
		// Build URL
		String serverUrl = rmsServerClient.getLocationServerUrl(
				LOCATION_ADHOC_REQUEST_URL,
				bookingRequest.getLocation().longValue());
		// Send booking request using POST
		rmsServerClient.post(serverUrl, bookingRequest);
	}

	
	/** Returns the time zone of the specified location
	 */
	public RmsTimeZone getTimeZone(long locationId) 
	{
		// Build URL
		String serverUrl = rmsServerClient.getLocationServerUrl(LOCATION_TIMEZONE_URL, locationId);
		
		return (RmsTimeZone) rmsServerClient.getData(serverUrl, RmsTimeZone.class);
	}
}

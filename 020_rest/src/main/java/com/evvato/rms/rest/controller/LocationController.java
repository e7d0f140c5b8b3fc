/*
 * Exposes locations over REST: location lookup in a /v1 and a /v2 form, a location's time zone,
 * its bookings for a date or a month, and the submission of ad hoc booking requests. Location
 * reads and the time zone go through the injected RestLocationManager, while booking queries and
 * requests go through RestTrollerManager. The Dozer Mapper only converts the time zone into its
 * DTO. Handlers return DTOs straight from the managers, except the booking request, which reports
 * only through the response status. All three collaborators are set through setters and must be in
 * place before requests arrive.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.scheduling.BookingRequestDto;
import com.evvato.rms.dto.scheduling.EventBookingsDto;
import com.evvato.rms.dto.scheduling.MonthlyBookingSummaryDto;
import com.evvato.rms.dto.utility.RmsTimeZoneDto;
import com.evvato.rms.service.location.RestLocationManager;
import com.evvato.rms.service.scheduling.RestTrollerManager;
import com.evvato.rms.utility.RmsTimeZone;

import java.io.IOException;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dozer.Mapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class LocationController extends BaseController  {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Serves the location lookups and the time zone.
	 */
	private RestLocationManager locationManager;
	/**
	 * Serves the booking queries and ad hoc booking requests.
	 */
	private RestTrollerManager trollerManager;
	/**
	 * Used only by getTimeZone to copy an RmsTimeZone into its DTO.
	 */
	private Mapper mapper;

	public LocationController() {
		log.trace("LocationController() constructed");
	}
	
	// VERSION 1
	@RequestMapping(value = { "/locations/{locationId}", 
			"/v1/locations/{locationId}"}, 
			method = { RequestMethod.GET, RequestMethod.HEAD })
	public LocationDto getLocation(@PathVariable("locationId") Long locationId, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET/HEAD (getLocation) - {}", request.getRequestURI());
		return locationManager.getLocationByIdV1(locationId);
	}
	
	// VERSION 2
	@RequestMapping(value = { "/v2/locations/{locationId}"}, 
			method = { RequestMethod.GET, RequestMethod.HEAD })
	public LocationDto getLocationV2(@PathVariable("locationId") Long locationId, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET/HEAD (getLocation) - {}", request.getRequestURI());
		// Same path shape as getLocation but under /v2, backed by the manager's V2 lookup instead.
		return locationManager.getLocationByIdV2(locationId);
	}
	
	@RequestMapping(value = "v2/locations/{locationId}/tz", method = RequestMethod.GET)
	public RmsTimeZoneDto getTimeZone(@PathVariable("locationId") Long locationId, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getTimeZone) - {}", request.getRequestURI());
		TimeZone tz = locationManager.getTimeZone(locationId);
		// Only the zone ID string is carried over, such as America/New_York, so RmsTimeZone is
		// rebuilt from that id rather than from the TimeZone object.
		RmsTimeZone rmsTz = new RmsTimeZone(tz.getID());
		RmsTimeZoneDto rmsTzDto = new RmsTimeZoneDto();
		// Dozer fills the freshly created DTO from rmsTz in place; the call's own return value is
		// not used.
		mapper.map(rmsTz, rmsTzDto);
		return rmsTzDto;
	}

	@RequestMapping(value = { 
			"/v2/locations/{locationId}/bookings/{dateMillis}" }, 
			method = RequestMethod.GET)
	public EventBookingsDto getBookingsForDate(@PathVariable("locationId") Long locationId, @PathVariable("dateMillis") Long dateMillis,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getBookingsForDate) - {}", request.getRequestURI());
		// dateMillis is epoch milliseconds and is passed to the manager as is, without conversion
		// to a Date.
		return trollerManager.getBookingsForLocationAndDate(locationId, dateMillis);
	}
	
	@RequestMapping(value = { 
			"/v2/locations/{locationId}/bookings/monthlysummary/{dateMillis}" }, 
			method = RequestMethod.GET)
	public MonthlyBookingSummaryDto getMonthlyBookingSummaryForLocation(@PathVariable("locationId") Long locationId, @PathVariable("dateMillis") Long dateMillis,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getMonthlyBookingSummaryForLocation) - {}", request.getRequestURI());
		// Takes the same raw millisecond value as the daily query; the manager builds the monthly
		// summary from it.
		return trollerManager.getMonthlyBookingSummaryForLocation(locationId, dateMillis);
	}
	
	@RequestMapping(value = { "/v2/locations/{locationId}/bookings/request" }, 
			method = RequestMethod.POST)
	public void submitAdhocRequest(@RequestBody BookingRequestDto bookingRequest, @PathVariable("locationId") Long locationId, 
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("GET (submitAdhocRequest) - {}", request.getRequestURI());
		// The path's location id overwrites any location in the body, so the two cannot disagree
		// by the time the manager sees the request.
		bookingRequest.setLocation(locationId);
		// 201 Created is set only when the manager returns true; otherwise the status stays at the
		// container default and no body is written.
		if (trollerManager.processAdhocBookingRequest(locationId, bookingRequest)) {
			response.setStatus(HttpServletResponse.SC_CREATED);
		}
	}

	public RestLocationManager getLocationManager() {
		return locationManager;
	}

	public void setLocationManager(RestLocationManager locationManager) {
		this.locationManager = locationManager;
	}

	public RestTrollerManager getTrollerManager() {
		return trollerManager;
	}

	public void setTrollerManager(RestTrollerManager trollerManager) {
		this.trollerManager = trollerManager;
	}

	public Mapper getMapper() {
		return mapper;
	}

	public void setMapper(Mapper mapper) {
		this.mapper = mapper;
	}
	
}

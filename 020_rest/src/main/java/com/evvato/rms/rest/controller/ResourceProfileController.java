/*
 * Exposes a resource profile over /v2 REST. It covers reading the profile, marking a sync
 * completed or failed, the profile's time zone, and querying, counting, saving, deleting and
 * answering its bookings. Every handler delegates to the injected RestTrollerManager; the Dozer
 * Mapper only converts the time zone. Date inputs arrive as epoch milliseconds and are wrapped in
 * java.util.Date before the manager call. Several handlers derive the HTTP status from the result,
 * for example 201 when a saved booking, its event and any auxiliary all still carry version 0, and
 * otherwise leave the container default. Both collaborators are set through setters before
 * requests arrive.
 */
package com.evvato.rms.rest.controller;

import com.evvato.rms.dto.scheduling.BookingCountDto;
import com.evvato.rms.dto.scheduling.BookingDto;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.dto.scheduling.BookingsDto;
import com.evvato.rms.dto.scheduling.ResourceProfileDto;
import com.evvato.rms.dto.utility.RmsTimeZoneDto;
import com.evvato.rms.service.scheduling.RestTrollerManager;
import com.evvato.rms.utility.RmsTimeZone;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dozer.Mapper;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ResourceProfileController extends BaseController  {


	/**
	 * Backs every handler in this controller.
	 */
	private RestTrollerManager trollerManager;
	/**
	 * Used only by getTimeZone to fill the time zone DTO.
	 */
	private Mapper mapper;
	
	public ResourceProfileController() {
		log.trace("ResourceProfileController() constructed");
	}

	@RequestMapping(value =  "/v2/resources/{id}", 
			method = {RequestMethod.GET, RequestMethod.HEAD} )
	public ResourceProfileDto getResourceProfile(@PathVariable("id") Long id, HttpServletRequest request) {
		log.debug("GET/HEAD (getResourceProfile) - {}", request.getRequestURI());
		return trollerManager.getResourceProfileById(id);
	}
	
	/**
	 * today is taken as a string and parsed with Boolean.parseBoolean, so only true, in any letter
	 * case, yields true. A missing parameter defaults to false, and any other text, such as yes,
	 * also becomes false.
	 */
	@RequestMapping(value = "/v2/resources/{id}/synchronized", 
			method = RequestMethod.PUT)
	public void completeSync(@PathVariable("id") Long id,
			@RequestParam(value = "today", defaultValue = "false") String today,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("PUT (completeSync) - {}", request.getRequestURI());
		trollerManager.completeSync(id, Boolean.parseBoolean(today));
		// 200 is set only after completeSync returns, so an exception from the manager skips it.
		response.setStatus(HttpServletResponse.SC_OK);
	}
	
	@RequestMapping(value = { "/v2/resources/{id}/failure" }, 
			method = RequestMethod.PUT)
	public void failSync(@PathVariable("id") Long resourceProfileId, HttpServletRequest request, HttpServletResponse response) {
		log.debug("PUT (failSync) - {}", request.getRequestURI());
		// 200 is set only when failSync reports true; on false the status is left untouched.
		if (trollerManager.failSync(resourceProfileId)) {
			response.setStatus(HttpServletResponse.SC_OK);
		}
	}
	
	@RequestMapping(value = "/v2/resources/{id}/tz", method = RequestMethod.GET)
	public RmsTimeZoneDto getTimeZone(@PathVariable("id") Long resourceProfileId, HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getTimeZone) - {}", request.getRequestURI());
		RmsTimeZone rmsTz = null;
		RmsTimeZoneDto rmsTzDto = null;
		TimeZone tz = trollerManager.getTimeZone(resourceProfileId);
		// When the manager finds no zone, null is returned and no status is set.
		if (tz != null) {
			// Only the zone ID is carried into RmsTimeZone, and Dozer then fills the new DTO from
			// it.
			rmsTz = new RmsTimeZone(tz.getID());
			rmsTzDto = new RmsTimeZoneDto();
			mapper.map(rmsTz, rmsTzDto);
			response.setStatus(HttpServletResponse.SC_OK);
		}
		return rmsTzDto;
	}
	
	@RequestMapping(value = { 
			"/v2/resources/{id}/bookings" }, 
			method = RequestMethod.GET)
	public BookingsDto getBookingsForResourceProfile(@PathVariable("id") Long id,
			@RequestParam("startDateTime") long startMillis,
			@RequestParam("endDateTime") long endMillis,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("GET (getBookingsForResourceProfile) - {}", request.getRequestURI());
		// Both bounds are required epoch-millisecond values bound to primitive longs, so a missing
		// or non-numeric parameter fails binding before this method runs.
		Date startDate = new Date(startMillis);
		Date endDate = new Date(endMillis);
		log.trace("start/end {}/{}", startDate, endDate);
		return trollerManager.getBookingsForResourceProfile(id, startDate, endDate);
	}
	
	@RequestMapping(value = { 
			"/v2/resources/{id}/bookings/count" }, 
			method = RequestMethod.GET)
	public BookingCountDto getBookingCountForResourceProfile(@PathVariable("id") Long id, @RequestParam("date") long expiryMillis, 
			@RequestParam("checkAuxInt1") boolean checkAuxInt1, HttpServletRequest request) {
		log.debug("GET (getBookingCountForResourceProfile) - {}", request.getRequestURI());
		// The required date parameter is wrapped as a Date, and checkAuxInt1 is a required boolean
		// passed through unchanged.
		Date expiryDate = new Date(expiryMillis);
		return trollerManager.getBookingCountForResourceProfile(id, expiryDate, checkAuxInt1);
	}
	
	@RequestMapping(value = { "/v2/resources/{id}/bookings/ext/{extId}" }, 
			method = RequestMethod.PUT )
	public BookingDto saveBookingForResourceProfile(@RequestBody BookingDto booking, @PathVariable("id") Long id, 
			@PathVariable("extId") String hashedExtId,
			@RequestHeader("host") String host,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("PUT (saveBookingForResourceProfile) - {}", request.getRequestURI());
		// The hashed external id from the path is written onto the booking before saving, so the
		// path value wins over any id in the body.
		booking.setHashedExternalBookingId(hashedExtId);
		booking = trollerManager.saveBooking(id, booking);
		// Version 0 on the booking, on its event, and on its auxiliary when one exists gives 201;
		// a higher version on any of them leaves the default status. getEvent is dereferenced, so
		// the saved booking must carry an event.
		if (booking.getVersion() == 0 && 
				booking.getEvent().getVersion() == 0 && 
				(booking.getBookingAuxiliary() == null  || 
				booking.getBookingAuxiliary().getVersion() == 0)) {
			response.setStatus(HttpServletResponse.SC_CREATED);
		}
		// The Location header is built from the request's Host header plus
		// /rms/api/v2/resources/{id}/bookings/ext/{extId}, and it is added whether the booking was
		// created or updated.
		response.addHeader("Location", "http://" + host + "/rms/api/v2/resources/" + id +  "/bookings/ext/" + hashedExtId);
		return booking;
	}
	
	@RequestMapping(value = { "/v2/resources/{id}/bookings" }, 
			method = RequestMethod.POST )
	public BookingsDto saveBookingsForResourceProfile(@RequestBody BookingsDto bookings, @PathVariable("id") Long id,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("POST (saveBookingsForResourceProfile) - {}", request.getRequestURI());
		BookingsDto results = trollerManager.saveBookings(id, bookings);
		// Null entries are skipped. The first booking that passes the same all-version-0 test used
		// for a single save sets 201 and ends the loop, so one new booking among updates is enough
		// for 201.
		for (BookingDto b: results.getBookings()) {
			if (b != null && 
					b.getVersion() == 0 && 
					b.getEvent().getVersion() == 0 &&
					(b.getBookingAuxiliary() == null || b.getBookingAuxiliary().getVersion() == 0)) {
				response.setStatus(HttpServletResponse.SC_CREATED);
				break;
			}
		}
		return results;
	}
	
	@RequestMapping(value = { "/v2/resources/{id}/bookings" }, 
			method = RequestMethod.DELETE )
	public BookingCountDto deleteBookingsForResourceProfile(@PathVariable("id") Long id, HttpServletRequest request, HttpServletResponse response) {
		log.debug("DELETE (deleteBookingsForResourceProfile) - {}", request.getRequestURI());
		// Status 200 is set before the deletion runs, so it is already in place when the count DTO
		// is returned.
		response.setStatus(HttpServletResponse.SC_OK);
		return trollerManager.deleteBookingsByResourceProfile(id);
	}
	
	@RequestMapping(value = { "/v2/resources/{id}/bookings/{dateMillis}" }, 
			method = RequestMethod.DELETE )
	public BookingCountDto deleteBookingsForResourceProfileAndDate(@PathVariable("id") Long id, @PathVariable("dateMillis") Long dateMillis, 
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("DELETE (deleteBookingsForResourceProfile) - {}", request.getRequestURI());
		response.setStatus(HttpServletResponse.SC_OK);
		// The millisecond path value is wrapped in a Date and handed to the manager, which selects
		// the bookings to delete.
		return trollerManager.deleteBookingsByResourceProfileAndDate(id, new Date(dateMillis));
	}

	@RequestMapping(value = { "/v2/resources/{id}/bookings/response" }, 
			method = RequestMethod.POST)
	public void submitAdhocResponse(@RequestBody BookingResponseDto bookingResponse, @PathVariable("id") Long id, 
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		log.debug("POST (submitAdhocResponse) - {}", request.getRequestURI());
		// The manager call produces no result here, so the status stays at the container default
		// and no body is written.
		trollerManager.processAdhocBookingResponse(id, bookingResponse);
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

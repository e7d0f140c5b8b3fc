/*
 * Serves mobile scheduling requests: it looks up a location only if it is mapped to a resource
 * profile, and it builds one day's schedule for a location from its bookings. The day window is
 * set by a client time zone offset. Booking fields are hidden when the caller lacks detail
 * permission, and text is XML-escaped. Collaborators are injected through the setters and must be
 * set before either lookup is called.
 */
package com.evvato.rms.service.location.impl;

import com.evvato.rms.NoMappingException;
import com.evvato.rms.assembler.scheduling.ClientBookingAssembler;
import com.evvato.rms.assembler.scheduling.DhxScheduleItemAssembler;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.dto.scheduling.DhxScheduleDataDto;
import com.evvato.rms.dto.scheduling.DhxScheduleItemDto;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.service.location.LocationService;
import com.evvato.rms.service.location.MobileLocationManager;
import com.evvato.rms.service.scheduling.EventService;
import com.evvato.rms.utility.DateTimeUtils;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.util.StringUtils;

/**
 * The service implementation for scheduling coming from mobile devices.
 */
public class MobileLocationManagerImpl implements MobileLocationManager {
    private final Logger log = LoggerFactory.getLogger(this.getClass());
    
    private MessageSource messageSource;
    
    /**
     * Day boundaries are computed in UTC and then shifted by the client offset, so the server's
     * default time zone never affects the window.
     */
    private final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private LocationService locationService;
	
	private EventService eventService;
	
	private ClientBookingAssembler clientBookingAssembler;

	private DhxScheduleItemAssembler dhxScheduleItemAssembler;
	
	private BookingDao bookingDao;
	
	private LocationDao locationDao;

    /**
     * Creates a new instance.
     */
    public MobileLocationManagerImpl() {
        log.trace("MobileLocationManagerImpl() constructed");
    }
    
    /**
     * A missing location is returned as null with no checks. A location without a resource profile
     * raises NoMappingException. Only mapped locations reach the view-bookings permission check.
     */
    @Override
    public Location getLocationById(long locationId) {
    	Location loc = locationDao.getById(locationId);
    
    	if (loc != null) {
    		if (loc.getResourceProfile() == null) {
    			throw new NoMappingException(messageSource, "no.mapping", new Object[] { loc.getName() });
    		} else {
    			eventService.verifyViewBookingsPermission(loc);
    		}
    	}
    	
    	return loc;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DhxScheduleDataDto getScheduleForLocation(Long locationId, Date date, int tzOffset) {
    	DhxScheduleDataDto schedule = new DhxScheduleDataDto();
    	
    	Location loc = locationDao.findById(locationId, true);
    	
    	if (loc.getResourceProfile() == null) {
    		throw new NoMappingException(messageSource, "no.mapping", new Object[] { loc.getName() });
    	}

    	// Retrieve the immediate start/end days for UTC
    	// and shift by the offset minutes.
    	long milliOffset = ((tzOffset * 60) * 1000);
    	// The offset is in minutes and is computed in int arithmetic before widening, which fits
    	// for offsets up to about 35,791 minutes. With tzOffset = 300, milliOffset is 18,000,000.
    	// The date moves back five hours, the start and end of that UTC day are taken, and both
    	// move forward five hours, so the window starts at 05:00 UTC.
    	long dateMillis = date.getTime() - milliOffset;
    	Date startDate = new Date(DateTimeUtils.getStartOfDay(dateMillis, UTC).getTime() + milliOffset);
    	Date endDate = new Date(DateTimeUtils.getEndOfDay(dateMillis, UTC).getTime() + milliOffset);
    	
    	log.debug("Using start of day {} and end of day {}", startDate.getTime(), endDate.getTime());
    	
    	List<Booking> bookings = eventService.findBookingsByLocationAndDate(loc, startDate, endDate);

    	// A failed detail-permission check is caught, so it only strips fields from the result and
    	// does not reject the whole schedule request.
    	boolean hasViewDetailPermision = true;
    	
    	try {
    		eventService.verifyViewBookingDetailsPermission(loc);
    	} catch (AccessDeniedException ae) {
    		hasViewDetailPermision = false;
    	}
    	
		// A null or empty booking list gives a schedule with no items.
		if (bookings != null && !bookings.isEmpty()) {
			for (Booking b : bookings) {
				DhxScheduleItemDto dto = dhxScheduleItemAssembler.assemble(b);
				
				// Without detail permission the details, organizer and attendees are cleared, but
				// the subject below is still sent.
				if (!hasViewDetailPermision) {
					dto.setDetails(null);
					dto.setOrganizer(null);
					dto.setAttendees(null);
				} else {
					// Non-blank auxMemo1 replaces the assembled details. The escaping comes after
					// this override, so the replacement text is escaped too.
					if (StringUtils.hasText(b.getBookingAuxiliary().getAuxMemo1())) {
						dto.setDetails(b.getBookingAuxiliary().getAuxMemo1());
					}
					
					dto.setDetails(StringEscapeUtils.escapeXml(dto.getDetails()));
					dto.setOrganizer(StringEscapeUtils.escapeXml(dto.getOrganizer()));
				}
				
				// Every booking here must carry a booking auxiliary, since it is read in this path
				// whatever the permission. Non-blank auxText4 replaces the subject.
				if (StringUtils.hasText(b.getBookingAuxiliary().getAuxText4())) {
					dto.setSubject(b.getBookingAuxiliary().getAuxText4());
				}
				
				// The subject is escaped in both permission cases, after any auxText4 override.
				dto.setSubject(StringEscapeUtils.escapeXml(dto.getSubject()));
				
				schedule.getItems().add(dto);
			}
		}
    	
    	return schedule;
    }
    
    // ----------------------------------------------------------------------
    // Getters / setters
    // ----------------------------------------------------------------------

    /**
     * Get messageSource.
     * @return the messageSource
     */
    public MessageSource getMessageSource() {
        return messageSource;
    }
    /**
     * Set messageSource.
     * @param messageSource the messageSource to set
     */
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
    
    /**
     * Get locationDao.
     * @return the locationDao
     */
    public LocationDao getLocationDao() {
        return locationDao;
    }

    /**
     * Set locationDao.
     * @param locationDao the locationDao to set
     */
    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

	/**
	 * Get locationService.
	 * @return the locationService
	 */
	public LocationService getLocationService() {
		return locationService;
	}

	/**
	 * Set locationService.
	 * @param locationService the locationService to set
	 */
	public void setLocationService(LocationService locationService) {
		this.locationService = locationService;
	}

	/**
	 * Get eventService.
	 * @return the eventService
	 */
	public EventService getEventService() {
		return eventService;
	}

	/**
	 * Set eventService.
	 * @param eventService the eventService to set
	 */
	public void setEventService(EventService eventService) {
		this.eventService = eventService;
	}

	/**
	 * Get clientBookingAssembler.
	 * @return the clientBookingAssembler
	 */
	public ClientBookingAssembler getClientBookingAssembler() {
		return clientBookingAssembler;
	}

	/**
	 * Set clientBookingAssembler.
	 * @param clientBookingAssembler the clientBookingAssembler to set
	 */
	public void setClientBookingAssembler(ClientBookingAssembler clientBookingAssembler) {
		this.clientBookingAssembler = clientBookingAssembler;
	}

	/**
	 * Get bookingDao.
	 * @return the bookingDao
	 */
	public BookingDao getBookingDao() {
		return bookingDao;
	}

	/**
	 * Set bookingDao.
	 * @param bookingDao the bookingDao to set
	 */
	public void setBookingDao(BookingDao bookingDao) {
		this.bookingDao = bookingDao;
	}

	/**
	 * Get dhxScheduleItemAssembler.
	 * @return the dhxScheduleItemAssembler
	 */
	public DhxScheduleItemAssembler getDhxScheduleItemAssembler() {
		return dhxScheduleItemAssembler;
	}

	/**
	 * Set dhxScheduleItemAssembler.
	 * @param dhxScheduleItemAssembler the dhxScheduleItemAssembler to set
	 */
	public void setDhxScheduleItemAssembler(DhxScheduleItemAssembler dhxScheduleItemAssembler) {
		// This is the assembler that getScheduleForLocation uses to turn each booking into a
		// schedule item before fields are cleared or escaped.
		this.dhxScheduleItemAssembler = dhxScheduleItemAssembler;
	}
}

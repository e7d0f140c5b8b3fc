package com.evvato.rms.service.scheduling;

import com.evvato.rms.dto.scheduling.BookingCountDto;
import com.evvato.rms.dto.scheduling.BookingDto;
import com.evvato.rms.dto.scheduling.BookingRequestDto;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.dto.scheduling.BookingsDto;
import com.evvato.rms.dto.scheduling.EventBookingsDto;
import com.evvato.rms.dto.scheduling.MonthlyBookingSummaryDto;
import com.evvato.rms.dto.scheduling.ResourceProfileDto;
import com.evvato.rms.dto.scheduling.ResourceProfilesDto;
import com.evvato.rms.dto.scheduling.TrollerDto;
import com.evvato.rms.dto.scheduling.TrollerMessagesDto;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manage the service for the REST Controller to use.
 * 
 * 
 */
@Transactional
public interface RestTrollerManager {

    /**
     * Retrieve a Troller by id and return DTO
     * 
     * @param trollerId
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    TrollerDto getTroller(String trollerId);

    /**
     * 
     * Saves a Troller.
     * 
     * @param troller
     *            A {@link TrollerDto} object.
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    TrollerDto saveTroller(TrollerDto troller);

    /**
     * Returns a TrollerMessages object populated with any pending messages for the troller with the given id. These
     * messages are cleared from the troller.
     * 
     * @param trollerId
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    TrollerMessagesDto getTrollerMessages(String trollerId);

    /**
     * Removes the trollerMessageId from the Troller.getTrollerMessages(). This should only be called once a message has
     * been processed by the gateway.
     * 
     * @param trollerId
     * @param trollerMessageId
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void deleteTrollerMessages(String trollerId, String trollerMessageId);

    /**
     * Updates the lastSchedulingError for the troller
     * 
     * @param id
     * @return true (success)
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    boolean reportSchedulingError(String id);

    /**
     * Clears the lastSchedulingError for the troller
     * 
     * @param id
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void clearSchedulingError(String id);

    /**
     * Instruct RMS to save the collection of ResourceProfileDto that have come from any external System Connectors.
     * This just relays the request straight to the SCs, but with a message corresponding to the trollerId. The SCs will
     * then make individual calls to save the collection's ResourceProfile objects. Some objects may be moved, others
     * deleted, as the SCs decide to make changes.
     * 
     * @param trollerId
     * @param resourceProfiles
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    ResourceProfilesDto saveResourceProfiles(String trollerId, ResourceProfilesDto resourceProfiles);

    /**
     * Save a single ResourceProfile.
     * 
     * @param trollerId
     * @param resourceProfileDto
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    ResourceProfileDto saveResourceProfile(String trollerId, ResourceProfileDto resourceProfileDto);

    /**
     * Tells RMS to delete the ResourceProfile corresponding to that externalId, if it is an orphan (i.e. no
     * BasicCredential with the corresponding externalId is found).
     * 
     * @param trollerId
     * @param externalId
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void deleteResourceProfiles(String trollerId, String externalId);

    /**
     * Tells RMS to delete ALL ResourceProfiles corresponding to the specified troller, if it is an orphan (i.e. no
     * BasicCredential with the corresponding externalId is found). Other Trollers do not have their resource-profiles
     * touched.
     * 
     * @param trollerId
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void deleteAllResourceProfiles(String trollerId);

    /**
     * delete all the resourcesProfileFor the given troller.
     * 
     * @param trollerId
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void deleteTroller(String trollerId);

    /**
     * 
     * @param resourceProfileId
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    ResourceProfileDto getResourceProfileById(Long resourceProfileId);

    /**
     * 
     * @param trollerId
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    ResourceProfilesDto getAllResourceProfilesForTroller(String trollerId);

    /**
     * Set the troller's syncInProgress flag to false.
     * 
     * @param trollerId
     * @param syncSuccess
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void completeSync(Long trollerId, boolean syncSuccess);

    /**
     * Set the troller's syncInProgress flag to false, and increment its sync failures.
     * 
     * @param trollerId
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    boolean failSync(Long trollerId);

    /**
     * Get the {@link TimeZone} for a location.
     * 
     * @param locationId
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    TimeZone getTimeZone(Long locationId);

    /**
     * Saves a booking. If existing booking can be found with same external id, it will be updated.
     * 
     * @param locationId
     * @param bookingDto
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    BookingDto saveBooking(Long locationId, BookingDto bookingDto);

    /**
     * Saves a batch of bookings.
     * 
     * @param locationId
     * @param bookingsDto
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    BookingsDto saveBookings(Long locationId, BookingsDto bookingsDto);

    /**
     * This method will retrieve all the bookings for this resource profile.
     * 
     * @param rpId
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    BookingsDto getBookingsForResourceProfile(Long rpId, Date startDate, Date endDate);

    /**
     * Get Bookings for Location and event date
     * 
     * @param locationId
     * @param timeInMillis
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    EventBookingsDto getBookingsForLocationAndDate(Long locationId, Long timeInMillis);

    /**
     * Get Bookings for Location and Month
     * 
     * @param locationId
     * @param timeInMillis
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    MonthlyBookingSummaryDto getMonthlyBookingSummaryForLocation(Long locationId, Long timeInMillis);

    /**
     * return a Booking for just the hashed external id of the booking.
     * 
     * @param hashedExternalId
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    BookingDto getBookingByHashedExternalId(String hashedExternalId);

    /**
     * Delete the specified booking(s)
     * 
     * @param bookingDtos
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void deleteBookings(List<BookingDto> bookingDtos);

    /**
     * Delete a bookings for this external id
     * 
     * @param hashedExternalId
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void deleteBookingByHashedExternalId(String hashedExternalId);

    /**
     * Delete an event for this external id
     * 
     * @param hashedExternalId
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void deleteEventByHashedExternalId(String hashedExternalId);

    /**
     * Delete Event Booking for hashedExternalId and start
     * 
     * @param hashedExternalId
     * @param start
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void deleteEventBookingByHashedExternalIdAndStart(String hashedExternalId, long start);

    /**
     * Flag a booking as having been touched.
     * 
     * @param hashedExternalId
     *            booking key
     * @param touchDate
     *            the date it was touched
     * @return The updated booking DTO (if any)
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    BookingDto touchBookingByHashedExternalId(String hashedExternalId, Date touchDate);

    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    BookingCountDto deleteBookingsByResourceProfile(Long rpId);

    /**
     * Removes all the events on a particular date for a particular resource profile
     * 
     * @param rpId
     * @param date
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    BookingCountDto deleteBookingsByResourceProfileAndDate(Long rpId, Date date);

    /**
     * Get current booking count
     * 
     * @param rpId
     *            ResourceProfile ID
     * @return
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    @Transactional(readOnly = true)
    BookingCountDto getBookingCountForResourceProfile(Long rpId, Date date, boolean start);

    /**
     * This method receives a BookingRequest from a client through the RMS queue, processes it & returns, but does not
     * actually return a BookingResponse. The BookingResponse is returned asynchronously as explained in
     * {@link #processAdhocBookingResponse(Long, BookingResponseDto)}.
     * 
     * @param trollerId
     * @param bookingRequest
     * @return whether the request was transferred successfully to the gateway, i.e. it will been the gateway and not the
     *         troller to communicate with the orchestrator
     * @throws IOException
     *             if the request could not be sent.
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    boolean processAdhocBookingRequest(Long trollerId, BookingRequestDto bookingRequest) throws IOException;

    /**
     * This method receives a BookingResponseDto from a gateway through the RMS queue, and forwards it to the
     * appropriate client gateway. Note that this triggers a chain reaction and the associated client gateway will ask
     * the location troller that holds the appropriate resource profile to perform the booing. This is an asynchronous
     * method call and the result of the eventual booking will just be returned a BookingResponse to the client gateway
     * and nothing will be returned on this troller.
     * 
     * @param trollerId
     * @param bookingResponse
     * @throws IOException
     */
    @Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
    void processAdhocBookingResponse(Long trollerId, BookingResponseDto bookingResponse) throws IOException;
}

/*
 * Turns a legacy EndAppointmentMessage into an END BookingRequestDto whose end time is the current
 * moment. It submits the request, with the Location found by id, to
 * TrollerService.processAdhocBookingRequest. The message's appointment id is used as the booking's
 * database id, and the booking's external id, event subject, details and start time are copied
 * into the request. endAppointment returns null on acceptance, and a failure BookingResponseDto
 * when the service returns false or throws. outboundMessage maps a BookingResponseDto back to a
 * response by finding the booking through its external id. All three collaborators come in through
 * setters and must be set before either method runs.
 */
package com.evvato.rms.service.legacy.messagehandlers.appointmenttroller;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.dto.scheduling.BookingRequestDto;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.EndAppointmentResponseMessage;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.service.scheduling.TrollerService;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndAppointmentHandler
{
    private Logger log = LoggerFactory.getLogger(this.getClass());
    
    private BookingDao bookingDao;
    private LocationDao locationDao;
    private TrollerService trollerService;
    
    public EndAppointmentHandler()
    {
        log.trace("constructed EndAppointmentHandler");
    }
    
    /**
     * Requires a stored booking with the response's external booking id. The long database id is
     * narrowed to the int appointment id the message carries, the reverse of the widening in
     * endAppointment.
     */
    public EndAppointmentResponseMessage outboundMessage(BookingResponseDto bookingResponse)
    {
        log.debug("outboundMessage bookingResponse: {} ", bookingResponse.toString());
        
        EndAppointmentResponseMessage response = new EndAppointmentResponseMessage();
        
        Booking booking = bookingDao.findByExternalBookingId(bookingResponse.getExternalBookingId());
        response.setAppointmentID((int) booking.getId());
        
        if (bookingResponse.isSuccess())
        {
            response.setSuccessFlag((byte) 0x01);
        }
        else
        {
            response.setSuccessFlag((byte) 0x00);
            response.setErrorDescription(bookingResponse.getErrorMessage());
        }
        
        return response;
    }
    
    public BookingResponseDto endAppointment(EndAppointmentMessage msg, long locationId, String clientGatewayUid)
    {
        log.debug("endAppointment: {}", msg.getAppointmentID());
        
        // The int appointment id is widened to long for the lookup. This lookup and the getEvent()
        // calls below sit outside the try, so their failures propagate to the caller.
        Booking booking = bookingDao.findById((long) msg.getAppointmentID(), false);
        
        // Request the booking to end now
        BookingRequestDto bookingRequest = new BookingRequestDto();
        bookingRequest.setType(BookingRequestDto.END);
        bookingRequest.setExternalBookingId(booking.getExternalBookingId());
        bookingRequest.setLocation(locationId);
        bookingRequest.setClientGatewayUid(clientGatewayUid);
        bookingRequest.setDetails(booking.getEvent().getDetails());
        bookingRequest.setSubject(booking.getEvent().getSubject());
        // The start time is kept as the booking's existing start, in epoch millis.
        bookingRequest.setStartDateTime(booking.getStartDateTime().getTime());
        
        // getInstance() with no further setting yields the current time in the default time zone,
        // which becomes the requested end.
        Calendar endDate = Calendar.getInstance();
        
        bookingRequest.setEndDateTime(endDate.getTimeInMillis());
        
        Location location = locationDao.findById(locationId, false);
        
        try
        {
            if (trollerService.processAdhocBookingRequest(location, bookingRequest))
            {
                // Null signals that the service accepted the request.
                return null;
            }
            // Returned when the service reports false rather than throwing.
            return constructFailureResponse("The Troller is not currently communicating with RMS.  Cannot process booking request.",
                    msg, locationId, clientGatewayUid, bookingRequest);
        }
        catch (Exception ex)
        {
            // The exception's message, possibly null, becomes the error text.
            return constructFailureResponse(ex.getMessage(), msg, locationId, clientGatewayUid, bookingRequest);
        }
    }
    
    /**
     * Copies the request's external booking id, which outboundMessage later uses to find the
     * booking and its appointment id.
     */
    private BookingResponseDto constructFailureResponse(String error, EndAppointmentMessage msg, long locationId,
            String clientGatewayUid, BookingRequestDto bookingRequest)
    {
        BookingResponseDto bookingResponse = new BookingResponseDto();
        bookingResponse.setClientGatewayUid(clientGatewayUid);
        bookingResponse.setErrorMessage(error);
        bookingResponse.setType(BookingRequestDto.END);
        bookingResponse.setLocation(locationId);
        bookingResponse.setSubject(bookingRequest.getSubject());
        bookingResponse.setStartDateTime(bookingRequest.getStartDateTime());
        bookingResponse.setEndDateTime(bookingRequest.getEndDateTime());
        bookingResponse.setExternalBookingId(bookingRequest.getExternalBookingId());
        bookingResponse.setSuccess(false);
        
        return bookingResponse;
    }
    
    /**
     * Setter injection; outboundMessage and endAppointment both use bookingDao with no null check.
     */
    public void setBookingDao(BookingDao bookingDao)
    {
        this.bookingDao = bookingDao;
    }
    
    public BookingDao getBookingDao()
    {
        return this.bookingDao;
    }
    
    public void setLocationDao(LocationDao locationDao)
    {
        this.locationDao = locationDao;
    }
    
    public LocationDao getLocationDao()
    {
        return this.locationDao;
    }
    
    public void setTrollerService(TrollerService trollerService)
    {
        this.trollerService = trollerService;
    }
    
    public TrollerService getTrollerService()
    {
        return this.trollerService;
    }
}

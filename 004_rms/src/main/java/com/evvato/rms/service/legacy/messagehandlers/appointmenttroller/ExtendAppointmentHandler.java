/*
 * Turns a legacy ExtendAppointmentMessage into an EXTEND BookingRequestDto that keeps the
 * booking's start and takes a new end from the message. It submits the request, with the Location
 * found by id, to TrollerService.processAdhocBookingRequest. The message's appointment id is
 * looked up as the booking's database id. The external booking id links the request, any failure
 * response and outboundMessage back to that booking. extendAppointment returns null when the
 * service accepts, and a failure BookingResponseDto when the service returns false or throws. Its
 * collaborators are set through setters and must be present before use.
 */
package com.evvato.rms.service.legacy.messagehandlers.appointmenttroller;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.scheduling.BookingDao;
import com.evvato.rms.dto.scheduling.BookingRequestDto;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ExtendAppointmentResponseMessage;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.service.scheduling.TrollerService;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtendAppointmentHandler
{
    private Logger log = LoggerFactory.getLogger(this.getClass());
    
    private BookingDao bookingDao;
    private LocationDao locationDao;
    private TrollerService trollerService;
    
    public ExtendAppointmentHandler()
    {
        log.trace("constructed ExtendAppointmentHandler");
    }
    
    /**
     * Looks the booking up by the response's external id, so that id must match a stored booking.
     * The long id is narrowed to the message's int appointment id.
     */
    public ExtendAppointmentResponseMessage outboundMessage(BookingResponseDto bookingResponse)
    {
        log.debug("outboundMessage bookingResponse: {} ", bookingResponse.toString());
        
        ExtendAppointmentResponseMessage response = new ExtendAppointmentResponseMessage();
        
        Booking booking = bookingDao.findByExternalBookingId(bookingResponse.getExternalBookingId());
        response.setAppointmentID((int) booking.getId());
        
        if (bookingResponse.isSuccess())
        {
            response.setSuccessFlag((byte) 0x01);
        }
        else
        {
            response.setSuccessFlag((byte) 0x00);
            // Error text is copied only for a failed response.
            response.setErrorDescription(bookingResponse.getErrorMessage());
        }
        
        return response;
    }
    
    public BookingResponseDto extendAppointment(ExtendAppointmentMessage msg, long locationId, String clientGatewayUid)
    {
        log.debug("extendAppointment: {}", msg.getAppointmentID());
        
        // Widening the int appointment id to long gives the database id. A failure here, or in
        // getEvent() below, propagates because it happens outside the try.
        Booking booking = bookingDao.findById((long) msg.getAppointmentID(), false);
        
        // send booking update
        BookingRequestDto bookingRequest = new BookingRequestDto();
        bookingRequest.setType(BookingRequestDto.EXTEND);
        bookingRequest.setExternalBookingId(booking.getExternalBookingId());
        bookingRequest.setLocation(locationId);
        bookingRequest.setClientGatewayUid(clientGatewayUid);
        bookingRequest.setDetails(booking.getEvent().getDetails());
        bookingRequest.setSubject(booking.getEvent().getSubject());
        // The booking's current start is sent unchanged; only the end moves.
        bookingRequest.setStartDateTime(booking.getStartDateTime().getTime());
        
        Calendar endDate = Calendar.getInstance();
        // Unlike CreateAppointmentHandler.reserveRoom, the end year is used as sent, with no 2000
        // offset. The month is shifted from 1-based to 0-based, and MILLISECOND keeps the value
        // from getInstance().
        endDate.set(msg.getEndYear(),
                msg.getEndMonth() - 1,
                msg.getEndDay(),
                msg.getEndHour(),
                msg.getEndMinute(),
                msg.getEndSecond());
        
        bookingRequest.setEndDateTime(endDate.getTimeInMillis());
        
        // The Location lookup also precedes the try, so its exceptions reach the caller.
        Location location = locationDao.findById(locationId, false);
        
        try
        {
            if (trollerService.processAdhocBookingRequest(location, bookingRequest))
            {
                // Null means the service accepted the extension.
                return null;
            }
            // Returned when the service reports false rather than throwing.
            return constructFailureResponse("The Troller is not currently communicating with RMS.  Cannot process booking request.",
                    msg, locationId, clientGatewayUid, bookingRequest);
        }
        catch (Exception ex)
        {
            // Any exception turns into a failure response holding the exception's message, which
            // may be null.
            return constructFailureResponse(ex.getMessage(), msg, locationId, clientGatewayUid, bookingRequest);
        }
    }
    
    /**
     * Builds the failure reply from the request rather than the message, keeping the external id
     * that outboundMessage needs to find the booking.
     */
    private BookingResponseDto constructFailureResponse(String error, ExtendAppointmentMessage msg, long locationId,
            String clientGatewayUid, BookingRequestDto bookingRequest)
    {
        BookingResponseDto bookingResponse = new BookingResponseDto();
        bookingResponse.setClientGatewayUid(clientGatewayUid);
        bookingResponse.setErrorMessage(error);
        bookingResponse.setType(BookingRequestDto.EXTEND);
        bookingResponse.setLocation(locationId);
        bookingResponse.setSubject(bookingRequest.getSubject());
        bookingResponse.setStartDateTime(bookingRequest.getStartDateTime());
        bookingResponse.setEndDateTime(bookingRequest.getEndDateTime());
        bookingResponse.setExternalBookingId(bookingRequest.getExternalBookingId());
        bookingResponse.setSuccess(false);
        
        return bookingResponse;
    }
    
    /**
     * Setter injection; bookingDao is used by both public methods without a null check.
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

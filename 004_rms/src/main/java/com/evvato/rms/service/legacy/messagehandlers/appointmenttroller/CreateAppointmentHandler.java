/*
 * Translates a legacy ReserveRoomMessage into a CREATE BookingRequestDto. It submits that request,
 * with the Location found by id, to TrollerService.processAdhocBookingRequest. reserveRoom returns
 * null when the service accepts the request, and a failure BookingResponseDto when the service
 * returns false or throws. outboundMessage turns a BookingResponseDto back into a
 * ReserveRoomResponseMessage. The locationDao and trollerService fields start null and are set
 * only through setters, so both must be set before reserveRoom runs. All date conversion, in both
 * directions, goes through Calendar in the default time zone.
 */
package com.evvato.rms.service.legacy.messagehandlers.appointmenttroller;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dto.scheduling.BookingRequestDto;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomMessage;
import com.evvato.rms.legacy.messages.appointmenttroller.ReserveRoomResponseMessage;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.scheduling.TrollerService;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateAppointmentHandler
{
    private Logger log = LoggerFactory.getLogger(this.getClass());
    
    private LocationDao locationDao;
    private TrollerService trollerService;
    
    public CreateAppointmentHandler()
    {
        log.trace("constructed CreateAppointmentHandler");
    }
    
    /**
     * Copies only the day, month and year of the start and end instants, dropping the time of day.
     * It also copies the subject and sets a success flag of 0x01 or 0x00.
     */
    public ReserveRoomResponseMessage outboundMessage(BookingResponseDto bookingResponse)
    {
        log.debug("outboundMessage ID: {} ", bookingResponse.getClientGatewayUid());
        
        ReserveRoomResponseMessage response = new ReserveRoomResponseMessage();
        
        Calendar startDate = Calendar.getInstance();
        // The DTO times are epoch milliseconds, the same form that reserveRoom and
        // constructFailureResponse store through getTimeInMillis.
        startDate.setTime(new Date(bookingResponse.getStartDateTime()));
        response.setStartDay(startDate.get(Calendar.DAY_OF_MONTH));
        // Calendar months run 0 to 11, so adding one gives the 1 to 12 month the message carries.
        response.setStartMonth(startDate.get(Calendar.MONTH) + 1);
        response.setStartYear(startDate.get(Calendar.YEAR));
        
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(bookingResponse.getEndDateTime()));
        response.setEndDay(endDate.get(Calendar.DAY_OF_MONTH));
        response.setEndMonth(endDate.get(Calendar.MONTH) + 1);
        response.setEndYear(endDate.get(Calendar.YEAR));
        
        response.setSubject(bookingResponse.getSubject());
        
        if (bookingResponse.isSuccess())
        {
            response.setSuccessFlag((byte) 0x01);
        }
        else
        {
            response.setSuccessFlag((byte) 0x00);
            // The error description is filled only on failure; on success it keeps the message
            // object's default.
            response.setErrorDescription(bookingResponse.getErrorMessage());
        }
        
        return response;
    }
    
    /**
     * Builds the booking request from the message, then submits it; a null result means the
     * troller service accepted it.
     */
    public BookingResponseDto reserveRoom(ReserveRoomMessage msg, long locationId, String clientGatewayUid)
    {
        log.debug("reserveRoom: {} -- {}", msg.getSubject(), msg.getMessageBody());
        BookingRequestDto bookingRequest = new BookingRequestDto();
        bookingRequest.setLocation(locationId);
        bookingRequest.setDetails(msg.getMessageBody());
        bookingRequest.setSubject(msg.getSubject());
        bookingRequest.setType(BookingRequestDto.CREATE);
        bookingRequest.setClientGatewayUid(clientGatewayUid);
        
        int startYear = msg.getStartYear();
        // Years under 2000 are treated as offsets from 2000: a message year of 5 becomes 2005,
        // while 2005 is used unchanged.
        if (startYear < 2000)
        {
        	log.debug("reserve room start year: {}", startYear);
        	startYear += 2000;
        }
        int endYear = msg.getEndYear();
        if (endYear < 2000)
        {
        	log.debug("reserve room end year: {}", endYear);
        	endYear += 2000;
        }
        
        // set(...) replaces year through second but leaves MILLISECOND as getInstance() set it, so
        // the stored millis carry the current sub-second value. The month is shifted from 1-based
        // to 0-based.
        Calendar startDate = Calendar.getInstance();
        startDate.set(startYear,
                msg.getStartMonth() - 1,
                msg.getStartDay(),
                msg.getStartHour(),
                msg.getStartMinute(),
                msg.getStartSecond());
        
        bookingRequest.setStartDateTime(startDate.getTimeInMillis());
        
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear,
                msg.getEndMonth() - 1,
                msg.getEndDay(),
                msg.getEndHour(),
                msg.getEndMinute(),
                msg.getEndSecond());
        
        bookingRequest.setEndDateTime(endDate.getTimeInMillis());
        
        // The lookup sits outside the try, so an exception from it reaches the caller instead of
        // becoming a failure response.
        Location location = locationDao.findById(locationId, false);
        
        try
        {
            boolean success = trollerService.processAdhocBookingRequest(location, bookingRequest);
            if (success)
            {
                // Null is the success signal; passing it to outboundMessage would throw, since
                // that method dereferences its argument at once.
                return null;
            }
            else
            {
                // A false result from the service maps to this fixed explanation.
                return constructFailureResponse(
                        "The Troller is not currently communicating with RMS.  Cannot process booking request.",
                        msg,
                        locationId,
                        clientGatewayUid,
                        bookingRequest);
            }
        }
        catch (Exception ex)
        {
            // Any exception becomes a failure response carrying the exception's message, which may
            // be null.
            return constructFailureResponse(ex.getMessage(), msg, locationId, clientGatewayUid, bookingRequest);
        }
    }
    
    /**
     * Echoes the subject and the computed start and end millis so outboundMessage can report the
     * requested dates; the type is CREATE and success is false.
     */
    private BookingResponseDto constructFailureResponse(String error, ReserveRoomMessage msg, long locationId,
            String clientGatewayUid, BookingRequestDto bookingRequest)
    {
        BookingResponseDto bookingResponse = new BookingResponseDto();
        bookingResponse.setClientGatewayUid(clientGatewayUid);
        bookingResponse.setErrorMessage(error);
        bookingResponse.setType(BookingRequestDto.CREATE);
        bookingResponse.setLocation(locationId);
        bookingResponse.setSubject(msg.getSubject());
        bookingResponse.setStartDateTime(bookingRequest.getStartDateTime());
        bookingResponse.setEndDateTime(bookingRequest.getEndDateTime());
        bookingResponse.setExternalBookingId("");
        bookingResponse.setSuccess(false);
        
        return bookingResponse;
    }
    
    /**
     * Setter injection point; reserveRoom dereferences this field without a null check.
     */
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

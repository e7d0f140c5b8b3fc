package com.evvato.rms.service.scheduling;

import com.evvato.rms.dto.scheduling.BookingRequestDto;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;

import java.io.IOException;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface TrollerService {

    /**
     * Sends a troller message about the mapping.
     * 
     * @param resourceProfile
     */
    void informOfMapping(ResourceProfile resourceProfile);

    /**
     * updates hotlists, sends a troller message etc.
     * 
     * @param resourceProfile
     */
    void informOfUnmapping(ResourceProfile resourceProfile);

    /**
     * This method receives a BookingRequest from a client through the RMS queue, processes it & returns, but does not
     * actually return a BookingResponse. The BookingResponse is returned asynchronously as explained in
     * {@link #processAdhocBookingResponse(ResourceProfile, BookingResponseDto)}.
     * 
     * @param location
     * @param bookingRequest
     * @throws IOException
     * @return whether the request was transferred successfully to the gateway, i.e. it will been the gateway and not the
     *         troller to communicate with the orchestrator
     */
    boolean processAdhocBookingRequest(Location location, BookingRequestDto bookingRequest) throws IOException;

    /**
     * This method receives a BookingResponseDto from a gateway through the RMS queue, and forwards it to the
     * appropriate client gateway. Note that this triggers a chain reaction and the associated client gateway will ask
     * the location troller that holds the appropriate resource profile to perform the booing. This is an asynchronous
     * method call and the result of the eventual booking will just be returned a BookingResponse to the client gateway
     * and nothing will be returned on this troller.
     * 
     * @param resourceProfile
     * @param bookingResponse
     * @throws IOException
     */
    void processAdhocBookingResponse(ResourceProfile resourceProfile, BookingResponseDto bookingResponse)
            throws IOException;

    /**
     * Update a {@link Troller}'s communication active flag.
     * 
     * @param troller
     * @param communicationActive
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    void updateCommunicationStatus(Troller troller, boolean communicationActive);

    /**
     * Update all {@link Troller}s communication active flag.
     * 
     * @param communicationActive
     */
    int updateAllTrollersCommunicationStatus(boolean communicationActive);
}
